/*
 * Wraps one parsed ENSDF dataset. updateENSDF copies the nucleus id, dataset id and decay and
 * delay types, wraps the unplaced records, then walks the levels to link each gamma to its final
 * level and to stamp level and parent data onto gammas and decays. printICCReport builds a text
 * report of conversion coefficients per gamma, and writeICCReport saves it to a file. getSDSV and
 * its three helpers pull one named column from the level, gamma, decay or delayed-particle
 * records. Warnings collect in a message string that callers read and clear, and updateENSDF
 * appends to the vectors without clearing them.
 */
package privavik.ensdf;

import tordevia.ensdf.ENSDF;
import tordevia.ensdf.FindValue;
import tordevia.ensdf.SDS;
import tordevia.ensdf.SDS2XDX;
import tordevia.nds.ensdf.EnsdfConfig;
import tordevia.nds.util.Str;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

public class ENSDFWrap
{
	private String dsid = "";
	private String NUCID = "";
	private String NUCIDPrefix = "";
	private Header header;
	private String decayType = "";
	private String delayType = "";
	private String message = "";
	boolean hasGamma = false;
	boolean hasBand = false;
	int nBands = 0;
	
	/**
	 * Levels are kept in the order of ens.levelsV(), so a position in this vector is the level
	 * index that GammaWrap.FLI() refers to.
	 */
	private Vector < LevelWrap > levelWrapsV = new Vector < LevelWrap > ();
	/**
	 * Holds the unplaced gammas first, then each level's gammas in level order; these are the same
	 * objects held by unpGammaWrapsV and by each LevelWrap.
	 */
	private Vector < GammaWrap > gammaWrapsV = new Vector < GammaWrap > ();
	private Vector < GammaWrap > unpGammaWrapsV = new Vector < GammaWrap >();
	private Vector <DecayWrap > unpDecayWrapsV = new Vector < DecayWrap > ();
	private Vector <DelayWrap > unpDelayWrapsV = new Vector < DelayWrap > ();
	
	public ENSDFWrap() {}
	
	public ENSDFWrap(ENSDF ens) { updateENSDF(ens); }
	
	/**
	 * The order of steps matters: NUCID is set before any wrapper is built because each
	 * constructor receives it, and the header is built before the level loop because decays read
	 * the parent from it.
	 */
	public void updateENSDF(ENSDF ens)
	{
		int A = ens.nucleus().A();
		String EN = ens.nucleus().EN();
		nBands = ens.nBands();
		if(nBands>0) hasBand = true;
		
		this.setNUCID(A+EN);
		dsid = ens.DSId0();
		decayType = ens.decayRecordType();
		delayType = ens.DPType();
		// Keeps decayType only when it is a substring of "BEA", so "B", "A" or "EA" pass and a
		// type such as "IT" is cleared.
		if("BEA".indexOf(decayType)<0) decayType = "";
		if(ens.nTotGam() > 0) hasGamma = true;
		header = new Header(ens);
		for(int i=0; i<ens.nUnpBetas(); i++){
			unpDecayWrapsV.add(new DecayWrap(ens.unpBetas().get(i),NUCID));
		}
		for(int i=0; i<ens.nUnpECBPs(); i++){
			unpDecayWrapsV.add(new DecayWrap(ens.unpECBPs().get(i),NUCID));
		}
		for(int i=0; i<ens.nUnpAlphas(); i++){
			unpDecayWrapsV.add(new DecayWrap(ens.unpAlphas().get(i),NUCID));
		}
		for(int i=0; i<ens.nUnpDParticles(); i++){
			unpDelayWrapsV.add(new DelayWrap(ens.unpDParticles().get(i),NUCID));
		}
		for(int i=0; i<ens.nUnpGammas(); i++){
			unpGammaWrapsV.add(new GammaWrap(ens.unpGammas().get(i),NUCID));
		}
		// Unplaced gammas go into gammaWrapsV before any level gammas.
		gammaWrapsV.addAll(unpGammaWrapsV);
		for(int i=0; i<ens.levelsV().size(); i++){
			LevelWrap ilevel = new LevelWrap(ens.levelsV().get(i),NUCID);
			levelWrapsV.add(ilevel);
			gammaWrapsV.addAll(ilevel.gammaWrapsV());
			for(int j=0; j<ilevel.gammaWrapsV().size(); j++){
				GammaWrap gamma = ilevel.gammaWrapsV().get(j);
				try { 
					// Only levels already added, up to index i, can be found here, so a gamma
					// whose FLI points to a later level or is negative throws and is reported in
					// the catch as having no final level.
					LevelWrap flevel = levelWrapsV.get(gamma.FLI());
					gamma.put("ELF", flevel.ES().toUpperCase());
					gamma.put("DELF", flevel.DES());
					gamma.put("JF", flevel.JPI());
					
					gamma.put("ELI", ilevel.ES().toUpperCase());
					gamma.put("DELI", ilevel.DES());
					gamma.put("JI", ilevel.JPI());
					// The contains check keeps a gamma from being listed twice among its final
					// level's feeding gammas.
					if(!flevel.feedingGammasV().contains(gamma))
						flevel.feedingGammasV().add(gamma);
				}
				catch(Exception e) {
					writeMessageln("Warning: no final level for gamma="+gamma.ES()+" from level="+ilevel.ES());
				}
			}
			ParentWrap pa = header.parent();
			for(int j = 0; j<ilevel.decayWrapsV().size(); j++ ) {
				DecayWrap decay = ilevel.decayWrapsV().get(j);
				try {
					// The level fields are set before the parent fields, so a failure while
					// reading the parent still leaves ELD, DELD and JF on the decay.
					decay.put("ELD", ilevel.ES().toUpperCase());
					decay.put("DELD", ilevel.DES());
					decay.put("JF", ilevel.JPI());
					
					decay.put("ELP", pa.ES().toUpperCase());
					decay.put("DELP", pa.DES());
					decay.put("JP", pa.JPA());
				}
				catch(Exception e) {
					writeMessageln("Warning: no final level for gamma="+decay.ES()+" from level="+ilevel.ES());
				}
			}
		}
	} //updateENSDF(ENSDF ens)

