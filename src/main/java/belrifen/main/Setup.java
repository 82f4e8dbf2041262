package belrifen.main;

import tordevia.base.Settings;

/**
 * Settings of RadiationReport, kept in radiationreport.setup in the setup folder (the
 * working folder by default).
 */
public class Setup {
	public static String filedir = System.getProperty("user.dir");
	public static String outdir = filedir;
	/**
	 * Remembers the folder that load read from, so save writes back to that same setup file.
	 */
	private static String setupDir = filedir;

	public static void load() {
		load(System.getProperty("user.dir"));
	}

	public static void load(String dir) {
		setupDir = dir;
		// Settings.load returns the input folder first and the output folder second.
		String[] dirs = Settings.load(dir, "radiationreport");
		filedir = dirs[0];
		outdir = dirs[1];
	}

	public static void save() {
		Settings.save(setupDir, "radiationreport", filedir, outdir);
	}

	public static void setUserDirs(String filedir, String outdir) {
		Setup.filedir = filedir;
		Setup.outdir = outdir;
	}
}
