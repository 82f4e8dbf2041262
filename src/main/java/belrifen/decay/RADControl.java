package belrifen.decay;

import tordevia.base.BaseControl;

/**
 * Settings of RadiationReport, set from the command-line options or the window. The error limit
 * (default 35) is the shared one of BaseControl.
 */
public class RADControl extends BaseControl {
	public static String version = "01/20/2026";
	public static String title = "** ENSDF decay radiation report (version " + version + ") **";
	public static String workdir = System.getProperty("user.dir");

	public static boolean surppessAssumedRadiation = false; // -NOASSUMED: "S" gammas
	public static boolean surppessQueRadiation = false;     // -NOQUE: "?" gammas
	public static boolean mergeSameParentDecays = false;    // -MERGE
	public static boolean resetQueRI = false;               // -RESETQUE
	/**
	 * Copied from resetQueRI only after both resets, just before a run starts. It records the
	 * option the run was made with, even if the box changes later.
	 */
	public static boolean hasResetQueRI = false;
	public static boolean calculateContinua = false;        // -CONTINU
	public static boolean calculateBremsstrahlung = false;  // -IB

	// -MINRI: radiations weaker than this (per 100 decays) are omitted
	public static boolean omitWeakRadiation = false;
	public static float MIN_RI = 0;

	// -DCC: relative uncertainty of theoretical conversion coefficients, "B" (1.4%), "H" (3%) or other
	public static double theoryDCC = 0.014;
	public static String theoryDCCType = "B";

	// integration grid of the continua spectra
	public static int MAX_NGRID = 1000;
	public static int EB_GRID_STEP0 = 1;
	public static int EIB_GRID_STEP0 = 1;
	public static int EB_GRID_STEP_MULTIPLIER = 2;
	public static int EIB_GRID_STEP_MULTIPLIER = 2;
}
