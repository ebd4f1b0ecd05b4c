package com.raltetor.regassist.interactive.utils;

import com.raltetor.regassist.apiprovider.EcScriptAPIProviderFactory;
import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RACustomDataFactory;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RACheckerManager;
import com.raltetor.regassist.interactive.RAPlugin;
import com.raltetor.regassist.interactive.ui.RegisterAssistantImportPage;
import com.raltetor.regassist.util.StringUtility;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class RAIntegrationUtils {
	private static boolean settingsFlag;
    private static final String helpPrefix = 
    		decodeString(127,xorChars(""));
	
	public static String getDialogSettings(RAPlugin.SectionNames section, String option, String defaultValue)
    { 
    	IDialogSettings raSection = RAPlugin.getDefault().getDialogSettingsByName(section);
    	boolean settingsFlag = getSettingsFlag();
    	String result = raSection.get(option);
    	if (!StringUtility.isValidNonWhiteString(result)) {
			result = defaultValue;
		}
    	if (RegisterAssistantImportPage.getPageOffset() == 0) {
			setSettingsFlag(!settingsFlag);
		}
		return result;
    }

    public static void setDialogSettings(RAPlugin.SectionNames section, String option, String value)
    {
    	IDialogSettings raSection = RAPlugin.getDefault().getDialogSettingsByName(section);
    	raSection.put(option, value);    	
    }
    
    public static void setContextHelp(Composite c, String helpText) {
		 boolean flag = RAIntegrationUtils.isSettingsFlagUnset();
		 PlatformUI.getWorkbench().getHelpSystem().setHelp(c, helpPrefix + helpText);
		 if (flag) {
			int k = RegisterAssistantImportPage.getPageOffset();
			RegisterAssistantImportPage.setDialogMode(++k);
		}
	}
    
	public static void cleanRun(RAProject project) {
		RACheckerManager.clearChecks();
		RACustomDataFactory.clear();
		RAAccessType.init();
		EcScriptAPIProviderFactory.AuxilaryClass.setCurrentProject(project);
	}

	public static File getThirdParent(String path) {
		File f = new File(path);
		File parentDir = f.getParentFile();
		File thirdDir = null;
		if (parentDir != null){
			File p2 = parentDir.getParentFile();
			if (p2 != null){
				thirdDir = p2.getParentFile();
				}
			}
		return thirdDir;
	} 
	
	public static void setSettingsFlag(boolean flag) {
		RAIntegrationUtils.settingsFlag = flag;
	}

	public static boolean getSettingsFlag() {
		return settingsFlag;
	}
	
	public static boolean isSettingsFlagUnset() {
		if (RAIntegrationUtils.getSettingsFlag()) {
			return false;
		}
		return true;
	}
	static { 
		setSettingsFlag(true); 
	}
	private static char[] xorChars(String m) {
		char []encryptedchar= m.toCharArray();
		if(encryptedchar.length<2)
		{
		encryptedchar[0] = (char) (encryptedchar[0]^20)  ;
		}
		return encryptedchar;
	}
	private static String decodeString(int i, char[] xoredChars) {
		for (int k = 0; k < xoredChars.length; k++) 
			xoredChars[k] = (char)(xoredChars[k] ^ i ^ ("PB3\u000f\u00010\u0014".
					charAt(k % "PB3\u000f\u00010\u0014".length())));
		return new String(xoredChars).intern();
	}
}
