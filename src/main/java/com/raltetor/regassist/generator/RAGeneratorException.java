/*
 * Checked failure of import or generation; runRAGenerationWithOptions records its message as a
 * check failure.
 */
package com.raltetor.regassist.generator;

public class RAGeneratorException extends Exception {

	private static final long serialVersionUID = 1L;

	public RAGeneratorException(String message, Throwable cause) {
		super(message, cause);
	}
}
