package tordevia.ensdf;

import java.util.Vector;

/**
 * Level record (L in column 8) with the gammas from it and the decays and delayed particles
 * feeding it.
 */
public class Level extends Record {
	/**
	 * ENSDF.setValues fills these in file order.
	 */
	Vector<Gamma> gammasV = new Vector<Gamma>();
	Vector<Record> decaysV = new Vector<Record>();
	Vector<DParticle> dparticlesV = new Vector<DParticle>();

	public Level(String line) {
		super(line);
	}

	/**
	 * Spin-parity is read from columns 22 to 39.
	 */
	public String JPiS() { return field(22, 39); }

	public Vector<Gamma> GammasV() { return gammasV; }
	public int nGammas() { return gammasV.size(); }
	public Gamma gammaAt(int i) { return gammasV.get(i); }

	// Beta, ECBP or Alpha records
	public Vector<Record> DecaysV() { return decaysV; }
	public Vector<DParticle> DParticlesV() { return dparticlesV; }
}
