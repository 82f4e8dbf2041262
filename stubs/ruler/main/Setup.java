package ruler.main;

import tordevia.base.Settings;

/**
 * Stand-in for the settings of Java_RULER, a program not in this repository: only the members
 * this repository calls, kept in ruler.setup in the setup folder.
 */
public class Setup {
	public static String filedir = System.getProperty("user.dir");
	public static String outdir = filedir;
	private static String setupDir = filedir;

	public static void load(String dir) {
		setupDir = dir;
		String[] dirs = Settings.load(dir, "ruler");
		filedir = dirs[0];
		outdir = dirs[1];
	}

	public static void save() {
		Settings.save(setupDir, "ruler", filedir, outdir);
	}

	public static void setUserDirs(String filedir, String outdir) {
		Setup.filedir = filedir;
		Setup.outdir = outdir;
	}
}
