package etool.ui;

import standin.StandInFrame;

/**
 * Stand-in for the sum of values tool window of the Evaluation Toolkit, not in this repository.
 */
public class SumToolFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public SumToolFrame() {
		super("SumToolFrame", "Stand-in for the sum of values tool of the Evaluation Toolkit");
	}
}
