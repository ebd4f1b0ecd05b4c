package com.raltetor.regassist.generator;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the engine's template copy, which writes the control file of a
 * run. This one copies a text template, each ${key} of the map replaced by its
 * value.
 */
public class CopyTemplateUtil {

	public static final String PROJECT_NAME = "project.name";
	public static final String PROJECT_DESCRIPTION = "project.description";
	public static final String CONTROL_FILE = "control.file";

	/** Adds the project's name, description and control file to the map, where it has none. */
	public static void fillDefaultProperties(Map<Object, Object> map, String name, String description,
			String controlPath) {
		map.putIfAbsent(PROJECT_NAME, name);
		map.putIfAbsent(PROJECT_DESCRIPTION, description);
		map.putIfAbsent(CONTROL_FILE, controlPath);
	}

	/** Writes the filled template to the target; an existing target is kept unless overwrite. */
	public static void copyTemplate(String templateLocation, String targetLocation, Map<Object, Object> map,
			boolean overwrite) {
		File target = new File(targetLocation);
		if (target.exists() && !overwrite) {
			return;
		}
		try {
			String text = Files.readString(new File(templateLocation).toPath());
			for (Map.Entry<Object, Object> entry : map.entrySet()) {
				text = text.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue()));
			}
			target.getAbsoluteFile().getParentFile().mkdirs();
			Files.writeString(target.toPath(), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
