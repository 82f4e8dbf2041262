package tordevia.nds.ensdf;

import tordevia.ensdf.FindValue;
import tordevia.nds.util.Str;

import java.io.File;
import java.util.Vector;

/**
 * ENSDF helpers: data entries of comment text, keynumbers, merging files.
 */
public class EnsdfUtil {
	/**
	 * Characters that end an entry's name when walking back, and end a value or tail word when
	 * walking forward.
	 */
	private static final String SEPARATORS = ",;$";

	// the data entries (NAME=value ...) of a comment line
	public static Vector<FindValue> findDataEntriesInLine(String text) {
		Vector<FindValue> out = new Vector<FindValue>();
		for (String entry : splitEntryLine(text)) {
			FindValue fv = new FindValue();
			fv.findValueInEntry(entry);
			out.add(fv);
		}
		return out;
	}

	/**
	 * Cuts a line into its entries: each runs from the name before a relation symbol through the
	 * value, its uncertainty or units, and a reference in parentheses. Other words are left out.
	 * "I(ceK)|>0.10 {I5} (1964Be10) gives |a(K)exp>0.039 {I21}" gives two entries.
	 */
	public static String[] splitEntryLine(String line) {
		Vector<String> out = new Vector<String>();
		int from = 0, n;
		// Each relation symbol starts one entry. The search resumes at the previous entry's end,
		// so words between entries are dropped.
		while ((n = FindValue.findSymbol(line, from)) >= 0) {
			// name: back to a blank or separator outside parentheses
			int start = n, depth = 0;
			// Blanks before the symbol are skipped, so "T = 2.5" still keeps the name T.
			while (start > from && line.charAt(start - 1) == ' ')
				start--;
			// A ')' opens a nested group, so "I(ceK)" and "B(E2)(W.u.)" stay whole. An unmatched
			// '(' ends the name, and the walk never goes back past from.
			while (start > from) {
				char c = line.charAt(start - 1);
				if (c == ')') depth++;
				else if (c == '(' && --depth < 0) break;
				else if (depth == 0 && (c == ' ' || SEPARATORS.indexOf(c) >= 0)) break;
				start--;
			}
			// value, then words that belong to it, then a reference
			int end = nextWordEnd(line, n + FindValue.symbolAt(line, n).length());
			while (true) {
				int k = end;
				while (k < line.length() && line.charAt(k) == ' ')
					k++;
				// A separator or the end of the line closes the entry.
				if (k >= line.length() || SEPARATORS.indexOf(line.charAt(k)) >= 0) break;
				int e = nextWordEnd(line, k);
				if (FindValue.isTailToken(line.substring(k, e))) {
					end = e;
				} else if (line.charAt(k) == '(' && k + 1 < line.length() && Character.isDigit(line.charAt(k + 1))) {
					int r = line.indexOf(")", k);
					end = (r < 0) ? line.length() : r + 1;
					break;
				} else
					break;
			}
			out.add(line.substring(start, end).trim());
			from = end;
		}
		return out.toArray(new String[0]);
	}

	/**
	 * Skips leading blanks, then returns the index just past a word ended by a blank or a
	 * separator.
	 */
	private static int nextWordEnd(String line, int k) {
		while (k < line.length() && line.charAt(k) == ' ')
			k++;
		while (k < line.length() && line.charAt(k) != ' ' && SEPARATORS.indexOf(line.charAt(k)) < 0)
			k++;
		return k;
	}

	// NSR keynumber: year, two letters, two letters or digits, e.g. 2012WA38 or 1999DaZQ
	public static boolean isKeynumber(String s) {
		return s != null && s.matches("\\d{4}[A-Za-z]{2}[A-Za-z0-9]{2}");
	}

	// the data sets of the files in order, each ending with one blank line
	public static Vector<String> mergeDatasets(Vector<File> files) throws Exception {
		Vector<String> out = new Vector<String>();
		for (File f : files) {
			for (String line : Str.readFile(f)) {
				if (!line.trim().isEmpty()) out.add(line);
				else if (!out.isEmpty() && !out.lastElement().isEmpty()) out.add("");
			}
			if (!out.isEmpty() && !out.lastElement().isEmpty()) out.add("");
		}
		return out;
	}
}
