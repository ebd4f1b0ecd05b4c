package com.raltetor.regassist.generator;

import java.util.List;

/**
 * An option of a generator: a value, or a list of choices.
 */
public class GeneratorOption {

	/** How the options table edits the value. */
	public enum CellType {
		STRING, COMBO
	}

	private final String name;
	private Object value;

	public GeneratorOption(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public CellType getCellType() {
		return value instanceof List<?> ? CellType.COMBO : CellType.STRING;
	}

	/** The option of that name in the list, or null. */
	public static GeneratorOption findOptionByName(List<GeneratorOption> options, String name) {
		for (GeneratorOption option : options) {
			if (option.getName().equals(name)) {
				return option;
			}
		}
		return null;
	}
}
