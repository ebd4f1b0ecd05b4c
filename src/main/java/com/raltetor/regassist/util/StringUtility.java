/*
 * Passes the string to the shared library's isValidNonWhiteString and returns its answer
 * unchanged.
 */
package com.raltetor.regassist.util;

import com.raltetor.svassist.common.util.EcEclipseUtils;

public class StringUtility {

	public static boolean isValidNonWhiteString(String s) {
		return EcEclipseUtils.isValidNonWhiteString(s);
	}
}
