package tordevia.test;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

// Test and Test1 are the developer mains of this package, hence the full name of JUnit's annotation
public class DeveloperMainsTest {

	@org.junit.jupiter.api.Test
	public void mainsPrintDifferencesAndEntryValue() throws Exception {
		// Output is captured from System.out and restored in finally, even if a main throws.
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			Test.main(new String[0]);
			Test1.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String out = buf.toString();
		// The ds= value is left open because only its prefix is checked.
		assertTrue(out.contains("x=572.0 dx=0.0 s=572 ds=") && out.contains("x=2485.0 dx=0.0 s=2485 ds="), out);
		assertTrue(out.contains("NAME=%EC+%B+ s=2E-7 ds=CA"), out);
	}
}
