/*
 * Standalone console experiments for the ENSDF parsing, uncertainty and Monte Carlo helpers; main
 * runs only test6, and each other method runs only if main is edited to call it. Each method
 * builds its own inputs, either literal strings or a check.ens file in a directory chosen by
 * operating system, passes them through one chain of library calls and prints the results. The
 * methods share no state, and test0, test2 and test5 call Translator.init() before doing their
 * work.
 */
package tordevia.test;

import tordevia.calc.MCErrorPropagation;
import tordevia.ensdf.Comment;
import tordevia.ensdf.ENSDF;
import tordevia.ensdf.FindValue;
import tordevia.ensdf.Level;
import tordevia.ensdf.SDS2XDX;
import tordevia.nds.ensdf.EnsdfUtil;
import tordevia.nds.latex.Translator;
import tordevia.nds.util.Str;

import java.io.File;
import java.util.Vector;

public class Test {
	public static void main(String[] args) throws Exception {
		// Only test6 runs; change this call to run another experiment.
		test6();
	}
	
	public static void test7() {
		System.out.println(Str.findBestNSigOfProduct("4743", "-1.0"));
		System.out.println(Str.findBestStringOfProduct("0.4733", "-1.1"));
	}
	
	public static void test6() throws Exception {
		SDS2XDX sx1 = new SDS2XDX("5315", "");
		SDS2XDX sx2 = new SDS2XDX("4743", "");
		double ratio = 0.9999909697617103;
		// Each of the two passes replaces both operands: pass 1 subtracts 4743 from 5315 and pass
		// 2 subtracts 5315 from 7800, so the objects built at declaration are never used.
		for(int i=1; i<=2; i++){
			if(i==1){
				sx1 = new SDS2XDX("5315", "");
				sx2 = new SDS2XDX("4743", "");
				ratio = 0.9999909697617103;
			} else if(i==2){
				sx1 = new SDS2XDX("7800", "");
				sx2 = new SDS2XDX("5315", "");
				ratio = 0.999960771351727;
			}
			
			// sx1 is overwritten by the difference, so the printed x, dx, s and ds belong to the
			// result rather than the first operand.
			sx1 = sx1.subtract(sx2);
			System.out.println("\n###1 x="+sx1.x() +" dx="+sx1.dx()+" s="+sx1.s()+" ds="+sx1.ds());
		}
	}
	
	public static void test5() throws Exception {
		String s = " 80GE cG E$other: 2948.4 {I6} from     \n 80GE2cG {+80}Ga |b{+-} decay (1.3 s)                                           ";
		String s2 = "E(level): 2819 from 1986Og01 and 2828 from from 1974MuZB could be a composite peak including 2814.5,(2+) level and 2827.0,(2+) level in Adopted levels.";
		String s1 = " 78ZN C  2000DA07 (ALSO 1999LE68,1999DaZQ thesis): 78ZN ISOMER IDENTIFIED IN    \n 78ZN2C  NI(86KR,X), E=60.5 MEV/A; MEASURED EG, IG, IG(T) AND ISOMER HALF-LIFE. \n 78ZN3C  THE ASSIGNMENT AND ORDERING OF TRANSITIONS WAS BASED ON SYSTEMATICS.  ";
			  
		Translator.init();
		
		// Splitting on runs of newlines turns the three-line record s1 into three entries, and any
		// blank lines between them would be dropped.
		String[] temp = s1.split("[\\n]+");
		Vector<String>linesV = new Vector<>();
		for(int i=0; i<temp.length; i++) {
			System.out.println(temp[i]);
			linesV.add(temp[i]);
		}
		// All lines go to Comment together through setValues before cbody() is read.
		Comment c = new Comment();
		c.setValues(linesV);
		System.out.println(c.cbody());
	}
	
	public static void test4() {
		String s = "$M1:M2:M3:M4:M5:N1:N2:N3:(N4+N5):O1:(O2+O3)= 100:36.8 {I14}:38.0 {I14}:0.9 {I2}:1.0 {I2}:22.1 {I6}:6.4 {I3}:7.6 {I2}:0.20 {I2}: 3.7 {I1}:2.08 {I6} (1968Ca06); M1:M2:M3:(M4+M5)=100:31 {I3}:34 {I3}: |?1.2, N1:N2:N3=100:25 {I3}:41 {I5}, M/N=4.2 {I5}, N/O=6.4 {I10} (1971MaXG). Other: (|a(M)exp + |a(N)exp)=106 {I6} (from |bce coin (1959Ch31)); value is inconsistent with adopted multipolarity.";
		// The whole line is parsed in one call, and the printed size is the number of entries
		// found.
		Vector<FindValue>fvs = EnsdfUtil.findDataEntriesInLine(s);
		System.out.println(" #### fvs size="+fvs.size());
		for(FindValue fv : fvs) {
			String name = fv.name();
			String ref = fv.ref().toUpperCase().trim();
			
			System.out.println(" name="+name+ " fv txt="+fv.txt() +" s="+fv.s()+" ds="+fv.ds()+ " ref="+fv.ref());
		}
	}
	
