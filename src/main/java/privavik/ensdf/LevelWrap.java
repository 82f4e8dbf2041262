package privavik.ensdf;

import tordevia.ensdf.Alpha;
import tordevia.ensdf.Beta;
import tordevia.ensdf.DParticle;
import tordevia.ensdf.ECBP;
import tordevia.ensdf.Gamma;
import tordevia.ensdf.Level;
import tordevia.ensdf.Record;
import tordevia.nds.util.Str;

import java.util.Vector;

/**
 * Level record fields (EL, DEL, JPI, T and its unit TU, DT, L, S, DS) with the wraps of the
 * gammas from the level, the decays and delayed particles feeding it, and the gammas feeding it.
 */
public class LevelWrap extends ENSDFRecord {
	private Vector<GammaWrap> gammaWrapsV = new Vector<GammaWrap>();
	private Vector<DecayWrap> decayWrapsV = new Vector<DecayWrap>();
	private Vector<DelayWrap> delayWrapsV = new Vector<DelayWrap>();
	private Vector<GammaWrap> feedingGammasV = new Vector<GammaWrap>();

	public LevelWrap(Level lev, String NUCID) {
		super(lev, NUCID);
		put("EL", 10, 19);
		put("DEL", 20, 21);
		put("JPI", 22, 39);
		// half-life "2.5 PS" is split into value and unit
		String t = rec.field(40, 49);
		int n = t.indexOf(" ");
		// Splits only when a number comes before a space: "2.5 PS" gives T "2.5" and TU "PS".
		// "STABLE" has no space, so it stays whole in T and TU is "".
		if (n > 0 && Str.isNumeric(t.substring(0, n))) {
			put("T", t.substring(0, n));
			put("TU", t.substring(n));
		} else
			put("T", t);
		put("DT", 50, 55);
		put("L", 56, 64);
		put("S", 65, 74);
		put("DS", 75, 76);
		putContRecords();
		for (Gamma g : lev.GammasV())
			gammaWrapsV.add(new GammaWrap(g, NUCID));
		for (Record d : lev.DecaysV()) {
			if (d instanceof Beta) decayWrapsV.add(new DecayWrap((Beta) d, NUCID));
			else if (d instanceof ECBP) decayWrapsV.add(new DecayWrap((ECBP) d, NUCID));
			else decayWrapsV.add(new DecayWrap((Alpha) d, NUCID));
		}
		for (DParticle d : lev.DParticlesV())
			delayWrapsV.add(new DelayWrap(d, NUCID));
	}

	public String JPI() { return get("JPI"); }

	public Vector<GammaWrap> gammaWrapsV() { return gammaWrapsV; }
	public Vector<DecayWrap> decayWrapsV() { return decayWrapsV; }
	public Vector<DelayWrap> delayWrapsV() { return delayWrapsV; }
	/**
	 * The constructor leaves this empty.
	 */
	public Vector<GammaWrap> feedingGammasV() { return feedingGammasV; }
}
