package tordevia.base;

import tordevia.nds.util.Str;

import java.io.File;
import java.io.PrintWriter;

/**
 * The plain settings file NAME.setup of a program in a folder: a "filedir=" and an "outdir="
 * line, the input and output folders.
 */
public class Settings {

	// {filedir, outdir}; both are the folder itself when the file or a line is missing
	public static String[] load(String dir, String name) {
		String[] dirs = { dir, dir };
		try {
			// Any failure, such as a missing file, leaves the folder itself as both values.
			for (String line : Str.readFile(new File(dir, name + ".setup"))) {
				// The value is trimmed. A later line of the same key overrides an earlier one.
				if (line.startsWith("filedir=")) dirs[0] = line.substring(8).trim();
				else if (line.startsWith("outdir=")) dirs[1] = line.substring(7).trim();
			}
		} catch (Exception e) {
		}
		return dirs;
	}

	public static void save(String dir, String name, String filedir, String outdir) {
		// PrintWriter on a File replaces any existing content.
		try (PrintWriter out = new PrintWriter(new File(dir, name + ".setup"))) {
			out.println("filedir=" + filedir);
			out.println("outdir=" + outdir);
		} catch (Exception e) {
			System.out.println("Error: cannot write settings file " + new File(dir, name + ".setup").getAbsolutePath());
		}
	}
}
