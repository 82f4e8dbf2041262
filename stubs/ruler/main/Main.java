package ruler.main;

import java.util.Arrays;

/**
 * Stand-in for the entry class of Java_RULER, a program not in this repository: startUI() opens its
 * stand-in window, runByCommand(args) says what it was given.
 */
public class Main {
	public static void startUI() {
		new ruler.ui.MasterFrame().setVisible(true);
	}

	public static void runByCommand(String[] args) {
		System.out.println("Java_RULER stand-in (the program is not in this repository) was given: " + Arrays.toString(args));
	}
}
