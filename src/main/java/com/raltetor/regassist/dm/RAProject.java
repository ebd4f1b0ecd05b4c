package com.raltetor.regassist.dm;

import java.util.ArrayList;
import java.util.List;

/**
 * A register project: its folder and the blocks imported into it.
 */
public class RAProject extends RADefinitionContainer {

	private final String location;
	private final List<RABlock> blocks = new ArrayList<RABlock>();
	private RABlock topBlock;

	RAProject(String name, String location) {
		super(name);
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	/** Projects made by {@link RAProjectfactory} carry no description. */
	public String getDescription() {
		return "";
	}

	/** The imported blocks; the import fills this list. */
	public List<RABlock> getBlocks() {
		return blocks;
	}

	public RABlock getTopBlock() {
		return topBlock;
	}

	public void setTopBlock(RABlock topBlock) {
		this.topBlock = topBlock;
	}
}
