package com.raltetor.internal.regassist.interactive;

import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.interactive.ui.RAAboutDlg;
import com.raltetor.regassist.interactive.ui.RegisterAssistantImportPage;
import com.raltetor.regassist.interactive.ui.RegisterAssistantWizard;
import com.raltetor.regassist.util.HostManager;
import com.raltetor.regassist.util.RAHome;
import com.raltetor.svassist.common.IRegisterAssistantIntegrationConfigurer;
import com.raltetor.svassist.common.ui.dialogs.CommonFileDialog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class RegAssistInteractiveRunner {
	
	private static int generationState;
	
	public static void run(final RAProject project) {
		CommonFileDialog.setUseSwt(true);
		int state = getGenerationState();
		System.out.println(messages[2] + Platform.getProduct().getName() + messages[1]);
		openWizard(project);
		if (RegisterAssistantImportPage.getPageOffset() == 0) {
			setGenerationState(state + 1);
		}
	}

	private static void openWizard(final RAProject project) {
		IRegisterAssistantIntegrationConfigurer raConfigurer = new IRegisterAssistantIntegrationConfigurer() {

			public String getOVMFileName() {
				return null;
			}

			public void updateAfterGeneration(IProgressMonitor monitor) {
			}

			public String getRAProjectName() {
				return project.getName();
			}

			public String getRAProjectLocation() {
				return project.getLocation();
			}
		};
		RegisterAssistantWizard raWizard = new RegisterAssistantWizard(raConfigurer);
		WizardDialog dialog = new WizardWithAboutButton(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
				raWizard);
		TrayDialog.setDialogHelpAvailable(false);
		applyHostIcon();
		dialog.open();
		exitWorkbench();
	}
	
	private static final String[] messages = new String[3];

	// Decodes the string table: each chunk is preceded by its length
	static {
		int index = 0;
		String arg = "";
		int length = "".length();
		char chunkLength = '\u0007';
		setGenerationState(0);
		int offset = -1;
		while (true) {
			offset++;
			messages[index++] = decodeString(39, decodeChars(arg.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= length) {
				break;
			}
			chunkLength = arg.charAt(offset);
		}
	}

	private static void applyHostIcon() {
		String fileIcon = HostManager.getCurrentHost().getIcon();
		if ((fileIcon != null) && !fileIcon.isEmpty()) {
			Image img = ImageDescriptor.createFromFile(null, RAHome.getResourcePath(messages[0]+ fileIcon)).createImage();
			Window.setDefaultImage(img);
		}
	}
		
	private static char[] decodeChars(String arg) {
		char[] string = arg.toCharArray();
		if (string.length < 2)
			string[0] ^= 114;
		return string;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 7) {
			case 0:
				chars[i] ^= key ^ 26;
				break;
			case 1:
				chars[i] ^= key ^ 69;
				break;
			case 2:
				chars[i] ^= key ^ 30;
				break;
			case 3:
				chars[i] ^= key ^ 21;
				break;
			case 4:
				chars[i] ^= key ^ 125;
				break;
			case 5:
				chars[i] ^= key ^ 88;
				break;
			case 6:
				chars[i] ^= key ^ 114;
				break;
			}
		}
		return (new String(chars)).intern();
	}

	public static void setGenerationState(int generationState) {
		RegAssistInteractiveRunner.generationState = generationState;
	}

	public static int getGenerationState() {
		return generationState;
	}
	
	public static void openHelpAbout() {
		applyHostIcon();
		(new RAAboutDlg(PlatformUI.getWorkbench().getDisplay().getActiveShell())).open();
		exitWorkbench();
	}
	
	public static int getHelpButtonWidth() {
			if (getGenerationState() == 0) { 
				return 80;
			}
			return 0;
	}
	
	public static boolean exitWorkbench() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (null == workbench) { 
			return false; 
		}
		final Display display = workbench.getDisplay();
		display.asyncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
		return true;
	}

}
