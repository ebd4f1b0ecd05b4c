/*
 * Runs importFiles and runRAGenerationWithOptions on real files in a temporary folder. Each test
 * starts with a fresh project folder, two empty register files and no check failures. The tests
 * cover block naming, the choice of top block, a missing file, the written outputs, and whether
 * failed checks stop generation.
 */
package com.raltetor.regassist.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RAProjectfactory;
import com.raltetor.regassist.util.RAUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneratorUtilTest {

	@TempDir
	Path dir;
	RAProject project;
	List<RAUtils.RaPair<String, String>> files = new ArrayList<>();

	@BeforeEach
	void setUp() throws IOException {
		project = RAProjectfactory.createProject("soc", dir.resolve("soc").toString());
		for (String name : new String[] { "uart.xml", "timer.csv" }) {
			// The files only need to exist: import names blocks after the files and never reads
			// the type.
			files.add(new RAUtils.RaPair<>(Files.createFile(dir.resolve(name)).toString(), "XML"));
		}
		// Failures are kept in a static list, so without this one test's failures would carry over
		// into the next.
		RACheckerManager.clearChecks();
	}

	@Test
	void importGivesTheProjectItsBlocksAndTopBlock() throws Exception {
		// An empty top name matches no block, so the first block, uart, becomes the top block.
		GeneratorUtil.importFiles(project, files, "", null);
		List<String> names = new ArrayList<>();
		for (RABlock block : project.getBlocks()) {
			names.add(block.getName());
		}
		assertEquals(Arrays.asList("uart", "timer"), names);
		assertEquals("uart", project.getTopBlock().getName());

		// A second import clears the earlier blocks first, so there are still two, and timer is
		// now chosen by name.
		GeneratorUtil.importFiles(project, files, "timer", null);
		assertEquals(2, project.getBlocks().size());
		assertEquals("timer", project.getTopBlock().getName());
	}

	@Test
	void importOfAMissingFileFails() {
		files.add(new RAUtils.RaPair<>(dir.resolve("gone.xml").toString(), "XML"));
		assertThrows(RAGeneratorException.class, () -> GeneratorUtil.importFiles(project, files, "", null));
	}

	@Test
	void generationWritesOneOutputPerCheckedGenerator() throws IOException {
		// External checks are off, so the null check list is never read, and the built-in checks
		// pass because blocks were imported.
		GeneratorUtil.runRAGenerationWithOptions(null, GeneratorData.getHostSpecificGenerators(), false, files,
				project, "", false, false, false, null, true, false, true);
		assertFalse(GeneratorUtil.isChecksFailed());
		assertEquals("uart\ntimer\n", Files.readString(dir.resolve("soc/text.txt")));
		assertEquals("<ul>\n<li>uart</li>\n<li>timer</li>\n</ul>\n", Files.readString(dir.resolve("soc/html.txt")));
	}

	@Test
	void failedChecksStopTheGenerationUnlessAskedNotTo() {
		// The list pairs a script path with its type, and the missing script records a failure.
		List<String> checks = Arrays.asList(dir.resolve("missing.tcl").toString(), "TCL");
		GeneratorUtil.runRAGenerationWithOptions(null, GeneratorData.getHostSpecificGenerators(), false, files,
				project, "", false, false, true, checks, true, false, true);
		assertTrue(GeneratorUtil.isChecksFailed());
		assertFalse(new File(project.getLocation(), "text.txt").exists());

		// With dontStop true the earlier failure stays recorded, but generation still runs.
		GeneratorUtil.runRAGenerationWithOptions(null, GeneratorData.getHostSpecificGenerators(), false, files,
				project, "", false, false, true, checks, true, true, true);
		assertTrue(new File(project.getLocation(), "text.txt").exists());
	}
}
