/*
 * Parses the 80-column lines of one data set in a single pass in setValues, then links each gamma
 * to its final level. The first non-blank line becomes the identification record. Each later line
 * is sorted by its continuation column 6, flag column 7 and type column 8 into a comment,
 * continuation entries or a new record. Gammas, decays and delayed particles attach to the latest
 * level, or to the unplaced lists before any level exists. Getters return the internal vectors,
 * not copies.
 */
package tordevia.ensdf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * One ENSDF data set, parsed from its 80-column records. Records before the first level are the
 * unplaced ones; comments and continuation records belong to the record before them.
 */
public class ENSDF {
	private Vector<String> lines = new Vector<String>();
	private Record idRecord = new Record("");
	private Vector<Record> parentsV = new Vector<Record>();
	private Record normRecord = null;
	private Vector<Level> levelsV = new Vector<Level>();
	private Vector<Gamma> unpGammas = new Vector<Gamma>();
	private Vector<Beta> unpBetas = new Vector<Beta>();
	private Vector<ECBP> unpECBPs = new Vector<ECBP>();
	private Vector<Alpha> unpAlphas = new Vector<Alpha>();
	private Vector<DParticle> unpDParticles = new Vector<DParticle>();
	private String decayRecordType = "";
	private String DPType = "";
	private HashSet<String> bands = new HashSet<String>();
	private String errorMsg = "";

	public ENSDF() {}

	public void setValues(Vector<String> linesV) {
		// Copied, so later changes to the caller's vector do not show in lines().
		lines = new Vector<String>(linesV);
		Record last = null;
		Level level = null;
		Vector<String> commentLines = null;
		Comment comment = null;
		// Latest record of each type letter, so a comment goes to its own record: a CL comment
		// after a level's gammas still attaches to the level.
		HashMap<Character, Record> lastOfType = new HashMap<Character, Record>();
		for (String line : lines) {
			if (line.trim().isEmpty()) continue;
			// Padding to 80 columns keeps charAt(7) and substring(9) in range for short lines.
			String s = String.format("%-80s", line);
			char cont = s.charAt(5), flag = s.charAt(6), type = s.charAt(7);
			if (last == null) {
				idRecord = last = new Record(s);
			} else if ("cCdDtT".indexOf(flag) >= 0) {
				// A continued comment line with no comment open starts a new comment instead of
				// failing on null.
				if (cont == ' ' || comment == null) {
					commentLines = new Vector<String>();
					comment = new Comment();
					// a comment belongs to the last record of the type in its column 8
					(lastOfType.containsKey(type) ? lastOfType.get(type) : last).commentV.add(comment);
					// Bands are counted by their distinct text before the first "$".
					if (type == 'L' && s.substring(9).trim().startsWith("BAND(")) bands.add(s.substring(9).trim().split("\\$")[0]);
				}
				commentLines.add(s);
				// Rerun on the growing line list, so the comment already attached holds every line
				// read so far.
				comment.setValues(commentLines);
			} else if (cont != ' ') {
				last.addContLine(s);
			} else {
				comment = null;
				Record rec = null;
				switch (type) {
					case 'P':
						rec = new Record(s);
						if (flag == ' ') parentsV.add(rec);
						break;
					case 'N':
						rec = new Record(s);
						if (flag == ' ' && normRecord == null) normRecord = rec;
						break;
					case 'Q': case 'X': case 'H': case 'R':
						rec = new Record(s);
						break;
					case 'L':
						rec = level = new Level(s);
						levelsV.add(level);
						break;
					case 'G':
						Gamma g = new Gamma(s);
						rec = g;
						if (level == null) unpGammas.add(g);
						else level.gammasV.add(g);
						break;
					case 'B':
						Beta b = new Beta(s);
						rec = b;
						if (level == null) unpBetas.add(b);
						else level.decaysV.add(b);
						break;
					case 'E':
						ECBP e = new ECBP(s);
						rec = e;
						if (level == null) unpECBPs.add(e);
						else level.decaysV.add(e);
						break;
					case 'A':
						Alpha a = new Alpha(s);
						rec = a;
						if (level == null) unpAlphas.add(a);
						else level.decaysV.add(a);
						break;
					case 'D':
						DParticle d = new DParticle(s);
						rec = d;
						if (level == null) unpDParticles.add(d);
						else level.dparticlesV.add(d);
						if (DPType.isEmpty()) DPType = s.substring(8, 9).trim();
						break;
					default:
						// rec stays null, so later comments and continuations keep going to the
						// previous record.
						errorMsg += "Error: unknown record: " + line + "\n";
				}
				// The first B, E or A record fixes the decay type.
				if ("BEA".indexOf(type) >= 0 && decayRecordType.isEmpty()) decayRecordType = String.valueOf(type);
				if (rec != null) {
					last = rec;
					lastOfType.put(type, rec);
				}
			}
		}
		// Runs after all levels are read, since each gamma is matched against every earlier level.
		findFinalLevels();
	}

	// final level of each gamma: the lower level closest to E(level)-E(gamma)
	private void findFinalLevels() {
		// Only levels earlier in the list are candidates. For example, a level at 1500 with a
		// gamma of 1000.3 looks for 499.7 within max(1, 2.0006). Levels at 498 and 500 both
		// qualify, and 500, being nearer, wins. A NaN energy fails every comparison, leaving FLI
		// at -1.
		for (int i = 0; i < levelsV.size(); i++) {
			for (Gamma g : levelsV.get(i).gammasV) {
				float ef = levelsV.get(i).EF() - g.EF();
				float tolerance = Math.max(1.0f, 0.002f * g.EF());
				for (int j = 0; j < i; j++) {
					float d = Math.abs(levelsV.get(j).EF() - ef);
					if (d <= tolerance && (g.FLI < 0 || d < Math.abs(levelsV.get(g.FLI).EF() - ef))) g.FLI = j;
				}
				// JFS stays "" when no final level was found.
				if (g.FLI >= 0) g.setJFS(levelsV.get(g.FLI).JPiS());
			}
		}
	}

	public Vector<String> lines() { return lines; }
	public String DSId0() { return idRecord.field(10, 39); }
	public Nucleus nucleus() { return new Nucleus(idRecord.field(1, 5)); }
	public Vector<Record> parentsV() { return parentsV; }
	public Record normRecord() { return normRecord; }
	public String decayRecordType() { return decayRecordType; }
	public String DPType() { return DPType; }
	public int nBands() { return bands.size(); }
	public String errorMsg() { return errorMsg; }

	public Vector<Level> levelsV() { return levelsV; }
	public Level levelAt(int i) { return levelsV.get(i); }
	public int nLevels() { return levelsV.size(); }

	public int nTotGam() {
		int n = unpGammas.size();
		for (Level lev : levelsV)
			n += lev.nGammas();
		return n;
	}

	public Vector<Gamma> unpGammas() { return unpGammas; }
	public Vector<Beta> unpBetas() { return unpBetas; }
	public Vector<ECBP> unpECBPs() { return unpECBPs; }
	public Vector<Alpha> unpAlphas() { return unpAlphas; }
	public Vector<DParticle> unpDParticles() { return unpDParticles; }
	public int nUnpGammas() { return unpGammas.size(); }
	public int nUnpBetas() { return unpBetas.size(); }
	public int nUnpECBPs() { return unpECBPs.size(); }
	public int nUnpAlphas() { return unpAlphas.size(); }
	public int nUnpDParticles() { return unpDParticles.size(); }
}
