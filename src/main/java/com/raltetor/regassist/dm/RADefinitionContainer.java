package com.raltetor.regassist.dm;

/**
 * A named container of register definitions.
 */
public abstract class RADefinitionContainer {

	private final String name;

	protected RADefinitionContainer(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
