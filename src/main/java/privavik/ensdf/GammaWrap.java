package privavik.ensdf;

import tordevia.ensdf.Gamma;

/**
 * Gamma record fields: EG, DEG, RI, DRI, MUL, MR, DMR, CC, DCC, TI, DTI, Q (column 80) and the
 * entries of its continuation records.
 */
public class GammaWrap extends ENSDFRecord {
	private Gamma gamma;

	public GammaWrap(Gamma g, String NUCID) {
		super(g, NUCID);
		gamma = g;
		put("EG", 10, 19);
		put("DEG", 20, 21);
		put("RI", 22, 29);
		put("DRI", 30, 31);
		put("MUL", 32, 41);
		put("MR", 42, 49);
		put("DMR", 50, 55);
		put("CC", 56, 62);
		put("DCC", 63, 64);
		put("TI", 65, 74);
		put("DTI", 75, 76);
		put("Q", 80, 80);
		// Continuation entries come after the fixed fields, so an entry named like one of them
		// becomes NAME_1 and the column value stays.
		putContRecords();
	}

	public int FLI() { return gamma.FLI(); }

	public String printRecordLine() { return gamma.line(); }
}
