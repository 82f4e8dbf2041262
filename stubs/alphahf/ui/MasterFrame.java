package alphahf.ui;

import standin.StandInFrame;

/**
 * Stand-in for the main window of AlphaHF, a program not in this repository.
 */
public class MasterFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public MasterFrame() {
		super("AlphaHF", "Stand-in window of AlphaHF: the program is not in this repository");
	}
}
