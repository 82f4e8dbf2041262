package tordevia.ensdf;

/**
 * A spin-parity such as "2+", "(3/2)+", "(4+)" or "1/2(-)".
 */
public class JPI {
	private String spin = "";     // spin text without parentheses, e.g. "3/2" or "1,2"
	private String parity = "";   // "+", "-" or ""
	private boolean allParen = false, spinParen = false, parityParen = false;

	public JPI(String jpi) {
		String t = jpi.replace(" ", "");
		// The whole value counts as parenthesized only when the first ")" is the last character,
		// so "(3/2)+" is not.
		if (t.startsWith("(") && t.indexOf(")") == t.length() - 1) {
			allParen = true;
			t = t.substring(1, t.length() - 1);
		}
		// "(+)" and "(-)" are tested first, so they are not read as a bare sign.
		if (t.endsWith("(+)") || t.endsWith("(-)")) {
			parityParen = true;
			parity = t.substring(t.length() - 2, t.length() - 1);
			t = t.substring(0, t.length() - 3);
		} else if (t.endsWith("+") || t.endsWith("-")) {
			parity = t.substring(t.length() - 1);
			t = t.substring(0, t.length() - 1);
		}
		if (t.startsWith("(") && t.endsWith(")")) {
			spinParen = true;
			t = t.substring(1, t.length() - 1);
		}
		spin = t;
	}

	// a single spin value, not a list or range
	public boolean isUniqueSpin() {
		// Lists such as "1,2" or "3/2,5/2" do not match.
		return spin.matches("\\d+(/2)?");
	}

	private int twoJ() {
		// "3/2" gives 3 and "2" gives 4. The caller must check isUniqueSpin first.
		return spin.endsWith("/2") ? Integer.parseInt(spin.substring(0, spin.length() - 2)) : 2 * Integer.parseInt(spin);
	}

	public String js() {
		String p = parityParen ? "(" + parity + ")" : parity;
		String s = (spinParen ? "(" + spin + ")" : spin) + p;
		return allParen ? "(" + s + ")" : s;
	}

	/**
	 * The spin-parity reached from jp by a transition of multipolarity L that lowers the spin by
	 * L; the parity changes for odd L. Null when the spin is not unique or J-L is below zero.
	 */
	public static JPI JPIminusL(JPI jp, int L) {
		if (!jp.isUniqueSpin()) return null;
		int twoJ = jp.twoJ() - 2 * L;
		if (twoJ < 0) return null;
		// The copy keeps the parenthesis flags of jp.
		JPI out = new JPI(jp.js());
		// For 5/2 with L = 1, twoJ is 3, which gives "3/2". For 4 with L = 2 it gives "2".
		out.spin = (twoJ % 2 == 0) ? String.valueOf(twoJ / 2) : twoJ + "/2";
		// The parity flips only for odd L, and only when it is known.
		if (L % 2 == 1 && !out.parity.isEmpty()) out.parity = out.parity.equals("+") ? "-" : "+";
		return out;
	}
}
