package privavik.ensdf;

import tordevia.ensdf.Alpha;
import tordevia.ensdf.Beta;
import tordevia.ensdf.ECBP;

/**
 * Decay record fields (B-, EC/B+ or alpha): ED, DED, then IB, DIB, LOGFT, DLOGFT (B-);
 * IB, DIB, IE, DIE, LOGFT, DLOGFT (EC/B+); IA, DIA, HF, DHF (alpha); and Q (column 80).
 */
public class DecayWrap extends ENSDFRecord {

	public DecayWrap(Beta b, String NUCID) {
		super(b, NUCID);
		putCommon();
		putBetaFields();
	}

	public DecayWrap(ECBP e, String NUCID) {
		super(e, NUCID);
		putCommon();
		putBetaFields();
		// IE and DIE take columns 32 to 41, between the shared IB and LOGFT fields.
		put("IE", 32, 39);
		put("DIE", 40, 41);
	}

	public DecayWrap(Alpha a, String NUCID) {
		super(a, NUCID);
		putCommon();
		put("IA", 22, 29);
		put("DIA", 30, 31);
		put("HF", 32, 39);
		put("DHF", 40, 41);
	}

	// B- and B+ intensities and logft, in the same columns of B and E records
	private void putBetaFields() {
		put("IB", 22, 29);
		put("DIB", 30, 31);
		put("LOGFT", 42, 49);
		put("DLOGFT", 50, 55);
	}

	private void putCommon() {
		put("ED", 10, 19);
		put("DED", 20, 21);
		// Q is the single character in column 80.
		put("Q", 80, 80);
		putContRecords();
	}
}
