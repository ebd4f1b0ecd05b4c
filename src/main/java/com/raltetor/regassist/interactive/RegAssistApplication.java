package com.raltetor.regassist.interactive;

import com.raltetor.internal.regassist.interactive.RegAssistInteractiveRunner;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RAProjectfactory;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * The start: arguments are the project's name and folder, or -about for the
 * About dialog alone. Once the workbench is up it opens the wizard (or the
 * dialog) through RegAssistInteractiveRunner, which then closes the workbench.
 */
public class RegAssistApplication implements IApplication {

	public static final String ABOUT_OPTION = "-about";

	@Override
	public Object start(IApplicationContext context) {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		boolean about = args.length == 1 && ABOUT_OPTION.equals(args[0]);
		if (!about && args.length != 2) {
			System.err.println("Arguments: <project name> <project folder> | " + ABOUT_OPTION);
			return Integer.valueOf(2);
		}
		RAProject project = about ? null : RAProjectfactory.createProject(args[0], args[1]);
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {

				@Override
				public String getInitialWindowPerspectiveId() {
					return null;
				}

				@Override
				public void postStartup() {
					display.asyncExec(() -> {
						if (about) {
							RegAssistInteractiveRunner.openHelpAbout();
						} else {
							RegAssistInteractiveRunner.run(project);
						}
					});
				}

				// what escapes the wizard ends the program
				@Override
				public void eventLoopException(Throwable exception) {
					super.eventLoopException(exception);
					display.asyncExec(PlatformUI.getWorkbench()::close);
				}
			});
		} finally {
			display.dispose();
		}
		return EXIT_OK;
	}

	@Override
	public void stop() {
	}
}
