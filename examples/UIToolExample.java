import tordevia.ui.UITool;

import javax.swing.JTextPane;

/**
 * Appends two pieces of HTML to a text pane and prints what the pane holds.
 * java -cp 'target/classes:target/lib/*' examples/UIToolExample.java
 */
public class UIToolExample {
	public static void main(String[] args) throws Exception {
		JTextPane pane = new JTextPane();
		pane.setContentType("text/html");
		UITool.insertHTML(pane, "<b>2012WA38</b>: gamma intensities in the decay of 60Co", null);
		UITool.insertHTML(pane, "<a href=\"https://example.org\">link</a>", null);
		// This prints the plain text of the document, not its HTML markup, and trim drops the
		// whitespace around it.
		System.out.println(pane.getDocument().getText(0, pane.getDocument().getLength()).trim());
	}
}