	static void test3() throws Exception {
		String filePath = "";
		String fileDir = "";
		String os = System.getProperty("os.name").toLowerCase();
		
		// No separator is added later, so each directory string must end with its own separator.
		if(os.contains("mac"))
			fileDir = "/Users/user/work/evaluation/ENSDF/check/";
		else
			fileDir = "H:\\work\\evaluation\\ENSDF\\check\\";
		filePath = fileDir + "check.ens";
		
		String s;
		int count = 0;
		Vector<String>keynosV = new Vector<>();
		File f = new File(filePath);
		Vector<String>linesV = Str.readFile(f);
		
		
		for(String line : linesV) {
			 s = line.trim();
			 // Lines shorter than 8 characters after trimming are skipped, because substring(0, 8)
			 // would otherwise throw.
			 if(s.length()<8)
				 continue;
			 s = s.substring(0, 8).trim();
			 if(!EnsdfUtil.isKeynumber(s))
				 continue;
			 keynosV.add(s);
			 
			 // count always equals keynosV.size(), since both change only here.
			 count++;
		}
		
		System.out.println("number of keynumbers="+count);
		
		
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
			
			// equals compares text, so only a level whose ES() is exactly "2828" has its comments
			// printed; "2828.0" would not match.
			if(l.ES().equals("2828")) {
				for(Comment c : l.commentV()) {
					System.out.println(c.body() +" ##"+ c.getTranslated());
				}
			}
		}
		
		
	}
	static void test0() throws Exception {
		Translator.init();
		
		try {
			// Any exception from the check is printed and not rethrown, so the method returns
			// normally.
			SDS2XDX s2x = SDS2XDX.checkUncertainty("-0.549", "30", 2, 35);
			System.out.println("1 s2x.x="+s2x.x()+" "+s2x.dx()+" s="+s2x.s()+" "+s2x.ds());
			
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}

	static void test1() throws Exception {
		try {
			MCErrorPropagation MCEP = new MCErrorPropagation(1000);
			// pars[0] is rho2 and pars[1] is db2, in the order addParam registers them; with A =
			// C*rho2/db2^2 this returns the smaller root (1-sqrt(1-4A))/2 of x^2 - x + A = 0, or
			// 0.0 when 1-4A is negative.
			MCErrorPropagation.FunctionMD f1 = (pars) ->{
				// rho2 and db2 are input parameters
				double C=0.04386490834904011;
				double A=C*pars[0]/Math.pow(pars[1],2);
				if(1-4*A<0) {
					return 0.0;
				}
				return (1-Math.sqrt(1-4*A))/2.0;
			};
			// Returns the larger root of the same equation, so f1 and f2 add up to 1 whenever the
			// roots are real.
			MCErrorPropagation.FunctionMD f2 = (pars) ->{
				double C=0.04386490834904011;
				double A=C*pars[0]/Math.pow(pars[1],2);
				if(1-4*A<0) {
					return 0.0;
				}
				return (1+Math.sqrt(1-4*A))/2.0;
			};


			double r = 2.59e-2;
			double dru=1.60e-3;
			double drl=1.60e-3;
			double b=7.3e-2;
			double dbu=1.2e-2;
			double dbl=1.4e-2;

			// 100*drl is 0.16, which exceeds r, so the lower bound clamps to 0; the upper bound is
			// 0.0259+0.16 = 0.1859.
			MCEP.addParam("rho2", r, dru, drl, Math.max(0,r-100*drl), r+100*dru, false);
			// b-100*dbl = 0.073-1.4 is negative, so the lower bound becomes b/100 = 0.00073; this
			// keeps db2 positive, since it is squared in A's denominator. The upper bound is
			// 0.073+1.2 = 1.273.
			MCEP.addParam("db2", b, dbu, dbl, Math.max(b/100,b-100*dbl), b+100*dbu, false);
			MCEP.setFunction(f1);
			MCEP.doWork();
			double x = MCEP.getResult().v;
			double dxu = MCEP.getResult().dvu;
			double dxl = MCEP.getResult().dvl;
			System.out.println("x1="+x+"  dxu="+dxu+" dxl="+dxl);
			
			// The second run reuses the same instance and parameters and swaps only the function.
			MCEP.setFunction(f2);
			MCEP.doWork();
			x = MCEP.getResult().v;
			dxu = MCEP.getResult().dvu;
			dxl = MCEP.getResult().dvl;
			System.out.println("x2="+x+"  dxu="+dxu+" dxl="+dxl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
