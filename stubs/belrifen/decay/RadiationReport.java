package belrifen.decay;

import tordevia.ensdf.ENSDF;
import tordevia.ensdf.Record;
import tordevia.ensdf.SDS2XDX;
import tordevia.nds.ensdf.EnsdfUtil;
import tordevia.nds.ensdf.MassChain;
import tordevia.nds.util.Str;

import privavik.ensdf.DecayWrap;
import privavik.ensdf.ENSDFRecord;
import privavik.ensdf.ENSDFWrap;
import privavik.ensdf.GammaWrap;
import privavik.ensdf.LevelWrap;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Vector;

import belrifen.main.Setup;

/**
 * Stand-in for the RadiationReport engine, whose decay-radiation physics (atomic data,
 * conversion-electron shells, beta spectra, bremsstrahlung) is not in this repository. It
 * computes from the input's own records, for each decay data set, the radiations per 100 decays
 * of the parent: gammas (RI x NR x BR), conversion electrons where CC is given
 * (RI x CC x NR x BR, the theory DCC added to the CC uncertainty) and decay branches
 * (IB, IE, IA x NB x BR), and writes them as a plain text report into Setup.outdir.
 * Continua and bremsstrahlung are not calculated.
 */
public class RadiationReport {
	private Vector<ENSDF> ensdfsV = new Vector<ENSDF>();
	private Vector<ENSDFWrap> wrapsV = new Vector<ENSDFWrap>();
	private String inputFilepath = "";
	private int nFiles = 1;
	private String message = "";
	private String report = "";
	private int nOmitted = 0;

	public RadiationReport() {}

	public void load(File f) throws IOException {
		load(Str.readFile(f));
		inputFilepath = f.getAbsolutePath();
	}

	public void load(File[] files) throws Exception {
		load(EnsdfUtil.mergeDatasets(new Vector<File>(Arrays.asList(files))));
		inputFilepath = files[0].getAbsolutePath();
		nFiles = files.length;
	}

	public void load(Vector<String> lines) {
		MassChain data = new MassChain();
		data.load(lines);
		ensdfsV.clear();
		wrapsV.clear();
		for (int i = 0; i < data.nENSDF(); i++) {
			ensdfsV.add(data.getENSDF(i));
			wrapsV.add(new ENSDFWrap(data.getENSDF(i)));
		}
	}

	public void setNFiles(int n) { nFiles = n; }
	public void setInputFilepath(String s) { inputFilepath = s; }
	public String getInputFilepath() { return inputFilepath; }

	// named after the input, in the output folder
	public String getReportFilepath() {
		String name = inputFilepath.isEmpty() ? "RadiationReport" : new File(inputFilepath).getName().replaceAll("\\.[^.]*$", "");
		return Setup.outdir + Str.dirSeparator() + name + ".rpt";
	}

	public String getOutputFilepath() { return getReportFilepath(); }
	public String getLogftReportFilepath() { return ""; }
	public String getLogftOutputFilepath() { return ""; }

	public void clearMessage() { message = ""; }
	public void clearReport() { report = ""; }
	public String getMessage() { return message; }

	public static String printUncertaintySettingsForRI(String indent) {
		return indent + "uncertainties rounded at " + RADControl.errorLimit + ", theory DCC=" + Math.round(RADControl.theoryDCC * 1000) / 10.0 + "% ("
				+ RADControl.theoryDCCType + ")";
	}

	public String printDeclaration(String indent) {
		return indent + "RadiationReport stand-in: radiations per 100 decays of the parent from the input's own records;\n" + indent
				+ "continua and bremsstrahlung are not calculated.";
	}

	// "?" records: RI=DRI=(I+DI)/2
	public void resetQueGammaIntensity() {
		if (!RADControl.resetQueRI) return;
		for (ENSDFWrap wrap : wrapsV)
			for (GammaWrap g : wrap.gammaWrapsV())
				if (g.get("Q").equals("?")) resetQue(g, "RI");
	}

	public void resetQueDecayIntensity() {
		if (!RADControl.resetQueRI) return;
		for (ENSDFWrap wrap : wrapsV)
			for (DecayWrap d : decays(wrap))
					if (d.get("Q").equals("?")) {
					resetQue(d, "IB");
					resetQue(d, "IE");
					resetQue(d, "IA");
				}
	}

	private void resetQue(ENSDFRecord r, String name) {
		if (!Str.isNumeric(r.get(name))) return;
		SDS2XDX v = new SDS2XDX(r.get(name), r.get("D" + name));
		// (I+DI)/2 with a 100% uncertainty
		SDS2XDX half = new SDS2XDX(String.valueOf((v.x() + v.dx()) / 2), "").multiply(1f, 1f);
		r.put(name, half.s());
		r.put("D" + name, half.ds());
	}

	private static Vector<DecayWrap> decays(ENSDFWrap wrap) {
		Vector<DecayWrap> out = new Vector<DecayWrap>(wrap.unpDecayWrapsV());
		for (LevelWrap lev : wrap.levelWrapsV())
			out.addAll(lev.decayWrapsV());
		return out;
	}

	// factor of a normalization-record field and its uncertainty; 1 when blank
	private static SDS2XDX factor(Record norm, int c1, int c2, int d1, int d2) {
		String s = (norm == null) ? "" : norm.field(c1, c2);
		return Str.isNumeric(s) ? new SDS2XDX(s, norm.field(d1, d2)) : new SDS2XDX("1", "");
	}

