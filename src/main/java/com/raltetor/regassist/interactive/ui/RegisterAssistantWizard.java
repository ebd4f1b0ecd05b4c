package com.raltetor.regassist.interactive.ui;

import com.raltetor.regassist.dm.RADefinitionContainer;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RAProjectfactory;
import com.raltetor.regassist.generator.CopyTemplateUtil;
import com.raltetor.regassist.generator.GeneratorUtil;
import com.raltetor.regassist.interactive.RAPlugin;
import com.raltetor.regassist.interactive.utils.RAIntegrationUtils;
import com.raltetor.regassist.util.HostManager;
import com.raltetor.regassist.util.PathUtility;
import com.raltetor.regassist.util.RAUtils;
import com.raltetor.svassist.common.IRegisterAssistantIntegrationConfigurer;
import com.raltetor.svassist.common.util.EcEclipseUtils;
import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

public class RegisterAssistantWizard extends Wizard {
    private RegisterAssistantGenerationPage   generationPage;

    public IRegisterAssistantIntegrationConfigurer getConfigurer() {
		return configurer;
	}

	private RAProject project;    
    private IRegisterAssistantIntegrationConfigurer configurer;
    
	public RADefinitionContainer getProject() {
		return getOrCreateProject();
	}

    protected RAProject getOrCreateProject() {
        if (project == null) {
            project = RAProjectfactory.createProject(configurer.getRAProjectName(),
            		configurer.getRAProjectLocation());
        }
        return project;
    }
	
	public RegisterAssistantWizard(IRegisterAssistantIntegrationConfigurer configurer) {
        setDialogSettings(RAPlugin.getDefault().getDialogSettings());
        
        this.configurer = configurer;
        
        setWindowTitle(HostManager.getCurrentHost().getRaName());
        setNeedsProgressMonitor(true);
        setHelpAvailable(true);
    }

    public void addPages() {
		addPage(new RegisterAssistantImportPage());
		generationPage = new RegisterAssistantGenerationPage();
		addPage(generationPage);
	}

    public boolean performFinish() {
        try {
            getContainer().run(false, true, new IRunnableWithProgress() {                
                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                	RAProject project = getOrCreateProject();
                	RAIntegrationUtils.cleanRun(project);
                	
                	SubMonitor progressMonitor = SubMonitor.convert(monitor);
                    progressMonitor.setWorkRemaining(4);
                	
                    SubMonitor sub;
                    
                    sub = progressMonitor.newChild(2);
                    try {generationPage.finish(sub);} catch(Exception e) {
						throw new InvocationTargetException(e);
					}
                    
                    if (!HostManager.isQuestaRUVM()) {
                    	try {copyTemplateFiles(project);} catch(Exception e) {throw sneakyThrow(e);}
					}
                    
                    if (!GeneratorUtil.isChecksFailed()) {
                    	progressMonitor.worked(1);
                    	configurer.updateAfterGeneration(monitor);
                        progressMonitor.worked(1);
                    }
                }

                // rethrows the exception unchanged, bypassing the checked-exception declaration
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        } catch (InvocationTargetException e) { EcLog.exception(e); return false;
        } catch (InterruptedException e) { EcLog.exception(e); return false;}
        return true;
    }

	public String getPath(String absPath){return PathUtility.softenPath(absPath);}
	public String getGenLangByFileName(String fileName) {return 
			getGenLang(RAUtils.getCheckTypeByExtension(RAUtils.getFileExtension(fileName)));}
	public String getGenLang(String fileType) {
		String type = lookupStrings[4];
		if (lookupStrings[2].equals(fileType)) {type = lookupStrings[3];}
		return type;
	}
	
	@Override public boolean canFinish() {return super.canFinish();}
	public String getFileExtension(String fileName) {
		return fileName.substring(fileName.lastIndexOf(".")+1);
	}

    private void copyTemplateFiles(RAProject project) {
    	Map map = generationPage.doGenerateControlFile();
    	String controlPath = lookupStrings[0];
    	CopyTemplateUtil.fillDefaultProperties(map, project.getName(), project.getDescription(), controlPath);
		String templateLocation = EcEclipseUtils.getFilePath(RAPlugin.getDefault().getBundle(), lookupStrings[7]);
		String currentLocation = new File(project.getLocation(), controlPath).getAbsolutePath();
		EcLog.note(lookupStrings[6] + currentLocation + "");
		CopyTemplateUtil.copyTemplate(templateLocation, currentLocation, map, true);
	}

	public List<RAUtils.RaPair<String, String>> getFilesToImport() {return filesToImport;}
	
	protected List<RAUtils.RaPair<String, String>> filterFilesToImport() {
		boolean hostFlag = RegisterAssistantGenerationPage.getHostFlag();
		List<RAUtils.RaPair<String, String>> fl = new ArrayList<> ();
		Iterator<RAUtils.RaPair<String, String>> iterator = filesToImport.iterator();
		// without the flag the first element is taken before any hasNext check
		boolean checkNext = hostFlag;
		while (true) {
			if (checkNext) {
				if (!iterator.hasNext()) {return fl;}
				checkNext = false;
				continue;
			}
			RAUtils.RaPair<String, String> p = iterator.next();
			if (p != null && !p.second.equals(lookupStrings[1])) {fl.add(p);}
			checkNext = true;
		}
	}
	
	public List<String> getCsvFiles() {
		boolean inverse = RegisterAssistantGenerationPage.getInverseHostFlag();
		List<String> csvFiles = new ArrayList<> ();
		if (filesToImport == null) {return csvFiles;}
		Iterator<RAUtils.RaPair<String, String>> iterator = filesToImport.iterator();
		// with the flag set the first element is taken before any hasNext check
		boolean checkNext = !inverse;
		while (true) {
			if (checkNext) {
				if (!iterator.hasNext()) {return csvFiles;}
				checkNext = false;
				continue;
			}
			RAUtils.RaPair<String, String> p = iterator.next();
			if (p != null && p.second.equals(lookupStrings[5])) {csvFiles.add(p.first);}
			checkNext = true;
		}
	}
	List<RAUtils.RaPair<String, String>> filesToImport;
	public void setFilesToImport(List<RAUtils.RaPair<String, String>> list) {this.filesToImport = list;}
	private static final String[] lookupStrings;

	// unpacks the length-prefixed, xor-encoded string table
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\b';
		int offset = -1;
		outer: while (true) {
			int key = 105;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				String value = decodeString(key, xorChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							break;
						}
						lookupStrings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0017';
						offset = -1;
						break;
				}
				key = 101;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	private static char[] xorChars(String m) {
		char []encryptedchar= m.toCharArray();
		if(encryptedchar.length<2)
		{
		encryptedchar[0] = (char) (encryptedchar[0]^72)  ;
		}
		return encryptedchar;
	}
	private static String decodeString(int i, char[] xoredChars) {
		for (int k = 0; k < xoredChars.length; k++) 
			xoredChars[k] = (char)(xoredChars[k] ^ i ^ ("7A\u0005\u0014qFH".
					charAt(k % "7A\u0005\u0014qFH".length())));
		return new String(xoredChars).intern();
	}

}
