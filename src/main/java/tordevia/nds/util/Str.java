package tordevia.nds.util;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/**
 * String and text-file helpers shared by the suite.
 */
public class Str {

	public static Vector<String> readFile(File f) throws IOException {
		// ISO-8859-1 maps every byte to a char, so no byte sequence makes the read fail on
		// decoding.
		return new Vector<String>(Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1));
	}

	public static void write(PrintWriter out, Vector<String> lines) {
		for (String line : lines)
			out.println(line);
	}

	public static String rtrim(String s) {
		int n = s.length();
		while (n > 0 && Character.isWhitespace(s.charAt(n - 1)))
			n--;
		return s.substring(0, n);
	}

	public static String[] trimArray(String[] a) {
		String[] out = new String[a.length];
		for (int i = 0; i < a.length; i++)
			out[i] = a[i].trim();
		return out;
	}

	// plain decimal or E-notation number, e.g. "-0.549", "1.12E-4", ".5"
	public static boolean isNumeric(String s) {
		// Accepts "5.", ".5" and "1.12E-4", and ignores surrounding blanks. Rejects "." and the
		// empty string.
		return s != null && s.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
	}

	public static boolean isInteger(String s) {
		return s != null && s.trim().matches("[+-]?\\d+");
	}

	public static boolean isLetters(String s) {
		// Must be non-empty. Not trimmed, so one blank makes it false.
		return s != null && s.matches("\\p{Alpha}+");
	}

	public static String dirSeparator() {
		return File.separator;
	}

	/**
	 * Significant figures of an ENSDF number string: "4743" has 4, "-1.0" has 2, "2E-7" has 1.
	 */
	private static int nSigDigits(String s) {
		// Drops the sign and the exponent, then the point and the leading zeros; trailing zeros
		// count. "0.0050" becomes "50", giving 2.
		s = s.trim().toUpperCase().replaceAll("^[+-]", "");
		int n = s.indexOf("E");
		if (n >= 0) s = s.substring(0, n);
		s = s.replace(".", "").replaceAll("^0+", "");
		// At least 1, so "0" counts as one figure.
		return Math.max(s.length(), 1);
	}

	// the product of two numbers can carry as many significant figures as the poorer of the two
	public static int findBestNSigOfProduct(String s1, String s2) {
		return Math.min(nSigDigits(s1), nSigDigits(s2));
	}

	public static String findBestStringOfProduct(String s1, String s2) {
		// Throws NumberFormatException on a non-number. 0.4733 × -1.1 = -0.52063, rounded HALF_UP
		// to 2 figures gives "-0.52". toPlainString keeps E-notation out.
		BigDecimal x = new BigDecimal(s1.trim()).multiply(new BigDecimal(s2.trim()));
		return x.round(new MathContext(findBestNSigOfProduct(s1, s2))).toPlainString();
	}
}
