package consistency.ui;

import standin.StandInFrame;

/**
 * Stand-in for the comment-value averaging tool window of ConsistencyCheck, not in this repository.
 */
public class AverageCommentValuesFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public AverageCommentValuesFrame() {
		super("AverageCommentValuesFrame", "Stand-in for the comment-value averaging tool of ConsistencyCheck");
	}
}
