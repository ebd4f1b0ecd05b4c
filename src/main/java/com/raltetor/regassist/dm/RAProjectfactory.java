package com.raltetor.regassist.dm;

import java.io.File;

public class RAProjectfactory {

	/** Makes the project and its folder. */
	public static RAProject createProject(String name, String location) {
		new File(location).mkdirs();
		return new RAProject(name, location);
	}
}
