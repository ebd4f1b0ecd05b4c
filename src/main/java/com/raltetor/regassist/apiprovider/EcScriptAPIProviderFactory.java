package com.raltetor.regassist.apiprovider;

import com.raltetor.regassist.dm.RAProject;

/**
 * Provides the scripting API that generator and check scripts call.
 */
public class EcScriptAPIProviderFactory {

	/** Holds the project that the scripts of a run work on. */
	public static class AuxilaryClass {

		private static RAProject currentProject;

		public static void setCurrentProject(RAProject project) {
			currentProject = project;
		}
	}
}
