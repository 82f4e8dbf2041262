package ame.ui;

import standin.StandInFrame;

/**
 * Stand-in for the Q-value updater tool window of the AME-NuBase viewer, not in this repository.
 */
public class QValueUpdaterFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public QValueUpdaterFrame(String nuclide) {
		super("QValueUpdaterFrame", "Stand-in for the Q-value updater tool of the AME-NuBase viewer, nuclide " + nuclide);
	}
}
