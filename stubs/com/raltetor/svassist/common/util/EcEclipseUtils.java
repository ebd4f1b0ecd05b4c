/*
 * Replacement, in stubs/, for the maker's shared library com.raltetor.svassist.common,
 * which no registry serves: only the members that this bundle calls.
 */
package com.raltetor.svassist.common.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Bundle;

public class EcEclipseUtils {

	/** Set for UI tests, which can't drive native dialogs. */
	public static final String TESTING_PROPERTY = "svassist.testing";

	public static boolean isTestingMode() {
		return Boolean.getBoolean(TESTING_PROPERTY);
	}

	/** The file path of an entry of the bundle, or null when it has none. */
	public static String getFilePath(Bundle bundle, String path) {
		URL url = FileLocator.find(bundle, IPath.fromOSString(path));
		if (url == null) {
			return null;
		}
		try {
			return new File(FileLocator.toFileURL(url).getPath()).getAbsolutePath();
		} catch (IOException e) {
			EcLog.exception(e);
			return null;
		}
	}

	public static boolean isValidNonWhiteString(String s) {
		return s != null && !s.trim().isEmpty();
	}
}
