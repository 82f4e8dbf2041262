/*
 * Checks that two UITool.insertHTML calls both end up in an HTML text pane, in order, with a
 * single hyperlink listener.
 */
package tordevia.ui;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextPane;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

public class UIToolTest {

	@Test
	public void insertHTMLAppendsToPane() throws Exception {
		JTextPane pane = new JTextPane();
		// HTML content type is set first so that the inserts are read as markup rather than
		// literal text.
		pane.setContentType("text/html");
		UITool.insertHTML(pane, "first <b>line</b>", null);
		UITool.insertHTML(pane, "second line", null);
		Document doc = pane.getDocument();
		// The document text has its tags removed, so the first insert is expected to read "first
		// line".
		String text = doc.getText(0, doc.getLength());
		int n1 = text.indexOf("first line");
		int n2 = text.indexOf("second line");
		assertTrue(n1 >= 0 && n2 > n1, text);
		// one link listener however many inserts, so a click opens the link once
		assertEquals(1, pane.getHyperlinkListeners().length);
	}
}
