package tordevia.ensdf;

import tordevia.nds.util.Str;

/**
 * Reads one data entry such as "%EC+%B+=2E-7 CA", "I(ceK)|>0.10 {I5} (1964Be10)" or
 * "B(E2)(W.u.)=5.2 4": name, relation symbol, value, uncertainty or limit word, units and the
 * reference in parentheses.
 */
public class FindValue {
	// relation symbols, the two-character ones first
	static final String[] SYMBOLS = { "|<", "|>", "|?", "<=", ">=", "=", "<", ">" };
	/**
	 * The spaces around each word let contains match whole words only.
	 */
	static final String LIMITS = " LT GT LE GE AP CA SY ";
	/**
	 * Matching is case-insensitive. Seconds may carry a prefix, as in "MS" or "PS".
	 */
	static final String UNITS = "(?i)(EV|KEV|MEV|[MUNPFA]?S|M|H|D|Y|%|W\\.U\\.)";

	private String txt = "", name = "", symbol = "", s = "", ds = "", units = "", ref = "";

	public FindValue() {}

	public String txt() { return txt; }
	public String name() { return name; }
	public String symbol() { return symbol; }
	public String s() { return s; }
	public String ds() { return ds; }
	public String units() { return units; }
	public String ref() { return ref; }

	public boolean canGetV() { return Str.isNumeric(s); }

	public void findValueInEntry(String entry) {
		findValueInEntry(entry, "");
	}

	// the entry starts with the given name, which may itself hold symbols or blanks
	public void findValueInEntry(String entry, String name) {
		txt = entry.trim();
		this.name = symbol = s = ds = units = ref = "";
		// A given name is skipped only when the entry starts with it, so symbols inside the name
		// are not taken as the relation.
		int from = (!name.isEmpty() && txt.startsWith(name)) ? name.length() : 0;
		int n = findSymbol(txt, from);
		// With no symbol the whole entry is the name, and value, uncertainty and units stay empty.
		if (n < 0) {
			this.name = txt;
			return;
		}
		// Two-character symbols are listed first, so "<=" is not read as "<".
		symbol = symbolAt(txt, n);
		this.name = txt.substring(0, n).trim();
		String rest = txt.substring(n + symbol.length()).trim();
		// reference in parentheses at the end
		if (rest.endsWith(")")) {
			// The last "(" is used, so only the final parenthesized group is the reference.
			int k = rest.lastIndexOf("(");
			if (k >= 0) {
				ref = rest.substring(k + 1, rest.length() - 1).trim();
				rest = rest.substring(0, k).trim();
			}
		}
		// An empty rest gives one empty token, so s is "".
		String[] tokens = rest.split("\\s+");
		s = toENotation(tokens[0]);
		for (int i = 1; i < tokens.length; i++) {
			String t = tokens[i];
			// "{I5}" gives the uncertainty "5".
			if (t.startsWith("{I") && t.endsWith("}")) ds = t.substring(2, t.length() - 1);
			else if (isUncertainty(t)) ds = t;
			else units = (units + " " + t).trim();
		}
	}

	static boolean isUncertainty(String t) {
		// "+3-2" is taken as an asymmetric uncertainty.
		return Str.isInteger(t) || t.matches("\\+\\d+-\\d+") || LIMITS.contains(" " + t + " ");
	}

	// a word that may follow the value of an entry: uncertainty, limit or unit
	public static boolean isTailToken(String t) {
		return (t.startsWith("{I") && t.endsWith("}")) || isUncertainty(t) || t.matches(UNITS);
	}

	// "1.12|*10{+-4}" is 1.12E-4
	static String toENotation(String v) {
		int n = v.indexOf("|*10{+");
		// "|*10{+" is 6 characters, so "1.12|*10{+-4}" gives "1.12E-4" and "2|*10{+5}" gives
		// "2E5".
		if (n > 0 && v.endsWith("}")) return v.substring(0, n) + "E" + v.substring(n + 6, v.length() - 1);
		return v;
	}

	public static String symbolAt(String text, int n) {
		for (String sym : SYMBOLS)
			if (text.startsWith(sym, n)) return sym;
		return "";
	}

	// first relation symbol at or after from, outside {...}
	public static int findSymbol(String text, int from) {
		int braces = 0;
		for (int i = from; i < text.length(); i++) {
			char c = text.charAt(i);
			// Symbols inside {...}, such as in "{I5}", are not matched.
			if (c == '{') braces++;
			else if (c == '}') braces--;
			else if (braces == 0 && !symbolAt(text, i).isEmpty()) return i;
		}
		return -1;
	}
}
