package belrifen.ui;

import standin.StandInFrame;

/**
 * Stand-in for the logft calculator (ENSDF lines) tool window of RadiationReport, not in this repository.
 */
public class LogftCalculatorFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public LogftCalculatorFrame() {
		super("LogftCalculatorFrame", "Stand-in for the logft calculator (ENSDF lines) tool of RadiationReport");
	}
}
