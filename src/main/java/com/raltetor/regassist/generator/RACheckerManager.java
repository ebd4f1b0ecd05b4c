package com.raltetor.regassist.generator;

import java.util.ArrayList;
import java.util.List;

/**
 * The failures of the checks of the last run.
 */
public class RACheckerManager {

	private static final List<String> failures = new ArrayList<String>();

	public static void clearChecks() {
		failures.clear();
	}

	static void fail(String failure) {
		failures.add(failure);
	}

	static boolean hasFailures() {
		return !failures.isEmpty();
	}
}