	/**
	 * new PrintWriter(File) creates or truncates the file; if it cannot be opened, an error goes
	 * into the message and nothing is written.
	 */
	public void writeICCReport(String filepath, String orderOption)
	{
		PrintWriter out = null;
		try{
			out = new PrintWriter(new File(filepath));
		}
		catch(Exception e){
			writeMessageln("Error when writing ICC report: file does not exist: \n   "+filepath);
			return;
		}
		
		out.write(printICCReport(orderOption));
		out.close();
	} //writeICCReport(String filepath, String orderOption)
	
	/**
	 * Builds one block per gamma and multipolarity, taking coefficients from the gamma's ICC
	 * fields and from its comments, and returns an empty string when no gamma has a numeric
	 * coefficient.
	 */
	public String printICCReport(String orderOption)
	{
		String out = "";
		String dataStr ="";
		String temp = "";
		String title = "";
		String type = "";
		String ref = "";
		String shell ="";
		
		HashMap <String, String> nameMap = new HashMap <String, String> ();
		for(String key: EnsdfConfig.iccFieldMap.keySet()){
			// Keys starting with "D" are uncertainty fields and are skipped. For the rest, the
			// first and last characters are cut off to get the shell label; for example a key like
			// "EKC" gives "K".
			if(key.startsWith("D")) continue;
			shell = key.substring(1, key.length()-1);
			nameMap.put(key, shell);
		}
		// The "ECC" key is labelled "T" instead of the label cut from the key.
		nameMap.put("ECC", "T");
		String option = orderOption.toUpperCase().trim();
		
		Vector <GammaWrap> gammasV = new Vector < GammaWrap >();
		gammasV.addAll(unpGammaWrapsV);
		for(int i=0; i<levelWrapsV.size(); i++){
			gammasV.addAll(levelWrapsV.get(i).gammaWrapsV());
		}
		// Only the option "GAMMA" sorts; any other option keeps the unplaced gammas first,
		// followed by the gammas of each level in order.
		if(option.equals("GAMMA"))
			Util.sortGammas(gammasV);
		
		title = String.format("%-20s    %-10s    %-10s  %-3s    %-4s\n", "# NsrKey", "Shell", "IccVal", "Unc", "Type");
		
		int count = 0;
		for(int i=0; i<gammasV.size(); i++){
			GammaWrap gamma = gammasV.get(i);
			String [] MULs;
			String EG = gamma.get("EG");
			String DEG = gamma.get("DEG");
			String MUL = gamma.get("MUL");
			String tempDataStr = "";
			String mark = "";
			// A multipolarity with "+" and no "," is taken as given; anything else, such as "E2"
			// or "M1,E2", is written twice, as "M1+E2" and as "E1+M2", with "*" added to each
			// reference.
			if(MUL.contains("+") && !MUL.contains(",")){
				MULs = new String[1];
				MULs[0] = MUL;
			}
			else{
				MULs = new String[] {"M1+E2", "E1+M2"};
				mark = "*";
			}
			
			dataStr = "";
			for(String key:nameMap.keySet()){
				String s,ds;
				Vector<String> multipleKeys = new Vector<String>();
				String name;
				if(!gamma.dataMap().containsKey(key)) continue;
				if(gamma.get(key).isEmpty()) continue;
				
				multipleKeys.add(key);
				// Extra values are read from key_1 through key_20 and the scan stops at the first
				// missing suffix, so a gap hides any later values.
				for(int k=1; k<=20; k++){
					name = key+"_"+k;
					if(!gamma.dataMap().containsKey(name)) break;
					multipleKeys.add(name);
				}//for(int k=1; k<=20; k++)
				
				shell=nameMap.get(key);
				for(String name1: multipleKeys){
					s = gamma.get(name1);
					ds = gamma.get("D"+name1);
					ref = gamma.get(name1+"_REF");
					// An empty reference becomes "Entry"; a reference longer than 8 characters is
					// cut at its first comma, when there is one.
					if(ref==null ||ref.isEmpty()){
						ref = "Entry";
					}
					else{
						if(ref.length()>8){
							int n = ref.indexOf(",");
							if(n>0) ref = ref.substring(0, n).trim();
						}
					}
					// When a value has no uncertainty, SDS2XDX.multiply(1.0f, 0.2f) with error
					// limit 99 supplies one, and the value is rewritten to match.
					if(ds.isEmpty()) {
						SDS2XDX sx = new SDS2XDX(s,ds);
						sx.setErrorLimit(99);
						sx = sx.multiply(1.0f, 0.2f);
						s = sx.s();
						ds = sx.ds();
					}
					
					// Rows whose uncertainty is still not numeric are dropped.
					if(!Str.isNumeric(ds)) continue;
					
					type = "A";
					// A shell containing "/" gets type "R" and every other shell gets type "A";
					// the type is decided before reformatting, which keeps the "/".
					if(shell.contains("/")) type = "R";
					shell = reformatICCName(shell);
					dataStr += String.format("%-20s    %-10s    %-10s  %-3s    %-4s\n", ref+mark, shell, s, ds, type);
				}//for(String name1: multipleKeys)
			}//for(String key:nameMap.keySet())
			
			// Coefficients found in the gamma's comments are written with the same reference,
			// uncertainty and type rules as the field values above.
			HashMap <String, Vector<FindValue>> shellCCMap = Util.findCCsInComments(gamma);
			for(String name: shellCCMap.keySet()){
				Vector<FindValue> fvs = shellCCMap.get(name);
				for(FindValue fv: fvs) {
					shell = name;
					String s = fv.s();
					String ds = fv.ds();
					ref = fv.ref();
					if(ref.isEmpty()){
						ref = "Entry";
					}
					else{
						if(ref.length()>8){
							int n = ref.indexOf(",");
							if(n>0) ref = ref.substring(0, n).trim();
						}
					}
					if(ds.isEmpty()) {
						SDS2XDX sx = new SDS2XDX(s,ds);
						sx.setErrorLimit(99);
						sx = sx.multiply(1.0f, 0.2f);
						s = sx.s();
						ds = sx.ds();
					}
					
					if(!Str.isNumeric(ds)) continue;
					
					type = "A";
					if(shell.contains("/")) type = "R";
					shell = reformatICCName(shell);
					dataStr += String.format("%-20s    %-10s    %-10s  %-3s    %-4s\n", ref+mark, shell, s, ds, type);
				}
			}//for(String name: shellCCMap.keySet())
			
			if(dataStr.length()>0){
				dataStr = title + dataStr;
				for(int j=0; j<MULs.length; j++){
					// Requires printRecordLine() to be at least 65 characters long, or substring
					// throws; every block after the first starts with the *NEW separator line.
					temp = gamma.printRecordLine().substring(0, 65)+"\n";
					temp += String.format("%5s %10s   %2s\n", NUCIDPrefix, EG, DEG);
					temp += String.format("%8s   0    1\n", MULs[j]);
					tempDataStr = temp + dataStr;
					if(count>0) tempDataStr = "*NEW--------------------------------------------------------------\n" + tempDataStr;
					out += tempDataStr;
					count ++;
				}
			}
			
		}//for(int i=0; i<gammasV.size(); i++)
	
		return out;
	}//String printICCReport(String orderOption)
	
	
	/**
	 * Uppercases and trims a shell name and removes one pair of surrounding brackets; "A/B" is
	 * split at the first "/" and each side is reformatted recursively. A sum such as "L1+L2+M"
	 * becomes "L12M", and a trailing "X+" stands for X and every later shell in KLMNOP, so "M+N+"
	 * becomes "M+NOP+" and returns "MNOP". Any part it cannot read returns the uppercased trimmed
	 * input.
	 */
	private String reformatICCName(String ccName)
	{
		String shells = "KLMNOP";
		String s1 = "";
		String s2 = "";
		
		String s = ccName.trim().toUpperCase();
		
		int n = s.indexOf("/");
		if(n>0){
			s1 = s.substring(0,n).trim();
			s2 = s.substring(n+1).trim();
			if( (s1.startsWith("(") && s1.endsWith(")")) || (s1.startsWith("[") && s1.endsWith("]")) )
				s1 = s1.substring(1,s1.length()-1).trim();
			if( (s2.startsWith("(") && s2.endsWith(")")) || (s2.startsWith("[") && s2.endsWith("]")) )
				s2 = s2.substring(1,s2.length()-1).trim();
			if(s1.length()<=0 || s2.length()<=0)
				return s;
			
			s1 = reformatICCName(s1);
			s2 = reformatICCName(s2);
			s = s1+"/"+s2;
		}
		else if(n<0){
			s1 = s;
			if( (s1.startsWith("(") && s1.endsWith(")")) || (s1.startsWith("[") && s1.endsWith("]")) )
				s1 = s1.substring(1,s1.length()-1).trim();
			// A name of one character, or with no "+" after its first character, such as "K" or
			// "L1", is returned unchanged.
			if(s1.length() <= 1 || s1.indexOf("+") <= 0)
				return s;
			
			String shell = "";
			int shellIndex = -1;
			n = s1.length();
			String tempS = s1;
			if(tempS.endsWith("+")){
				shell = s1.charAt(n-2)+"";
				shellIndex = shells.indexOf(shell);
				
				if(shellIndex<0) return s;
				tempS = s1.substring(0, n-2)+shells.substring(shellIndex)+"+";
			}
			else
				tempS = tempS+"+";
			
			HashMap <String, String> shellSymbolIccNameMap = new HashMap <String, String>();
			while( (n=tempS.indexOf("+"))>0){
				s1 = tempS.substring(0,n).trim();
				if(Str.isLetters(s1)){
					if(s1.length()==1 && shells.contains(s1)){
						if(!shellSymbolIccNameMap.containsKey(s1)){
							shellSymbolIccNameMap.put(s1, "");
						}
					}
					else if(s1.length()>1){
						for(int i=0; i<s1.length(); i++){
							if(!shells.contains(s1.charAt(i)+""))
								return s;
						}
						// A repeated multi-letter group makes the whole name come back unchanged.
						if(shellSymbolIccNameMap.containsKey(s1)) return s;
						shellSymbolIccNameMap.put(s1, "");
					}
				}
				else{
					shell = s1.charAt(0)+"";
					s2 = s1.substring(1);
					// A part must be a shell letter followed by nothing or an integer; for example
					// "L1" adds "1" to shell L, while "LX" returns the name unchanged.
					if(!shells.contains(shell) || (!s2.isEmpty() && !Str.isInteger(s2)) ) return s;
					
					if(!shellSymbolIccNameMap.containsKey(shell))
						shellSymbolIccNameMap.put(shell, "");
					s2 = shellSymbolIccNameMap.get(shell)+s2;
					shellSymbolIccNameMap.put(shell, s2);
				}
				tempS = tempS.substring(n+1).trim();
			}
			
			
			tempS = "";
			if(shellSymbolIccNameMap.size()>0){
				// Single-shell entries are written in KLMNOP order; multi-letter groups follow in
				// HashMap order.
				for(int i=0; i<shells.length(); i++){
					shell = shells.charAt(i)+"";
					if(shellSymbolIccNameMap.containsKey(shell)){
						tempS += shell + shellSymbolIccNameMap.get(shell);
						shellSymbolIccNameMap.remove(shell);
					}
				}
				
				if(shellSymbolIccNameMap.size()>0){
					for(String key: shellSymbolIccNameMap.keySet()){
						tempS += key+shellSymbolIccNameMap.get(key);
					}
				}
				
				if(tempS.length()>0) return tempS;
				else return s;
			}
			else
				return s;
		}//else
		
		return s;
	}//private String reformatICCName(String ccName)
	
