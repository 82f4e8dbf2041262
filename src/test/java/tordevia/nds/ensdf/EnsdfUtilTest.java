/*
 * Checks EnsdfUtil's splitting of comment text into data entries, its keynumber shape test and its
 * merging of data-set files.
 */
package tordevia.nds.ensdf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class EnsdfUtilTest {

	@Test
	public void splitEntryLineCutsEntries() {
		// Splitting cuts before an entry that starts with a bar and drops the connecting word
		// between entries. In the next case, it splits at a dollar sign.
		assertArrayEquals(new String[] { "I(ceK)|>0.10 {I5} (1964Be10)", "|a(K)exp>0.039 {I21}" },
				EnsdfUtil.splitEntryLine("I(ceK)|>0.10 {I5} (1964Be10) gives |a(K)exp>0.039 {I21}"));
		assertArrayEquals(new String[] { "EKC=1.15E-4 5 (1970AB01)", "MR=-0.3 +2-1" },
				EnsdfUtil.splitEntryLine("EKC=1.15E-4 5 (1970AB01)$MR=-0.3 +2-1"));
		// The value after the equals sign is taken as the entry, here 5.2 with its uncertainty 4.
		assertEquals("5.2", EnsdfUtil.findDataEntriesInLine("from B(E2)(W.U.)=5.2 4; other").get(0).s());
	}

	@Test
	public void isKeynumber() {
		assertTrue(EnsdfUtil.isKeynumber("2012WA38"));
		// Four digits followed by four more characters passes even with mixed case; seven
		// characters, all digits, or nine characters fail.
		assertTrue(EnsdfUtil.isKeynumber("1999DaZQ"));
		assertFalse(EnsdfUtil.isKeynumber("2012W38"));
		assertFalse(EnsdfUtil.isKeynumber("12345678"));
		assertFalse(EnsdfUtil.isKeynumber("2012WA38X"));
	}

	@Test
	public void mergeDatasetsEndsEachWithOneBlankLine(@TempDir Path dir) throws Exception {
		// The two blank lines inside a.ens collapse to one, and b.ens, which has no trailing blank
		// line, gets one, so each data set ends with exactly one blank line.
		Path a = Files.write(dir.resolve("a.ens"), Arrays.asList(" 60NI    A1", " 60NI  L 0", "", "", " 60NI    A2", " 60NI  L 1"));
		Path b = Files.write(dir.resolve("b.ens"), Arrays.asList(" 60CO    B1"));
		Vector<File> files = new Vector<File>(Arrays.asList(a.toFile(), b.toFile()));
		assertEquals(Arrays.asList(" 60NI    A1", " 60NI  L 0", "", " 60NI    A2", " 60NI  L 1", "", " 60CO    B1", ""),
				EnsdfUtil.mergeDatasets(files));
	}
}
