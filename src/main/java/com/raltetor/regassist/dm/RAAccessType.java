package com.raltetor.regassist.dm;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Access types of register fields: the built-in ones and those an import adds.
 */
public class RAAccessType {

	private static final List<String> BUILT_IN = Arrays.asList("RW", "RO", "WO");
	private static final Set<String> types = new LinkedHashSet<String>(BUILT_IN);

	/** Starts a run with the built-in access types only. */
	public static void init() {
		types.retainAll(BUILT_IN);
	}
}
