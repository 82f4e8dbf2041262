package ame.ui;

import standin.StandInFrame;

/**
 * Stand-in for the main window of AME_viewer, a program not in this repository.
 */
public class MasterFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public MasterFrame() {
		super("AME_viewer", "Stand-in window of AME_viewer: the program is not in this repository");
	}
}
