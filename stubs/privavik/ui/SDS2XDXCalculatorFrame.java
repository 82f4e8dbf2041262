package privavik.ui;

import standin.StandInFrame;

/**
 * Stand-in for the ENSDF value calculator tool window of PrivaVik, not in this repository.
 */
public class SDS2XDXCalculatorFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public SDS2XDXCalculatorFrame() {
		super("SDS2XDXCalculatorFrame", "Stand-in for the ENSDF value calculator tool of PrivaVik");
	}
}
