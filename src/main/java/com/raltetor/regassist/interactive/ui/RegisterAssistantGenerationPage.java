package com.raltetor.regassist.interactive.ui;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.GeneratorData;
import com.raltetor.regassist.generator.GeneratorOption;
import com.raltetor.regassist.generator.GeneratorUtil;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.regassist.generator.RAGeneratorFactory;
import com.raltetor.regassist.interactive.RAPlugin;
import com.raltetor.regassist.interactive.utils.RAIntegrationUtils;
import com.raltetor.regassist.util.HostManager;
import com.raltetor.regassist.util.RAHome;
import com.raltetor.regassist.util.RAUtils;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.ui.dialogs.CommonFileDialog;
import com.raltetor.svassist.common.ui.table.CustomEntriesProvider;
import com.raltetor.svassist.common.ui.table.CustomTableComposite;
import com.raltetor.svassist.common.ui.utilities.UiUtils;
import com.raltetor.svassist.common.util.EcEclipseUtils;
import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page that lists the generators with their options and runs the
 * generation.
 */

@SuppressWarnings("restriction")
public class RegisterAssistantGenerationPage extends WizardPage { //NOPMD
	private static final String[] strings;

	static {
		setHostFlag(true);
		String[] table = new String[94];
		int count = 0;
		// each packed part is preceded by its length
		String blob = "";
		int partLength = '\u0011';
		int pos = -1;
		while (true) {
			pos++;
			table[count++] = decode(111, unmask(blob.substring(pos, pos + partLength)));
			pos += partLength;
			if (pos >= blob.length()) {
				break;
			}
			partLength = blob.charAt(pos);
		}
		blob = "";
		partLength = '\u0005';
		pos = -1;
		while (true) {
			pos++;
			table[count++] = decode(63, unmask(blob.substring(pos, pos + partLength)));
			pos += partLength;
			if (pos >= blob.length()) {
				break;
			}
			partLength = blob.charAt(pos);
		}
		strings = table;
	}

    public String getMemMap(){
        return memMapCombo.getText();
    }
    
	boolean dontStop					= false;
	
	List<String> checkFilePaths			= new ArrayList<String>();
	
	boolean runBuiltInChecks			= true;
	boolean runExternalChecks			= true;
	private IDialogSettings dialogSettings;
	private static final String filesKey=RegisterAssistantGenerationPage.strings[33];
	private static final String dontStopKey=RegisterAssistantGenerationPage.strings[63];
	private static final String runExternalKey=RegisterAssistantGenerationPage.strings[90];
	private static final String runBuiltInKey=RegisterAssistantGenerationPage.strings[77];
	private static final String dontStopFlagKey=dontStopKey+"Flag";
	private static final String runBuiltInFlagKey=runBuiltInKey+"Flag";
	private static final String runExternalFlagKey=runExternalKey+"Flag";
	private Combo memMapCombo;
	private Table generatorTable;
	private CustomTableComposite optionsTable;
	protected TableItem selectedItem;
	
	private Button removeButton;
	private Composite rootComposite;
	
	private Button autoInstanceButton;
	private Button copyImportedFilesButton;
	private Button renameButton;
	private Composite leftComposite;
	private List<RAUtils.RaPair<String, String>> previousFiles =  new ArrayList<RAUtils.RaPair<String,String>>();
	protected boolean importOk = true;
	protected Date lastImportTime = new Date();
	// steers the page's control flow; set once when the class is loaded
	private static boolean hostFlag;


	public RegisterAssistantGenerationPage() {
		super(RegisterAssistantGenerationPage.strings[1]);
		setDescription(RegisterAssistantGenerationPage.strings[73]);
		setTitle(RegisterAssistantGenerationPage.strings[40]);
		
		String firstExamplePath = RAHome.getExamplePath(RegisterAssistantGenerationPage.strings[23]);
		String secondExamplePath = RAHome.getExamplePath(RegisterAssistantGenerationPage.strings[42]);
		
		checkFilePaths.add(firstExamplePath);
		checkFilePaths.add(RAUtils.getCheckTypeByExtension(RAUtils.getFileExtension(firstExamplePath)));
		checkFilePaths.add(secondExamplePath);
		checkFilePaths.add(RAUtils.getCheckTypeByExtension(RAUtils.getFileExtension(secondExamplePath)));
	}
	
	@Override
    public void createControl(Composite parent) {
		dialogSettings=getWizard().getDialogSettings();
		rootComposite = new Composite(parent, SWT.NONE);
		setControl(rootComposite);
		
		rootComposite.setLayout(new GridLayout(2, false));
		rootComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		leftComposite = new Composite(rootComposite, SWT.NONE);
        leftComposite.setLayout(new GridLayout(2, false));
        boolean host = getHostFlag();
        leftComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		Label spacer0 = new Label(leftComposite, SWT.WRAP);
		spacer0.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		spacer0.setText(RegisterAssistantGenerationPage.strings[62]);

		Label generatorLabel = new Label(leftComposite, SWT.NONE);
		generatorLabel.setText(RegisterAssistantGenerationPage.strings[29]);
		{
			new Label(leftComposite, SWT.NONE);		
		}
		
		{
			generatorTable = new Table(leftComposite, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION	);
			GridData tableGd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4);
			generatorTable.setLayoutData(tableGd);
			generatorTable.setHeaderVisible(true);
			generatorTable.setLinesVisible(false);

		}
				
