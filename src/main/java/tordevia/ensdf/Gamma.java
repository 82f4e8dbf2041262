package tordevia.ensdf;

/**
 * Gamma record (G in column 8).
 */
public class Gamma extends Record {
	/**
	 * This is package access so ENSDF can set it. It holds an index into levelsV.
	 */
	int FLI = -1;
	private String JFS = "";

	public Gamma(String line) {
		super(line);
	}

	// multipolarity
	public String MS() { return field(32, 41); }

	// index of the final level in the data set, -1 when none
	public int FLI() { return FLI; }

	// spin-parity of the final level
	public String JFS() { return JFS; }
	/**
	 * ENSDF sets it from the final level's spin-parity. It stays "" when there is no final level.
	 */
	public void setJFS(String s) { JFS = s; }
}
