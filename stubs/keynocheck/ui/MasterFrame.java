package keynocheck.ui;

import standin.StandInFrame;

/**
 * Stand-in for the main window of KeynumberCheck, a program not in this repository.
 */
public class MasterFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public MasterFrame() {
		super("KeynumberCheck", "Stand-in window of KeynumberCheck: the program is not in this repository");
	}
}
