package consistency.ui;

import standin.StandInFrame;

/**
 * Stand-in for the main window of ConsistencyCheck, a program not in this repository.
 */
public class MasterFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public MasterFrame() {
		super("ConsistencyCheck", "Stand-in window of ConsistencyCheck: the program is not in this repository");
	}
}
