package formatcheck.ui;

import standin.StandInFrame;

/**
 * Stand-in for the main window of FormatCheck, a program not in this repository.
 */
public class FormatCheckFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public FormatCheckFrame() {
		super("FormatCheck", "Stand-in window of FormatCheck: the program is not in this repository");
	}
}
