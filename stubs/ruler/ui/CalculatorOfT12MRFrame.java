package ruler.ui;

import standin.StandInFrame;

/**
 * Stand-in for the B(XL), T1/2 and mixing-ratio calculator tool window of Java_RULER, not in this repository.
 */
public class CalculatorOfT12MRFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public CalculatorOfT12MRFrame() {
		super("CalculatorOfT12MRFrame", "Stand-in for the B(XL), T1/2 and mixing-ratio calculator tool of Java_RULER");
	}
}
