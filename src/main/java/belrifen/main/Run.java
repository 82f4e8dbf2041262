/*
 * Holds one RadiationReport and drives it: a load method builds a fresh report from one file,
 * several files or in-memory lines, and runBelriFen then generates the output and prints progress
 * through the inherited printMessage. A load or resetBelriFen call has to come before runBelriFen
 * or setNFiles, because until then belriFen is null. Of the methods here, loadENSDFFile sets the
 * input path and runBelriFen the output path; the report path changes only through its setter. It
 * also answers the base class's title, version, name and output folder from RADControl and Setup,
 * and checks whether an output file was rewritten after a given time.
 */
package belrifen.main;

import tordevia.base.BaseRun;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JTextArea;

import belrifen.decay.RADControl;
import belrifen.decay.RadiationReport;

public class Run extends BaseRun<JTextArea> {
	private String infilePath = "";
	private String outfilePath = "";
	private String reportFilePath = "";
	private Vector<String> infileNamesV = new Vector<String>();

	/**
	 * Replaced by each load or reset call, so at most one report is held at a time.
	 */
	RadiationReport belriFen;

	public Run() {
		super();
		// These inherited switches are set before init() is called.
		redirectToFile = false;
		redirectToMessenger = false;
		infileNamesV = new Vector<String>();
		init();
	}

	/**
	 * Returns the vector itself, so changes made by callers show here.
	 */
	public Vector<String> infileNamesV() {
		return this.infileNamesV;
	}

	@Override
	public String title() {
		return RADControl.title;
	}

	@Override
	public String version() {
		return RADControl.version;
	}

	@Override
	public String name() {
		return "RadiationReport";
	}

	@Override
	public String outdir() {
		return Setup.outdir;
	}

	@Override
	public String getLogFilePath() {
		return "";
	}

	/**
	 * Built fresh on each call; Main.runByCommand prints it for help requests.
	 */
	public String usage() {
		String s = "";
		s += "----------------------------------------------------------------------------------------  \n";
		s += "To use RadiationReport (for executable=RadiationReport.jar) in a command line:            \n";
		s += "    java -jar RadiationReport.jar PATH_TO_ENSDF_FILE OUTFILE_PATH [-OPTION1 -OPTION2 ...] \n";
		s += " or java -jar RadiationReport.jar [-OPTION1 -OPTION2 ...] to open the program             \n";
		s += "                                                                                          \n";
		s += "-OPTION1, -OPTION2,..., are following:                                                    \n";
		s += "   -NOASSUMED        : to suppress assumed \"S\" gammas, not suppressed by default        \n";
		s += "   -NOQUE            : to suppress questionable \"?\" gammas, not suppressed by default   \n";
		s += "   -MERGE            : to merge dataset with the same parent                              \n";
		s += "   -RESETQUE         : to reset \"?\" RI=I+/-DI to be RI=DRI=(I+DI)/2                     \n";
		s += "   -CONTINU          : to calculate continua spectrum                                     \n";
		s += "   -SPECTR           : same as above                                                      \n";
		s += "   -INTERNAL         : to calculate internal bremsstrahlung                               \n";
		s += "   -BREMS, -IB       : same as above                                                      \n";
		s += "   -MINRI=value      : to set %intensity upper limit of weak radiation to be omitted      \n";
		s += "   -RIMIN=value      : same as above                                                      \n";
		s += "   -ERRORLIMIT=limit : to set a different limit for rounding uncertainty, default=35      \n";
		s += "                       limit must be an integer value                                     \n";
		s += "   -THEORYDCC=value  : to set uncertainty in % for theory CC                              \n";
		s += "   -DCC=value        : same as above                                                      \n";
		s += "   -MAX_NGRID=num    : to set max number of nbins of continua spectrum for integration    \n";
		s += "   -MAX_NBINS=num    : same as above                                                      \n";
		s += "   -GRID_STEP=num    : to set bin size of continua spectrum for integration               \n";
		s += "   -BIN_SIZE=num     : same as above                                                      \n";
		s += "   -GRID_MULTIPLIER  : to set bin-size multiplier                                         \n";
		s += "                =num : num must be an positive integer                                    \n";
		s += "   -WORKDIR=path     : to set the working folder (output path) to be the given path       \n";
		s += "   -CURRDIR          : to set the working folder (output path) to be the current folder   \n";
		s += "   -help             : to print usage                                                     \n";
		s += "   -usage            : same as -help                                                      \n";
		s += "----------------------------------------------------------------------------------------  \n";
		return s;
	}

