/*
 * Entry point that loads saved settings and the translator, then either opens the Swing window
 * when there are no arguments or reads the command line. Command-line reading takes an optional
 * ENSDF input path and output folder by position, then a series of dash options that set static
 * fields on RADControl. The chosen input and output folders are written back to Setup before
 * either the window opens or the file is loaded into a Run and the report is generated. Options
 * must be read before runBelriFen, which reads RADControl settings such as calculateContinua.
 */
package belrifen.main;

import tordevia.nds.latex.Translator;
import tordevia.nds.util.Str;

import java.io.File;

import javax.swing.UIManager;

import belrifen.decay.RADControl;
import belrifen.ui.MasterFrame;

/**
 * Main class for radiation report
 *
 */
public class Main {

	/**
	 * Setup.load runs first so the saved folders are in place for both paths, and Translator.init
	 * is done once here before choosing between the window and the command line.
	 */
	public static void main(String[] args) throws Exception {
		//
		// initialization
		Setup.load();
		Translator.init();
		//
		// run with GUI or command
		if (args.length == 0)
			startUI();
		else
			runByCommand(args);
	}

	/**
	 * It can be reached without going through main, so the translator is initialized only if that
	 * has not been done yet.
	 */
	public static void startUI() throws Exception {
		// start ui frame
		if (!Translator.hasInit())
			Translator.init();
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e) {
			// If Nimbus is not available, you can set the GUI to another look and feel.
			try {
				// Reached only when the Nimbus class name fails: each installed entry before
				// Nimbus sets the system look and feel, Nimbus overrides it once found, and any
				// failure is ignored so the window still opens with the current look.
				for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
					if ("Nimbus".equals(info.getName())) {
						UIManager.setLookAndFeel(info.getClassName());
						break;
					} else
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); // "Windows", "Motif" or
																								// system
				}
			} catch (Exception e1) {
			}
		}
		// Both the name and the title carry RADControl.version, and setResizable(false) is applied
		// after the frame is shown.
		MasterFrame frame = new MasterFrame();
		frame.setNameAndVersion("RadiationReport", RADControl.version);
		frame.setTitle("ENSDF Decay Radiation Report (version " + RADControl.version + ")");
		frame.setVisible(true);
		frame.setResizable(false);
	}

	/**
	 * Arguments are read in order: a positional ENSDF path (or an option, which opens the window
	 * instead), then an optional positional output folder, then dash options. count records how
	 * many positional arguments were used so the option loop starts after them. Any error, unknown
	 * option or help request returns before Setup is saved or anything runs.
	 */
	public static void runByCommand(String[] args) throws Exception {
		//
		Run run = new Run();
		run.setRedirectOutputToFile(false);
		//
		System.out.println("Start running RadiationReport(args): for usage, run with -USAGE argument");
		//
		// Usage: java -jar RadiationReport.jar PATH_TO_ENSDF_FILE OUTFILE_PATH OPTIONS
		//
		if (args.length == 0) {
			// From main this is not reached, since main sends an empty argument list to the
			// window.
			System.out.println("Error: no ENSDF file path is given!");
			return;
		}
		//
		// read options from args
		String s = args[0].toUpperCase();
		// A lone help argument prints usage and stops; help mixed with other arguments is handled
		// in the option loop instead.
		if (args.length == 1 && (s.contains("-HELP") || s.contains("-USAGE"))) {
			System.out.println(run.usage());
			return;
		}
		boolean openGUI = false;
		String outputDir = "";
		String inputDir = "";
		String inputfilePath = "";
		int count = 0;
		// argument 1: ensdf file

		if (args[0].startsWith("-")) {
			// count stays 0 here, so the loop below also reads args[0] as an option.
			System.out.println("No input ENSDF file is specified! The GUI will open\n");
			openGUI = true;
		} else {
			File f = new File(args[0]);
			if (!f.exists()) {
				System.out.println("Error: ENSDF file does not exist or wrong file path:");
				System.out.println(" " + f.getAbsolutePath());
				return;
			}
			inputfilePath = args[0];
			count++;
			//
			// output path traced from input path
			File parentFile = f.getAbsoluteFile().getParentFile();
			// The parent of an absolute path is null only for a root, in which case the current
			// folder is used.
			if (parentFile == null)
				inputDir = ".";
			else
				inputDir = parentFile.getAbsolutePath();
			// By default output goes beside the input, e.g. data/a.ens with no second argument
			// writes to the absolute path of data.
			outputDir = inputDir;
			// argument 2: output path
			if (args.length > 1 && !args[1].trim().isEmpty() && !args[1].trim().startsWith("-")) {
				// A second argument counts as the output folder only when it is non-blank and not
				// an option; otherwise it stays in the list for the option loop.
				outputDir = args[1];
				File fout = new File(outputDir);
				if (!fout.exists()) {
					System.out.println("Warning: output path does not exist and will be created.:");
					System.out.println("  " + fout.getAbsolutePath());
					System.out.flush();
					// Missing parent folders are created too.
					fout.mkdirs();
				}
				// Both positional arguments are used, so options start at index 2.
				count++;
			}
		}

		//////////////////////////////////////////////////////////
		// 1) run with new options (starting with "-")
		//////////////////////////////////////////////////////////
		for (int i = count; i < args.length; i++) {
			//
			s = args[i].trim();
			// Arguments after the positional ones that lack a leading dash are skipped without a
			// message.
			if (s.startsWith("-")) {
				// All leading dashes are removed, so --merge and -merge both become MERGE; an
				// argument made only of dashes is skipped.
				while (s.length() > 0 && s.charAt(0) == '-') {
					s = s.substring(1);
				}
				s = s.trim();
				if (s.length() > 0) {
					// rawOption keeps the original case for WORKDIR paths, while matching uses the
					// upper-cased copy, so option names are case-insensitive.
					String rawOption = s;
					s = s.toUpperCase();
					//
					// options
					if (s.startsWith("NOASSUMED"))
						RADControl.surppessAssumedRadiation = true;
					else if (s.startsWith("NOQUE"))
						RADControl.surppessQueRadiation = true;
					else if (s.startsWith("MERGE"))
						RADControl.mergeSameParentDecays = true;
					else if (s.startsWith("RESETQUE"))
						RADControl.resetQueRI = true;
					else if (s.startsWith("CONTINU") || s.startsWith("SPECTR"))
						RADControl.calculateContinua = true;
					else if (s.startsWith("IB") || s.startsWith("INTERNAL") || s.startsWith("BREMS"))
						RADControl.calculateBremsstrahlung = true;
					else if (s.startsWith("MINRI=") || s.startsWith("RIMIN=")) {
						// MINRI= and RIMIN= are both six characters, so substring(6) gives the
						// value for either, e.g. -minri=0.5 sets MIN_RI to 0.5.
						String minRIS = s.substring(6).trim();
						if (Str.isNumeric(minRIS)) {
							float d = Float.parseFloat(minRIS);
							RADControl.MIN_RI = d;
							// A positive limit turns on omission of weak radiation; zero or a
							// negative value turns it off, e.g. MINRI=0 keeps everything.
							if (d > 0)
								RADControl.omitWeakRadiation = true;
							else
								RADControl.omitWeakRadiation = false;
						} else
							System.out.println("Warning: wrong MINRI setting! Default value (" + RADControl.MIN_RI
									+ ") will be used.");
					}
					else if (s.startsWith("ERRORLIMIT=")) {
						// Without an integer after the equals sign, the existing errorLimit is
						// kept.
						int n = s.indexOf("=");
						String limitS = s.substring(n + 1).trim();
						if (Str.isInteger(limitS))
							RADControl.errorLimit = Integer.parseInt(limitS);
						else
							System.out.println("Warning: wrong uncertainty limit setting! Default value ("
									+ RADControl.errorLimit + ") will be used.");
					}						
					else if (s.startsWith("THEORYDCC=") || (s.startsWith("DCC="))) {
						int n = s.indexOf("=");
						String dccS = s.substring(n + 1).trim();
						if (Str.isNumeric(dccS)) {
							// A number is read as a percentage and stored as a fraction, e.g.
							// DCC=5 gives theoryDCC 0.05 with type O.
							RADControl.theoryDCC = Float.parseFloat(dccS) / 100;
							RADControl.theoryDCCType = "O";
						} else if (dccS.equals("B")) {
							// The letter codes B and H select the fixed fractions 0.014 and 0.03;
							// lower-case letters also match because s was upper-cased.
							RADControl.theoryDCC = 0.014;
							RADControl.theoryDCCType = "B";
						} else if (dccS.equals("H")) {
							RADControl.theoryDCC = 0.03;
							RADControl.theoryDCCType = "H";
						} else
							System.out.println("Warning: wrong theory DCC(%) setting! Default value (" + RADControl.theoryDCC
									+ "%) will be used.");
					} else if (s.startsWith("MAX_NGRID") || s.startsWith("MAX_NBINS")) {
						// With no equals sign, indexOf is -1 and the whole option text is tested
						// as the number, so it ends in the warning.
						int n = s.indexOf("=");
						String valueS = s.substring(n + 1).trim();
						if (Str.isInteger(valueS)) {
							n = Integer.parseInt(valueS);
							// Values below 30 are rejected and MAX_NGRID is kept, e.g.
							// MAX_NGRID=20 only warns while MAX_NGRID=200 is accepted.
							if (n <= 0)
								System.out.println("Warning: wrong max number of nbins !"
										+ " Default value (" + RADControl.MAX_NGRID + ") will be used.");
							else if (n < 30)
								System.out.println("Warning: input=" + n + " for max number of nbins is too small!"
										+ " Default value (" + RADControl.MAX_NGRID + ") will be used.");
							else {
								System.out.println(" ** max number of nbins is set to be " + n + " **");
								RADControl.MAX_NGRID = n;
							}
						} else
							System.out.println(
									"Warning: wrong setting for max number of bins! Default value (" + RADControl.MAX_NGRID + ") will be used.");
					} else if (s.contains("GRID_STEP") || s.contains("BIN_SIZE")) {
						int n = s.indexOf("=");
						String valueS = s.substring(n + 1).trim();
						// The text before the equals sign picks the spectrum: names starting with
						// EB_ set the B+/B- step and names starting with EIB set the IB step,
						// while any other name, including a bare GRID_STEP, only prints a warning.
						String name = s.substring(0, n).trim().toUpperCase();
						boolean isGoodName = false;
						int defaultNum = -1;
						if (name.startsWith("EB_") || name.startsWith("EIB")) {
							isGoodName = true;
							// EIB never starts with EB, so this test separates the two; name then
							// becomes a label that the assignment below tests again.
							if (name.startsWith("EB")) {
								defaultNum = RADControl.EB_GRID_STEP0;
								name = "EB+/EB-";
							} else {
								defaultNum = RADControl.EIB_GRID_STEP0;
								name = "EIB";
							}
						}

						// Zero or negative values are rejected and the default is reported.
						if (Str.isInteger(valueS) && isGoodName) {
							n = Integer.parseInt(valueS);
							if (n <= 0)
								System.out.println("Warning: wrong number of starting bin size for "+name+"!"
										+ " Default value (" + defaultNum + ") will be used.");
							else {
								System.out.println(" ** starting bin step is set to be " + n + " for "+name+" **");
								if (name.startsWith("EB"))
									RADControl.EB_GRID_STEP0 = n;
								else
									RADControl.EIB_GRID_STEP0 = n;
							}
						} else {
							System.out.println("Warning: wrong setting for starting bin size!");
							if (!isGoodName)
								System.out.println("       option name should be EIB_GRID_STEP for IB and EB_GRID_STEP for B+/B- spectrum");
						}
						
					} else if (s.contains("GRID_MULTIPLIER") || s.contains("MULTIPLIER")) {
						// Same name rules as the step option, e.g. EIB_GRID_MULTIPLIER=2 sets
						// EIB_GRID_STEP_MULTIPLIER to 2.
						int n = s.indexOf("=");
						String valueS = s.substring(n + 1).trim();
						String name = s.substring(0, n).trim().toUpperCase();
						boolean isGoodName = false;
						int defaultNum = -1;
						if (name.startsWith("EB_") || name.startsWith("EIB")) {
							isGoodName = true;
							if (name.startsWith("EB")) {
								defaultNum = RADControl.EB_GRID_STEP_MULTIPLIER;
								name = "EB+/EB-";
							} else {
								defaultNum = RADControl.EIB_GRID_STEP_MULTIPLIER;
								name = "EIB";
							}
						}

						if (Str.isInteger(valueS) && isGoodName) {
							n = Integer.parseInt(valueS);
							if (n <= 0)
								System.out.println("Warning: wrong number of bin-size multiplier for "+name+"!"
										+ " Default value (" + defaultNum + ") will be used.");
							else {
								System.out.println(" ** bin-sze multiplier is set to be " + n + " for "+name+" **");
								if (name.startsWith("EB"))
									RADControl.EB_GRID_STEP_MULTIPLIER = n;
								else
									RADControl.EIB_GRID_STEP_MULTIPLIER = n;
							}
						} else {
							System.out.println("Warning: wrong setting for bin-size multiplier!");
							if (!isGoodName)
								System.out.println("       option name should be EIB_GRID_MULTIPLIER for IB and EB_GRID_MULTIPLIER for B+/B- spectrum");
						}
						
					} else if (s.startsWith("WORKDIR=") || s.startsWith("CURR")) {
						// CURR, or WORKDIR= with nothing after it, uses the JVM's current folder
						// from user.dir.
						String dir = "";
						if (s.startsWith("WORKDIR")) {
							int n = rawOption.indexOf("=");
							// The path is cut from rawOption so its case is kept on case-sensitive
							// file systems.
							dir = rawOption.substring(n + 1).trim();
						}
						File dirFile = null;
						if (dir.isEmpty())
							dirFile = new File(System.getProperty("user.dir"));
						else
							dirFile = new File(dir);
						dir = dirFile.getAbsolutePath();
						if (!dirFile.exists()) {
							System.out.println("Error: dir=" + dir + " does not exist!");
							// A missing work folder stops the run without saving Setup.
							return;
						} else {
							RADControl.workdir = dir;
							// The work folder replaces any output folder given by position,
							// because it is set after that.
							outputDir = dir;
						}
					} else if (s.contains("HELP") || s.contains("USAGE")) {
						System.out.println(run.usage());
						return;
					} else {
						// Any unrecognized option aborts the whole run.
						System.out.println("Error: invalid argument: " + rawOption);
						return;
					}
				}
			}
		}

		//////////////////////////////////////////////////////////
		// run with options
		//////////////////////////////////////////////////////////
		//
		// update parameters in Setup (for global usage)
		if (!outputDir.isEmpty()) {
			// outputDir is empty only when the first argument was an option and no WORKDIR or CURR
			// was given; then the saved Setup folders are left as they were.
			Setup.filedir = inputDir;
			Setup.outdir = outputDir;
			Setup.save();
		}
		//
		// open GUI
		if (openGUI) {
			// open GUI
			startUI();
		} else {// run with input ENSDF
			// 2) run the input and save output
			//
			run.loadENSDFFile(inputfilePath);
			// reset que intensities
			run.getBelriFen().resetQueGammaIntensity();
			run.getBelriFen().resetQueDecayIntensity();
			// hasResetQueRI records whether the reset option was on for this run.
			RADControl.hasResetQueRI = RADControl.resetQueRI;
			// loadENSDFFile above created the report object that getBelriFen and runBelriFen use,
			// so it must come first.
			run.runBelriFen();
		}
	}
}
