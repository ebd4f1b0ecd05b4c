/*
 * Replacement, in stubs/, for the maker's shared library com.raltetor.svassist.common,
 * which no registry serves: only the members that this bundle calls.
 */
package com.raltetor.svassist.common;

import org.eclipse.core.runtime.IProgressMonitor;

/** What the host that opens the register assistant wizard gives it. */
public interface IRegisterAssistantIntegrationConfigurer {

	String getRAProjectName();

	String getRAProjectLocation();

	/** Called once the generation ran without failed checks. */
	void updateAfterGeneration(IProgressMonitor monitor);
}
