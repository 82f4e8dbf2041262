package tordevia.ensdf;

/**
 * B- decay record (B in column 8)
 */
public class Beta extends Record {
	/**
	 * ENSDF.setValues files it under the level before it, or as unplaced.
	 */
	public Beta(String line) {
		super(line);
	}
}