	/**
	 * A new report replaces the previous one before loading, so a failed load leaves a fresh but
	 * unloaded report. The input path is recorded only after a successful load, and an IOException
	 * is printed and replaced by one naming the path.
	 */
	public void loadENSDFFile(String ensfilePath) throws IOException {
		// load the input file and set the input file path

		try {
			belriFen = new RadiationReport();
			File f = new File(ensfilePath);
			belriFen.load(f); // radiation report
			setInfilePath(ensfilePath);
		}  catch (IOException e) {
			e.printStackTrace();
			throw (new IOException("Error: ENSDF file does not exist: " + ensfilePath));
		}
	}

	/**
	 * Any exception, not only IOException, becomes an IOException with a fixed message; unlike the
	 * single-file load, no input path is recorded.
	 */
	public void loadENSDFFiles(File[] files) throws IOException {
		try {
			belriFen = new RadiationReport();
			belriFen.load(files);
		}  catch (Exception e) {
			e.printStackTrace();
			throw (new IOException("Error when loading ENSDF files"));
		}
	}

	/**
	 * Errors here are printed but not rethrown, so belriFen may be left in a partly loaded state.
	 * The input path is set to empty because the lines have no file behind them.
	 */
	public void loadENSDFLines(Vector<String> lines) {
		try {
			belriFen = new RadiationReport();
			belriFen.load(lines);
			belriFen.setInputFilepath("");
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setNFiles(int n) {
		// This needs a report that was loaded or reset beforehand; otherwise belriFen is null.
		this.belriFen.setNFiles(n);
	}

	/**
	 * Gives an empty report, e.g. before setNFiles; if construction fails it is only printed and
	 * belriFen keeps its previous value.
	 */
	public void resetBelriFen() {
		try {
			belriFen = new RadiationReport();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the report's previous messages and output and the base output before printing the
	 * paths, so repeated runs do not pile up. The LOGFT paths are shown only when continua are
	 * calculated. After start() the report's own messages are echoed, its output path is stored in
	 * outfilePath, and the wall-clock time is printed, e.g. 1234 ms shows as 1.234 seconds.
	 */
	public void runBelriFen() throws Exception {
		// run RadiationReport
		try {
			long startTime = System.currentTimeMillis();
			belriFen.clearMessage();
			belriFen.clearReport();
			clear();
			String msg = "";
			printMessage("      Input file: " + belriFen.getInputFilepath());
			printMessage("Radiation report: " + belriFen.getReportFilepath());
			if (RADControl.calculateContinua) {
				printMessage("    LOGFT report: " + belriFen.getLogftReportFilepath());
				printMessage("    LOGFT output: " + belriFen.getLogftOutputFilepath());
			}
			printMessage("\nRunning RadiationReport...\n");
			msg = RadiationReport.printUncertaintySettingsForRI("");
			msg += "\n" + this.belriFen.printDeclaration("");
			belriFen.start();
			msg = belriFen.getMessage();
			if (!msg.trim().isEmpty())
				printMessage(msg);
			printMessage("\nDone running RadiationReport\n");
			setOutfilePath(belriFen.getOutputFilepath());
			long endTime = System.currentTimeMillis();
			float timeElapsed = (endTime - startTime) / 1000.0F;
			printMessage("Time elapsed: " + String.format("%.3f", timeElapsed) + " seconds");
		} catch (Exception e) {
			e.printStackTrace();
			// the caller is told: the window shows it, a command-line run fails
			throw e;
		}
	}

	public RadiationReport getBelriFen() {
		return this.belriFen;
	}

	/**
	 * A name with no slash or backslash is looked up in Setup.outdir; anything with a separator is
	 * used as given, and any exception counts as not updated.
	 */
	boolean isFileUpdated(String filepath, long oldTime) {
		try {
			File f = null;
			if (filepath.contains("/") || filepath.contains("\\")) {
				f = new File(filepath);
			} else {
				f = new File(Setup.outdir + dirSeparator + filepath);
			}
			return isFileUpdated(f, oldTime);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True only when the file was modified strictly after oldTime and is non-empty; a missing file
	 * has length 0, so it reads as not updated.
	 */
	boolean isFileUpdated(File f, long oldTime) {
		try {
			if (f.lastModified() <= oldTime)
				return false;
			else if (f.length() <= 0)
				return false;
			else
				return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String getOutfilePath() {
		return this.outfilePath;
	}

	public String getInfilePath() {
		return this.infilePath;
	}

	public String getReportFilePath() {
		return this.reportFilePath;
	}

	public void setInfilePath(String s) {
		infilePath = s;
	}

	public void setOutfilePath(String s) {
		outfilePath = s;
	}

	public void setReportFilePath(String s) {
		reportFilePath = s;
	}

	/**
	 * Does nothing; loading here goes through the loadENSDF methods.
	 */
	@Override
	public void load(Vector<String> lines) { // dummy
	}

	@Override
	public String printDeclaration(String indent) {
		return "";
	}

}
