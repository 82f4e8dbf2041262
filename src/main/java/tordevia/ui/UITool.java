/*
 * Appends HTML to a JTextPane that uses an HTMLEditorKit. On first use it attaches one hyperlink
 * listener, which opens activated links in the desktop browser. It then adds the text at the end
 * inside a monospace, non-wrapping span, followed by a styled newline.
 */
package tordevia.ui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class UITool {

	public static void insertHTML (JTextPane textPane, String htmlText, SimpleAttributeSet textStyle) {
		StyledDocument doc = textPane.getStyledDocument ();
		
		// The style, or this Monospaced 13 fallback, applies only to the final newline.
		if (textStyle == null)  {
			textStyle = new SimpleAttributeSet ();
			StyleConstants.setFontFamily (textStyle, "Monospaced");
			StyleConstants.setFontSize (textStyle, 13);
		}

		try  {
			// The link listener is added on the first call only, so a link opens once.
			if (textPane.getClientProperty (UITool.class) == null) {
				textPane.putClientProperty (UITool.class, Boolean.TRUE);
				textPane.addHyperlinkListener (new HyperlinkListener () {
					public void hyperlinkUpdate (HyperlinkEvent e)  {
						if (e.getEventType ().equals (HyperlinkEvent.EventType.ACTIVATED)) {
							if (Desktop.isDesktopSupported ()) {
								try  {
									Desktop.getDesktop ().browse (e.getURL ().toURI ());
								} catch (IOException | URISyntaxException e1) {
									e1.printStackTrace ();
								}
							}
						}
					}
				});
			}

			// A pane that is not an HTML pane throws ClassCastException here; the exception is
			// printed and nothing is inserted, but the listener is already attached.
			HTMLEditorKit editorKit = (HTMLEditorKit) textPane.getEditorKit ();
			HTMLDocument htmldoc = (HTMLDocument) textPane.getDocument ();

			htmlText = "<span style=\"font-family: monospace; white-space: nowrap;\">" + htmlText + "</span>\n\n\n";
			editorKit.insertHTML (htmldoc, htmldoc.getLength (), htmlText, 0, 0, null);
			// doc is the same document as htmldoc, so this newline lands after the inserted HTML.
			doc.insertString (doc.getLength (), "\n", textStyle);

		} catch (BadLocationException ex)  {
			ex.printStackTrace ();
		} catch (Exception ex)  {
			ex.printStackTrace ();
		}
	}
	
}