		Button add = new Button(leftComposite, SWT.NONE);
		add.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		add.setText(RegisterAssistantGenerationPage.strings[28]);
		add.addSelectionListener(new SelectionAdapter() {
			private static final String[] strings;

			static {
				String[] table = new String[6];
				int count = 0;
				String blob = "";
				int partLength = '\b';
				int pos = -1;
				while (true) {
					pos++;
					table[count++] = decode(98, unmask(blob.substring(pos, pos + partLength)));
					pos += partLength;
					if (pos >= blob.length()) {
						break;
					}
					partLength = blob.charAt(pos);
				}
				blob = "";
				partLength = '\u001d';
				pos = -1;
				while (true) {
					pos++;
					table[count++] = decode(23, unmask(blob.substring(pos, pos + partLength)));
					pos += partLength;
					if (pos >= blob.length()) {
						break;
					}
					partLength = blob.charAt(pos);
				}
				strings = table;
			}

			@Override
            public void widgetSelected(SelectionEvent e) {
				CommonFileDialog fileDialog = new CommonFileDialog(getShell(), SWT.OPEN | SWT.MULTI);
				
				String[] filterExtensions = new String[]{strings[3], strings[1]};
				String[] filterNames = new String[]{strings[2] + filterExtensions[0] + "" };
				fileDialog.setFilterExtensions(filterExtensions);
				fileDialog.setFilterNames(filterNames);

	            String defaultPath = RAHome.getAppHome() + File.separator + strings[0];

                File thirdParent = RAIntegrationUtils.getThirdParent(
                		((RAProject)((RegisterAssistantWizard)getWizard()).getProject()).getLocation());

                boolean isHDS = HostManager.isHDS();
                if (isHDS & thirdParent!=null){
                	defaultPath=thirdParent.getPath();
                }
                fileDialog.setFilterPath(RAIntegrationUtils.getDialogSettings
		                (RAPlugin.SectionNames.RA_WIZARD, strings[4], defaultPath));
                String selectedPath = fileDialog.open();

				if (fileDialog.isOk()) {
					String[] selectedFiles = fileDialog.getSelectedFiles();
					addFiles(selectedFiles);
					RAIntegrationUtils.setDialogSettings(RAPlugin.SectionNames.RA_WIZARD, 
							strings[5], selectedPath);
				}
			}

			private static char[] unmask(String text) {
				char[] chars = text.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x5a;
				}
				return chars;
			}

			private static String decode(int seed, char[] chars) {
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 7) {
					case 0:
						key = 36;
						break;
					case 1:
						key = 55;
						break;
					case 2:
						key = 90;
						break;
					case 3:
						key = 104;
						break;
					case 4:
						key = 38;
						break;
					case 5:
						key = 109;
						break;
					default:
						key = 90;
						break;
					}
					chars[i] = (char) (chars[i] ^ (seed ^ key));
				}
				return new String(chars).intern();
			}

		});
		
		
		removeButton = new Button(leftComposite, SWT.NONE);
        removeButton.setEnabled(false);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		removeButton.setText(RegisterAssistantGenerationPage.strings[39]);
		removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				int selectionIndex = generatorTable.getSelectionIndex();
				
				generatorTable.remove(selectionIndex);
				optionsTable.clearAllEntries();

				if (selectionIndex == generatorTable.getItemCount())
					selectionIndex --;
				if (selectionIndex < 0) {
					// the table is empty: nothing is left to select, show or remove
					selectedItem = null;
					removeButton.setEnabled(false);
					return;
				}
				
				generatorTable.select(selectionIndex);
				selectedItem = generatorTable.getItem(selectionIndex);
				loadOptions(selectedItem);
			}
		});
		
		Button selectAll = new Button(leftComposite, SWT.NONE);
		selectAll.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		selectAll.setText(RegisterAssistantGenerationPage.strings[55]);
		selectAll.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				TableItem[] itemList = generatorTable.getItems();
				for(TableItem curItem : itemList) {
					curItem.setChecked(true);
				}
				
			}
		});
		
		Button deselectAll = new Button(leftComposite, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
		gd.widthHint = UiUtils.computeButtonWidthFromString(leftComposite,
				0, RegisterAssistantGenerationPage.strings[7])+10;
		deselectAll.setLayoutData(gd);
		deselectAll.setText(RegisterAssistantGenerationPage.strings[83]);
		deselectAll.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				TableItem[] itemList = generatorTable.getItems();
				for(TableItem curItem : itemList) {
					curItem.setChecked(false);
				}
			}
		});
		
		Group optionsTableHolder = new Group(rootComposite, SWT.NONE);
		optionsTableHolder.setLayout(new GridLayout(1, false));
		GridData optionsTableGD = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		optionsTableHolder.setLayoutData(optionsTableGD);		
		optionsTableHolder.setText(RegisterAssistantGenerationPage.strings[51]);
		CustomEntriesProvider customEntriesProvider = new CustomEntriesProvider();
		customEntriesProvider.addTableColumn(RegisterAssistantGenerationPage.strings[22], CustomTableComposite.EditorTypes.STRING, 150, false);
		customEntriesProvider.addTableColumn(RegisterAssistantGenerationPage.strings[19], CustomTableComposite.EditorTypes.COMBO, 150, true);
		customEntriesProvider.setCreateEmptyRow(false);
		customEntriesProvider.disableAutoSort();
		optionsTable = new CustomTableComposite(optionsTableHolder, SWT.NONE, customEntriesProvider, false, false, false, false, false);
		GridData optionsTableGridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		optionsTableGridData.heightHint = 110;
		optionsTable.setLayoutData(optionsTableGridData);
		
		populateGenerators();
		
		
        Composite memMapComposite= new Composite(rootComposite, SWT.NONE);
        memMapComposite.setLayout(new GridLayout(2, false));
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        memMapComposite.setLayoutData(gridData);

        Label memMapLabel=new Label(memMapComposite,SWT.NONE);
        memMapLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        memMapLabel.setText(RegisterAssistantGenerationPage.strings[26]);

        memMapCombo = new Combo(memMapComposite, SWT.BORDER);
        memMapCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        Label spacer1 = new Label(rootComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
        spacer1.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		
		Label spacer2 = new Label(rootComposite, SWT.WRAP);
		spacer2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		spacer2.setText(Platform.getProduct().getName() + RegisterAssistantGenerationPage.strings[44]);
		
		autoInstanceButton = new Button(rootComposite, SWT.CHECK);
		autoInstanceButton.setSelection(false);
		autoInstanceButton.setText(RegisterAssistantGenerationPage.strings[69]);
      
		renameButton = new Button(rootComposite, SWT.CHECK);
		GridData gridData2= new GridData(SWT.CENTER, SWT.CENTER, false,false,2,1);
		renameButton.setLayoutData(gridData2);
		renameButton.setSelection(true);
		renameButton.setEnabled(false);
		renameButton.setText(RegisterAssistantGenerationPage.strings[25]);

		renameButton.setVisible(HostManager.getCurrentHost().isAllowRenameWithAutoInstance());
		
		autoInstanceButton.addSelectionListener(new SelectionAdapter() {
		    @Override
            public void widgetSelected(SelectionEvent e) {
			    boolean enable = autoInstanceButton.getSelection();
                renameButton.setEnabled(enable);
			}
		});

		
		new Label(rootComposite, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.TOP,true, false, 2, 1));
		
		copyImportedFilesButton = new Button(rootComposite, SWT.CHECK);
	    copyImportedFilesButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false,false,1,1));
        copyImportedFilesButton.setSelection(false);
        copyImportedFilesButton.setText(RegisterAssistantGenerationPage.strings[61]);
        // TO HIDE/SHOW:
        copyImportedFilesButton.setVisible(HostManager.getCurrentHost().isAllowCopyImportedFiles());

		Button checkSettings = new Button(rootComposite, SWT.NONE);
		checkSettings.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
		checkSettings.addSelectionListener(new SelectionAdapter() {
			
			private RegisterAssistantCheckSettings checkSettingsDialog;
			
			@Override
            public void widgetSelected(SelectionEvent e) {
			    if (checkSettingsDialog == null) {
                    RAProject project = (RAProject)((RegisterAssistantWizard) getWizard()).getProject();
                    checkSettingsDialog = new RegisterAssistantCheckSettings(getShell(), checkFilePaths, runBuiltInChecks, runExternalChecks, dontStop, project);
			    }
				checkSettingsDialog.open();
				
				dontStop = checkSettingsDialog.getDontStop();
				runBuiltInChecks = checkSettingsDialog.isRunBuiltIn();
				checkFilePaths = checkSettingsDialog.getCheckFilePaths();
				runExternalChecks = checkSettingsDialog.isRunExternalChecks();
			}
		});
		loadSettings();
        
        
    	
		checkSettings.setText(RegisterAssistantGenerationPage.strings[38]);
		if (!HostManager.getCurrentHost().getAllowCheckSettings()) {
		   checkSettings.setVisible(false);
		   dontStop = true;
		   runBuiltInChecks = true;
		   runExternalChecks = false;
		}

		RAIntegrationUtils.setContextHelp(rootComposite, strings[50]);
		if (host==false){
			RegisterAssistantImportPage.setDialogMode(RegisterAssistantImportPage.getPageOffset()+1);
		}
	}

	private void populateGenerators() {
		
		TableColumn column = new TableColumn(generatorTable, SWT.LEFT);
		column.setText(RegisterAssistantGenerationPage.strings[15]);
		new TableColumn(generatorTable, SWT.LEFT).setText(RegisterAssistantGenerationPage.strings[6]);
		List<GeneratorData> hostSpecificGenerators = GeneratorData.getHostSpecificGenerators();
		if(hostSpecificGenerators.size() ==1){
			this.leftComposite.setVisible(false);
	        ((GridData) this.leftComposite.getLayoutData()).exclude = true;
			this.setTitle(hostSpecificGenerators.get(0).getDisplayName()+RegisterAssistantGenerationPage.strings[86]);
			this.setMessage(RegisterAssistantGenerationPage.strings[56]+hostSpecificGenerators.get(0).getDisplayName()+RegisterAssistantGenerationPage.strings[53]);
		}
		RAProject project = (RAProject)((RegisterAssistantWizard) getWizard()).getProject();
		String location = project.getLocation();
		// one bold font for all rows, released with the table
		final Font boldFont = createBoldFont();
		generatorTable.addDisposeListener(new DisposeListener() {
			@Override
            public void widgetDisposed(DisposeEvent e) {
				boldFont.dispose();
			}
		});
		
		for(GeneratorData curGen : hostSpecificGenerators) {
			TableItem curItem = new TableItem(generatorTable, SWT.NONE);
			curItem.setData(curGen);
			curItem.setFont(0, boldFont);
			curItem.setText(new String[] {curGen.getDisplayName(), curGen.getDescription()});
			curItem.setChecked(true);

			if(curGen.getName().trim().toLowerCase().equals(RegisterAssistantGenerationPage.strings[68])) {
			    curGen.setOption(RegisterAssistantGenerationPage.strings[47], project.getName() + RegisterAssistantGenerationPage.strings[13]);
			    curGen.setOption(RegisterAssistantGenerationPage.strings[78], RegisterAssistantGenerationPage.strings[65]);
			    curGen.setOption(RegisterAssistantGenerationPage.strings[35], location);
			    continue;
			}
			
			if(curGen.getName().trim().toLowerCase().equals(RegisterAssistantGenerationPage.strings[54])) {
				curGen.setOption(RegisterAssistantGenerationPage.strings[91], project.getName() + RegisterAssistantGenerationPage.strings[71]);
				// a value from the host properties replaces the default one
                if(HostManager.getCurrentHost().getProperties().containsKey(RegisterAssistantGenerationPage.strings[43])){
                    curGen.setOption(RegisterAssistantGenerationPage.strings[91],HostManager.getCurrentHost().getProperties().get(RegisterAssistantGenerationPage.strings[80]));
                }
				curGen.setOption(RegisterAssistantGenerationPage.strings[17], RegisterAssistantGenerationPage.strings[36]);
				curGen.setOption(RegisterAssistantGenerationPage.strings[0], RegisterAssistantGenerationPage.strings[92]);
				curGen.setOption(RegisterAssistantGenerationPage.strings[31], location);
				continue;
			}
			
			if(curGen.getName().trim().toLowerCase().equals(RegisterAssistantGenerationPage.strings[49])) {
				curGen.setOption(RegisterAssistantGenerationPage.strings[37], project.getName() + RegisterAssistantGenerationPage.strings[57]);
				curGen.setOption(RegisterAssistantGenerationPage.strings[11], location);
				continue;
			}
			
			if(curGen.getName().trim().toLowerCase().equals(RegisterAssistantGenerationPage.strings[76])) {
				curGen.setOption(RegisterAssistantGenerationPage.strings[24], location);
				continue;
			}
			
			if(curGen.getName().trim().toLowerCase().equals(RegisterAssistantGenerationPage.strings[74])) {
				curGen.setOption(RegisterAssistantGenerationPage.strings[45], location);
				continue;
			}
			
		}
		
		selectedItem = generatorTable.getItem(0);
		generatorTable.select(0);
		loadOptions(selectedItem);
		
		generatorTable.addSelectionListener(new SelectionListener() {
			private static final String[] strings;

			static {
				String[] table = new String[2];
				int count = 0;
				String blob = "";
				int partLength = '\u0004';
				int pos = -1;
				while (true) {
					pos++;
					table[count++] = decode(87, unmask(blob.substring(pos, pos + partLength)));
					pos += partLength;
					if (pos >= blob.length()) {
						break;
					}
					partLength = blob.charAt(pos);
				}
				strings = table;
			}

			@Override
            public void widgetSelected(SelectionEvent e) {
			    boolean inverseHostFlag = getInverseHostFlag();
				// with no selected item the options table is empty and nothing is saved
				GeneratorData oldData = selectedItem == null ? null : (GeneratorData)selectedItem.getData();
				
				for(int i = 0; i < optionsTable.getRowCount(); ++i) {
					oldData.setOption(optionsTable.getCellValue(i, 0).toString(),
							optionsTable.getCellValue(i, 1).toString());
				}
				
				generatorTable.setSelection((TableItem) e.item);
				optionsTable.clearAllEntries();
				TableItem curItem = generatorTable.getSelection()[0];
				loadOptions(curItem);
				selectedItem = curItem;
		        GeneratorData data = (GeneratorData)selectedItem.getData();
				if (data.getGenType().equals(strings[1]) ||
						data.getDisplayName().equals(strings[0])){
					removeButton.setEnabled(false);
					if (!inverseHostFlag) return;
				}
				removeButton.setEnabled(true);
			}

			@Override
            public void widgetDefaultSelected(SelectionEvent e) {
			}

			private static char[] unmask(String text) {
				char[] chars = text.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x64;
				}
				return chars;
			}

			private static String decode(int seed, char[] chars) {
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 7) {
					case 0:
						key = 2;
						break;
					case 1:
						key = 40;
						break;
					case 2:
						key = 104;
						break;
					case 3:
						key = 54;
						break;
					case 4:
						key = 74;
						break;
					case 5:
						key = 61;
						break;
					default:
						key = 100;
						break;
					}
					chars[i] = (char) (chars[i] ^ (seed ^ key));
				}
				return new String(chars).intern();
			}
		});
		
		TableLayout tLayout = new TableLayout();
		tLayout.addColumnData(new ColumnWeightData(2));
		tLayout.addColumnData(new ColumnWeightData(3));
		generatorTable.setLayout(tLayout);
		
		if (generatorTable.getItemCount() > 0)
			generatorTable.select(0);
	}

	@SuppressWarnings("unchecked")
	private void loadOptions(TableItem item) {
		GeneratorData genData = (GeneratorData)item.getData();
		boolean host = getHostFlag();
		if(genData != null) {
			List<GeneratorOption> options = genData.getOptions();
			List<GeneratorOption> updOptions = genData.getUpdatedOptions();
			
			if(options != null) {
				for(GeneratorOption curOpt : options) {
					List<Object> row = new ArrayList<Object>();
					row.add(curOpt.getName());
					row.add(curOpt.getValue());
					optionsTable.addRow(row);
					optionsTable.setEntryType(optionsTable.getRowCount()-1,
							curOpt.getCellType().toString());
					
					if (curOpt.getValue() instanceof List<?>
							&& host) {
						int i = ((List<Object>)curOpt.getValue()).indexOf(
								GeneratorOption.findOptionByName(updOptions, curOpt.getName()).getValue());
						optionsTable.setCellValue(optionsTable.getRowCount()-1, 1, i);
						
					} else {
					optionsTable.setCellValue(optionsTable.getRowCount()-1, 1,
								GeneratorOption.findOptionByName(updOptions, curOpt.getName()).getValue());
					}
				}
			}
		}
		
		optionsTable.setEnabled(item.getChecked());
	}


	private Font createBoldFont() {
        FontData[] fontData = JFaceResources.getDialogFont().getFontData();
        for(FontData curData : fontData) {
            curData.setStyle(SWT.BOLD);
        }
        
        Display display = this.getShell().getDisplay();
        return new Font(display, fontData);

	}
	
	private void loadSettings(){
		String[] files=dialogSettings.getArray(filesKey);
		if (files!=null){
			this.addFiles(files);
		}
        dontStop = dialogSettings.getBoolean(dontStopFlagKey)? dialogSettings.getBoolean(dontStopKey) : false;
        runBuiltInChecks = dialogSettings.getBoolean(runBuiltInFlagKey) ? dialogSettings.getBoolean(runBuiltInKey) : true;
        runExternalChecks = dialogSettings.getBoolean(runExternalFlagKey) ? dialogSettings.getBoolean(runExternalKey) : true;

	}

	private void addFiles(String[] files){
	    boolean inverseHostFlag = getInverseHostFlag();
	    if(files==null)return;
        List<File> fileList=new ArrayList<>();
        for(int i=0;i<generatorTable.getItemCount();i++){
            TableItem curItem=generatorTable.getItem(i);
            GeneratorData curData=(GeneratorData)curItem.getData();
            if (curData!=null && curData.getGenType().equals(RegisterAssistantGenerationPage.strings[52])){
                fileList.add(new File(curData.getPath()));
            }
        }
        List<String> skippedFiles=new ArrayList<>();
        for(String file :files){
            if (!fileList.contains(new File(file))){
                GeneratorData data=new GeneratorData();
                data.setPath(file);
                data.setGenType(RegisterAssistantGenerationPage.strings[52]);
                TableItem item = new TableItem(generatorTable, SWT.NONE);
                item.setData(data);
                item.setText(new String[] {file,(new File(file)).getName()});
                item.setChecked(true); 
                if (inverseHostFlag){
                    skippedFiles.add(file);
                    continue;
                }
            }else{
                skippedFiles.add(file);
            }
        }
       if (skippedFiles.size()>0){
            StringBuffer filesList=new StringBuffer();
            String title;
            if (skippedFiles.size()==1){
                title=RegisterAssistantGenerationPage.strings[87];
                filesList.append(RegisterAssistantGenerationPage.strings[64]);
                filesList.append(skippedFiles.get(0));
                filesList.append(RegisterAssistantGenerationPage.strings[59]);
            }else{
                title=RegisterAssistantGenerationPage.strings[46];
                filesList.append(RegisterAssistantGenerationPage.strings[5]);
                for(String file:skippedFiles){
                    filesList.append(RegisterAssistantGenerationPage.strings[70]);
                    filesList.append(RAUtils.toEllipsis(file,60, 20));
                    filesList.append('\n');
                }
            }
            final String dialogTitle=title;
            final String dialogMessage=filesList.toString();
			Display.getDefault().asyncExec(new Runnable() {
             @Override
             public void run() {
                 MessageDialog.openInformation(PlatformUI.getWorkbench().getDisplay().getActiveShell(),dialogTitle, dialogMessage );
             }
         });

        } 
	}

	@Override
    public IWizardPage getPreviousPage () {
		return super.getPreviousPage();
	}
	
	public void finish(IProgressMonitor mon) {
		// with no selected item the options table is empty and nothing is saved
		GeneratorData oldData = selectedItem == null ? null : (GeneratorData)selectedItem.getData();		
		
		for(int i = 0; i < optionsTable.getRowCount(); ++i) {
			oldData.setOption(optionsTable.getCellValue(i, 0).toString(), 
					optionsTable.getCellValue(i, 1).toString());
		}
		
		saveSettings();
		
		TableItem[] modulesItems = generatorTable.getItems();
		List<GeneratorData> checkedModules = new ArrayList<GeneratorData>();
		for(TableItem item : modulesItems) {
			if(item != null && item.getChecked())
				checkedModules.add((GeneratorData)item.getData());
		}
		
        boolean copyImportedFiles = copyImportedFilesButton.getSelection();
		List<RAUtils.RaPair<String,String>> listFilesToImport = ((RegisterAssistantWizard) getWizard()).getFilesToImport();
		RAProject raproj = (RAProject)((RegisterAssistantWizard) getWizard()).getProject();
        String memMapName = getMemMap();
        boolean rename=renameButton.getSelection();
        boolean instance=autoInstanceButton.getSelection();
        
        // before generation, remove any old output!
        RAIntegrationUtils.cleanRun(raproj);

        boolean needImport= true;
        if (listFilesToImport != null)
            if (listFilesToImport.equals(previousFiles)){
                 needImport=false;
        }

        GeneratorUtil.runRAGenerationWithOptions(mon, checkedModules,
        		copyImportedFiles,
	            listFilesToImport, raproj, memMapName, instance, rename,runExternalChecks, checkFilePaths, runBuiltInChecks, dontStop,
	            needImport
	            );
	}
	
	public Map<Object, Object> doGenerateControlFile() {
	    Map<Object, Object> paramsMap = new Properties();
	    StringBuilder importLines = new StringBuilder();
        StringBuilder checkLines = new StringBuilder();
        boolean inverseHostFlag = getInverseHostFlag();
        StringBuilder instanceLines = new StringBuilder();
        StringBuilder generatorLines = new StringBuilder();
        String separator = System.getProperty(RegisterAssistantGenerationPage.strings[81]);
        List <RAUtils.RaPair<String,String>> filesToImport = ((RegisterAssistantWizard) getWizard()).filterFilesToImport();

        for (RAUtils.RaPair<String, String> pair : filesToImport) {
            if (pair!=null && pair.second.equals(RegisterAssistantGenerationPage.strings[85])) {
                importLines.append(RegisterAssistantGenerationPage.strings[72]+ ((RegisterAssistantWizard) getWizard()).getPath(pair.first)+separator);
                if (!inverseHostFlag) continue;
            }
            if (pair!=null && pair.second.equals(RegisterAssistantGenerationPage.strings[14])) {
                importLines.append(RegisterAssistantGenerationPage.strings[9]+ ((RegisterAssistantWizard) getWizard()).getPath(pair.first)+separator);
                if (!inverseHostFlag) continue;
            }
            if (pair!=null && pair.second.equals(RegisterAssistantGenerationPage.strings[84])) {
                importLines.append(RegisterAssistantGenerationPage.strings[75]+ getMemMap() + RegisterAssistantGenerationPage.strings[79]+ ((RegisterAssistantWizard) getWizard()).getPath(pair.first)+separator);
            }
        }
        List<String> csvFiles = ((RegisterAssistantWizard) getWizard()).getCsvFiles();
        StringBuffer compsBuffer = new StringBuffer();
        for (String csvFile : csvFiles) {
            compsBuffer.append(RegisterAssistantGenerationPage.strings[18]);
            compsBuffer.append(((RegisterAssistantWizard) getWizard()).getPath(csvFile));
        }

        if (StringUtility.isValidNonWhiteString(compsBuffer.toString())){
            importLines.append(RegisterAssistantGenerationPage.strings[32]+getMemMap()+compsBuffer);
        }
        boolean hasChecks=false;
        
        if (runBuiltInChecks) {
        	hasChecks=true;
        	
            checkLines.append(RegisterAssistantGenerationPage.strings[66]+separator);
        }
        if (runExternalChecks && checkFilePaths!=null){
            String generatorId;
            hasChecks=true;
            
            // the list holds pairs of file path and check type
            for(Iterator<String> iter = checkFilePaths.iterator(); iter.hasNext(); ) {
                String curFile = iter.next();
                
                generatorId = iter.next();
                generatorId = ((RegisterAssistantWizard) getWizard()).getGenLang(generatorId);
                
                checkLines.append(generatorId+RegisterAssistantGenerationPage.strings[18]+((RegisterAssistantWizard) getWizard()).getPath(curFile)+separator);
            	
            }
        }
        
        if (hasChecks){
            checkLines.append(separator+RegisterAssistantGenerationPage.strings[58]+separator);            
            checkLines.append(RegisterAssistantGenerationPage.strings[30]);
            if (this.dontStop)
                checkLines.append(RegisterAssistantGenerationPage.strings[21]);
            checkLines.append(separator);
            
        }
        
        if (this.autoInstanceButton.getSelection()){
            String memMapName= getMemMap();
            String instanceSuffix="";
            if (!EcEclipseUtils.isValidNonWhiteString(memMapName)){
                memMapName=((RegisterAssistantWizard) getWizard()).getProject().getName()+RegisterAssistantGenerationPage.strings[27];
            }
            if (this.renameButton.getSelection()){
              instanceSuffix="";
            }
            instanceLines.append(
                    RegisterAssistantGenerationPage.strings[3] +memMapName+		   
                    RegisterAssistantGenerationPage.strings[18]+instanceSuffix+separator);
        }
       
        TableItem[] modulesItems = generatorTable.getItems();
        for(TableItem item : modulesItems) {
            if (item!=null && item.getChecked()){
                GeneratorData data = (GeneratorData)item.getData();                
                if (data!=null && data.getGenType().equals(RegisterAssistantGenerationPage.strings[52])){
                	generatorLines.append(separator
                            + ((RegisterAssistantWizard) getWizard()).getGenLangByFileName(data.getPath())
                            + RegisterAssistantGenerationPage.strings[18]
                            + ((RegisterAssistantWizard) getWizard()).getPath(data.getPath()));
                    appendOptionValues(data, generatorLines);
                } else if (data!=null && data.getGenType().equals(RegisterAssistantGenerationPage.strings[2])){
                	generatorLines.append(
                            RegisterAssistantGenerationPage.strings[16]+data.getName());	   
                    appendOptionValues(data, generatorLines);
                }
                generatorLines.append(separator);
            }
        }

        paramsMap.put(RegisterAssistantGenerationPage.strings[10], importLines.toString());
        paramsMap.put(RegisterAssistantGenerationPage.strings[60], checkLines.toString());
        paramsMap.put(RegisterAssistantGenerationPage.strings[67], instanceLines.toString());
        paramsMap.put(RegisterAssistantGenerationPage.strings[12], generatorLines.toString());
        return paramsMap;
	}

	private void appendOptionValues(GeneratorData data, StringBuilder controlFile
			) {
	    if(data != null && data.getUpdatedOptions() == null) return;
        for(GeneratorOption curOpt : data.getUpdatedOptions()) {
		controlFile.append(RegisterAssistantGenerationPage.strings[18]+curOpt.getValue());
        }
	}
	
	private void saveSettings(){
	    List<String> fileList=new ArrayList<>();
	    for(int i=0;i<generatorTable.getItemCount();i++){

	        TableItem curItem=generatorTable.getItem(i);
	        GeneratorData curData=(GeneratorData)curItem.getData();
            if (curData!=null && curData.getGenType().equals(RegisterAssistantGenerationPage.strings[20])
                    && !(curData.getDisplayName().trim().toLowerCase().equals(RegisterAssistantGenerationPage.strings[34]))){
                fileList.add(curData.getPath());
            }
	    }
	    
	    if (fileList.size()>0){
	        this.dialogSettings.put(filesKey, fileList.toArray(new String[]{}));
	    }
        this.dialogSettings.put(dontStopKey, dontStop);
        this.dialogSettings.put(runBuiltInKey, runBuiltInChecks);
        this.dialogSettings.put(runExternalKey, runExternalChecks); 
        this.dialogSettings.put(dontStopFlagKey, true);
        this.dialogSettings.put(runBuiltInFlagKey, true);
        this.dialogSettings.put(runExternalFlagKey, true);
	}
	
	@Override
    public void setVisible(boolean visible) {
	    boolean inverseHostFlag = RegisterAssistantGenerationPage.getInverseHostFlag();
	    super.setVisible(visible);
	    if (visible) {
	        importFiles();
	        generatorTable.forceFocus();
	        if (!inverseHostFlag) return;
	    }
	    // force complete  
	    setPageComplete(true);
	}
	
	private void importFiles(){
        boolean host = getHostFlag();
        final RAProject raproj = (RAProject)((RegisterAssistantWizard) getWizard()).getProject();

		try {
            getContainer().run(false, true, new IRunnableWithProgress(){
                private static final String[] strings;

                static {
                    String[] table = new String[2];
                    int count = 0;
                    String blob = "";
                    int partLength = '\b';
                    int pos = -1;
                    while (true) {
                        pos++;
                        table[count++] = decode(58, unmask(blob.substring(pos, pos + partLength)));
                        pos += partLength;
                        if (pos >= blob.length()) {
                            break;
                        }
                        partLength = blob.charAt(pos);
                    }
                    strings = table;
                }

                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException{
                    List <RAUtils.RaPair<String,String>> listFilesToImport = ((RegisterAssistantWizard) getWizard()).getFilesToImport();
                    if (listFilesToImport==null) return;
                    if (listFilesToImport.equals(previousFiles)){
                        // same files as last time: import again only if one of them was modified since
                        if (!hasModifiedFiles(listFilesToImport)) return;
                    }
					if (previousFiles.isEmpty() == false) {
						memMapCombo.removeAll();
						RAGenerator generator=RAGeneratorFactory.createGenerator(RAGenerator.LANG.JAVA, strings[0]);
						List<GeneratorData> generatorList = new ArrayList<GeneratorData>();
						try{
							generator.generate(raproj, null, generatorList);
						}
						catch (RAGeneratorException ex) {
							EcLog.exception(strings[1],ex);
						}
				    }
                    try{
                        // always Call import
                        GeneratorUtil.importFiles(raproj,listFilesToImport,"",monitor);
                        List<RABlock> blocks= raproj.getBlocks();
                        RABlock topBlock= raproj.getTopBlock();
                        for(int i=0;i<blocks.size();i++){
                        	memMapCombo.add(blocks.get(i).getName());
                        	if (blocks.get(i).equals(topBlock)){
                        		memMapCombo.select(i);
                        	}
                        }
                        if (memMapCombo.getSelectionIndex()<0){
                            memMapCombo.select(0);
                        }
                        importOk = true;
                        // if successful clear any old error message (from last time)
                        setErrorMessage(null);
                        setPageComplete(true);
                    }catch (RAGeneratorException ex){
                        importOk = false;
                        EcLog.exception(ex);
                    }
                    previousFiles=listFilesToImport;
                    lastImportTime = new Date();
                }

                private static char[] unmask(String text) {
                    char[] chars = text.toCharArray();
                    if (chars.length < 2) {
                        chars[0] ^= 0x22;
                    }
                    return chars;
                }

                private static String decode(int seed, char[] chars) {
                    for (int i = 0; i < chars.length; i++) {
                        int key;
                        switch (i % 7) {
                        case 0:
                            key = 18;
                            break;
                        case 1:
                            key = 103;
                            break;
                        case 2:
                            key = 97;
                            break;
                        case 3:
                            key = 51;
                            break;
                        case 4:
                            key = 111;
                            break;
                        case 5:
                            key = 76;
                            break;
                        default:
                            key = 34;
                            break;
                        }
                        chars[i] = (char) (chars[i] ^ (seed ^ key));
                    }
                    return new String(chars).intern();
                }
            });
            if (importOk==false){
            	setErrorMessage(RegisterAssistantGenerationPage.strings[8]);
            	setPageComplete(false);
                if (host) return;
            }
            if (memMapCombo.getItemCount()<1){
            	// keep at least one entry in the memory map combo
        		memMapCombo.add(RegisterAssistantGenerationPage.strings[4]);
        		memMapCombo.select(0);
        		EcLog.note(RegisterAssistantGenerationPage.strings[41]);
        		autoInstanceButton.setSelection(true);
            	renameButton.setEnabled(true);
        		EcLog.note(RegisterAssistantGenerationPage.strings[93]);
                if (host) return;
        	}
    		autoInstanceButton.setSelection(false);
        	renameButton.setEnabled(false);
		} catch (InvocationTargetException e) {
			EcLog.exception(e);
		} catch (InterruptedException e) {
			EcLog.exception(e);
		}
	}
	
	@Override
	public void performHelp() {
		RAAboutDlg aboutDlg=new RAAboutDlg(this.getShell());
		aboutDlg.open();

	}
	
	private boolean hasModifiedFiles( List <RAUtils.RaPair<String,String>> fileList){

	    for (RAUtils.RaPair<String,String> pair:fileList){
	        File file=new File(pair.first);
            if (file.lastModified()>lastImportTime.getTime()){
                return true;
            }
	    }
	    return false;
	}
    public static void setHostFlag(boolean val) {
    	hostFlag = val;
    }
    public static boolean getHostFlag() {
        return hostFlag;
    }
    public static boolean getInverseHostFlag() {
    	return (!getHostFlag());
    }

	private static char[] unmask(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x5f;
		}
		return chars;
	}

	private static String decode(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 119;
				break;
			case 4:
				key = 37;
				break;
			case 5:
				key = 47;
				break;
			default:
				key = 95;
				break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
		return new String(chars).intern();
	}
}
