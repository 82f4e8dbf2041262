package consistency.ui;

import standin.StandInFrame;

/**
 * Stand-in for the comment line wrapping tool window of ConsistencyCheck, not in this repository.
 */
public class LineWrappingFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public LineWrappingFrame() {
		super("LineWrappingFrame", "Stand-in for the comment line wrapping tool of ConsistencyCheck");
	}
}
