package tordevia.nds.control;

/**
 * Settings of the NDS tools.
 */
public class NDSControl {
	// month of the NDS issue whose policy applies, e.g. "January"; empty when not set
	public static String NDSIssueMonthForPolicy = "";
}
