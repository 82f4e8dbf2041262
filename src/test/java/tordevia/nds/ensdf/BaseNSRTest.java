/*
 * Exercises BaseNSR's keynumber downloads, nuclide and parameter searches, link downloads, JDBC
 * table reads, accessibility check, URL conversion and text parsers against a local HTTP server
 * started from stubs/nsr/records.txt. The server is started once before any test, and its address
 * goes into the nsr.url system property. The server is held in a static field shared by every
 * test. One test stops it and starts a new one on the same port, so the URL set at startup still
 * holds for the tests after it and for the final stop. The fixtures expect records for 2012WA38,
 * 2015LA24 and 2005SM01 and none for 2099XX99.
 */
package tordevia.nds.ensdf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

public class BaseNSRTest {
	/**
	 * Replaced by accessibleOnlyWhileTheServiceRuns, so stop() must read this field rather than a
	 * copy taken at startup.
	 */
	static HttpServer server;

	@BeforeAll
	public static void startStandIn() throws Exception {
		// Port 0 is passed, so the URL below uses the port read back from the server's address
		// rather than a fixed number.
		server = nsr.NSRServer.start(0, new File("stubs/nsr/records.txt"));
		System.setProperty("nsr.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/nsr/");
	}

	@AfterAll
	public static void stop() {
		// A delay of 0 makes HttpServer stop at once without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Results are compared with this Vector because List equality is element by element in order,
	 * so a Vector of the same keys in the same order is equal.
	 */
	static Vector<String> keys(String... keys) {
		return new Vector<String>(Arrays.asList(keys));
	}

	@Test
	public void recordsByKeynumber() throws Exception {
		// The lower-case 2015la24 is expected back as the map key 2015LA24. The unknown 2099XX99
		// is expected absent from the map and listed in the static BaseNSR.nomatchKeynos instead,
		// which is checked right after this call.
		HashMap<String, Vector<String>> map = BaseNSR.downloadKeynoNSRsMapByKeynumbersV(keys("2012WA38", "2015la24", "2099XX99"));
		assertEquals(new TreeSet<String>(Arrays.asList("2012WA38", "2015LA24")), map.keySet());
		assertEquals(keys("2099XX99"), BaseNSR.nomatchKeynos);
		HashMap<String, String> fields = BaseNSR.parseNSR(map.get("2015LA24"));
		assertEquals("G.H.Lang, A.B.Walker", fields.get("AUTHORS"));
		assertEquals("N 60NI; T 58NI", fields.get("SELECTORS"));
		assertEquals("10.0000/example.2015.024", fields.get("DOI"));
		assertEquals("2012WA38", BaseNSR.findKeynumberFromNSROutput(BaseNSR.downloadNSRByKeynumber("2012WA38")));
		assertEquals(2, BaseNSR.downloadNSRsByKeynumbers(new String[] { "2012WA38", "2005SM01" }).size());
	}

	@Test
	public void searchesByNuclideAndParameters() throws Exception {
		// The order of the search results is not fixed, so both sides are compared as sets.
		assertEquals(new TreeSet<String>(Arrays.asList("2012WA38", "2015LA24")), new TreeSet<String>(BaseNSR.downloadKeynumbersByNuclide("60Ni")));
		BaseNSR.SearchParameter sp = new BaseNSR.SearchParameter();
		// With a lower year bound of 2013, 2012WA38 drops out and only 2015LA24 is left.
		sp.yearRangeL = 2013;
		assertEquals(keys("2015LA24"), BaseNSR.downloadKeynumbersByNuclide("60Ni", sp));
		// A nuclide with no records gives an empty list and an empty result string, not null.
		assertTrue(BaseNSR.downloadKeynumbersByNuclide("60Fe").isEmpty());
		assertEquals("", BaseNSR.downloadNSRSearchResultsByNuclide("60Fe"));

		sp = new BaseNSR.SearchParameter();
		sp.param1Option = "";
		// Both fixture records list A.B.Walker, but only 2012WA38 has him first (2015LA24 starts
		// with G.H.Lang), so exactly one record is expected.
		sp.addSearchCondition("first author", "walker");
		Vector<Vector<String>> nsrs = BaseNSR.downloadNSRsByParam(sp);
		assertEquals(1, nsrs.size());
		assertEquals("2012WA38", BaseNSR.findKeynumberFromNSROutput(nsrs.get(0)));
	}

	@Test
	public void htmlLinkAndRedirectGiveTheRecord() throws Exception {
		for (String mode : new String[] { "H", "B" }) {
			Vector<String> nsr = BaseNSR.downloadNSRByKeynumber_NSRLink("2005SM01", mode);
			// Both link modes must give the same record, whose keynumber line comes back with its
			// angle brackets HTML-escaped, and parseNSR must still read the authors from it.
			assertEquals("&lt;KEYNO    &gt;2005SM01", nsr.get(1), mode);
			assertEquals("J.K.Smith, L.M.Novak", BaseNSR.parseNSR(nsr).get("AUTHORS"), mode);
		}
	}

	@Test
	public void jdbcDownloadFromTable(@TempDir Path dir) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after the try block closes its
		// connection, so BaseNSR's own connection opened from the login file still sees the table.
		String url = "jdbc:h2:mem:nsr;DB_CLOSE_DELAY=-1";
		try (Connection con = DriverManager.getConnection(url, "sa", "")) {
			con.createStatement().execute("create table exch_tbl(keyno varchar(8), line_text varchar(200))");
			PreparedStatement ps = con.prepareStatement("insert into exch_tbl values (?, ?)");
			// The first nine lines of the records file are stored as one record under 2012WA38,
			// which holds only if the file opens with that record within nine lines.
			for (String line : Files.readAllLines(Path.of("stubs/nsr/records.txt")).subList(0, 9)) {
				ps.setString(1, "2012WA38");
				ps.setString(2, line);
				ps.executeUpdate();
			}
		}
		// The empty PASSWORD matches the empty password used to create the table above.
		Path login = Files.write(dir.resolve("login.txt"), Arrays.asList("DRIVER=org.h2.Driver", "URL=" + url, "USER=sa", "PASSWORD="));
		// 2099XX99 has no rows in the table, so only one record is expected.
		Vector<Vector<String>> nsrs = BaseNSR.downloadNSRsByKeynumbersV_JDBC(keys("2012WA38", "2099XX99"), login.toString(), true);
		assertEquals(1, nsrs.size());
		assertEquals("&lt;KEYNO    &gt;2012WA38", nsrs.get(0).get(1));
		assertEquals("A.B.Walker, C.D.Evans, E.F.Moore", BaseNSR.parseNSR(nsrs.get(0)).get("AUTHORS"));
	}

