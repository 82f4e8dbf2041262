package tordevia.ensdf;

/**
 * alpha decay record (A in column 8)
 */
public class Alpha extends Record {
	/**
	 * ENSDF.setValues files it under the level before it, or as unplaced.
	 */
	public Alpha(String line) {
		super(line);
	}
}
