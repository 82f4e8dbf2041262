/*
 * Tests the toolkit launcher: a registered program's window opens, several input files merge into
 * one dummy input file, and programs run by name from the command line with printed output
 * captured. Static state in Setup, RADControl and EToolControl is set or reset inside the tests.
 */
package etool.main;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tordevia.nds.ensdf.MassChain;

public class EToolControlTest {
	@TempDir
	Path dir;

	/**
	 * Returns the first visible frame of the given class among all frames of the application, or
	 * null.
	 */
	static JFrame shownFrame(Class<?> c) {
		for (Frame f : Frame.getFrames())
			if (c.isInstance(f) && f.isVisible()) return (JFrame) f;
		return null;
	}

	@Test
	public void openShowsProgramWindowThatClosesAlone() {
		EToolControl.getStarter("RadiationReport").open();
		JFrame frame = shownFrame(belrifen.ui.MasterFrame.class);
		assertNotNull(frame);
		// DISPOSE_ON_CLOSE lets the program window close without ending the whole application.
		assertEquals(JFrame.DISPOSE_ON_CLOSE, frame.getDefaultCloseOperation());
		frame.dispose();
	}

	@Test
	public void makeDummyInputFileMergesDataSets() throws Exception {
		Setup.outdir = dir.toString();
		Vector<File> files = new Vector<File>(Arrays.asList(new File("src/test/resources/co60.ens"), new File("src/test/resources/two.ens")));
		String path = EToolControl.makeDummyInputFile(files);
		assertEquals(dir.resolve("dummy_merged.ens").toString(), path);
		MassChain data = new MassChain();
		data.load(new File(path));
		// co60.ens has one data set and two.ens two, so the merged file dummy_merged.ens loads as
		// three.
		assertEquals(3, data.nENSDF());
		Setup.outdir = dir.resolve("nosuchdir").toString();
		// When the output folder does not exist, nothing is written and an empty path is returned.
		assertEquals("", EToolControl.makeDummyInputFile(files));
	}

	static String run(String... args) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			Main.main(args);
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void commandRunsRegisteredProgram() throws Exception {
		run("RadiationReport", "src/test/resources/co60.ens", dir.toString(), "-NOQUE");
		// Running a program by name also records that it ran; the flag is cleared at the end with
		// setIsRunCode.
		assertTrue(EToolControl.runRadiationReport);
		String report = new String(Files.readAllBytes(dir.resolve("co60.rpt")));
		assertTrue(report.contains("G    1332.492 4     100 ") && !report.contains("2158.57"), report);
		assertTrue(run("GLSC", "a", "b").contains("GLSC stand-in (the program is not in this repository) was given: [a, b]"));
		// An unknown program name prints the list of registered programs.
		assertTrue(run("NOSUCH").contains("Registered programs: [AME_viewer, AlphaHF, GLSC"));
		// Resets the static flags this run left set, so later tests start from the same state.
		belrifen.decay.RADControl.surppessQueRadiation = false;
		EToolControl.setIsRunCode("RadiationReport", false);
	}
}
