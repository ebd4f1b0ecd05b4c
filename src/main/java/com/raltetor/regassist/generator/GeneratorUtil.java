package com.raltetor.regassist.generator;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.util.RAUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stand-in for the register import and generation engine, which reads
 * register files into the project's model, checks it and generates from it.
 * This one makes one block of each register file, named as the file without
 * its extension, checks that there are blocks and that the check scripts
 * exist, and generates through {@link RAGenerator}.
 */
public class GeneratorUtil {

	/**
	 * Imports the files (path and file type) into the project's blocks; the top
	 * block is the one named topBlockName, else the first.
	 */
	public static void importFiles(RAProject project, List<RAUtils.RaPair<String, String>> files,
			String topBlockName, IProgressMonitor monitor) throws RAGeneratorException {
		List<RABlock> blocks = project.getBlocks();
		blocks.clear();
		project.setTopBlock(null);
		for (RAUtils.RaPair<String, String> file : files) {
			File registerFile = new File(file.first);
			if (!registerFile.isFile()) {
				throw new RAGeneratorException("Cannot read " + registerFile, null);
			}
			String name = registerFile.getName();
			int dot = name.lastIndexOf('.');
			RABlock block = new RABlock(dot < 0 ? name : name.substring(0, dot));
			blocks.add(block);
			if (block.getName().equals(topBlockName)) {
				project.setTopBlock(block);
			}
		}
		if (project.getTopBlock() == null && !blocks.isEmpty()) {
			project.setTopBlock(blocks.get(0));
		}
	}

	/**
	 * Imports the files when needed, copies them into the project folder when
	 * asked, runs the checks and, unless they failed and the run stops then,
	 * the checked generators. Failures are kept in {@link RACheckerManager}.
	 * The stand-in does not make instances, so instance and rename change
	 * nothing.
	 */
	public static void runRAGenerationWithOptions(IProgressMonitor monitor, List<GeneratorData> generators,
			boolean copyImportedFiles, List<RAUtils.RaPair<String, String>> filesToImport, RAProject project,
			String memMapName, boolean instance, boolean rename, boolean runExternalChecks,
			List<String> checkFilePaths, boolean runBuiltInChecks, boolean dontStop, boolean needImport) {
		try {
			if (needImport) {
				importFiles(project, filesToImport, memMapName, monitor);
			}
			if (copyImportedFiles) {
				for (RAUtils.RaPair<String, String> file : filesToImport) {
					File source = new File(file.first);
					Files.copy(source.toPath(), new File(project.getLocation(), source.getName()).toPath(),
							StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (RAGeneratorException | IOException e) {
			RACheckerManager.fail(e.getMessage());
			return;
		}
		if (runBuiltInChecks && project.getBlocks().isEmpty()) {
			RACheckerManager.fail("No register blocks were imported");
		}
		// the list holds pairs of check script and check type
		for (int i = 0; runExternalChecks && i < checkFilePaths.size(); i += 2) {
			if (!new File(checkFilePaths.get(i)).isFile()) {
				RACheckerManager.fail("No check script " + checkFilePaths.get(i));
			}
		}
		if (isChecksFailed() && !dontStop) {
			return;
		}
		try {
			new RAGenerator().generate(project, monitor, generators);
		} catch (RAGeneratorException e) {
			RACheckerManager.fail(e.getMessage());
		}
	}

	public static boolean isChecksFailed() {
		return RACheckerManager.hasFailures();
	}
}
