/*
 * Checks that RaPair equality by value carries over to lists of pairs, and how a file name maps to
 * a check language.
 */
package com.raltetor.regassist.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RAUtilsTest {

	/**
	 * Takes path and type arguments in alternation, so it needs an even number of arguments.
	 */
	private static List<RAUtils.RaPair<String, String>> files(String... pathsAndTypes) {
		List<RAUtils.RaPair<String, String>> list = new ArrayList<>();
		for (int i = 0; i < pathsAndTypes.length; i += 2) {
			list.add(new RAUtils.RaPair<>(pathsAndTypes[i], pathsAndTypes[i + 1]));
		}
		return list;
	}

	@Test
	void listsOfTheSameFilesAreEqualSoTheImportIsSkipped() {
		assertEquals(files("/r/a.xml", "XML", "/r/b.csv", "CSV"), files("/r/a.xml", "XML", "/r/b.csv", "CSV"));
		// The same path with a different type makes the pairs, and so the lists, unequal.
		assertNotEquals(files("/r/a.xml", "XML"), files("/r/a.xml", "CSV"));
	}

	@Test
	void checkTypeComesFromTheExtension() {
		assertEquals("JAVA", RAUtils.getCheckTypeByExtension(RAUtils.getFileExtension("/ex.d/checks/Regs.java")));
		assertEquals("TCL", RAUtils.getCheckTypeByExtension(RAUtils.getFileExtension("check.tcl")));
		// The dot in the folder ex.d is ignored because only the file name is searched, so README
		// has no extension and maps to no language.
		assertEquals("", RAUtils.getCheckTypeByExtension(RAUtils.getFileExtension("/ex.d/README")));
	}
}