	@Test
	public void accessibleOnlyWhileTheServiceRuns() throws Exception {
		assertTrue(BaseNSR.isNSRAccessible());
		int port = server.getAddress().getPort();
		// The shared server is stopped here and restarted in finally on the same port, so a failed
		// assertion cannot leave later tests or the final stop without a server.
		server.stop(0);
		try {
			assertFalse(BaseNSR.isNSRAccessible());
		} finally {
			server = nsr.NSRServer.start(port, new File("stubs/nsr/records.txt"));
		}
	}

	@Test
	public void parsersAndUrlConversion() throws Exception {
		String base = BaseNSR.NSR_URL;
		// Per mode suffix: X maps to the exchange-format keynumber servlet, B on nsrlink.jsp maps
		// to the DOI redirect servlet, and H maps to the keynumber search page.
		assertEquals(base + "KeyNumberSearchServlet?key=2015LA24&output-format=exchange", BaseNSR.convertToNewURL2024(base + "?2015LA24,X"));
		assertEquals(base + "DOIRedirectServlet?key=2015LA24", BaseNSR.convertToNewURL2024(base + "nsrlink.jsp?2015LA24,B"));
		assertEquals(base + "?search-type=keynumber&key=2015LA24", BaseNSR.convertToNewURL2024(base + "?2015LA24,H"));
		// The keylst entries are split at CR LF (%0D%0A). The non-keynumber x is dropped, and the
		// unrecognized ofrml value bogus falls back to exchange output.
		assertEquals(base + "KeyNumberSearchServlet?key=2015LA24&key=2012WA38&output-format=exchange",
				BaseNSR.convertToNewURL2024(base + "knum_act.jsp?ofrml=bogus&keylst=2015LA24%0D%0A2012WA38%0D%0Ax%0D%0A&getkl=Search"));
		assertEquals(base + "KeyNumberSearchServlet?key=2015LA24&output-format=text",
				BaseNSR.convertToNewURL2024(base + "knum_act.jsp?ofrml=Text&keylst=2015LA24%0D%0A&getkl=Search"));
		assertEquals(base + "KeyNumberSearchServlet?key=2015LA24&output-format=bibtex",
				BaseNSR.convertToNewURL2024(base + "knum_act.jsp?ofrml=" + BaseNSR.BIBTEX_FORMAT + "&keylst=2015LA24%0D%0A&getkl=Search"));
		// A URL not under NSR_URL is expected back unchanged.
		assertEquals("http://elsewhere/nsr/?2015LA24,X", BaseNSR.convertToNewURL2024("http://elsewhere/nsr/?2015LA24,X"));
		// The unrecognized mode character x is expected to give the B (nsrlink.jsp) link.
		assertEquals(base + "nsrlink.jsp?2015LA24,B", BaseNSR.NSRLinkManager("2015LA24", 'x'));

		// Two records separated by a blank line, with a repeated KEYWORDS field and a closing pre
		// tag after them.
		String text = "<KEYNO    >2015LA24\n<AUTHORS  >A.One\n<KEYWORDS >first\n<KEYWORDS >second\n\n<KEYNO    >2012WA38\n<TITLE    >T\n</pre>\n";
		HashMap<String, Vector<String>> map = BaseNSR.makeNSROutputsMap(new InputStreamReader(new ByteArrayInputStream(text.getBytes())));
		assertEquals(new TreeSet<String>(Arrays.asList("2015LA24", "2012WA38")), map.keySet());
		// Repeated fields of one record are joined with $$$.
		assertEquals("first$$$second", BaseNSR.parseNSR(map.get("2015LA24")).get("KEYWORDS"));
		Vector<Vector<String>> all = new Vector<Vector<String>>(map.values());
		// The keynumber lookup is expected to match regardless of case, so 2012wa38 finds
		// 2012WA38.
		assertEquals("2012WA38", BaseNSR.findKeynumberFromNSROutput(BaseNSR.getNSROutputByKeynumber("2012wa38", all)));
		assertTrue(BaseNSR.getNSROutputByKeynumber("2099XX99", all).isEmpty());
		assertEquals(4, BaseNSR.parseNSRExchangeOutput("junk\n" + text).size());
	}
}
