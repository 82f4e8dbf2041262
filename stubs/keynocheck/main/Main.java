package keynocheck.main;

import java.util.Arrays;

/**
 * Stand-in for the entry class of KeynumberCheck, a program not in this repository: startUI() opens its
 * stand-in window, runByCommand(args) says what it was given.
 */
public class Main {
	public static void startUI() {
		new keynocheck.ui.MasterFrame().setVisible(true);
	}

	public static void runByCommand(String[] args) {
		System.out.println("KeynumberCheck stand-in (the program is not in this repository) was given: " + Arrays.toString(args));
	}
}
