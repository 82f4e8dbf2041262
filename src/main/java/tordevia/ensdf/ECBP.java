package tordevia.ensdf;

/**
 * EC/B+ decay record (E in column 8)
 */
public class ECBP extends Record {
	/**
	 * ENSDF.setValues files it under the level before it, or as unplaced.
	 */
	public ECBP(String line) {
		super(line);
	}
}