	/**
	 * Chooses the record set from EnsdfConfig's column type. Options starting with "L" keep level
	 * order, and any other option sorts with Util.sortEntries; level columns ignore the option.
	 * WIDTH* columns read their unit from name+"_UNIT" and "T" reads it from "TU". A name that
	 * fits no column type gives an empty vector, and any exception returns whatever was collected
	 * so far.
	 */
	public Vector<SDS> getSDSV(String name, String orderOption, boolean skipEmptyField) {
		Vector <SDS> out = new Vector<SDS>();
		try {
			
			name = name.trim().toUpperCase();
			if(name.isEmpty()) return out;
			
			String unitName = "";
			if(name.startsWith("WIDTH"))
				unitName = name+"_UNIT";
			else if(name.equals("T"))
				unitName = "TU";
			
			String opt = orderOption.toUpperCase().trim();
			Vector<ENSDFRecord> recordsV = new Vector<ENSDFRecord>();
			if( EnsdfConfig.isLevelColumn(name)) {
				recordsV.addAll(levelWrapsV);
			}
			else if( EnsdfConfig.isGammaColumn(name)) {
				if( opt.startsWith("L")) { // sort by levels
					recordsV.addAll(this.unpGammaWrapsV);
					for(LevelWrap levWrap: levelWrapsV) {
						recordsV.addAll(levWrap.gammaWrapsV());
					}
				}
				else { // sort by gammas
					recordsV.addAll(gammaWrapsV);
					Util.sortEntries(recordsV);
				}	
			}
			else if(EnsdfConfig.isDecayColumn(name) ) {
				recordsV.addAll(unpDecayWrapsV);
				for(LevelWrap levWrap: levelWrapsV) {
					recordsV.addAll(levWrap.decayWrapsV());
				}
				if( !opt.startsWith("L")) {
					Util.sortEntries(recordsV);
				}
			}
			else if (EnsdfConfig.isDelayColumn(name)) {
				recordsV.addAll(unpDelayWrapsV);
				for(LevelWrap levWrap: levelWrapsV) {
					recordsV.addAll(levWrap.delayWrapsV());
				}
				if( !opt.startsWith("L")) {
					Util.sortEntries(recordsV);
				}
			}
			
			if(recordsV.isEmpty()) return out;
			
			UnitFunction getUnit = null;
			if(unitName.isEmpty()) {
				// The lambda chooses the unit source once, so the loop below does not test
				// unitName for each record.
				getUnit = (rec) -> "";//lambda expression
			} else {
				String unitName1 = unitName;
				getUnit = (rec) -> rec.get(unitName1);//lambda expression
			}
			
			String s="", ds="", unit="";
			for(ENSDFRecord rec: recordsV) {
				s = rec.get(name);
				ds = rec.get("D"+name);
				unit = getUnit.unit(rec);
				
				SDS sds = new SDS(s, ds, unit);
				// Without skipEmptyField, empty values are kept, so the output lines up one to one
				// with the records.
				if(sds.isEmpty() && skipEmptyField) continue;
				
				out.add(sds);
			}
			
		}catch(Exception e) {
			; // do nothing
		}
		return out;
	}// getSDSV(String name, String orderOption, boolean skipEmptyField)
	
