package tordevia.ensdf;

import tordevia.base.BaseControl;
import tordevia.nds.util.Str;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An ENSDF value and its uncertainty, as strings (s, ds) and as numbers (x, dx). The uncertainty
 * string is in units of the last digit of the value: "-0.549" with "30" is -0.549 +- 0.030. A
 * non-numeric uncertainty such as "LT", "GT", "AP" or "CA" makes the value a limit; "" is none.
 */
public class SDS2XDX {
	private String s = "";
	private String ds = "";
	private double x = 0;
	private double dx = 0;
	private int exp = 0;          // power of ten of the last digit of s
	private boolean isENotation = false;
	/**
	 * The limit is copied from BaseControl when the object is made. Later changes there do not
	 * affect it.
	 */
	private int errorLimit = BaseControl.errorLimit;

	public SDS2XDX(String s, String ds) {
		this.s = s.trim();
		this.ds = ds.trim();
		// A non-numeric value leaves x, dx and exp at 0.
		if (!Str.isNumeric(this.s)) return;
		x = Double.parseDouble(this.s);
		String mantissa = this.s.toUpperCase();
		int n = mantissa.indexOf("E");
		if (n >= 0) {
			isENotation = true;
			// For "1.2E-3" exp is -3 here and becomes -4 after the decimals are counted.
			exp = Integer.parseInt(mantissa.substring(n + 1));
			mantissa = mantissa.substring(0, n);
		}
		n = mantissa.indexOf(".");
		// For "-0.549" the three decimals give exp = -3, so ds "30" becomes dx 0.030.
		if (n >= 0) exp -= mantissa.length() - n - 1;
		// A limit word or an empty ds leaves dx at 0.
		if (Str.isInteger(this.ds)) dx = Integer.parseInt(this.ds) * Math.pow(10, exp);
	}

	public String s() { return s; }
	public String ds() { return ds; }
	public double x() { return x; }
	public double dx() { return dx; }

	public void setErrorLimit(int limit) { errorLimit = limit; }

	private boolean isLimit() { return !ds.isEmpty() && !Str.isInteger(ds); }

	/**
	 * Rebuilds s and ds from x and dx: the uncertainty gets at most n digits and no more than
	 * limit, e.g. 0.036 with limit 35 becomes 4 in the second decimal place.
	 */
	private void rebuild(int n, int limit) {
		if (dx > 0) {
			// This exponent gives d n digits. For dx = 0.036 and n = 2, exp = -3 and d = 36. Since
			// 36 > 35, exp becomes -2 and d = 4.
			exp = (int) Math.floor(Math.log10(dx)) - n + 1;
			// a trailing zero, as in 30, is written with one digit fewer
			long d;
			// A value of 30 becomes 3 one place up.
			while ((d = Math.round(dx / Math.pow(10, exp))) > limit || d >= Math.pow(10, n) || (d % 10 == 0 && d > 0))
				exp++;
			ds = String.valueOf(d);
		}
		BigDecimal v = BigDecimal.valueOf(x);
		// For x = 12345 and dx = 120 with n = 2, exp = 1 and ds = "12". This gives e = 4 and s =
		// "1.235E4".
		if (isENotation || exp > 0) {
			int e = (x == 0) ? exp : (int) Math.floor(Math.log10(Math.abs(x)));
			// e is kept no lower than exp, so the scale is never negative.
			if (e < exp) e = exp;
			v = v.movePointLeft(e).setScale(e - exp, RoundingMode.HALF_UP);
			s = v.toPlainString() + "E" + e;
		} else {
			// Otherwise the value is written plainly with -exp decimals.
			s = v.setScale(-exp, RoundingMode.HALF_UP).toPlainString();
		}
	}

	private SDS2XDX result(double x1, double dx1, int exp1, String limit) {
		// An empty string is not numeric, so every field starts at zero before it is set.
		SDS2XDX out = new SDS2XDX("", "");
		out.x = x1;
		out.dx = dx1;
		out.exp = exp1;
		out.isENotation = isENotation;
		out.errorLimit = errorLimit;
		out.ds = limit;
		// Every result is rounded to at most 2 uncertainty digits.
		out.rebuild(2, errorLimit);
		return out;
	}

	// difference with uncertainties in quadrature; a limit stays a limit (LT becomes GT when subtracted)
	public SDS2XDX subtract(SDS2XDX y) {
		// A limit on this value wins over one on y.
		String limit = isLimit() ? ds : y.isLimit() ? flip(y.ds) : "";
		// The coarser of the two last-digit places is used.
		return result(x - y.x, limit.isEmpty() ? Math.sqrt(dx * dx + y.dx * y.dx) : 0, Math.max(exp, y.exp), limit);
	}

	// product with relative uncertainties in quadrature; with none, it keeps the significant digits of this value
	public SDS2XDX multiply(float y, float dy) {
		double y1 = Double.parseDouble(Float.toString(y)); // y as written: 0.005, not 0.00499999989
		double dx1 = isLimit() ? 0 : Math.sqrt(Math.pow(y1 * dx, 2) + Math.pow(x * dy, 2));
		int exp1 = exp;
		// For x = 2.5 (exp -1) times 10, the product 25 gets exp 0, keeping two significant
		// digits.
		if (dx1 == 0 && x * y1 != 0) exp1 += (int) (Math.floor(Math.log10(Math.abs(x * y1))) - Math.floor(Math.log10(Math.abs(x))));
		return result(x * y1, dx1, exp1, isLimit() ? ds : "");
	}

	private static String flip(String limit) {
		switch (limit) {
			case "LT": return "GT";
			case "GT": return "LT";
			case "LE": return "GE";
			case "GE": return "LE";
		}
		return limit;
	}

	/**
	 * The value rounded so that its uncertainty has at most n digits and is no larger than limit.
	 */
	public static SDS2XDX checkUncertainty(String s, String ds, int n, int limit) {
		SDS2XDX out = new SDS2XDX(s, ds);
		out.errorLimit = limit;
		// dx > 0 implies an integer ds, so parseInt cannot fail here. Rounding happens only when
		// ds is too large or too long. For "-0.549" with "36", n = 2 and limit 35, the result is
		// "-0.55" with "4".
		if (out.dx > 0 && (Integer.parseInt(out.ds) > limit || out.ds.length() > n)) out.rebuild(n, limit);
		return out;
	}
}
