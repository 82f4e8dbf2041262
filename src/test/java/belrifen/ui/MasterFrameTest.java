/*
 * Drives the program window: an input file is placed in the frame's inputFiles field by
 * reflection, an option button is ticked and Run is clicked on the Swing event thread, and the
 * message area is then read. The run is first tried with an empty output folder, then with a real
 * one.
 */
package belrifen.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belrifen.decay.RADControl;
import belrifen.main.Setup;

public class MasterFrameTest {

	/**
	 * Searches depth-first for a button with the given text, or for the first JTextArea when the
	 * text is empty.
	 */
	static Component find(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return child;
			if (text.isEmpty() && child instanceof JTextArea) return child;
			Component found = (child instanceof Container) ? find((Container) child, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void runsChosenFileWithTickedOptions(@TempDir Path dir) throws Exception {
		// Setup.load reads settings from the temporary folder; outdir is then set by hand to test
		// both the missing-folder error and a real run.
		Setup.load(dir.toString());
		MasterFrame frame = new MasterFrame();
		Field files = MasterFrame.class.getDeclaredField("inputFiles");
		files.setAccessible(true);
		files.set(frame, new File[] { new File("src/test/resources/co60.ens") });
		AbstractButton noQue = (AbstractButton) find(frame.getContentPane(), "NOQUE");
		AbstractButton run = (AbstractButton) find(frame.getContentPane(), "Run");
		Setup.outdir = "";
		SwingUtilities.invokeAndWait(() -> run.doClick());
		assertTrue(((JTextArea) find(frame.getContentPane(), "")).getText().contains("Error: no output folder is chosen."));
		Setup.outdir = dir.toString();
		SwingUtilities.invokeAndWait(() -> {
			noQue.doClick();
			run.doClick();
		});
		// Ticking NOQUE set this static flag; it is cleared so later tests do not inherit it.
		assertTrue(RADControl.surppessQueRadiation);
		RADControl.surppessQueRadiation = false;
		String messages = ((JTextArea) find(frame.getContentPane(), "")).getText();
		assertTrue(messages.contains("1 decay section(s) written to") && messages.contains("Done running RadiationReport"), messages);
		assertTrue(dir.resolve("co60.rpt").toFile().exists());
		frame.dispose();
	}
}
