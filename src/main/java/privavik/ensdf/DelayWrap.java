package privavik.ensdf;

import tordevia.ensdf.DParticle;

/**
 * Delayed-particle record fields: EP, DEP, IP, DIP, EI (energy of the emitting level).
 */
public class DelayWrap extends ENSDFRecord {
	public DelayWrap(DParticle d, String NUCID) {
		super(d, NUCID);
		put("EP", 10, 19);
		put("DEP", 20, 21);
		put("IP", 22, 29);
		put("DIP", 30, 31);
		put("EI", 32, 39);
		// Continuation entries come last, so one named like a field above is stored with a
		// numbered suffix.
		putContRecords();
	}
}
