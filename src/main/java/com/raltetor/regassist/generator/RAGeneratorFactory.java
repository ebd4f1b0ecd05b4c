package com.raltetor.regassist.generator;

public class RAGeneratorFactory {

	/** The generator for code in that language; the stand-in engine runs them all alike. */
	public static RAGenerator createGenerator(RAGenerator.LANG lang, String name) {
		return new RAGenerator();
	}
}
