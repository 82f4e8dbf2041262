package privavik.ensdf;

import tordevia.ensdf.Record;

/**
 * Parent record (P in column 8) of a decay data set.
 */
public class ParentWrap extends ENSDFRecord {
	/**
	 * p should be a parent record. JPA reads its columns 22 to 39 as the spin-parity.
	 */
	public ParentWrap(Record p, String NUCID) {
		super(p, NUCID);
	}

	// spin-parity of the parent level
	public String JPA() { return rec.field(22, 39); }
}
