package ame.base;

/**
 * Stand-in for the entry class of AME_viewer, a program not in this repository: run() opens its
 * stand-in window.
 */
public class Main {
	public static void run() {
		new ame.ui.MasterFrame().setVisible(true);
	}
}
