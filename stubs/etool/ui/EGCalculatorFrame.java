package etool.ui;

import standin.StandInFrame;

/**
 * Stand-in for the E(gamma) from E(level) calculator tool window of the Evaluation Toolkit, not in this repository.
 */
public class EGCalculatorFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public EGCalculatorFrame() {
		super("EGCalculatorFrame", "Stand-in for the E(gamma) from E(level) calculator tool of the Evaluation Toolkit");
	}
}
