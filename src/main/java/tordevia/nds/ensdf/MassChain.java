/*
 * Cuts file lines into ENSDF data sets at blank or whitespace-only lines and keeps one parsed
 * ENSDF per set, in file order; a run of blank lines adds no empty set.
 */
package tordevia.nds.ensdf;

import tordevia.ensdf.ENSDF;
import tordevia.nds.util.Str;

import java.io.File;
import java.util.Vector;

/**
 * The ENSDF data sets of a file, split at blank lines.
 */
public class MassChain {
	private Vector<ENSDF> ensdfsV = new Vector<ENSDF>();

	public MassChain() {}

	public void load(File f) throws Exception {
		load(Str.readFile(f));
	}

	public void load(Vector<String> lines) {
		ensdfsV.clear();
		Vector<String> ds = new Vector<String>();
		// Going one index past the end closes a last set that has no blank line after it.
		for (int i = 0; i <= lines.size(); i++) {
			if (i < lines.size() && !lines.get(i).trim().isEmpty()) {
				ds.add(lines.get(i));
			} else if (!ds.isEmpty()) {
				ENSDF ens = new ENSDF();
				ens.setValues(ds);
				ensdfsV.add(ens);
				ds = new Vector<String>();
			}
		}
	}

	public int nENSDF() { return ensdfsV.size(); }
	public ENSDF getENSDF(int i) { return ensdfsV.get(i); }
}
