package com.raltetor.regassist.dm;

/**
 * A register block, as imported from a register file.
 */
public class RABlock extends RADefinitionContainer {

	public RABlock(String name) {
		super(name);
	}
}