	public void start() throws Exception {
		// data sets of one parent go into one section with -MERGE
		LinkedHashMap<String, Vector<Integer>> sections = new LinkedHashMap<String, Vector<Integer>>();
		for (int i = 0; i < ensdfsV.size(); i++) {
			ENSDF ens = ensdfsV.get(i);
			if (ens.parentsV().isEmpty() && ens.decayRecordType().isEmpty()) {
				message += "Skipped, not a decay data set: " + ens.DSId0() + "\n";
				continue;
			}
			Record p = ens.parentsV().isEmpty() ? null : ens.parentsV().get(0);
			String key = (RADControl.mergeSameParentDecays && p != null) ? p.field(1, 5) + " " + p.ES() : "" + i;
			if (!sections.containsKey(key)) sections.put(key, new Vector<Integer>());
			sections.get(key).add(i);
		}
		nOmitted = 0;
		report = "Radiations per 100 decays of the parent (" + nFiles + " input file(s): " + inputFilepath + ")\n";
		report += printUncertaintySettingsForRI("") + "\n" + printDeclaration("") + "\n";
		for (Vector<Integer> section : sections.values()) {
			report += "\n==========================================================================\n";
			Vector<String[]> rows = new Vector<String[]>();
			for (int i : section) {
				ENSDF ens = ensdfsV.get(i);
				Record norm = ens.normRecord();
				SDS2XDX NR = factor(norm, 10, 19, 20, 21), BR = factor(norm, 32, 39, 40, 41), NB = factor(norm, 42, 49, 50, 55);
				SDS2XDX NRBR = NR.multiply((float) BR.x(), (float) BR.dx());
				SDS2XDX NBBR = NB.multiply((float) BR.x(), (float) BR.dx());
				report += ens.DSId0() + (ens.parentsV().isEmpty() ? "" : "   parent: " + ens.parentsV().get(0).line().substring(0, 55).trim())
						+ "\n   NR=" + NR.s() + " BR=" + BR.s() + " NB=" + NB.s() + "\n";
				for (GammaWrap g : wrapsV.get(i).gammaWrapsV()) {
					String q = g.get("Q");
					if ((q.equals("S") && RADControl.surppessAssumedRadiation) || (q.equals("?") && RADControl.surppessQueRadiation)) continue;
					if (!Str.isNumeric(g.get("RI"))) continue;
					SDS2XDX ri = new SDS2XDX(g.get("RI"), g.get("DRI")).multiply((float) NRBR.x(), (float) NRBR.dx());
					add(rows, "G", g.get("EG"), g.get("DEG"), ri, q);
					if (Str.isNumeric(g.get("CC"))) {
						SDS2XDX cc = new SDS2XDX(g.get("CC"), g.get("DCC"));
						float dcc = (float) Math.sqrt(cc.dx() * cc.dx() + Math.pow(cc.x() * RADControl.theoryDCC, 2));
						add(rows, "CE", g.get("EG"), g.get("DEG"), ri.multiply((float) cc.x(), dcc), q);
					}
				}
				for (DecayWrap d : decays(wrapsV.get(i))) {
					String[][] branches = { { "IB", ens.decayRecordType().equals("E") ? "B+" : "B-" }, { "IE", "EC" }, { "IA", "A" } };
					for (String[] b : branches) {
						if (!Str.isNumeric(d.get(b[0]))) continue;
						SDS2XDX v = new SDS2XDX(d.get(b[0]), d.get("D" + b[0])).multiply((float) NBBR.x(), (float) NBBR.dx());
						add(rows, b[1], d.get("ED"), d.get("DED"), v, d.get("Q"));
					}
				}
			}
			rows.sort((r1, r2) -> r1[0].compareTo(r2[0]) != 0 ? r1[0].compareTo(r2[0]) : Double.compare(energy(r1[1]), energy(r2[1])));
			report += String.format("   %-4s %-14s %-20s %s\n", "Type", "E(keV)", "I(per 100 decays)", "Q");
			for (String[] r : rows)
				report += r[2] + "\n";
		}
		report += "\nContinua and bremsstrahlung are not calculated by this stand-in.\n";
		try (PrintWriter out = new PrintWriter(getReportFilepath())) {
			out.print(report);
		}
		message += sections.size() + " decay section(s) written to " + getReportFilepath() + "\n";
		if (nOmitted > 0) message += nOmitted + " radiation(s) weaker than " + RADControl.MIN_RI + " per 100 decays omitted\n";
		if (RADControl.calculateContinua || RADControl.calculateBremsstrahlung)
			message += "Note: continua and bremsstrahlung are not calculated by this stand-in\n";
	}

	// row: sort key of the kind, energy, report line; weak ones are only counted with -MINRI
	private void add(Vector<String[]> rows, String kind, String e, String de, SDS2XDX v, String q) {
		if (RADControl.omitWeakRadiation && v.x() < RADControl.MIN_RI) {
			nOmitted++;
			return;
		}
		String line = String.format("   %-4s %-14s %-20s %s", kind, (e + " " + de).trim(), (v.s() + " " + v.ds()).trim(), q);
		rows.add(new String[] { kind.equals("G") ? "1" : kind.equals("CE") ? "2" : "3", e, line });
	}

	private static double energy(String e) {
		return Str.isNumeric(e) ? Double.parseDouble(e) : 0;
	}
}
