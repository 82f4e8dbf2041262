package tordevia.ensdf;

/**
 * Nucleus of a NUCID such as "60NI": mass number and element symbol.
 */
public class Nucleus {
	private int A = 0;
	private String EN = "";

	public Nucleus(String nucid) {
		String s = nucid.trim();
		int n = 0;
		// The mass number is the leading digits.
		while (n < s.length() && Character.isDigit(s.charAt(n)))
			n++;
		// With no leading digits, A stays 0.
		if (n > 0) A = Integer.parseInt(s.substring(0, n));
		// "60ni" gives "NI".
		EN = s.substring(n).trim().toUpperCase();
	}

	public int A() { return A; }

	// as in NUCID, e.g. "NI"
	public String EN() { return EN; }

	// as written in text, e.g. "Ni"
	public String En() {
		return EN.isEmpty() ? "" : EN.charAt(0) + EN.substring(1).toLowerCase();
	}
}
