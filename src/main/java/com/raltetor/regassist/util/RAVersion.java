package com.raltetor.regassist.util;

public class RAVersion {

	/** The bundle's version, as in META-INF/MANIFEST.MF. */
	public static final String VERSION = "1.0.0";
}
