package tordevia.calc;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/**
 * Monte Carlo propagation of asymmetric uncertainties through a function of named parameters.
 * Each parameter is sampled from a normal distribution with its upper or lower uncertainty on
 * either side of the value, kept within [min, max]; the result is the median of the function
 * values and the distances to the 84% and 16% points.
 */
public class MCErrorPropagation {

	public interface FunctionMD {
		double f(double[] pars);
	}

	public static class Result {
		public double v, dvu, dvl;
	}

	private int nSamples;
	private Vector<double[]> params = new Vector<double[]>(); // value, upper, lower, min, max, uniform
	private FunctionMD function;
	private Result result = new Result();
	private Random random = new Random();

	public MCErrorPropagation(int nSamples) {
		this.nSamples = nSamples;
	}

	// isUniform: sample evenly within [min, max] instead
	public void addParam(String name, double value, double upperUnc, double lowerUnc, double min, double max, boolean isUniform) {
		// Parameters reach the function in pars in the order they were added.
		params.add(new double[] { value, upperUnc, lowerUnc, min, max, isUniform ? 1 : 0 });
	}

	public void setFunction(FunctionMD f) {
		function = f;
	}

	public void doWork() {
		double[] values = new double[nSamples];
		double[] pars = new double[params.size()];
		for (int n = 0; n < nSamples; n++) {
			for (int i = 0; i < pars.length; i++) {
				double[] p = params.get(i);
				// Draws that fall outside [min, max] are thrown away and redrawn.
				do {
					double z = random.nextGaussian();
					// Positive z uses the upper uncertainty and the rest use the lower, so each
					// side is a half-normal with its own width. Uniform parameters ignore z.
					pars[i] = (p[5] > 0) ? p[3] + random.nextDouble() * (p[4] - p[3]) : p[0] + z * (z > 0 ? p[1] : p[2]);
				} while (pars[i] < p[3] || pars[i] > p[4]);
			}
			values[n] = function.f(pars);
		}
		Arrays.sort(values);
		// A new Result is made, so a Result returned earlier is not changed.
		result = new Result();
		// With nSamples = 1000 the indices are 500 (median), 841 and 158. nSamples must be at
		// least 1.
		result.v = values[nSamples / 2];
		result.dvu = values[(int) (nSamples * 0.8413)] - result.v;
		result.dvl = result.v - values[(int) (nSamples * 0.1587)];
	}

	public Result getResult() {
		return result;
	}
}
