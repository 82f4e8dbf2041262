/*
 * Tests the report command by running Main on a test ENSDF file with an output folder, capturing
 * what it prints and reading the .rpt report it writes. RADControl options are static fields that
 * stay set between runs. Each test therefore starts from reset values, and option tests check both
 * those fields and the report text.
 */
package belrifen.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belrifen.decay.RADControl;

public class RadiationReportTest {
	@TempDir
	Path dir;

	/**
	 * Options set by one run stay in these static fields, so every test starts from the same
	 * values; errorLimit 35 and MIN_RI 0 are what the argument-error test expects after bad
	 * settings.
	 */
	@BeforeEach
	public void defaults() {
		RADControl.surppessAssumedRadiation = RADControl.surppessQueRadiation = RADControl.mergeSameParentDecays = false;
		RADControl.resetQueRI = RADControl.omitWeakRadiation = false;
		RADControl.calculateContinua = false;
		RADControl.MIN_RI = 0;
		RADControl.errorLimit = 35;
		RADControl.theoryDCC = 0.014;
	}

	// runs the command, returns what it printed
	static String run(String... args) throws Exception {
		// System.out is swapped for a buffer so the printed messages can be checked; the finally
		// block restores it even when main throws.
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

	/**
	 * The report is named after the input file and written in the temporary folder, e.g. co60.ens
	 * gives co60.rpt.
	 */
	String report(String name) throws Exception {
		return new String(Files.readAllBytes(dir.resolve(name)));
	}

	@Test
	public void reportsRadiationsPerHundredDecays() throws Exception {
		// With -NOQUE the 2158.57 gamma, which a later -RESETQUE run shows marked ?, must not
		// appear; the strongest gamma is listed at 100.
		run("src/test/resources/co60.ens", dir.toString(), "-NOQUE");
		String r = report("co60.rpt");
		assertTrue(r.contains("G    1332.492 4     100 "), r);
		assertTrue(r.contains("G    1173.228 3     99.85 3 "), r);
		assertTrue(r.contains("CE   1332.492 4     0.01280 18"), r);
		assertTrue(r.contains("B-   317.32 21      99.88 3"), r);
		assertTrue(r.contains("G    347.14 7       0.0075 4             S"), r);
		assertFalse(r.contains("2158.57"), r);
	}

	@Test
	public void optionsSetControlsAndShapeReport() throws Exception {
		String out = run("src/test/resources/co60.ens", dir.toString(), "-NOASSUMED", "-MINRI=1", "-ERRORLIMIT=25", "-DCC=H", "-MAX_NGRID=50",
				"-EB_GRID_STEP=3", "-EIB_GRID_MULTIPLIER=4", "-CONTINU");
		// -NOASSUMED and -CONTINU set their flags, and -MINRI=1 also turns on omitting weak
		// radiations.
		assertTrue(RADControl.surppessAssumedRadiation && RADControl.omitWeakRadiation && RADControl.calculateContinua);
		assertEquals(1f, RADControl.MIN_RI);
		assertEquals(25, RADControl.errorLimit);
		// -DCC=H selects type H, whose coefficient is 0.03 instead of the default 0.014.
		assertEquals("H 0.03", RADControl.theoryDCCType + " " + RADControl.theoryDCC);
		assertEquals("50 3 4", RADControl.MAX_NGRID + " " + RADControl.EB_GRID_STEP0 + " " + RADControl.EIB_GRID_STEP_MULTIPLIER);
		assertTrue(out.contains("7 radiation(s) weaker than 1.0"), out);
		String r = report("co60.rpt");
		// Assumed radiations, those below intensity 1 and the conversion-electron lines are all
		// left out of the report.
		assertFalse(r.contains("347.14") || r.contains("826.10") || r.contains("CE "), r);

		// Clears the two flags the previous run left on, so the -RESETQUE run can show the 2158.57
		// gamma again, now marked ?.
		RADControl.surppessAssumedRadiation = RADControl.omitWeakRadiation = false;
		run("src/test/resources/co60.ens", dir.toString(), "-RESETQUE");
		assertTrue(report("co60.rpt").contains("G    2158.57 9      7E-4 7               ?"));
	}

	@Test
	public void mergeJoinsDataSetsOfOneParent() throws Exception {
		// two.ens holds two data sets; without -MERGE each gives its own decay section, and with
		// it they become one.
		assertTrue(run("src/test/resources/two.ens", dir.toString()).contains("2 decay section(s)"));
		assertTrue(run("src/test/resources/two.ens", dir.toString(), "-MERGE").contains("1 decay section(s)"));
		String r = report("two.rpt");
		assertTrue(r.contains("G    1332.5         60.0 ") && r.contains("G    2158.6         20 "), r);
	}

	@Test
	public void helpAndArgumentErrors() throws Exception {
		assertTrue(run("-help").contains("-NOASSUMED        : to suppress assumed"));
		assertTrue(run(dir.resolve("nosuch.ens").toString()).contains("Error: ENSDF file does not exist"));
		assertTrue(run("src/test/resources/co60.ens", dir.toString(), "-BOGUS").contains("Error: invalid argument: BOGUS"));
		// An invalid argument stops the run before any report is written.
		assertFalse(new File(dir.toFile(), "co60.rpt").exists());
		String out = run("src/test/resources/co60.ens", dir.toString(), "-MINRI=abc", "-ERRORLIMIT=x");
		assertTrue(out.contains("Warning: wrong MINRI setting!") && out.contains("Warning: wrong uncertainty limit setting!"), out);
		// Unparsable values only print warnings and leave MIN_RI and errorLimit at the values set
		// before each test.
		assertEquals(0f, RADControl.MIN_RI);
		assertEquals(35, RADControl.errorLimit);
	}
}
