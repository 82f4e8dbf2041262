import privavik.ensdf.ENSDFWrap;
import tordevia.nds.ensdf.MassChain;

import java.io.File;

/**
 * Wraps the first data set of an ENSDF file, prints its ICC report and its gamma energies.
 * java -cp 'target/classes:target/lib/*' examples/WrapExample.java FILE
 */
public class WrapExample {
	public static void main(String[] args) throws Exception {
		MassChain data = new MassChain();
		data.load(new File(args[0]));
		// Only data set 0 of the file is wrapped; any further data sets are not printed.
		ENSDFWrap wrap = new ENSDFWrap(data.getENSDF(0));
		System.out.print(wrap.printICCReport("L"));
		System.out.println("EG by level: " + wrap.getEntriesV("EG", "L", true));
		System.out.print(wrap.getMessage());
	}
}
