package etool.ui;

import standin.StandInFrame;

/**
 * Stand-in for the comment case conversion tool window of the Evaluation Toolkit, not in this repository.
 */
public class ConvertCaseFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public ConvertCaseFrame() {
		super("ConvertCaseFrame", "Stand-in for the comment case conversion tool of the Evaluation Toolkit");
	}
}
