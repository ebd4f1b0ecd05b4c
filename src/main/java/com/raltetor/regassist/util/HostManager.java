package com.raltetor.regassist.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The program that hosts the register assistant. This bundle runs it on its
 * own, in the Eclipse platform: the stand-alone host, with every option of the
 * wizard on.
 */
public class HostManager {

	/** What a host gives the wizard. */
	public static class Host {

		private final String raName;
		private final List<String> importers;

		Host(String raName, List<String> importers) {
			this.raName = raName;
			this.importers = importers;
		}

		public String getRaName() {
			return raName;
		}

		/** Extensions of the register files that the host imports. */
		public List<String> getImporters() {
			return importers;
		}

		/** Icon file in the resources, or null for none. */
		public String getIcon() {
			return null;
		}

		/** Banner file of the About dialog in the resources, or null for none. */
		public String getAboutBanner() {
			return null;
		}

		/** The link of the About dialog: the HTML documentation. */
		public String getUrl() {
			return RAHome.getHTMLDocsPath();
		}

		/** Host settings that replace the generators' defaults. */
		public Map<String, String> getProperties() {
			return Collections.emptyMap();
		}

		public boolean isAllowRenameWithAutoInstance() {
			return true;
		}

		public boolean isAllowCopyImportedFiles() {
			return true;
		}

		public boolean getAllowCheckSettings() {
			return true;
		}
	}

	private static final Host STANDALONE = new Host("Register Assistant", Arrays.asList("xml", "csv"));

	public static Host getCurrentHost() {
		return STANDALONE;
	}

	/** Whether the host is the HDL design environment; the stand-alone host is not. */
	public static boolean isHDS() {
		return false;
	}

	/** Whether the host is the UVM register flow of the simulator; the stand-alone host is not. */
	public static boolean isQuestaRUVM() {
		return false;
	}
}
