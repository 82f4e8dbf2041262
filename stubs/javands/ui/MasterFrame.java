package javands.ui;

import standin.StandInFrame;

/**
 * Stand-in for the main window of Java_NDS, a program not in this repository.
 */
public class MasterFrame extends StandInFrame {
	private static final long serialVersionUID = 1L;

	public MasterFrame() {
		super("Java_NDS", "Stand-in window of Java_NDS: the program is not in this repository");
	}
}
