/*
 * Tests the toolkit main window and its tools window through their buttons. Choosing input files
 * merges them into one dummy input file, and a ticked program runs on it. Tool buttons open
 * frames, which are counted by title among visible frames. find searches depth-first for a
 * component of a type, with the button text when one is given, and click presses it on the event
 * thread and waits.
 */
package etool.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import etool.main.EToolControl;
import etool.main.Setup;

public class ToolkitWindowsTest {

	static Component find(Container c, Class<?> type, String text) {
		for (Component child : c.getComponents()) {
			// A null text matches any component of the type, e.g. the first JTextArea used as the
			// message area.
			if (type.isInstance(child) && (text == null || child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))
				return child;
			Component found = (child instanceof Container) ? find((Container) child, type, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	static void click(Container c, Class<?> type, String text) throws Exception {
		AbstractButton b = (AbstractButton) find(c, type, text);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	static int countFrames(String title) {
		int n = 0;
		for (Frame f : Frame.getFrames())
			if (title.equals(f.getTitle()) && f.isVisible()) n++;
		return n;
	}

	@Test
	public void runsTickedProgramOnMergedInputAndOpensMoreTools(@TempDir Path dir) throws Exception {
		MasterFrame frame = new MasterFrame();
		File[] files = { new File("src/test/resources/co60.ens"), new File("src/test/resources/two.ens") };
		Setup.outdir = "";
		// With no output folder, choosing files only reports an error; the second call, after
		// outdir is set, writes the merged file.
		frame.setInputFiles(files);
		assertTrue(((JTextArea) find(frame.getContentPane(), JTextArea.class, null)).getText().contains("Error: no output folder is chosen."));
		Setup.outdir = dir.toString();
		frame.setInputFiles(files);
		assertEquals(dir.resolve("dummy_merged.ens").toString(), EToolControl.dummyInputFilePath);
		click(frame.getContentPane(), JCheckBox.class, "RadiationReport");
		click(frame.getContentPane(), AbstractButton.class, "Run");
		// Clears the flag the run left set, so other tests start clean.
		EToolControl.setIsRunCode("RadiationReport", false);
		String messages = ((JTextArea) find(frame.getContentPane(), JTextArea.class, null)).getText();
		// The merged input holds the one co60 data set and the two of two.ens, hence three
		// sections, and the report takes the dummy file's name.
		assertTrue(messages.contains("3 decay section(s) written to"), messages);
		assertTrue(dir.resolve("dummy_merged.rpt").toFile().exists());

		click(frame.getContentPane(), AbstractButton.class, "More tools");
		// More tools opens the tools window exactly once.
		assertEquals(1, countFrames("Evaluation Toolkit (update 02/05/2026) : other settings and tools"));
		frame.dispose();
	}

	@Test
	public void moreToolOpensEachToolOnce() throws Exception {
		MoreToolFrame frame = new MoreToolFrame(null, null);
		click(frame.getContentPane(), AbstractButton.class, "Sum a List");
		// A second click on the same button must not open a second copy of the tool.
		click(frame.getContentPane(), AbstractButton.class, "Sum a List");
		assertEquals(1, countFrames("Sum up a list of values with uncertainties"));
		click(frame.getContentPane(), AbstractButton.class, "Calc QValue");
		assertEquals(1, countFrames("Calculate Q-Values of a nuclide using new mass(s)"));
		frame.dispose();
	}
}
