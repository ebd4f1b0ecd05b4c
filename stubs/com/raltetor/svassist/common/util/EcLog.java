/*
 * Replacement, in stubs/, for the maker's shared library com.raltetor.svassist.common,
 * which no registry serves: only the members that this bundle calls.
 */
package com.raltetor.svassist.common.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/** The log, on java.util.logging. */
public class EcLog {

	private static final Logger LOG = Logger.getLogger("com.raltetor.svassist");

	public static void exception(Throwable e) {
		exception(e.toString(), e);
	}

	public static void exception(String message, Throwable e) {
		LOG.log(Level.SEVERE, message, e);
	}

	public static void note(String message) {
		LOG.info(message);
	}
}
