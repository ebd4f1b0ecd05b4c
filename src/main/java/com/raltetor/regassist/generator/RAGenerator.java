package com.raltetor.regassist.generator;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAProject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Stand-in for the generation engine, which runs the generators' Java and Tcl
 * code on the project's register model. This one writes, for each generator,
 * the project's blocks into its output file in the project folder: an HTML
 * list for the "html" generator, else one block a line. It runs no script.
 */
public class RAGenerator {

	/** The languages that generators and checks are written in. */
	public enum LANG {
		JAVA, TCL
	}

	public void generate(RAProject project, IProgressMonitor monitor, List<GeneratorData> generators)
			throws RAGeneratorException {
		for (GeneratorData generator : generators) {
			GeneratorOption output = GeneratorOption.findOptionByName(generator.getUpdatedOptions(),
					GeneratorData.OUTPUT_OPTION);
			File file = new File(project.getLocation(),
					output != null ? output.getValue().toString() : generator.getName() + ".txt");
			boolean html = "html".equals(generator.getName());
			StringBuilder text = new StringBuilder(html ? "<ul>\n" : "");
			for (RABlock block : project.getBlocks()) {
				text.append(html ? "<li>" + block.getName() + "</li>" : block.getName()).append('\n');
			}
			try {
				Files.writeString(file.toPath(), html ? text.append("</ul>\n") : text);
			} catch (IOException e) {
				throw new RAGeneratorException("Cannot write " + file, e);
			}
		}
	}
}
