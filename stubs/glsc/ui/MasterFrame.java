package glsc.ui;

import standin.StandInFrame;

/**
 * Stand-in for the main window of GLSC, a program not in this repository.
 */
public class MasterFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public MasterFrame() {
		super("GLSC", "Stand-in window of GLSC: the program is not in this repository");
	}
}
