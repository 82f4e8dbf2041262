package etool.ui;

import standin.StandInFrame;

/**
 * Stand-in for the operations on ENSDF records tool window of the Evaluation Toolkit, not in this repository.
 */
public class OperationToolLoader extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public OperationToolLoader() {
		super("OperationToolLoader", "Stand-in for the operations on ENSDF records tool of the Evaluation Toolkit");
	}
}
