/*
 * Tests ENSDF parsing. On co60.ens it checks the identification, record counts, the final levels
 * of gammas, comments and continuation records. On a hand-built alpha-decay data set it checks
 * alpha, EC and delayed-particle records, a comment continued on a second line, and a bad record
 * reported in errorMsg.
 */
package tordevia.ensdf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import tordevia.nds.ensdf.MassChain;

public class ENSDFTest {

	@Test
	public void parsesRecordKindsFinalLevelsAndContinuations() throws Exception {
		MassChain mc = new MassChain();
		mc.load(new File("src/test/resources/co60.ens"));
		assertEquals(1, mc.nENSDF());
		ENSDF ens = mc.getENSDF(0);
		assertEquals("60CO B- DECAY", ens.DSId0());
		assertEquals("60 NI Ni", ens.nucleus().A() + " " + ens.nucleus().EN() + " " + ens.nucleus().En());
		assertEquals("B", ens.decayRecordType());
		assertEquals("", ens.errorMsg());
		assertEquals(4, ens.nLevels());
		assertEquals(1, ens.nUnpGammas());
		assertEquals(7, ens.nTotGam());
		assertEquals("5+", ens.parentsV().get(0).field(22, 39));

		Level l2505 = ens.levelAt(3);
		assertEquals(1, l2505.DecaysV().size());
		assertEquals("4+", l2505.JPiS());
		Gamma g1173 = l2505.gammaAt(0), g347 = l2505.gammaAt(1), g400 = l2505.gammaAt(2);
		assertEquals(1, g1173.FLI());
		assertEquals("2+", g1173.JFS());
		assertEquals(2, g347.FLI());
		// FLI is the final-level index and is -1 when no level matches, as for the 400 gamma.
		assertEquals(-1, g400.FLI());
		// body keeps the comment notation untranslated.
		assertEquals("|a(K)exp=1.12|*10{+-4} {I6} (1971CD02)", g1173.commentV().get(0).body());

		ContRecord cr = ens.levelAt(1).gammaAt(0).contRecsV().get(0);
		assertEquals("EKC 1.15E-4 5", cr.name() + " " + cr.s() + " " + cr.ds());
		assertEquals("1970AB01", cr.ref());
	}

	@Test
	public void otherRecordKindsAndUnknownRecords() {
		ENSDF ens = new ENSDF();
		ens.setValues(new Vector<String>(Arrays.asList(
				"210PO    210PO A DECAY",
				"206PB  A 5304.33   7 100",
				"206PB  L 0.0         0+",
				"206PB  E 1000      5 10      1 20      2",
				"206PB  D 1000      5 0.5",
				"206PB cL E$from (p,t) and the BAND(A)",
				"206PB2cL continued text",
				"206PB  Z bogus")));
		assertEquals(1, ens.nUnpAlphas());
		assertEquals("A", ens.decayRecordType());
		assertEquals(1, ens.levelAt(0).DecaysV().size());
		// The E record is attached to the level as an ECBP decay.
		assertTrue(ens.levelAt(0).DecaysV().get(0) instanceof ECBP);
		assertEquals(1, ens.levelAt(0).DParticlesV().size());
		Comment c = ens.levelAt(0).commentV().get(0);
		// The continuation line is appended after a space; rawBody keeps the E$ field prefix and
		// body drops it.
		assertEquals("E$from (p,t) and the BAND(A) continued text", c.rawBody());
		assertEquals("from (p,t) and the BAND(A) continued text", c.body());
		// An unknown record type is collected in errorMsg, and parsing still completes.
		assertTrue(ens.errorMsg().contains("bogus"));
	}
}
