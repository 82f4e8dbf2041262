package privavik.ensdf;

import tordevia.ensdf.ContRecord;
import tordevia.ensdf.Record;

import java.util.HashMap;

/**
 * An ENSDF record as a map of field name to text; absent fields are "".
 */
public class ENSDFRecord {
	protected Record rec;
	protected String NUCID;
	private HashMap<String, String> dataMap = new HashMap<String, String>();

	public ENSDFRecord(Record rec, String NUCID) {
		this.rec = rec;
		this.NUCID = NUCID;
	}

	public String get(String name) {
		String s = dataMap.get(name);
		// An absent field reads as "", never null.
		return (s == null) ? "" : s;
	}

	public void put(String name, String value) {
		// null is stored as "" and other values are trimmed, so a blank column also reads as "".
		dataMap.put(name, (value == null) ? "" : value.trim());
	}

	// field from columns c1 to c2 of the record
	protected void put(String name, int c1, int c2) {
		put(name, rec.field(c1, c2));
	}

	/**
	 * Continuation-record entries: value under the entry name, uncertainty under "D"+name, units
	 * under name+"_UNIT" and reference under name+"_REF"; a repeated name is stored as NAME_1, NAME_2, ...
	 */
	protected void putContRecords() {
		for (ContRecord cr : rec.contRecsV()) {
			String name = cr.name();
			// Counts up from 1 until a name is free: a third "XREF" entry becomes XREF_2 when XREF
			// and XREF_1 are taken.
			for (int k = 1; dataMap.containsKey(name); k++)
				name = cr.name() + "_" + k;
			put(name, cr.s());
			put("D" + name, cr.ds());
			put(name + "_UNIT", cr.units());
			put(name + "_REF", cr.ref());
		}
	}

	public HashMap<String, String> dataMap() { return dataMap; }

	public String ES() { return rec.ES(); }
	public String DES() { return rec.DES(); }
	public float EF() { return rec.EF(); }
}
