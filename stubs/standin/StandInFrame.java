package standin;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Base of the stand-in windows: programs and tool windows that are not in this repository get a
 * window with a title and one line saying what it stands in for.
 */
public class StandInFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public StandInFrame(String title, String line) {
		setTitle(title);
		JLabel label = new JLabel(line);
		label.setFont(new Font("SansSerif", Font.PLAIN, 13));
		label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		getContentPane().add(label);
		pack();
		// Closing disposes this window, unlike JFrame's default, which only hides it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
