package com.raltetor.regassist.generator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A generator of the wizard: one of the host's built-in generators, or a
 * generator script file that the user added.
 */
public class GeneratorData {

	/** Generator type of the built-in generators. */
	public static final String BUILT_IN = "builtin";
	/** The option that names the output file in the project folder. */
	public static final String OUTPUT_OPTION = "Output file";

	private String name;
	private String displayName;
	private String description = "";
	private String path;
	private String genType;
	/** The options with their default values or choices. */
	private final List<GeneratorOption> options = new ArrayList<GeneratorOption>();
	/** The options with the values that the run takes. */
	private final List<GeneratorOption> updatedOptions = new ArrayList<GeneratorOption>();

	public GeneratorData() {
	}

	private GeneratorData(String name, String displayName, String description) {
		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.genType = BUILT_IN;
		options.add(new GeneratorOption(OUTPUT_OPTION, name + ".txt"));
		updatedOptions.add(new GeneratorOption(OUTPUT_OPTION, name + ".txt"));
	}

	/** The built-in generators of the stand-alone host. */
	public static List<GeneratorData> getHostSpecificGenerators() {
		return Arrays.asList(new GeneratorData("text", "Text", "The register blocks, one a line"),
				new GeneratorData("html", "HTML", "The register blocks as an HTML list"));
	}

	/** The generator's name; a script's is its file name. */
	public String getName() {
		return name != null ? name : new File(path).getName();
	}

	public String getDisplayName() {
		return displayName != null ? displayName : getName();
	}

	public String getDescription() {
		return description;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getGenType() {
		return genType;
	}

	public void setGenType(String genType) {
		this.genType = genType;
	}

	public List<GeneratorOption> getOptions() {
		return options;
	}

	public List<GeneratorOption> getUpdatedOptions() {
		return updatedOptions;
	}

	/** Sets the value that the run takes for the option. */
	public void setOption(String optionName, String value) {
		GeneratorOption option = GeneratorOption.findOptionByName(updatedOptions, optionName);
		if (option == null) {
			updatedOptions.add(new GeneratorOption(optionName, value));
		} else {
			option.setValue(value);
		}
	}
}
