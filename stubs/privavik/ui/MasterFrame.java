package privavik.ui;

import standin.StandInFrame;

/**
 * Stand-in for the main window of PrivaVik, a program not in this repository.
 */
public class MasterFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public MasterFrame() {
		super("PrivaVik", "Stand-in window of PrivaVik: the program is not in this repository");
	}
}
