package etool.main;

import tordevia.base.BaseRun;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JTextArea;

/**
 * Run of the Evaluation Toolkit: runs the ticked programs by command and prints their messages.
 */
public class Run extends BaseRun<JTextArea> {
	private int nFiles = 0;

	public Run() {
		super();
		init();
	}

	@Override
	public String title() {
		return EToolControl.title.trim();
	}

	@Override
	public String version() {
		return EToolControl.version;
	}

	@Override
	public String name() {
		return EToolControl.name;
	}

	@Override
	public String outdir() {
		return Setup.outdir;
	}

	@Override
	public String getLogFilePath() {
		return "";
	}

	@Override
	public void setNFiles(int n) {
		nFiles = n;
	}

	@Override
	public void load(Vector<String> lines) { // the toolkit's input is files
	}

	@Override
	public String printDeclaration(String indent) {
		return indent + title();
	}

	/**
	 * Runs every ticked program by command with the input file and the output folder; what a
	 * program prints is shown here too.
	 */
	public void runCodes(String inputPath) {
		// nFiles above one means inputPath is the merged file of that many inputs.
		printMessage("Input: " + inputPath + (nFiles > 1 ? " (" + nFiles + " files merged)" : "") + "\nOutput folder: " + Setup.outdir);
		for (String name : EToolControl.allCodeNamesV) {
			if (!EToolControl.isRunCode(name)) continue;
			printMessage("\n---- Running " + name + " ----");
			// System.out is swapped for a buffer around each program, so its prints land in the
			// message area. finally restores it even if the program throws, and in that case the
			// buffer is not printed.
			PrintStream stdout = System.out;
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			System.setOut(new PrintStream(buf, true));
			try {
				EToolControl.getStarter(name).run(new String[] { inputPath, Setup.outdir });
			} finally {
				System.setOut(stdout);
			}
			printMessage(buf.toString().trim());
		}
		printMessage("\nDone");
	}
}
