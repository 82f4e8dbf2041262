/*
 * Lists the field names of each record kind as constant arrays plus a map of
 * conversion-coefficient names, and answers by exact name which kind a field belongs to.
 * isUncertaintyColumn combines these checks to tell a "D"-prefixed uncertainty name from a field
 * that merely starts with D.
 */
package tordevia.nds.ensdf;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Field names of the wrapped ENSDF records (privavik.ensdf), by record kind. A name starting
 * with "D" followed by a field name is that field's uncertainty.
 */
public class EnsdfConfig {
	public static final String[] levelColumns = { "EL", "DEL", "JPI", "T", "DT", "TU", "L", "S", "DS" };
	public static final String[] gammaColumns = { "EG", "DEG", "RI", "DRI", "MUL", "MR", "DMR", "CC", "DCC", "TI", "DTI",
			"ELI", "DELI", "JI", "ELF", "DELF", "JF" };
	public static final String[] decayColumns = { "ED", "DED", "IB", "DIB", "IE", "DIE", "IA", "DIA", "HF", "DHF", "LOGFT",
			"DLOGFT", "ELD", "DELD", "ELP", "DELP", "JP" };
	public static final String[] delayColumns = { "EP", "DEP", "IP", "DIP", "EI" };

	// experimental conversion coefficients of gamma continuation records: E + shell + C
	public static final HashMap<String, String> iccFieldMap = new HashMap<String, String>();
	static {
		// Each shell gives two keys: "L1" gives "EL1C" and "DEL1C", and "C" stands for the total,
		// giving "ECC" and "DECC".
		String[] shells = { "K", "L", "L1", "L2", "L3", "M", "N", "C" };
		for (String shell : shells) {
			String shellName = shell.equals("C") ? "total" : shell + "-shell";
			iccFieldMap.put("E" + shell + "C", "experimental " + shellName + " conversion coefficient");
			iccFieldMap.put("DE" + shell + "C", "uncertainty of experimental " + shellName + " conversion coefficient");
		}
	}

	public static boolean isLevelColumn(String name) {
		// Any name starting with WIDTH counts as a level field, not just the listed ones.
		return Arrays.asList(levelColumns).contains(name) || name.startsWith("WIDTH");
	}

	public static boolean isGammaColumn(String name) {
		// Conversion-coefficient keys, including their D forms, also count as gamma fields.
		return Arrays.asList(gammaColumns).contains(name) || iccFieldMap.containsKey(name);
	}

	public static boolean isDecayColumn(String name) {
		return Arrays.asList(decayColumns).contains(name);
	}

	public static boolean isDelayColumn(String name) {
		return Arrays.asList(delayColumns).contains(name);
	}

	private static boolean isColumn(String name) {
		return isLevelColumn(name) || isGammaColumn(name) || isDecayColumn(name) || isDelayColumn(name);
	}

	public static boolean isUncertaintyColumn(String name) {
		// Both the name and the name without its D must be known fields. "DEG" passes because EG
		// is a gamma field, and "DEKC" passes through the map. A lone "D" fails on length.
		return name.length() > 1 && name.startsWith("D") && isColumn(name) && isColumn(name.substring(1));
	}
}
