/*
 * Checks that copyTemplate fills each ${key} placeholder from the map, and that it keeps an
 * existing target when overwrite is false.
 */
package com.raltetor.regassist.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CopyTemplateUtilTest {

	@TempDir
	Path dir;

	@Test
	void templateIsCopiedWithTheMapsValuesFilledIn() throws Exception {
		Path template = Files.writeString(dir.resolve("control.tmpl"),
				"project ${project.name} in ${control.file}\n${imports}\n");
		Map<Object, Object> map = new Properties();
		map.put("imports", "import uart.xml");
		// This is set before fillDefaultProperties, so putIfAbsent keeps kept.ctl and drops
		// soc.ctl, as the expected text shows.
		map.put(CopyTemplateUtil.CONTROL_FILE, "kept.ctl");
		CopyTemplateUtil.fillDefaultProperties(map, "soc", "", "soc.ctl");
		Path target = dir.resolve("out/soc.ctl");

		CopyTemplateUtil.copyTemplate(template.toString(), target.toString(), map, true);
		assertEquals("project soc in kept.ctl\nimport uart.xml\n", Files.readString(target));

		Files.writeString(target, "edited");
		// With overwrite false an existing target makes copyTemplate return early, so the edited
		// text survives.
		CopyTemplateUtil.copyTemplate(template.toString(), target.toString(), map, false);
		assertEquals("edited", Files.readString(target));
	}
}
