package com.raltetor.regassist.util;

import java.io.File;
import java.util.Map;

public class PathUtility {

	/**
	 * Softens an absolute path: the longest leading folder that an environment
	 * variable names is replaced by a reference to that variable, as in
	 * $HOME/regs/top.xml.
	 */
	public static String softenPath(String absPath) {
		String soft = absPath;
		int longest = 0;
		for (Map.Entry<String, String> var : System.getenv().entrySet()) {
			String folder = var.getValue();
			if (folder.length() > longest && new File(folder).isAbsolute() && folder.length() > 1
					&& absPath.startsWith(folder)
					&& (absPath.length() == folder.length() || absPath.charAt(folder.length()) == File.separatorChar)) {
				longest = folder.length();
				soft = "$" + var.getKey() + absPath.substring(folder.length());
			}
		}
		return soft;
	}
}