	/**
	 * Returns each value as the string from SDS.sds(), in the order and with the filtering given
	 * by getSDSV.
	 */
	public Vector<String> getEntriesV(String name, String orderOption, boolean skipEmptyField){
		Vector <String> out = new Vector<String>();
		try {
			Vector <SDS> sdsV = getSDSV(name, orderOption, skipEmptyField);
			for(SDS sds: sdsV) {
				out.add(sds.sds());
			}
		}
		catch(Exception e) {;} // do nothing
		
		return out;
	}
	
	/**
	 * Returns only the value part, SDS.s(), of each entry from getSDSV.
	 */
	public Vector<String> getValuesV(String name, String orderOption, boolean skipEmptyField){
		Vector <String> out = new Vector<String>();
		try {
			Vector <SDS> sdsV = getSDSV(name, orderOption, skipEmptyField);
			for(SDS sds: sdsV) {
				out.add(sds.s());
			}
		}
		catch(Exception e) {;} // do nothing
		
		return out;
	}
	
	public Vector<String> getUncertaintisV(String name, String orderOption, boolean skipEmptyField){
		Vector <String> out = new Vector<String>();
		try {
			// An uncertainty column name such as "DEG" is cut to "EG" so that the uncertainties of
			// that column are read; this check runs on the name before getSDSV trims and
			// uppercases it.
			if(EnsdfConfig.isUncertaintyColumn(name) && name.startsWith("D") )
				name = name.substring(1);
			Vector <SDS> sdsV = getSDSV(name, orderOption, skipEmptyField);
			for(SDS sds: sdsV) {
				out.add(sds.ds());
			}
		}
		catch(Exception e) {;} // do nothing
		
		return out;
	}
	
