package consistency.ui;

import standin.StandInFrame;

/**
 * Stand-in for the width to T1/2 calculator tool window of ConsistencyCheck, not in this repository.
 */
public class WidthToT12CalculatorFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public WidthToT12CalculatorFrame() {
		super("WidthToT12CalculatorFrame", "Stand-in for the width to T1/2 calculator tool of ConsistencyCheck");
	}
}
