package alphahf.ui;

import standin.StandInFrame;

/**
 * Stand-in for the hindrance-factor and R0 calculator tool window of AlphaHF, not in this repository.
 */
public class SimpleAlphaHFCalculatorFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public SimpleAlphaHFCalculatorFrame() {
		super("SimpleAlphaHFCalculatorFrame", "Stand-in for the hindrance-factor and R0 calculator tool of AlphaHF");
	}
}
