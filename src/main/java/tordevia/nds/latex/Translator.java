package tordevia.nds.latex;

import java.util.LinkedHashMap;

/**
 * Translates the ENSDF comment notation into plain text: |a, |b, |g ... are Greek letters,
 * {+...} and {-...} super- and subscripts, {Ix} an uncertainty in the last digits.
 */
public class Translator {
	/**
	 * Insertion order is kept, so replacements run in the order of the pairs.
	 */
	private static LinkedHashMap<String, String> table = new LinkedHashMap<String, String>();

	/**
	 * Clears before refilling, so calling it again never duplicates or mixes entries.
	 */
	public static void init() {
		String[] pairs = { "|a", "\u03b1", "|b", "\u03b2", "|g", "\u03b3", "|d", "\u03b4", "|e", "\u03b5",
				"|h", "\u03b7", "|l", "\u03bb", "|m", "\u03bc", "|n", "\u03bd", "|p", "\u03c0", "|s", "\u03c3",
				"|t", "\u03c4", "|w", "\u03c9", "|D", "\u0394", "|G", "\u0393", "|<", "\u2264", "|>", "\u2265",
				"|?", "\u2248", "|*", "\u00d7", "|+", "\u00b1", "|'", "\u00b0", "|@", "\u221e" };
		table.clear();
		for (int i = 0; i < pairs.length; i += 2)
			table.put(pairs[i], pairs[i + 1]);
	}

	public static boolean hasInit() {
		return !table.isEmpty();
	}

	public static String translate(String s) {
		if (!hasInit()) init();
		for (String key : table.keySet())
			s = s.replace(key, table.get(key));
		// Runs after the letters: "1.12|*10{+-4} {I6}" becomes "1.12×10^-4 (6)". Each group ends
		// at its first '}', so braces cannot nest.
		s = s.replaceAll("\\{I([^}]*)\\}", "($1)");
		s = s.replaceAll("\\{\\+([^}]*)\\}", "^$1");
		s = s.replaceAll("\\{-([^}]*)\\}", "_$1");
		return s;
	}
}
