package formatcheck.main;

import java.util.Arrays;

/**
 * Stand-in for the entry class of FormatCheck, a program not in this repository: startUI() opens its
 * stand-in window, runByCommand(args) says what it was given.
 */
public class Main {
	public static void startUI() {
		new formatcheck.ui.FormatCheckFrame().setVisible(true);
	}

	public static void runByCommand(String[] args) {
		System.out.println("FormatCheck stand-in (the program is not in this repository) was given: " + Arrays.toString(args));
	}
}
