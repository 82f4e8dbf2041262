package tordevia.ui;

import java.awt.Font;

import javax.swing.JTextPane;

/**
 * Text pane for ENSDF text: fixed-width font and no line wrapping, so that an 80-column record
 * stays on one line and columns line up.
 */
public class CustomTextPane extends JTextPane {
	private static final long serialVersionUID = 1L;

	public CustomTextPane() {
		setFont(new Font("Monospaced", Font.PLAIN, 12));
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Follows the viewport width only while the text fits, so longer lines scroll sideways
		// instead of wrapping.
		return getParent() == null || getUI().getPreferredSize(this).width <= getParent().getSize().width;
	}
}
