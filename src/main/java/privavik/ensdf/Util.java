package privavik.ensdf;

import tordevia.ensdf.Comment;
import tordevia.ensdf.FindValue;
import tordevia.ensdf.Nucleus;
import tordevia.nds.ensdf.EnsdfUtil;

import java.util.HashMap;
import java.util.Vector;

/**
 * Helpers for the wrapped records.
 */
public class Util {

	// "65AS" gives " 65AS", the 5-column NUCID field
	public static String makeNUCIDPrefix(String nucid) {
		// The Nucleus constructor trims and upper-cases the symbol. A NUCID with no leading digits
		// gives A = 0, which is written as "  0".
		Nucleus nuc = new Nucleus(nucid);
		// A is right-aligned in 3 columns and the symbol left-aligned in 2, so "60N" gives " 60N
		// ". A symbol longer than 2 characters is not cut.
		return String.format("%3s%-2s", nuc.A(), nuc.EN());
	}

	public static void sortGammas(Vector<GammaWrap> gammas) {
		sortEntries(gammas);
	}

	// by energy
	public static <T extends ENSDFRecord> void sortEntries(Vector<T> records) {
		// Float.compare puts NaN energies (non-numeric, e.g. "X") after all numbers. The sort is
		// stable, so equal energies keep their order.
		records.sort((r1, r2) -> Float.compare(r1.EF(), r2.EF()));
	}

	/**
	 * Conversion coefficients quoted in the gamma's comments, by shell: "|a(K)exp=1.12|*10{+-4}"
	 * is shell K, "(|a(M)exp+|a(N)exp)=106" is M+N, "K/L=4.2" is the ratio K/L.
	 */
	public static HashMap<String, Vector<FindValue>> findCCsInComments(GammaWrap g) {
		HashMap<String, Vector<FindValue>> out = new HashMap<String, Vector<FindValue>>();
		for (Comment c : g.rec.commentV()) {
			for (FindValue fv : EnsdfUtil.findDataEntriesInLine(c.body())) {
				String name = fv.name();
				// "|a(K)exp" becomes "K". "(|a(M)exp+|a(N)exp)" first becomes "(M+N)", then "M+N"
				// once the parentheses are removed. "K/L" is unchanged.
				String shell = name.replaceAll("\\|a\\(([^)]*)\\)(exp)?", "$1").replaceAll("[()\\s]", "");
				// Entries whose value is not a number are skipped, as are shells outside K to P
				// with optional digits joined by + or /.
				if (!fv.canGetV() || !shell.matches("[KLMNOP][0-9]*([+/][KLMNOP][0-9]*)*\\+?")) continue;
				// Only names written with |a(...) or ratios are kept, so a bare "K=..." entry is
				// ignored.
				if (!name.contains("|a(") && !shell.contains("/")) continue;
				// Several values for one shell are kept in the order of the comments.
				if (!out.containsKey(shell)) out.put(shell, new Vector<FindValue>());
				out.get(shell).add(fv);
			}
		}
		return out;
	}
}