	public String DSID() { return dsid; }
	public Header header() { return header; }
	public String decayType() { return decayType; }
	public String delayType() { return delayType; }
	public boolean hasGamma() { return hasGamma; }
	public boolean hasBand() { return hasBand; }
	public int nBands() { return nBands;}
	
	public void setDSID(String s) { dsid = s; }
	public void setHeader(Header h) { header = h; }
	public void setDecayType(String s) {decayType = s; }
	public void setDelayType(String s) {delayType = s; }
	public String NUCID() { return NUCID; }
	public String NUCIDPrefix() { return NUCIDPrefix; }
	/**
	 * Setting NUCID also derives NUCIDPrefix through Util.makeNUCIDPrefix.
	 */
	public void setNUCID(String s) { 
		NUCID = s;
		NUCIDPrefix = Util.makeNUCIDPrefix(s);
	}
	/**
	 * This direction does not derive a prefix; NUCID becomes the trimmed prefix.
	 */
	public void setNUCIDPrefix(String s) {
		NUCIDPrefix = s;
		NUCID = s.trim();
	}
	
	public Vector<LevelWrap> levelWrapsV() { return levelWrapsV; }
	public Vector<GammaWrap> gammaWrapsV() { return gammaWrapsV; }
	public Vector<GammaWrap> unpGammaWrapsV() { return unpGammaWrapsV; }
	public Vector<DecayWrap> unpDecayWrapsV() { return unpDecayWrapsV; }
	public Vector<DelayWrap> unpDelayWrapsV() { return unpDelayWrapsV; }
	
	public void clearMessage() { message=""; }
	public String getMessage() { return message; }
	public void writeMessage(String msg) { message += msg; }
	/**
	 * Messages add up until clearMessage is called.
	 */
	public void writeMessageln(String msg) { message += (msg+"\n"); }
	
	/**
	 * Gives getSDSV a way to read each record's unit.
	 */
	private interface UnitFunction {
		public String unit(ENSDFRecord rec);
	}
}
