package tordevia.ui;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Test helper: waits for a shown dialog of the given title.
 */
public class Dialogs {
	/**
	 * Polls every 50 ms until waitMs passes. It checks at least once even when waitMs is 0, and
	 * returns null on timeout.
	 */
	public static JDialog find(String title, long waitMs) throws Exception {
		long end = System.currentTimeMillis() + waitMs;
		do {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}
}
