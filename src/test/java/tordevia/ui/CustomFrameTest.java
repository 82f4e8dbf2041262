/*
 * Opens a real CustomFrame, sends it synthetic right clicks, and looks for the version dialog by
 * title with the polling helper Dialogs.find.
 */
package tordevia.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class CustomFrameTest {

	/**
	 * The click is queued with invokeLater rather than invokeAndWait, so a modal dialog opened by
	 * the click does not block the test thread, and the result is awaited by polling.
	 */
	static void rightClick(CustomFrame frame, int modifiers) throws Exception {
		MouseEvent e = new MouseEvent(frame, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), modifiers, 20, 20, 1, false,
				MouseEvent.BUTTON3);
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(e));
	}

	@Test
	public void ctrlShiftRightClickShowsVersionDialog() throws Exception {
		CustomFrame frame = new CustomFrame();
		frame.setNameAndVersion("RadiationReport", "1.2.3");
		frame.setSize(300, 200);
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));

		rightClick(frame, InputEvent.CTRL_DOWN_MASK);
		// A plain Ctrl right click is given 500 ms to open a dialog; none must appear.
		assertNull(Dialogs.find("Version Information", 500), "right click without Shift opens nothing");

		rightClick(frame, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
		JDialog dialog = Dialogs.find("Version Information", 5000);
		assertNotNull(dialog);
		// The cast assumes the dialog's content pane holds a JOptionPane as its first component.
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		String text = pane.getMessage().toString();
		assertTrue(text.contains("Application: RadiationReport"), text);
		assertTrue(text.contains("Version: 1.2.3"), text);
		// The dialog and the frame are disposed on the event thread so that no window stays open
		// after the test.
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}
}
