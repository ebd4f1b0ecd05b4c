package com.raltetor.regassist.dm;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom data that imported register files attach to their definitions.
 */
public class RACustomDataFactory {

	private static final Map<String, Object> customData = new HashMap<String, Object>();

	/** Drops the custom data of the last run. */
	public static void clear() {
		customData.clear();
	}
}
