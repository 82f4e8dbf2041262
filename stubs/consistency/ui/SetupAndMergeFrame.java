package consistency.ui;

import standin.StandInFrame;

import javax.swing.JFrame;

import tordevia.nds.ensdf.MassChain;

/**
 * Stand-in for the folder setup and data-set merging tool window of ConsistencyCheck, not in this repository.
 */
public class SetupAndMergeFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public SetupAndMergeFrame(MassChain massChain, JFrame parent) {
		super("SetupAndMergeFrame", "Stand-in for the folder setup and data-set merging tool of ConsistencyCheck");
	}
}
