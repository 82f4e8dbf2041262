package tordevia.ensdf;

/**
 * Value, uncertainty and unit strings of one ENSDF field.
 */
public class SDS {
	private String s, ds, unit;

	public SDS(String s, String ds, String unit) {
		// A null value becomes "".
		this.s = (s == null) ? "" : s.trim();
		this.ds = (ds == null) ? "" : ds.trim();
		this.unit = (unit == null) ? "" : unit.trim();
	}

	public String s() { return s; }
	public String ds() { return ds; }

	public boolean isEmpty() { return s.isEmpty() && ds.isEmpty(); }

	// ENSDF-style text, e.g. "2.5 PS 3"
	public String sds() {
		// Empty parts and extra blanks are dropped. "2.5" with no unit or uncertainty gives "2.5".
		return (s + " " + unit + " " + ds).trim().replaceAll(" +", " ");
	}
}
