/*
 * Reads the data file once at start into records split at blank lines, then answers each request
 * under /nsr/ from that in-memory list: the query string becomes per-name value lists, the keys or
 * the indexed filters (nuclide among the selectors, author, first author, year from the first four
 * characters of KEYNO) pick the records, and the reply is the records as read, their key numbers
 * only, or an HTML page of the first match, while DOIRedirectServlet answers with a 302 to that
 * page.
 */
package nsr;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the NSR web service that tordevia.nds.ensdf.BaseNSR calls, which is outside this
 * repository: a small HTTP server on 127.0.0.1 serving, under /nsr/, the records of a data file in
 * exchange format (records separated by blank lines). It answers
 *   KeyNumberSearchServlet?key=K[&key=K2...]&output-format=exchange|keynum
 *   IndexedSearchServlet?nuclide=..&author=..&first-author=..&year-min=..&year-max=..&output-format=..
 *   ?search-type=keynumber&key=K   (html page of one record, tags escaped inside <pre>)
 *   DOIRedirectServlet?key=K       (302 to that page)
 * Start: java -cp 'target/classes:target/lib/*' nsr.NSRServer PORT stubs/nsr/records.txt, then run
 * the client with -Dnsr.url=http://127.0.0.1:PORT/nsr/
 */
public class NSRServer {
	private Vector<Vector<String>> records = new Vector<Vector<String>>();

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/nsr/records.txt"));
		System.out.println("NSR stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/nsr/");
	}

	public static HttpServer start(int port, File data) throws Exception {
		NSRServer nsr = new NSRServer();
		Vector<String> record = new Vector<String>();
		for (String line : Files.readAllLines(data.toPath())) {
			if (!line.trim().isEmpty()) record.add(line);
			else if (!record.isEmpty()) {
				nsr.records.add(record);
				record = new Vector<String>();
			}
		}
		if (!record.isEmpty()) nsr.records.add(record);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/nsr/", nsr::handle);
		server.start();
		return server;
	}

	// value of a tag with its continuation lines
	private static String field(Vector<String> record, String tag) {
		String value = "";
		boolean in = false;
		for (String line : record) {
			if (line.startsWith("<")) in = line.startsWith("<" + tag);
			if (in) value += " " + line.substring(line.startsWith("<") ? line.indexOf(">") + 1 : 0).trim();
		}
		return value.trim();
	}

	private Vector<String> find(String keyno) {
		for (Vector<String> record : records)
			if (field(record, "KEYNO").equalsIgnoreCase(keyno)) return record;
		return null;
	}

	private void handle(HttpExchange ex) {
		try {
			String servlet = ex.getRequestURI().getPath().substring("/nsr/".length());
			HashMap<String, Vector<String>> query = new HashMap<String, Vector<String>>();
			String q = ex.getRequestURI().getRawQuery();
			for (String pair : (q == null) ? new String[0] : q.split("&")) {
				String[] kv = pair.split("=", 2);
				if (!query.containsKey(kv[0])) query.put(kv[0], new Vector<String>());
				query.get(kv[0]).add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			Vector<String> keys = query.containsKey("key") ? query.get("key") : new Vector<String>();
			String format = query.containsKey("output-format") ? query.get("output-format").get(0) : "exchange";
			if (servlet.equals("DOIRedirectServlet")) {
				ex.getResponseHeaders().add("Location", "/nsr/?search-type=keynumber&key=" + keys.get(0));
				ex.sendResponseHeaders(302, -1);
				ex.close();
				return;
			}
			Vector<Vector<String>> found = new Vector<Vector<String>>();
			if (servlet.equals("IndexedSearchServlet")) {
				for (Vector<String> record : records)
					if (matches(record, query)) found.add(record);
			} else {
				for (String key : keys)
					if (find(key) != null) found.add(find(key));
			}
			String out = "";
			if (found.isEmpty()) {
				out = "No matches found\n";
			} else if (servlet.isEmpty()) { // html page of one record
				out = "<html><body>\n<pre>\n";
				for (String line : found.get(0))
					out += line.replace("<", "&lt;").replace(">", "&gt;") + "\n";
				out += "</pre>\n</body></html>\n";
			} else {
				for (Vector<String> record : found)
					out += format.equals("keynum") ? field(record, "KEYNO") + "\n" : String.join("\n", record) + "\n\n";
			}
			byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	// nuclide among the selectors (or an element alone), author, first author, year range of the keynumber
	private static boolean matches(Vector<String> record, HashMap<String, Vector<String>> query) {
		String nuclide = query.containsKey("nuclide") ? query.get("nuclide").get(0).toUpperCase() : "";
		if (!nuclide.isEmpty()) {
			boolean found = false;
			for (String token : field(record, "SELECTRS").toUpperCase().split("[^A-Z0-9]+"))
				found |= token.equals(nuclide) || token.replaceAll("^[0-9]+", "").equals(nuclide);
			if (!found) return false;
		}
		String[] authors = field(record, "AUTHORS").toLowerCase().split(",");
		if (query.containsKey("author")) {
			boolean found = false;
			for (String author : authors)
				found |= author.contains(query.get("author").get(0));
			if (!found) return false;
		}
		if (query.containsKey("first-author") && !authors[0].contains(query.get("first-author").get(0))) return false;
		int year = Integer.parseInt(field(record, "KEYNO").substring(0, 4));
		if (query.containsKey("year-min") && year < Integer.parseInt(query.get("year-min").get(0))) return false;
		if (query.containsKey("year-max") && year > Integer.parseInt(query.get("year-max").get(0))) return false;
		return true;
	}
}
