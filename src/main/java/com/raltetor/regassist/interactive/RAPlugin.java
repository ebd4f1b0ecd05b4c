/*
 * Plug-in activator that publishes the running instance and its bundle context through static
 * fields. They are set in start after the superclass has started and cleared in stop before it
 * stops, so both are null outside that span.
 */
package com.raltetor.regassist.interactive;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class RAPlugin extends AbstractUIPlugin {

	/** Sections of the plug-in's dialog settings. */
	public enum SectionNames {
		RA_WIZARD
	}

	private static RAPlugin plugin;

	private static BundleContext context = null;
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		RAPlugin.context = context;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		RAPlugin.context = null;
		plugin = null;
		super.stop(context);
	}

	static BundleContext getContext() {
		return context;
	}

	public static RAPlugin getDefault() {
		return plugin;
	}

	public IDialogSettings getDialogSettingsByName(SectionNames section) {
		// getOrCreateSection returns the existing section named after the enum constant or adds
		// one, so callers never get null.
		return DialogSettings.getOrCreateSection(getDialogSettings(), section.name());
	}

}
