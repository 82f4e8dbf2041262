/*
 * Tests value handling: SDS2XDX rounding and uncertainty arithmetic, limits included, FindValue
 * reading of comment entries, JPI spin arithmetic and the significant figures of products.
 */
package tordevia.ensdf;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import tordevia.nds.util.Str;

public class ValuesTest {

	static void assertSDS(String s, String ds, SDS2XDX v) {
		assertEquals(s + " " + ds, v.s() + " " + v.ds());
	}

	@Test
	public void sds2xdxRoundsAtErrorLimitAndCombinesUncertainties() {
		// Uncertainty 30 is within errorLimit 35 and is kept; 36 exceeds it, so -0.549 36 is
		// rounded to -0.55 4.
		SDS2XDX v = SDS2XDX.checkUncertainty("-0.549", "30", 2, 35);
		assertSDS("-0.549", "30", v);
		assertEquals(0.030, v.dx(), 1e-9);
		assertSDS("-0.55", "4", SDS2XDX.checkUncertainty("-0.549", "36", 2, 35));
		assertSDS("5.32E3", "5", SDS2XDX.checkUncertainty("5315", "50", 2, 35));

		// 100(3) minus 20(4) gives 80 with uncertainty sqrt(9+16) = 5.
		assertSDS("80", "5", new SDS2XDX("100", "3").subtract(new SDS2XDX("20", "4")));
		// 2.5(3) times 2(0.1) is 5.0; relative uncertainties 0.12 and 0.05 combine to 0.13, i.e.
		// 0.65, shown as 7 in the last digit.
		assertSDS("5.0", "7", new SDS2XDX("2.5", "3").multiply(2f, 0.1f));
		SDS2XDX e = new SDS2XDX("1.12E-4", "");
		e.setErrorLimit(99);
		assertSDS("1.12E-4", "22", e.multiply(1.0f, 0.2f));
		// without uncertainty the product keeps the significant digits
		assertSDS("0.03", "", new SDS2XDX("5", "").multiply(0.005f, 0f));
	}

	@Test
	public void sds2xdxKeepsLimits() {
		// A limit on either operand makes the result a limit, and subtracting a lower limit gives
		// an upper one, so LT becomes GT.
		assertSDS("60", "LT", new SDS2XDX("100", "LT").subtract(new SDS2XDX("40", "5")));
		assertSDS("60", "GT", new SDS2XDX("100", "3").subtract(new SDS2XDX("40", "LT")));
		assertSDS("4", "AP", new SDS2XDX("2", "AP").multiply(2f, 0.1f));
		// 12 LT times 0.005 is 0.060, keeping the two significant figures of 12.
		assertSDS("0.060", "LT", new SDS2XDX("12", "LT").multiply(0.005f, 0f));
	}

	static String read(String entry) {
		FindValue fv = new FindValue();
		fv.findValueInEntry(entry);
		return fv.name() + "|" + fv.symbol() + "|" + fv.s() + "|" + fv.ds() + "|" + fv.units() + "|" + fv.ref() + "|" + fv.canGetV();
	}

	@Test
	public void findValueReadsEntries() {
		// The |> relation is kept as the symbol, with the name, the value, the {I5} uncertainty
		// and the reference split out.
		assertEquals("I(ceK)||>|0.10|5||1964Be10|true", read("I(ceK)|>0.10 {I5} (1964Be10)"));
		assertEquals("B(E2)(W.u.)|=|5.2|4|||true", read("B(E2)(W.u.)=5.2 4"));
		// The |*10{+-4} notation is read as E-4; "see text" has no relation, so no value can be
		// got.
		assertEquals("|a(K)exp|=|1.12E-4|6||1971CD02|true", read("|a(K)exp=1.12|*10{+-4} {I6} (1971CD02)"));
		assertEquals("T|=|2.5|3|ps||true", read("T=2.5 ps {I3}"));
		assertEquals("E(level): see text||||||false", read("E(level): see text"));
		FindValue fv = new FindValue();
		fv.findValueInEntry("B(E2)(W.u.)=12 3", "B(E2)(W.u.)");
		assertEquals("B(E2)(W.u.) 12 3", fv.name() + " " + fv.s() + " " + fv.ds());
	}

	@Test
	public void jpiSpinsAndJMinusL() {
		JPI jp = new JPI("(3/2)+");
		assertTrue(jp.isUniqueSpin());
		assertEquals("(3/2)+", jp.js());
		// Taking 2 from spin 3/2 gives null, taking 1 gives 1/2 with parity flipped, and (4+)
		// minus 2 keeps parity as (2+).
		assertNull(JPI.JPIminusL(jp, 2));
		assertEquals("(1/2)-", JPI.JPIminusL(jp, 1).js());
		assertEquals("(2+)", JPI.JPIminusL(new JPI("(4+)"), 2).js());
		assertFalse(new JPI("(1,2)+").isUniqueSpin());
		// A spin list such as (1,2) is not unique and gives null.
		assertNull(JPI.JPIminusL(new JPI("(1,2)+"), 2));
	}

	@Test
	public void productSignificantFigures() {
		// 4743 has four significant figures and -1.0 two, so the product keeps two; 0.4733 times
		// -1.1 is -0.52063, which rounds to -0.52.
		assertEquals(2, Str.findBestNSigOfProduct("4743", "-1.0"));
		assertEquals("-0.52", Str.findBestStringOfProduct("0.4733", "-1.1"));
	}
}
