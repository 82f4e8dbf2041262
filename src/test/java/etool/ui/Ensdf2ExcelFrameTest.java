/*
 * Tests the conversion window. It finds the convert button, the editable input pane and the
 * read-only message pane in the component tree, and loads co60.ens into the frame's ens field by
 * reflection. Convert is then clicked with three output settings: a folder, a bare file name and a
 * path with a wrong extension.
 */
package etool.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tordevia.nds.ensdf.MassChain;
import tordevia.ui.Dialogs;

public class Ensdf2ExcelFrameTest {

	/**
	 * Adds every component below c, depth first, so the test can pick parts by type and text.
	 */
	static void collect(Container c, Vector<Component> out) {
		for (Component child : c.getComponents()) {
			out.add(child);
			if (child instanceof Container) collect((Container) child, out);
		}
	}

	@Test
	public void convertsLoadedFileAndRejectsWrongExtension(@TempDir Path dir) throws Exception {
		privavik.main.Setup.load(dir.toString());
		Ensdf2ExcelFrame frame = new Ensdf2ExcelFrame();
		Vector<Component> all = new Vector<Component>();
		collect(frame.getContentPane(), all);
		JButton convert = null;
		JTextPane input = null, messenger = null;
		for (Component c : all) {
			if (c instanceof JButton && "convert".equals(((JButton) c).getText())) convert = (JButton) c;
			// Only the input pane is editable; any other text pane is taken as the message pane.
			if (c instanceof JTextPane && ((JTextPane) c).isEditable()) input = (JTextPane) c;
			else if (c instanceof JTextPane) messenger = (JTextPane) c;
		}

		// as after "load an ENSDF": the data set is kept and its lines shown unchanged
		MassChain data = new MassChain();
		data.load(new File("src/test/resources/co60.ens"));
		Field ens = Ensdf2ExcelFrame.class.getDeclaredField("ens");
		ens.setAccessible(true);
		ens.set(frame, data.getENSDF(0));
		input.setText(String.join("\n", data.getENSDF(0).lines()) + "\n");

		privavik.main.Setup.outdir = dir.toString();
		JButton button = convert;
		SwingUtilities.invokeAndWait(() -> button.doClick());
		// With a folder as outdir, the workbook is written there as output.xls.
		assertTrue(dir.resolve("output.xls").toFile().length() > 0, messenger.getText());

		// a bare file name is written in the working folder
		File bare = new File("bare-name-output.xls");
		privavik.main.Setup.outdir = bare.getName();
		try {
			// invokeLater followed by an empty invokeAndWait lets the click finish without
			// blocking the test on a modal dialog; if Dialogs.find returns one, it is closed.
			SwingUtilities.invokeLater(() -> button.doClick());
			SwingUtilities.invokeAndWait(() -> {});
			JDialog error = Dialogs.find("Message", 0);
			if (error != null) SwingUtilities.invokeAndWait(() -> error.dispose());
			assertTrue(bare.length() > 0, messenger.getText());
		} finally {
			// The file is written in the working folder, so it is deleted even when the assertion
			// fails.
			bare.delete();
		}

		privavik.main.Setup.outdir = dir.resolve("out.txt").toString();
		SwingUtilities.invokeLater(() -> button.doClick());
		JDialog dialog = Dialogs.find("Message", 5000);
		// A .txt target is reported in the message pane and in a Message dialog, and no file is
		// written.
		assertNotNull(dialog);
		assertTrue(messenger.getText().contains("invalid Excel extension"), messenger.getText());
		assertFalse(dir.resolve("out.txt").toFile().exists());
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
		frame.dispose();
	}
}
