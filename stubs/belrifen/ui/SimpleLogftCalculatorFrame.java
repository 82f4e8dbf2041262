package belrifen.ui;

import standin.StandInFrame;

/**
 * Stand-in for the simple logft calculator tool window of RadiationReport, not in this repository.
 */
public class SimpleLogftCalculatorFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public SimpleLogftCalculatorFrame() {
		super("SimpleLogftCalculatorFrame", "Stand-in for the simple logft calculator tool of RadiationReport");
	}
}
