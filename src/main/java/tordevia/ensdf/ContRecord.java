/*
 * Holds the strings of one continuation-record entry, set all at once by setValues;
 * Record.addContLine passes what FindValue read from the entry, the column-6 character as type,
 * and false for the three flags.
 */
package tordevia.ensdf;

/**
 * One entry of a continuation record, e.g. "EKC=1.15E-4 5 (1970AB01)".
 */
public class ContRecord {
	/**
	 * Every string starts empty, so the getters return "" rather than null before setValues runs.
	 */
	private String name = "", symbol = "", s = "", units = "", ds = "", ref = "", txt = "", type = "";
	private boolean isCalculated, isAssumed, isQuestionable;

	public ContRecord() {}

	public void setValues(String name, String symbol, String s, String units, String ds, String ref, String txt, String type,
			boolean isCalculated, boolean isAssumed, boolean isQuestionable) {
		this.name = name;
		this.symbol = symbol;
		this.s = s;
		this.units = units;
		this.ds = ds;
		this.ref = ref;
		this.txt = txt;
		this.type = type;
		this.isCalculated = isCalculated;
		this.isAssumed = isAssumed;
		this.isQuestionable = isQuestionable;
	}

	public String name() { return name; }
	public String s() { return s; }
	public String units() { return units; }
	public String ds() { return ds; }
	public String ref() { return ref; }
}
