package tordevia.ensdf;

/**
 * delayed-particle record (D in column 8, the particle in column 9)
 */
public class DParticle extends Record {
	/**
	 * ENSDF.setValues files it under the level before it, or as unplaced.
	 */
	public DParticle(String line) {
		super(line);
	}
}
