import tordevia.nds.ensdf.BaseNSR;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * Prints the fields of the NSR records of the given keynumbers.
 * java -Dnsr.url=http://127.0.0.1:PORT/nsr/ -cp 'target/classes:target/lib/*' examples/NSRExample.java KEY...
 */
public class NSRExample {
	public static void main(String[] args) throws Exception {
		HashMap<String, Vector<String>> nsrs = BaseNSR.downloadKeynoNSRsMapByKeynumbersV(new Vector<String>(Arrays.asList(args)));
		for (String keyno : args) {
			// The map is keyed by upper-case keynumbers, so a keynumber typed in lower case still
			// finds its record; keynumbers with no record are skipped.
			if (!nsrs.containsKey(keyno.toUpperCase())) continue;
			System.out.println("---- " + keyno);
			HashMap<String, String> fields = BaseNSR.parseNSR(nsrs.get(keyno.toUpperCase()));
			for (String name : fields.keySet())
				System.out.println(String.format("%-10s %s", name, fields.get(name)));
		}
	}
}
