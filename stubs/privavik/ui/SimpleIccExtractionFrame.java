package privavik.ui;

import standin.StandInFrame;

/**
 * Stand-in for the ICC extraction tool window of PrivaVik, not in this repository.
 */
public class SimpleIccExtractionFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public SimpleIccExtractionFrame() {
		super("SimpleIccExtractionFrame", "Stand-in for the ICC extraction tool of PrivaVik");
	}
}
