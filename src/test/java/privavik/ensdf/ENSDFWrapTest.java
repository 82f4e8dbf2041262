/*
 * Tests ENSDFWrap on the co60.ens data set. The conversion report lists coefficients from records
 * and comments with their references. Column getters return values, uncertainties or whole
 * entries, in level order (L) or in gamma order sorted by energy (G).
 */
package privavik.ensdf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import tordevia.ensdf.ENSDF;
import tordevia.nds.ensdf.MassChain;

public class ENSDFWrapTest {

	static ENSDFWrap wrapCo60() throws Exception {
		MassChain mc = new MassChain();
		mc.load(new File("src/test/resources/co60.ens"));
		return new ENSDFWrap(mc.getENSDF(0));
	}

	@Test
	public void iccReportListsEntryAndCommentCoefficients() throws Exception {
		String report = wrapCo60().printICCReport("L");
		assertTrue(report.contains(" 60NI   1332.492    4\n"), report);
		// Both the EKC continuation value from 1970AB01 and the comment value from 1971CD02 are
		// listed.
		assertTrue(report.matches("(?s).*1970AB01\\*\\s+K\\s+1.15E-4\\s+5\\s+A.*"), report);
		assertTrue(report.matches("(?s).*1971CD02\\*\\s+K\\s+1.12E-4\\s+6\\s+A.*"), report);
		assertFalse(report.contains("826.10"), report);
		// two blocks (M1+E2, E1+M2) for each of the two gammas
		assertEquals(3, report.split("\\*NEW").length - 1);
	}

	@Test
	public void columnsByLevelOrGammaOrder() throws Exception {
		ENSDFWrap w = wrapCo60();
		// L order follows the levels and then the gammas within each level as in the file, while G
		// order sorts by energy, 347.14 first.
		assertEquals(Arrays.asList("1500.0", "1332.492", "826.10", "2158.57", "1173.228", "347.14", "400.0"), w.getValuesV("EG", "L", true));
		assertEquals(Arrays.asList("347.14", "400.0", "826.10", "1173.228", "1332.492", "1500.0", "2158.57"), w.getValuesV("EG", "G", true));
		assertEquals(Arrays.asList("5", "4", "3", "9", "3", "7", "5"), w.getUncertaintisV("DEG", "L", true));
		assertEquals(Arrays.asList("STABLE", "0.9 PS 2", "3.3 PS 3"), w.getEntriesV("T", "L", true));
		// ELF is empty for the 1500.0 and 400.0 gammas, which have no final level; the 400.0 one
		// is also warned about in getMessage.
		assertEquals(Arrays.asList("", "0.0", "1332.514", "0.0", "1332.514", "2158.632", ""), w.getValuesV("ELF", "L", false));
		assertEquals(Arrays.asList("5+", "5+"), w.getValuesV("JP", "L", false));
		assertEquals("Warning: no final level for gamma=400.0 from level=2505.753\n", w.getMessage());
		ENSDF ens = new ENSDF();
		ens.setValues(new Vector<String>(Arrays.asList(" 60NI    ADOPTED LEVELS", " 60NI  L 1332.514  4 2+", " 60NI2 L WIDTHG=1.2 EV 3")));
		// A WIDTHG entry on a continuation record is read as a whole entry too.
		assertEquals(Arrays.asList("1.2 EV 3"), new ENSDFWrap(ens).getEntriesV("WIDTHG", "L", true));
	}
}
