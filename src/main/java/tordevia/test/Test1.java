/*
 * Scratch console checks of single library calls and of Java string handling. main parses one
 * decay-branching entry with FindValue and prints its name, value and uncertainty. The other
 * methods, which run only when called, test regex splitting, entry-line splitting, NumberFormat
 * rounding and printing of level comments from check.ens. Each method uses its own literal inputs
 * and shares no state.
 */
package tordevia.test;

import tordevia.ensdf.Comment;
import tordevia.ensdf.ENSDF;
import tordevia.ensdf.FindValue;
import tordevia.ensdf.Level;
import tordevia.nds.ensdf.EnsdfUtil;
import tordevia.nds.latex.Translator;
import tordevia.nds.util.Str;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

public class Test1 {
	public static void main(String[] args) throws IOException{ 
		String crEntry = "%EC+%B+=2E-7 CA";
		FindValue fv = new FindValue();
		// findValueInEntry fills this FindValue in place, and name, s and ds are read from it
		// afterwards.
		fv.findValueInEntry(crEntry);
		String name = fv.name();
System.out.println(" entry="+crEntry+ " fv.name="+fv.name()+" NAME="+name+" s="+fv.s()+" ds="+fv.ds());		return ;
	}
	public static void splitTest()  throws IOException{ 
		String test="Line1 \n\n\nLine2\r\rLine3\r\n\r\n Line4";
		String test1 = "testtest";
		String[] temp1, temp2, temp3, temp4,temp5, temp6, temp7, temp8;
		// The brackets in temp2 form a character class, so ?, | and the line-break characters each
		// count as delimiters. temp4 cuts at every single break and yields empty strings, while
		// temp5 treats \r\n as one break. On "testtest", temp6 gives ["", e, e], temp7 gives ["",
		// e, "", "", e] with trailing empties removed, and temp8 keeps them for 7 elements.
		temp1 = test.split("[\\s]+");
		temp2 = test.split("[\\r?\\n|\\r]+");
		temp3 = test.split("(\\r?\\n|\\r)+");
		temp4 = test.split("\\r?\\n|\\r");
		temp5 = test.split("\\R");
		temp6 = test1.split("[ts]+");
		temp7 = test1.split("[ts]");
		temp8 = test1.split("[ts]", -1);
		print(temp1);
		print(temp2);
		print(temp3);
		print(temp4);
		print(temp5);
		print(temp6);
		print(temp7);
		print(temp8);
	}
	
	private static void print(String[] temp) {
		// Each element is wrapped in $ so empty strings and spaces are visible, then padded to 10
		// characters.
		System.out.print("count="+ temp.length + "---");
		for(int i=0; i<temp.length; i++) {
			System.out.print(String.format("%-10s", "$"+temp[i]+"$"));
		}
		System.out.println();
	}
	
	static void test2() throws Exception {
		Translator.init();
		String filePath = "";
		String fileDir = "";
		String os = System.getProperty("os.name").toLowerCase();
		
		if(os.contains("mac"))
			fileDir = "/Users/user/work/evaluation/ENSDF/check/";
		else
			fileDir = "H:\\work\\evaluation\\ENSDF\\check\\";
		filePath = fileDir + "check.ens";
		
		File f = new File(filePath);
		ENSDF ens = new ENSDF();
		ens.setValues(Str.readFile(f));
		System.out.println(ens.errorMsg());
		for(int i=0; i<ens.nLevels(); i++) {
			Level l = ens.levelAt(i);
			
			if(l.ES().equals("2828")) {
				for(Comment c : l.commentV()) {
					System.out.println(c.body() +" ##"+ c.getTranslated());
				}
			}
		}
	}
	public static void test0() {
		String line =  "I(ceK)|>0.10 {I5} (1964Be10) gives |a(K)exp>0.039 {I21}";
		String[] out = EnsdfUtil.splitEntryLine(line);
		for(int i=0; i<out.length; i++) {
			System.out.println(" i="+i+"   entry="+out[i]);
		}
		return;
	}
	
	public static void  test1(){
			NumberFormat nfrnd = null;
			if (nfrnd == null) {
				nfrnd = NumberFormat.getInstance();
				// One fraction digit at most with no grouping; NumberFormat rounds half-even by
				// default, so 2.25 prints as 2.2, using the default locale's decimal separator.
				nfrnd.setMaximumFractionDigits(1);
				nfrnd.setMinimumFractionDigits(0);
				nfrnd.setGroupingUsed(false);
			}
			System.out.println(nfrnd.format(2.25));
			return;
	}
}
