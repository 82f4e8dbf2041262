package tordevia.base;

/**
 * Settings shared by the programs of the suite.
 */
public class BaseControl {
	// largest uncertainty (in units of the last digit) kept before rounding to one digit fewer
	public static int errorLimit = 35;
}
