package tordevia.ensdf;

import tordevia.nds.util.Str;

import java.util.Vector;

/**
 * One 80-column ENSDF record with its comments and continuation-record entries.
 */
public class Record {
	protected String line;
	protected Vector<Comment> commentV = new Vector<Comment>();
	protected Vector<ContRecord> contRecsV = new Vector<ContRecord>();

	public Record(String line) {
		// Padding keeps field() in range for c2 up to 80. Longer lines are kept whole.
		this.line = String.format("%-80s", line);
	}

	public String line() { return line; }

	// columns c1 to c2 (1-based, inclusive), trimmed
	public String field(int c1, int c2) {
		// field(10, 19) is substring(9, 19).
		return line.substring(c1 - 1, c2).trim();
	}

	public String ES() { return field(10, 19); }
	public String DES() { return field(20, 21); }

	// energy as a number; NaN when it is not one (e.g. "X" or "1000+X")
	public float EF() {
		// A numeric check is made first, so "X" or "1000+X" gives NaN instead of an exception.
		return Str.isNumeric(ES()) ? Float.parseFloat(ES()) : Float.NaN;
	}

	public Vector<Comment> commentV() { return commentV; }
	public Vector<ContRecord> contRecsV() { return contRecsV; }

	// continuation record: entries such as "EKC=1.15E-4 5 (1970AB01)" separated by "$"
	void addContLine(String contLine) {
		// type is column 6 of the continuation line.
		String type = contLine.substring(5, 6);
		// Entries are taken from column 10 on and split on "$". Blank entries are skipped.
		for (String entry : (contLine.length() > 9 ? contLine.substring(9) : "").split("\\$")) {
			if (entry.trim().isEmpty()) continue;
			FindValue fv = new FindValue();
			fv.findValueInEntry(entry);
			ContRecord cr = new ContRecord();
			cr.setValues(fv.name(), fv.symbol(), fv.s(), fv.units(), fv.ds(), fv.ref(), fv.txt(), type, false, false, false);
			contRecsV.add(cr);
		}
	}
}
