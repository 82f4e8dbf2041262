package etool.main;

import tordevia.base.Settings;

/**
 * Settings of the Evaluation Toolkit, kept in etool.setup in the working folder; the toolkit hands
 * its folders on to the programs it opens.
 */
public class Setup {
	public static String filedir = System.getProperty("user.dir");
	public static String outdir = filedir;

	public static void load() {
		String[] dirs = Settings.load(System.getProperty("user.dir"), "etool");
		filedir = dirs[0];
		outdir = dirs[1];
	}

	public static void save() {
		// This is always the working folder, the same one load reads, so both use one etool.setup
		// file.
		Settings.save(System.getProperty("user.dir"), "etool", filedir, outdir);
	}
}
