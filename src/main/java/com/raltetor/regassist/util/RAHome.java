package com.raltetor.regassist.util;

import java.io.File;

/**
 * The application home: the folder named by the system property
 * {@value #HOME_PROPERTY}, else the working folder. It holds resources/,
 * examples/ and docs/.
 */
public class RAHome {

	public static final String HOME_PROPERTY = "regassist.home";

	public static String getAppHome() {
		return System.getProperty(HOME_PROPERTY, System.getProperty("user.dir"));
	}

	public static String getResourcePath(String name) {
		return inHome("resources", name);
	}

	public static String getExamplePath(String name) {
		return inHome("examples", name);
	}

	public static String getHTMLDocsPath() {
		return inHome("docs", "index.html");
	}

	private static String inHome(String folder, String name) {
		return new File(new File(getAppHome(), folder), name).getPath();
	}
}
