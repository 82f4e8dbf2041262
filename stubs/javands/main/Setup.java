package javands.main;

import tordevia.base.Settings;

/**
 * Stand-in for the settings of Java_NDS, a program not in this repository: only the members this
 * repository calls, kept in javands.setup in the given folder.
 */
public class Setup {
	public static String filedir = System.getProperty("user.dir");
	public static String outdir = filedir;

	public static void load(String dir) {
		String[] dirs = Settings.load(dir, "javands");
		filedir = dirs[0];
		outdir = dirs[1];
	}

	public static void setUserDirs(String filedir, String outdir) {
		Setup.filedir = filedir;
		Setup.outdir = outdir;
	}
}
