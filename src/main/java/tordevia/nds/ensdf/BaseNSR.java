package tordevia.nds.ensdf;

import tordevia.nds.util.Str;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 *    This class is specific to NSR citations;   contains generic useful methods.
 */
public class BaseNSR { 
    /**
     * When true, NSRLinkManager returns old nsrlink.jsp links without converting them.
     */
    protected static boolean useOldNSRLinkManager = true;  // flag to use or not to use old method of NSRLink manager
    public static boolean verbose = false; // flag to ask for verbose information or not

    protected static Connection con;
    /**
     * Key numbers that the last batched download could not find. This is shared static state,
     * cleared at the start of each batched call.
     */
    protected static Vector<String> nomatchKeynos = new Vector<String>();
    
    public static final String FROM_YEAR_NAME = "yrlo"; // year range low
    public static final String TO_YEAR_NAME = "yrhi";   // year range high

    public static final String PRIMARY_NAME = "prim";   // primary reference only
    public static final String VIEWALL_NAME = "nsrev";  // view all record revised in range
    public static final String MEASUREDONLY_NAME = "expr"; // measured only

    public static final String HTML_FORMAT = "html";
    public static final String BIBTEX_FORMAT = "bibtex";
    public static final String TEXT_FORMAT = "text";
    public static final String KEYNUMBER_FORMAT = "keynum";
    public static final String EXCHANGE_FORMAT = "exchange";
    public static final String CSV_FORMAT = "csv";
    public static final String JSON_FORMAT = "json";
    /**
     * These are the formats the downloaders accept; any other value falls back to exchange.
     */
    protected static Vector<String> outputFormatsV = new Vector<String>(
            Arrays.asList(new String[] {KEYNUMBER_FORMAT, EXCHANGE_FORMAT, JSON_FORMAT, CSV_FORMAT, HTML_FORMAT, BIBTEX_FORMAT, TEXT_FORMAT}));

    public static final String YEARORDER_ASCENDING = "Ascending";
    public static final String YEARORDER_DESCENDING = "Descending";
    
    public static final String PARAM1_SELECTOR_NAME = "qwhat1";
    public static final String PARAM1_NAME = "param1";
    public static final String PARAM2_SELECTOR_NAME = "qwhat2";
    public static final String PARAM2_NAME = "param2";
    public static final String PARAM3_SELECTOR_NAME = "qwhat3";
    public static final String PARAM3_NAME = "param3";
    
    /**
     * Search parameter labels used by the NNDC indexed search web tool
     * for generating the query web page URL
     */  
    protected static final String AUTHOR_LABEL = "author";
    protected static final String FIRST_AUTHOR_LABEL = "first-author";
    protected static final String NUCLIDE_LABEL = "nuclide";
    protected static final String NUCLIDE_TARGET_LABEL = "nuclide-target";
    protected static final String NUCLIDE_PARENT_LABEL = "nuclide-parent";
    protected static final String NUCLIDE_DAUGHTER_LABEL = "nuclide-daughter";
    protected static final String SUBJECT_LABEL = "subject";
    protected static final String SUBJECT_TYPE_LABEL = "subject-type";
    protected static final String REACTION_LABEL = "reaction";
    protected static final String INCIDENT_BEAM_LABEL = "incident-beam";
    protected static final String OUTGOING_BEAM_LABEL = "outgoing-beam";
    protected static final String JOURNAL_LABEL = "journal";
    protected static final String TOPIC_LABEL = "topic";
    protected static final String Z_VALUE_LABEL = "z-value";
    protected static final String Z_RANGE_LABEL = "z-range";
    protected static final String A_VALUE_LABEL = "a-value";
    protected static final String A_RANGE_LABEL = "a-range";
    protected static final String YEAR_MIN_LABEL = "year-min";
    protected static final String YEAR_MAX_LABEL = "year-max";
    protected static final String ENTRY_DATE_LABEL = "entry-date";
    protected static final String PRIMARY_ONLY_LABEL = "primary-only";
    protected static final String OUTPUT_FORMAT_LABEL = "output-format";
    
    // base of every NSR web address; the system property nsr.url points it elsewhere
    public static final String NSR_URL = System.getProperty("nsr.url", "https://www.nndc.bnl.gov/nsr/");
    public static final String INDEXED_SEARCH_URL = NSR_URL + "IndexedSearchServlet?";
    
    /**
     * These are the lowercase option names that addSearchCondition accepts; output-format is not
     * among them.
     */
    public static ArrayList<String> ParamNameList = new ArrayList<String>(
            Arrays.asList(new String[] {
                    AUTHOR_LABEL, FIRST_AUTHOR_LABEL, 
                    NUCLIDE_LABEL, 
                    NUCLIDE_TARGET_LABEL, 
                    NUCLIDE_PARENT_LABEL, 
                    NUCLIDE_DAUGHTER_LABEL, 
                    SUBJECT_LABEL, SUBJECT_TYPE_LABEL, 
                    REACTION_LABEL, INCIDENT_BEAM_LABEL, OUTGOING_BEAM_LABEL, 
                    JOURNAL_LABEL, TOPIC_LABEL, 
                    Z_VALUE_LABEL, Z_RANGE_LABEL, 
                    A_VALUE_LABEL, A_RANGE_LABEL, 
                    YEAR_MIN_LABEL, YEAR_MAX_LABEL, 
                    ENTRY_DATE_LABEL, PRIMARY_ONLY_LABEL
            }));

    
    /**
     * Holds the options for an indexed NSR search. The three paramN option/value pairs are merged
     * into paramOptionValueMap only when the query is built. yearRangeR is fixed when the object
     * is created.
     */
    public static class SearchParameter {
        public int yearRangeL = 1857; // left end of year range
        public int yearRangeR = LocalDate.now().getYear(); // right end of year range
        public boolean primaryOnly = false;
        public boolean viewAll = true;
        public boolean measuredOnly = false;
        public String outputFormat = EXCHANGE_FORMAT;
        public String yearOrder = YEARORDER_DESCENDING;
        
        // forms of valid search criteria:  "[Selected Scope of NSR search][Search Condition]"  
        //                       for example, [Nuclide]2H
        public String param1Option = "Nuclide";
        public String param1Value = "";
        public String param2Option = "";
        public String param2Value = "";
        public String param3Option = "";
        public String param3Value = "";

        // search parameters derived from the search criteria
        public HashMap<String, String> paramOptionValueMap = new HashMap<String, String>();

        // add a new search condition
        public void addSearchCondition(String option, String value) {
            
            // Both option and value are lowercased, so every value sent to the servlet is
            // lowercase. A null option or value throws here.
            option = option.trim().toLowerCase();
            value = value.trim().toLowerCase();
            
            boolean toAdd = false;

            if (isGoodParamName(option)) {
                toAdd = true;
            } else { // some common sense in case the option is not an exact match
                // Only the "first" plus "author" variant is rescued; any other option not in
                // ParamNameList is dropped without notice.
                if (option.contains("first") && option.contains("author")) {
                    toAdd = true;
                    option = FIRST_AUTHOR_LABEL;
                }
            }
            
            if (toAdd) { // generate param names for NSR search web tool
                // A "nuclide" value of the form z=N, a=N or a=N-M is turned into the servlet's z/a
                // value or range parameter. Example: "Z = 26" is lowercased to "z = 26" and
                // becomes option "z-value" with value "26"; "a=10-20" becomes "a-range" with
                // "10-20". Any other value stays under "nuclide" unchanged.
                if (option.equals("nuclide") && value.contains("=")) {
                    int n = value.indexOf("=");
                    String s1 = value.substring(0, n).trim();
                    String s2 = value.substring(n + 1).trim(); // may be a single number or a-b
                    if (s1.length() == 1 && "az".contains(s1)) {
                        String label = "";
                        n = s2.indexOf("-");
                        if (Str.isInteger(s2)) {
                            label = "value";
                        } else if (n > 0) {
                            label = "range";
                        }
                        if (label.length() > 0) {
                            option = s1 + "-" + label;
                            value = s2;
                        }
                    }
                }
                // Each option holds one value, so a later call with the same option replaces the
                // earlier one. Conditions accumulate on this object across searches.
                paramOptionValueMap.put(option, value);
            }
        }
    }
    
    /**
     * This method creates a database connection from reading a user defined
     * property file.
     * 
     * @param loginFileName
     *            user defined property file
     * 
     * @param isSilent
     *            flag to suppress reading message or not
     * 
     * @return SQL query statement
     */
    protected static Statement initDatabase(String loginFileName, boolean isSilent) {

        Statement stmt = null;

        // read database parameters from input text file
        String url = "";
        String usr = "";
        String pwd = "";
        String driver = "";
        try {
            File f = new File(loginFileName);
            if (!isSilent) {
                System.out.println("Reading login information for connecting to NSR database...");
                System.out.println("   file: " + f.getAbsolutePath());
            }
            Vector<String> lines = Str.readFile(f);
            String[] params = new String[3];
            String parName = "";
            String parValue = "";
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                // The limit of 2 keeps any further "=" inside the value, as in JDBC URLs that
                // carry query parameters.
                params = Str.trimArray(line.split("=", 2));
                if (params.length >= 2) {
                    parName = params[0].toUpperCase().trim();
                    parValue = params[1].trim();
                    // The first matching line wins for the driver, URL and user; later lines with
                    // the same name are ignored. Names are matched by substring after uppercasing,
                    // so "DB_URL" or "USERNAME" also count.
                    if (parName.contains("DRIVER") && driver.length() == 0) {
                        driver = parValue;
                    } else if (parName.contains("URL") && url.length() == 0) {
                        url = parValue;
                    } else if ((parName.contains("LOGIN") || parName.contains("USER")) && usr.length() == 0) {
                        usr = parValue;
                    } else if ((parName.contains("PASS")) || (pwd.length() == 0)) {
                        pwd = parValue;
                    }
                    if (!isSilent) {
                        System.out.println(String.format("%20s%3s%s", parName, " = ", parValue));
                    }
                }
            }

        } catch (Exception e) {
            if (!isSilent) {
                System.out.println("Error reading the login file of NSR database properties");
                e.printStackTrace();
            }
            return null;
        }

        // initiate access to database
        try {
            if (!isSilent) {
                System.out.println("Initializing connection to NSR database...");
            }
            // An empty or unknown driver class name fails here, and the method returns null.
            Class.forName(driver).newInstance();
            // Every call replaces the shared static connection, closing the previous one.
            if (con != null) con.close();
            con = DriverManager.getConnection(url, usr, pwd);
            stmt = con.createStatement();
            if (!isSilent) {
                System.out.println("Connection successful!");
            }
        } catch (SQLException se) { // handle errors
            if (!isSilent) {
                System.out.println("Error initializing connection to NSR database");
                se.printStackTrace();
            }
        } catch (Exception e) {
            if (!isSilent) {
                System.out.println("Error initializing connection to nsr database");
                e.printStackTrace();
            }
            return null;
        }
        return stmt;
    }

    /**
     * takes a string url to connect and return the redirected url, if any
     * @param url
     * @return
     * @throws IOException
     */
    public static String getFinalURL(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are followed by hand so each Location header can be read. Only 301 and 302
        // count as redirects; any other 3xx code returns the current URL. Each hop opens a new
        // connection through recursion.
        con.setInstanceFollowRedirects(false);
        con.connect();
        // getInputStream throws IOException for error status codes, so a 4xx or 5xx response
        // propagates to the caller.
        con.getInputStream();
        
        if (con.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM 
                || con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            String redirectUrl = con.getHeaderField("Location");
            return getFinalURL(redirectUrl);
        }
        return url;
    }

    /**
     * This method is used to read NSR citations online from NNDC NSR web,
     * given a single  keynumber as input. Its input/output is smiliar to downloadNSRByKeynumber()
     * @param keynumber         input single keynumber
     * @return single NSR without trimming info
     * @throws IOException 
     */
    public static Vector<String> downloadNSRByKeynumber_NSRLink(String keynumber) throws IOException {
        return downloadNSRByKeynumber_NSRLink(keynumber, "X");
    }
   
/**
 * This method is used to read NSR citations online from NNDC NSR web,
 * given a single  keynumber as input. Its input/output is smiliar to downloadNSRByKeynumber()
 * @param keynumber         input single keynumber
 * @param mode     return NSR citation in one of three modes: exchange link, bibtex link, html/csv link 
 * @return                         single NSR without trimming info
 * @throws IOException 
 */
    public static Vector<String> downloadNSRByKeynumber_NSRLink(String keynumber, String mode) throws IOException  {
        
        long startTime = System.currentTimeMillis();
        
        String charset = "UTF-8";
        
        if (mode == null || mode.trim().isEmpty()) {
            mode = "X"; // exchange link
        } else {
            mode = mode.trim().toUpperCase();
            // Long names are reduced to their mode letter: EX... to X, H... to H, and B... or
            // REDIRECT... to B. Anything else, including a single letter other than X, H or B,
            // becomes X.
            if (mode.length() > 1) {
                if (mode.startsWith("EX")) {
                    mode = "X";
                } else if (mode.startsWith("H")) {
                    mode = "H";
                } else if (mode.startsWith("B") | mode.startsWith("REDIRECT")) {
                    mode = "B";
                } else mode = "X";
            } else {
                if (!"XHB".contains(mode)) mode = "X";
            }
        }
        // The leading comma yields "?KEYNO,M", the one-key form that convertToNewURL2024
        // recognises: an 8-character key, a comma and a one-letter mode.
        mode = ("," + mode);

        String url = NSR_URL + "?";
        Vector<String> nsrOutput = new Vector<String>();

        boolean reachNSRKey = false;
        InputStream response = null;
        try {
            url = url + keynumber + mode;
            url = convertToNewURL2024(url);
            URLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Accept-Charset", charset);
            // Connect and read timeouts are five seconds each; a slow server ends in the catch
            // below with an empty result.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            response = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(response));
            nsrOutput = new Vector<String>();
            String str = br.readLine();
            reachNSRKey = false;
            while (str != null) {
                if (!reachNSRKey) {
                    // Capture starts at the first line with a KEYNO tag, raw or HTML-escaped, and
                    // includes that line. It stops at "</pre>" or the first blank line after it,
                    // so only one NSR is read per response.
                    if ((str.contains("&lt;") || str.contains("<")) && str.contains("KEYNO")) {
                        reachNSRKey = true;
                    }
                } else {
                    if (str.contains("</pre>") ||
                            str.trim().isEmpty()) break; 
                }
                
                if (reachNSRKey && str.trim().length() > 0) nsrOutput.addElement(str);
                
                str = br.readLine();
            }
            br.close();
            // The record is wrapped in <pre> and </pre> so it has the same shape as the records
            // built by makeNSROutputsMap.
            if (nsrOutput.size() > 0) {
                nsrOutput.add(0, "<pre>");
                nsrOutput.add("</pre>");
            } else {
                System.out.println("Warning: Nothing is dowloaded from NSR database for keynumber=" + keynumber);
                return nsrOutput;
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            System.out.println("*** Error: can't connect to NNDC for NSR web query");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("*** Error: something wrong with keynumber=" + keynumber);
        } finally {
            if (response != null) response.close();
        }

        if (verbose) {
            long endTime  = System.currentTimeMillis();
            float timeElapsed = (endTime - startTime)/1000f;
            System.out.println("Time elapsed for downloading NSR by keynumber: " + String.format("%.3f", timeElapsed) + " seconds");
         }

        return nsrOutput;
    }    
    
    /**
     * This method is used to read NSR citations online from NNDC NSR web,
     * given a set of keynumbers as input. Its input/output is smiliar to downloadNSRsByKeynumbers()
     * @param keynumbers         input keynumbers
     * @return                         output NSRs without trimming
     * @throws IOException 
     */
    public static Vector<Vector<String>> downloadNSRsByKeynumbersV_NSRLink(Vector<String> keynumbers) throws IOException  {
        
        long startTime = System.currentTimeMillis();
        
        Vector<Vector<String>> NSRs = new Vector<Vector<String>>();
        Vector<String> nsr; 

        // One request is made per key number. Empty results are skipped, so output positions need
        // not match input positions.
        for (int i = 0; i < keynumbers.size(); i++) {
            nsr = downloadNSRByKeynumber_NSRLink(keynumbers.get(i));
            if (nsr.size() > 0) NSRs.add(nsr);
        }

        if (verbose) {
            long endTime  = System.currentTimeMillis();
            float timeElapsed = (endTime - startTime)/1000f;
            System.out.println("Time elapsed for downloading NSRs by keynumbers: " + String.format("%.3f", timeElapsed) + " seconds");
         }
        
        return NSRs;
    }    

    
    /**
     * This method creates a database connection and ask for nsr contents for 
     * given keynumbers.
     * 
     * @param keynumbers
     *            a list of NSR keynumbers
     *            
     * @param loginFileName
     *            user defined property file
     *            
     * @param isSilent
     *            flag to suppress error message or not
     * 
     * @return
     * @throws Exception
     */
    public static Vector<Vector<String>> downloadNSRsByKeynumbersV_JDBC(Vector<String> keynumbers,
            String loginFileName, boolean isSilent)
            throws Exception {

        Vector<Vector<String>> nsrV = new Vector<Vector<String>>();
        
        // get database query statement
        Statement stmt = null;
        // The key number is bound as a parameter rather than concatenated into the SQL text.
        String sql = "select line_text from exch_tbl where keyno=?";

        // initiate access to nsr database
        try {
            // initDatabase reports failure by returning null. With a null statement and a
            // non-empty key list, the first getConnection call below throws and the method returns
            // null.
            stmt = initDatabase(loginFileName, isSilent);
        } catch (Exception e) {
            System.out.println("Error initializing access to NSR database");
            if (!isSilent) {
                e.printStackTrace();
            }
        }

        // query nsr
        Vector<String> nsrOutput = new Vector<String>();
        ResultSet rs = null;
        String s = "";
        try {
            for (int i = 0; i < keynumbers.size(); i++) {
                PreparedStatement pstmt = stmt.getConnection().prepareStatement(sql);
                pstmt.setString(1, keynumbers.get(i));
                rs = pstmt.executeQuery();
                nsrOutput = new Vector<String>();
                while (rs.next()) {
                    s = rs.getString("line_text").trim();
                    // Only lines that begin with a tag are kept, so lines without one, such as
                    // continuations, are dropped. The tag's brackets are HTML-escaped so the
                    // record matches the escaped web form that parseNSRasXML reads. Example:
                    // "<KEYNO   >2015LA24" becomes "&lt;KEYNO   &gt;2015LA24".
                    if (s.trim().indexOf("<")==0 && s.trim().indexOf(">")>0) {
                       int p = s.indexOf(">");
                       String s1 = s.substring(0, p+1).replace("<", "&lt;").replaceAll(">", "&gt;");
                       String s2 = s.substring(p+1);
                       s = s1+s2;
                       nsrOutput.add(s);
                    }
                }
                if (nsrOutput.size() > 0) {
                    nsrOutput.add(0, "<pre>");
                    nsrOutput.add("</pre>");
                    nsrV.add(nsrOutput);
                }
                pstmt.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stmt != null) stmt.getConnection().close();
        }
       
        return nsrV;

    }


    /**
     * This method is used to read NSR citations online from NNDC NSR web.
     * 
     * @param keynumber         input single keynumber
     * @return                         output NSR 
     * @throws IOException
     */
    public static Vector<String> downloadNSRByKeynumber(String keynumber) throws IOException {

        Vector<String> inputKeynos = new Vector<String>();
        inputKeynos.add(keynumber);

        // This goes through the batched path, so a miss is reported in nomatchKeynos. An empty
        // vector, not null, is returned when nothing is found.
        Vector<Vector<String>> temp = downloadNSRsByKeynumbersV(inputKeynos);
        
        if (temp.size() > 0) return temp.get(0);
        else return new Vector<String>();
    }
        
    /**
     * This method is used to read NSR citations online from NNDC NSR web.
     * 
     * @param keynumbers         input keynumbers
     * @return                         output NSRs 
     * @throws IOException
     */
    public static Vector<Vector<String>> downloadNSRsByKeynumbers(String[] keynumbers) throws IOException {

        Vector<String> keynosV = new Vector<String>();
        for (int i = 0 ; i < keynumbers.length; i++) keynosV.add(keynumbers[i]);
        return downloadNSRsByKeynumbersV(keynosV);

    }


    /**
     * This method takes the old style URL string and convert it to the new NSR URL. 
     * If its hyperlink form is not supported in the conversion, the original string is returned.
     * 
     *         https://www.nndc.bnl.gov/nsr/?015YA01,B
     *         https://www.nndc.bnl.gov/nsr/nsrlink.jsp?015YA01,B        
     *         knum_act.jsp?ofrml=text&keylst=2015LA24%0D%0A&getkl=Search
     *         
     *         The new NSR URL forms:
     *         https://www.nndc.bnl.gov/nsr/KeyNumberSearchServlet?key=2015LA24&output-format=exchange
     *                
     * @param oldURL
     * @return
     */
    public static String convertToNewURL2024(final String oldURL) {
    	
    	String newURL = oldURL;
    	String baseURL = NSR_URL;
        // URLs that do not start with the NSR base are returned unchanged.
        if (!oldURL.startsWith(baseURL)) return oldURL;
    	String s = oldURL.substring(baseURL.length()).trim();
        if (s.isEmpty()) return oldURL;
        
        newURL = baseURL;
        if (s.startsWith("nsrlink.jsp?") ||
            s.startsWith("?") ||
            s.startsWith("knum_act")
           ) {
            int n = s.indexOf("?");
            s = s.substring(n+1).trim();
            String[] temp = s.split("[,]"); 
            // A single-key link must be exactly an 8-character key number and a one-character
            // mode. Example: "?2015LA24,X" becomes
            // KeyNumberSearchServlet?key=2015LA24&output-format=exchange. Multi-key query strings
            // normally contain no comma, so they fail this test and reach the keylst branch.
            if (temp.length == 2 && temp[0].length() == 8 && temp[1].length() == 1) {
                String keyno = temp[0];
                String mode = temp[1].toUpperCase();
                if (mode.equals("X")) {
                	newURL = baseURL + "KeyNumberSearchServlet?key=" + keyno + "&output-format=exchange"; // to download exchange NSR
                } else if (mode.equals("B")) {
                	newURL = baseURL + "DOIRedirectServlet?key=" + keyno; // to get BibTex citation
                } else if (mode.equals("H")) {
                	newURL = baseURL + "?search-type=keynumber&key=" + keyno; // to open html moderator page
                }
            } else if (s.contains("keylst") && s.contains("ofrml") && s.contains("getkl=Search")) {
            	String s0 = s;
            	int n1 = s.indexOf("keylst");
            	int n2 = s.indexOf("&getkl");
            	// Adding 7 skips "keylst=", leaving the encoded list up to "&getkl". Example:
            	// "keylst=2015LA24%0D%0A2012WA38%0D%0A&getkl=Search" gives
            	// "2015LA24%0D%0A2012WA38%0D%0A". That becomes "2015LA24,2012WA38,", and splitting
            	// on [,]+ yields two keys with no empty pieces.
            	s = s.substring(n1+7, n2).trim();
            	s = s.replace("%0D%0A", ",");
            	String[] temp1 = s.split("[,]+"); 
            	newURL = baseURL + "KeyNumberSearchServlet?";
                for (int i = 0; i < temp1.length; i++) {
                	// Only 8-character entries become key parameters; others are skipped without
                	// notice. Each key leaves a trailing "&", which the output-format parameter
                	// then follows.
                	if (temp1[i].length() == 8) {
                		newURL += "key=" + temp1[i] + "&";
                	}
                }
            	n1 = s0.indexOf("ofrml=");
            	n2 = s0.indexOf("&", n1);
            	String format = EXCHANGE_FORMAT;
            	if (n1 >= 0) {
                	if (n2 < 0) n2 = s0.length();
            		// Adding 6 skips "ofrml="; the format is lowercased and replaced by exchange
            		// when it is not in outputFormatsV.
            		s = s0.substring(n1+6, n2).trim().toLowerCase();
            		if (!outputFormatsV.contains(s)) format = EXCHANGE_FORMAT;
            		else format = s;
                }
            	newURL += "output-format=" + format;
                return newURL; // to download NSRs of the given keynumbers
            }
        }

        return newURL; // may or may not be converted
    }

    /**
     * parsing the output of a query to retrieve NSRs in Exchange format
     * linestring are saved in vector
     * @param nsrExchangeOutput
     * @return
     */
    public static Vector<String> parseNSRExchangeOutput(final String nsrExchangeOutput) {
       Vector<String> nsrOutput = new Vector<String>();
       boolean reachNSRKey = false;

        try {
            String out = nsrExchangeOutput;
            String[] temp = out.split("\n");
        
            String line;
            // This uses the same capture rule as the single-key download, from the KEYNO line to
            // the first "</pre>" or blank line. Only the first NSR is returned, without <pre>
            // wrapping, and a null input is caught and yields an empty vector.
            for (int i = 0; i < temp.length; i++) {
            	line = temp[i];
            	if (line == null) continue;
            	
        	    if (!reachNSRKey) {
                    if ((line.contains("&lt;") || line.contains("<")) && line.contains("KEYNO")) {
                        reachNSRKey = true;
                    }
                } else {
                    if (line.contains("</pre>") ||
                        line.trim().isEmpty()) break; 
                }
                
                if (reachNSRKey && line.trim().length() > 0) nsrOutput.addElement(line);
            	
            }
        } catch (Exception e) {
        	
        }
            
    	return nsrOutput;
    }
    
    /**
     * parsing the output of a query to retrieve NSRs in Exchange format
     * @param nsrOutput
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> parseNSR(Vector<String> nsrOutput) throws Exception {
        try {
        	for (String line:nsrOutput) {
        		if (line.contains("KEYNO")) {
        			// The first KEYNO line decides the format: HTML-escaped tags go to
        			// parseNSRasXML and raw "<KEYNO" tags go to parseNSRasText. Any exception
        			// yields an empty map.
        			if (line.contains("&lt;")) {
        				return parseNSRasXML(nsrOutput);
        			} else if (line.contains("<KEYNO")) {
        				return parseNSRasText(nsrOutput);
        			}
        		}
        	}

        } catch (Exception e) {
        	
        }
        
        return new HashMap<String, String>();
    }
    
    /**
     * parsing the output of a nsr query to retrieve individual NSR citations
     * in their original text format
     * @param nsrOutput
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> parseNSRasText(Vector<String> nsrOutput) throws Exception {
        
        HashMap<String, String> hm = new HashMap<String, String>();
        int size = nsrOutput.size();
        if (size <= 0) return hm;
        
        Vector<String> tempV = new Vector<String>();
        tempV.addAll(nsrOutput);
        tempV.add("</pre>");
        size = tempV.size();

        String temp = "";
        String value = "";
        String key = "";
        String separator = "$$$"; 
        boolean reachNSRKey = false;
        boolean done = false;

        key = "";
        for (int i = 0; i < size; i++) {
            temp = tempV.elementAt(i);

            if (!reachNSRKey) {
                if (temp.contains("<KEYNO")) {
                    reachNSRKey = true;
                } else {
                    continue;
                }
            } else {
                // A line containing "BibTex" ends parsing, and the pending field is not stored.
                if (temp.contains("BibTex")) break; 
            }
            
            int n1 = temp.indexOf("<");
            int n2 = temp.indexOf(">");
            
            // A line with "<" before ">" starts a new field. Any other line is continuation text,
            // appended to the value without a separator.
            if (n1 < 0 || n2 <= n1) {
                done = false;
            } else { // start a new key-value pair 
                done = true;
                // key only ever holds string literals, so this identity comparison with "" works.
                // Assigning a computed string to key would break it.
                if (key != "") {
                    // A repeated field, such as several KEYWORDS lines, is joined as
                    // "previous$$$new"; for example "A" then "B" gives "A$$$B". separator is
                    // cleared after use and set again when the same key starts once more.
                    if (hm.containsKey(key)) {
                        value = hm.get(key) + separator + value;
                        separator ="";
                    } 
                    // A field is stored only when the next tag line arrives; the "</pre>" added
                    // at the end of tempV stores the last field.
                    hm.put(key, value);
                }
               
                value = temp.substring(n2+1).replace("\n", "").replace("\r", "");
                // The first word in this list found anywhere in the line picks the key, so the
                // order matters. Tags are matched as spelled, REFRENCE and SELECTRS, and stored
                // under REFERENCE and SELECTORS. An unknown tag sets key to "", and its text is
                // discarded.
                if (temp.contains("KEYNO")) key = "KEYNUMBER"; else
                if (temp.contains("HISTORY")) key = "HISTORY"; else
                if (temp.contains("CODEN")) key = "CODEN"; else
                if (temp.contains("REFRENCE")) key = "REFERENCE"; else
                if (temp.contains("AUTHORS")) key = "AUTHORS"; else
                if (temp.contains("TITLE")) key = "TITLE"; else
                if (temp.contains("KEYWORDS")) key = "KEYWORDS"; else
                if (temp.contains("SELECTRS")) key = "SELECTORS"; else 
                if (temp.contains("DOI")) key = "DOI"; else {
                    if (temp.contains("</pre")) {
                        if (key != "" && value.trim().length()>0) {
                            if (hm.containsKey(key)) {
                                value = hm.get(key) + separator + value;
                                separator = "";
                            }
                            hm.put(key, value);
                        }
                        break; 
                    }
                    key = "";
                }
                
                if (key.length() > 0) {
                    if (hm.containsKey(key)) separator = "$$$";
                }
            }
            
            if (!done) {  // append lines beyond the keynumber row
                value += temp;
            }

        }  // for group loop

        return hm;

    }
    
    /**
     * parsing the output of a query of the NSR to retrieve individual NSR citations
     * in their original text format.
     * 
     * @param nsrOutput
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> parseNSRasXML(Vector<String> nsrOutput) throws Exception {
        
        HashMap<String, String> hm = new HashMap<String, String>();
        int size = nsrOutput.size();
        if (size <= 0) return hm;

        String temp = "";
        String value = "";
        String key = "";
        String separator = "$$$"; 
        boolean reachNSRKey = false;
        boolean done = false;

        key = "";
        for (int i = 0; i < size; i++) {
            temp = nsrOutput.elementAt(i);
            if (!reachNSRKey) {
                if ((temp.contains("&lt;") || temp.contains("<")) && temp.contains("KEYNO")) reachNSRKey = true; else continue;
            } else {
                if (temp.contains("BibTex")) break; 
            }
            // The key text follows "&gt;" (4 characters) in escaped output or ">" (1 character) in
            // raw output. Example: "&lt;KEYNO   &gt;2015LA24" gives "2015LA24".
            int index = temp.indexOf("&gt;");
            int offset = 4;
            if (index < 0) {
                index = temp.indexOf(">");
                offset = 1;
            }
            
            // A line without a usable bracket is continuation text. If such a line is blank or
            // contains "</pre", the pending field is stored and parsing ends.
            if (index <= 0) {
                if (temp.contains("</pre") ||
                    temp.trim().isEmpty()) {
                    if (key != "") {
                        if (hm.containsKey(key) && value.trim().length()>0) {
                            value = hm.get(key) + separator + value;
                            separator = "";
                        }
                        hm.put(key, value);
                    }
                    break;
                }
                done = false;
            } else { // start a new key-value pair
                done = true;
                // Unlike the text parser, a field with an empty value is not stored here.
                if (key != "" && value.trim().length()>0) {
                    if (hm.containsKey(key)) {
                        value = hm.get(key) + separator + value;
                        separator ="";
                    }
                    hm.put(key, value);
                }
                value = temp.substring(index + offset).replace("\n", "").replace("\r", "");
                if (temp.contains("KEYNO")) key="KEYNUMBER"; else
                if (temp.contains("HISTORY")) key = "HISTORY"; else
                if (temp.contains("CODEN")) key = "CODEN"; else
                if (temp.contains("REFRENCE")) key = "REFERENCE"; else
                if (temp.contains("AUTHORS")) key = "AUTHORS"; else
                if (temp.contains("TITLE")) key = "TITLE"; else
                if (temp.contains("KEYWORDS")) key = "KEYWORDS"; else
                if (temp.contains("SELECTRS")) key = "SELECTORS"; else 
                if (temp.contains("DOI")) key = "DOI"; else {
                    key = "";
                }
                if (key.length() > 0) {
                    if (hm.containsKey(key)) separator = "$$$";
                }
            }
            
            if (!done) {  // append lines after the keynumber row
                value += temp;
            }

        }  // for group loop
        
        return hm;

    }

    /**
     * This method queries NSR web page to download unique NSRs given a list of
     * keynumbers. 
     * 
     * @param keynumbersV        a list of unique keynumbers
     * @return
     * @throws IOException
     */
    public static Vector<Vector<String>> downloadNSRsByKeynumbersV(Vector<String> keynumbersV) throws IOException {
        
        Vector<Vector<String>> nsrV = new Vector<Vector<String>>();
        Vector<Vector<String>> tempV = new Vector<Vector<String>>();
        
        long startTime = System.currentTimeMillis();

        int LIMIT = 100;
        int start, end;
        int size = keynumbersV.size();
        // Each request carries at most LIMIT key numbers. Example: 250 keys gives 250/100 = 2 runs
        // plus one for the remainder, so the batches are [0,100), [100,200) and [200,250).
        int nRuns = size / LIMIT; 
        
        if (size <= 0) {
            System.out.println("Warning: No keynumbers to search for from NSR database");
            return nsrV;
        }
        if ((size % LIMIT) != 0) nRuns++;
        
        // The list is cleared per call and filled by the batch downloads, so it holds only this
        // call's misses.
        nomatchKeynos.clear();
        
        Vector<String> tempKeynos = new Vector<String>();
        start = 0;
        end = 0;
        for (int i = 0; i < nRuns; i++) {
            start = i*LIMIT;
            end = (i+1)*LIMIT;
            if (end >= size) end = size;
            
            tempKeynos.clear();
            tempKeynos.addAll(keynumbersV.subList(start, end));
            
            tempV = downloadNSRsByKeynumbersV100_URLC(tempKeynos);
            
            // Each batch returns map values, so results are not in input order. Missing key
            // numbers leave no entry, and duplicate ones leave a single entry.
            nsrV.addAll(tempV);
        }
        
        if (nomatchKeynos.size() > 0) {
            System.out.println("Warning: Following keynumbers are not found in NSR database:");
            for (int i = 0; i < nomatchKeynos.size(); i++) {
                System.out.println(nomatchKeynos.get(i));
            }
        }

        if (verbose) {
            long endTime  = System.currentTimeMillis();
            float timeElapsed = (endTime - startTime)/1000f;
            System.out.println("Time elapsed for downloading NSRs by keynumbers: " + String.format("%.3f", timeElapsed) + " seconds");
         }

        return nsrV;

    }
    
    /**
     * This method queries NSR web page to download unique NSRs given a list of
     * keynumbers, and returns them mapped by keynumber. 
     * 
     * @param keynumbersV        a list of unique keynumbers
     * @return
     * @throws IOException
     */
    public static HashMap<String, Vector<String>> downloadKeynoNSRsMapByKeynumbersV(Vector<String> keynumbersV) throws IOException {
        
        HashMap<String, Vector<String>> nsrMap = new HashMap<String, Vector<String>>();
        HashMap<String, Vector<String>> tempMap = new HashMap<String, Vector<String>>();
        
        long startTime = System.currentTimeMillis();

        int LIMIT = 100;
        int start, end;
        int size = keynumbersV.size();
        int nRuns = size / LIMIT; 
        
        if (size <= 0) {
            System.out.println("Warning: No keynumbers to search for from NSR database");
            return nsrMap;
        }
        if ((size % LIMIT) != 0) nRuns++;
        
        nomatchKeynos.clear();
        
        Vector<String> tempKeynos = new Vector<String>();
        start = 0;
        end = 0;
        for (int i = 0; i < nRuns; i++) {
            start = i*LIMIT;
            end = (i+1)*LIMIT;
            if (end >= size) end = size;
            
            tempKeynos.clear();
            tempKeynos.addAll(keynumbersV.subList(start, end));
            
            tempMap = downloadKeynoNSRsMapByKeynumbersV100_URLC(tempKeynos);
            
            // A key number returned by several batches keeps the last batch's record.
            nsrMap.putAll(tempMap);
        }
        
        if (nomatchKeynos.size() > 0) {
            System.out.println("Warning: Following keynumbers are not found in NSR database:");
            for (int i = 0; i < nomatchKeynos.size(); i++) {
                System.out.println(nomatchKeynos.get(i));
            }
        }

        if (verbose) {
            long endTime  = System.currentTimeMillis();
            float timeElapsed = (endTime - startTime)/1000f;
            System.out.println("Time elapsed for downloading NSRs by keynumbers: " + String.format("%.3f", timeElapsed) + " seconds");
         }

        return nsrMap;

    }
    
    public static HashMap<String, Vector<String>> downloadKeynoNSRsMapByKeynumbersV100_URLC(Vector<String> keynumbers) throws IOException {
        
        HashMap<String, Vector<String>> NSROutputsMap = new HashMap<String, Vector<String>>();
        
        try {
            String keyno = "";
            String outputS = downloadNSROutputStringByKeynumbersV100_URLC(keynumbers, EXCHANGE_FORMAT);
            NSROutputsMap = makeNSROutputsMap(outputS);
            // An entirely empty response returns before the miss check, so those key numbers are
            // not added to nomatchKeynos; only this warning reports them.
            if (NSROutputsMap.size() == 0) {
            	System.out.println("Warning: Nothing is dowloaded from NSR database for " + keynumbers.size() + " input keynumbers");
            	return NSROutputsMap;
            } 
            
            for (int i = 0; i < keynumbers.size(); i++) {
                // Map keys are uppercased by makeNSROutputsMap, so the input is uppercased and
                // trimmed before comparing.
                keyno = keynumbers.get(i).toUpperCase().trim();
                if (!NSROutputsMap.containsKey(keyno) && !nomatchKeynos.contains(keyno)) {
                	nomatchKeynos.add(keyno);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("*** Error: something wrong when downloading NSR");
        }
        
        return NSROutputsMap;
 
    }
    
    public static Vector<Vector<String>> downloadNSRsByKeynumbersV100_URLC(Vector<String> keynumbers) throws IOException {
        
        Vector<Vector<String>> nsrV = new Vector<Vector<String>>();
        
        try {
        	HashMap<String, Vector<String>> NSROutputsMap = downloadKeynoNSRsMapByKeynumbersV100_URLC(keynumbers);
        	// Values come out in HashMap order, not input order.
        	if (NSROutputsMap.size() > 0) nsrV = new Vector<Vector<String>>(NSROutputsMap.values());
        } catch (Exception e) {
        }
        
        return nsrV;
    }
        
    public static String downloadNSROutputStringByKeynumbersV(Vector<String> keynumbers, String outputFormat) throws IOException {
        
        String out = "";
        
        try {
            // All key numbers go into one request here, without the 100-key batching of
            // downloadNSRsByKeynumbersV.
            String s = downloadNSROutputStringByKeynumbersV100_URLC(keynumbers, outputFormat);
            s = s.trim();
            if (s.length() > 0) {
            	if (!out.isEmpty()) out += "    \n";
            	out += s + "\n";
            }
        } catch (Exception e) {
        }
        
        return out;
    }
    
    private static String downloadNSROutputStringByKeynumbersV100_URLC(Vector<String> keynumbers, String outputFormat) throws IOException {
        
        String charset = "UTF-8";

        
        if (outputFormat == null || outputFormat.trim().isEmpty()) {
        	outputFormat = EXCHANGE_FORMAT;
        } else {
            outputFormat = outputFormat.trim().toLowerCase();
            // Unknown formats fall back to exchange. The check is against the exact strings in
            // outputFormatsV after lowercasing.
            if (!outputFormatsV.contains(outputFormat)) outputFormat = EXCHANGE_FORMAT;
        }

        String format = "ofrml=" + outputFormat;
        String url = NSR_URL + "knum_act.jsp?";
        String keynoStr = "";
        String out = "";
        
        try {
            for (int i = 0; i < keynumbers.size(); i++) {
                // Each key is followed by %0D%0A, the URL-encoded CR LF used as the list separator
                // in the knum_act form. convertToNewURL2024 turns these into commas and rebuilds
                // the request.
                keynoStr += keynumbers.get(i).trim() + "%0D%0A";
            }
            
            url += format + "&keylst=" + keynoStr + "&getkl=Search";
            
            // The old knum_act form is built first and then rewritten to the
            // KeyNumberSearchServlet form.
            url = convertToNewURL2024(url);
        
            URLConnection connection = new URL(url).openConnection();
            connection.setRequestProperty("Accept-Charset", charset);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream response = connection.getInputStream();
            // A read failure keeps whatever was read so far and returns it.
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(response));
                String str = br.readLine();
                while (str != null) {
                	str = str.trim();
                	// Blank lines become four spaces because makeNSROutputsMap(String) splits on
                	// runs of CR/LF and so drops truly empty lines. A whitespace-only line
                	// survives that split, and it is what marks the end of each NSR record there.
                	if (str.isEmpty()) str = "    "; // placeholder for blank line
                	out += str + "\n";
                	str = br.readLine();
                }
                br.close();
            } catch (Exception e) {
            	response.close();
            }
            return out;

        } catch (ConnectException e) {
            e.printStackTrace();
            System.out.println("*** Error: can't connect to NNDC for NSR web query");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("*** Error: something wrong when downloading NSR");
        }
        
        return out;
 
    }
    
 
    /**
     * This method reads query results for a list of searched keynumbers
     * through the NSR keynumber form page
     * 
     * @param keynumbers
     * @return
     */
    protected static Vector<Vector<String>> downloadNSRsByKeynumbersV100_test(Vector<String> keynumbers) {
        
        Vector<Vector<String>> nsrV = new Vector<Vector<String>>();
        Vector<String> nsrOutput = new Vector<String>();
        Vector<String> tempSearchedKeynos = new Vector<String>();
        boolean reachNSRKey = false;
        String keyno = "";

        String keynoStr = "";
        
        try {
            for (int i = 0; i < keynumbers.size(); i++) {
                keynoStr += keynumbers.get(i).trim() + "%0D%0A";
            }
        
            String strSend = "nsrev=yes&ofrml=Exchange&keylst=" + keynoStr + "&getkl=Search";
    
            String pageBase = NSR_URL;
    
            URL theUrl = new URL(pageBase + "knum_form.jsp");
            HttpURLConnection h;
    
            h = (HttpURLConnection) theUrl.openConnection();
            h.setRequestMethod("GET");
            h.setDoOutput(true);
            h.connect();
            
            InputStream is = h.getInputStream();
            StringBuffer sb = new StringBuffer();
            int ch = 0;
            while ((ch = is.read()) != -1) {
                 sb.append((char)ch);
            }
            is.close();
            
            String s = new String(sb);
            // The first "action" attribute on the form page gives the servlet path: the text
            // between the next pair of double quotes. For example, action="knum_act.jsp" gives
            // "knum_act.jsp".
            String targ = "action";
            int i = s.indexOf(targ);
            if (i < 0) {
                System.out.println("Did not find start of action");
                return nsrV;
            }
            i += targ.length();
            i = s.indexOf("\"", i);
            System.out.println("i=" + i);
            s = s.substring(i + 1);
            int j = s.indexOf("\"");
            if (j < 0) {
                System.out.println("Did not find end of action");
                return nsrV;
            }
            String suffix = s.substring(0, j);
            System.out.println("suffix=" + suffix);
            
            theUrl = new URL(pageBase + suffix);
    
            h = (HttpURLConnection) theUrl.openConnection();
            h.setRequestMethod("GET");
            h.setDoOutput(true);
            h.connect();
            OutputStreamWriter osw = new OutputStreamWriter(h.getOutputStream());
            osw.write(strSend);
            osw.close();
            
             InputStream response = h.getInputStream();
    
            BufferedReader br = new BufferedReader(new InputStreamReader(response));
            nsrOutput = new Vector<String>();
            String str = br.readLine();
            reachNSRKey = false;
            while (str != null) {
                
                if (!reachNSRKey) {
                    if ((str.contains("&lt;") || str.contains("<")) && str.contains("KEYNO")) {
                        reachNSRKey = true;
                        int p = str.indexOf("&gt;");
                        if (p > 0) {
                            keyno = str.substring(p+4).trim();
                            if (keyno.length() > 0) tempSearchedKeynos.add(keyno.toUpperCase());
                        } else {
                            p = str.indexOf(">");
                            if (p > 0) {
                                keyno = str.substring(p+1).trim();
                                if (keyno.length() > 0) tempSearchedKeynos.add(keyno.toUpperCase());
                            }
                        }
                    }
                } else {
                    // Here several records are collected from one response; each blank or "</pre>"
                    // line closes the current one.
                    if (str.contains("</pre>") ||
                            str.trim().isEmpty()) { // end of an NSR
                        if (nsrOutput.size() > 0) {
                            nsrOutput.add(0, "<pre>");
                            nsrOutput.add("</pre>");
                            nsrV.add(nsrOutput);
                            nsrOutput = new Vector<String>();
                        } else {
                            System.out.println("*** Error: something wrong with keynumber=" + keyno);
                            //TODO: find out what is not right with this keynumber here
                        }
                        reachNSRKey = false;
                        keyno = "";
                    }
                } 
                
                if (reachNSRKey && str.trim().length() > 0) nsrOutput.addElement(str);
                
                str = br.readLine();
            }
            br.close();
            if (nsrV.size() <= 0) {
                System.out.println("Warning: Nothing is dowloaded from NSR database for input keynumbers");
                return nsrV;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return nsrV;
    }
    
    /**
     * This method queries NSR web to find NSR keynumbers given a
     * nuclide name like "201Tl" (or Z like "Tl") as search condition, 
     * and return a list of 8 character keynumbers.
     * 
     * @param nuclide               a single nuclide (or Z) name.
     * @return                      searched nuclide keynumbers.
     * @throws Exception
     */
    public static Vector<String> downloadKeynumbersByNuclide(String nuclide) throws Exception {
        return downloadKeynumbersByNuclide(nuclide, new SearchParameter());
    }
        
    /**
     * This method queries NSR web to find NSR keynumbers given a
     * nuclide name like "201Tl" (or Z like "Tl") as search condition, 
     * and return a list of 8 character keynumbers.
     * 
     * @param nuclide               a single nuclide (or Z) name.
     * @param param                 SearchParameters
     * @return                      searched nuclide keynumbers.
     * @throws Exception
     */
    public static Vector<String> downloadKeynumbersByNuclide(String nuclide, SearchParameter param) throws Exception {
        
        // This modifies the caller's SearchParameter. Reusing it for another nuclide replaces the
        // nuclide condition but keeps all the others.
        param.param1Value = nuclide;
        param.addSearchCondition("nuclide", nuclide);
        
        return downloadKeynumbersByParam(param);
 
    }

    /**
     * This method queries online NSR to retrieve keynumbers given a list of search parameters. 
     * The output format is set to keynumber.
     * 
     * @param param                 param found in the Key-Value Map
     * @return                      searched keynumbers.
     * @throws Exception
     */
    public static Vector<String> downloadKeynumbersByParam(SearchParameter param) throws Exception {
        
        Vector<String> keynumbersV = new Vector<String>();
        
        try {
            // This overwrites the caller's outputFormat with the keynumber format.
            param.outputFormat = KEYNUMBER_FORMAT;
            String resultS = downloadNSRSearchResultsByParam(param);

            String[] temp = resultS.split("\n");
            for (int i = 0; i < temp.length; i++) {
                String keyno = temp[i].trim();
                // Any trimmed line of exactly 8 characters is taken as a key number and
                // uppercased.
                if (keyno.length() == 8) {
                    keynumbersV.add(keyno.toUpperCase());
                }
            }
            
            if (keynumbersV.size() == 0) {
                if (resultS.length() == 0) {
                    System.out.println("Warning: No keynumber is dowloaded from NSR database for input search parameter");
                    System.out.println("  Query servlet=" +  INDEXED_SEARCH_URL );
                } else {
                    System.out.println("Error: Something is downloaded from NSR database for input search parameter but not keynumbers");
                    System.out.println("   something="+ resultS);
                }
                if (param.paramOptionValueMap.size() > 0) {
                    for (String option : param.paramOptionValueMap.keySet()) {
                        System.out.println("   Search Param: " + option + "  " + param.paramOptionValueMap.get(option));
                    }
                    System.out.println("");
                    return keynumbersV;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            
        return keynumbersV;
 
    }

    /**
     * This method queries online NSR to retrieve NSRs given a nuclide as the search condition. 
     * 
     * @param nuclide short nuclide name (like "12C")
     * @return                      search results as a string.
     * @throws Exception
     */
    public static String downloadNSRSearchResultsByNuclide(String nuclide) throws Exception {
        return downloadNSRSearchResultsByNuclide(nuclide, new SearchParameter());
    }
        
    /**
     * This method queries online NSR to retrieve NSRs given a nuclide as the search parameter. 
     * 
     * @param nuclide               a single nuclide short name.
     * @param param                 SearchParameters
     * @return                      search results as a string.
     * @throws Exception
     */
    public static String downloadNSRSearchResultsByNuclide(String nuclide, SearchParameter param) throws Exception {
        
        param.param1Value = nuclide;
        param.addSearchCondition("nuclide", nuclide);
        
        return downloadNSRSearchResultsByParam(param);
 
    }

    /**
     * This method queries online NSR to retrieve NSRs in exchange format given a list of search parameters. 
     * 
     * @param param                 param found in the Key-Value Map
     * @return                      searched NSRs.
     * @throws IOException
     */
    public static Vector<Vector<String>> downloadNSRsByParam(SearchParameter param) throws IOException {
        
        Vector<Vector<String>> nsrV = new Vector<Vector<String>>();
        
        try {
            // This forces exchange format on the caller's parameter. Records come back in HashMap
            // order, and failures are swallowed into an empty result.
            param.outputFormat = EXCHANGE_FORMAT;
            String resultS = downloadNSRSearchResultsByParam(param);
            HashMap<String, Vector<String>> NSROutputsMap = makeNSROutputsMap(resultS);
            if (NSROutputsMap.size() > 0) {
            	nsrV = new Vector<Vector<String>>(NSROutputsMap.values());
                return nsrV;
            }
            if (resultS.length() == 0) {
                System.out.println("Warning: No NSR result is downloaded from NSR database for input search parameter");
            } else {
                System.out.println("Error: Something is downloaded from NSR database for input search parameter but not NSR result");
                System.out.println("   something="+ resultS);
            }
            if (param.paramOptionValueMap.size() > 0) {
                for (String option : param.paramOptionValueMap.keySet()) {
                    System.out.println("   Search Param: " + option + "  " + param.paramOptionValueMap.get(option));
                }
                System.out.println("");
                return nsrV;
            }
        } catch (Exception e) {
        }
            
        return nsrV;
 
    }

    /**
     * This method queries online NSR to retrieve NSRs given a single nuclide
     * search parameter or a list of search parameters, using the NSR indexed
     * search servlet.
     *      
     * @param searchParameter       param found in the Key-Value Map
     * @return                      search results as a string.
     * @throws Exception
     */
    public static String downloadNSRSearchResultsByParam(SearchParameter searchParameter) throws Exception {
        return downloadNSRSearchResultsByParam(searchParameter, "");
		
	}

	public static String downloadNSRSearchResultsByParam(SearchParameter searchParameter, String outputFormat) throws Exception {
	        
		long startTime = System.currentTimeMillis();
		
		
		String out = "";
		
		String charset = "UTF-8";
		 
        try {

            // A valid explicit format wins. An empty or unknown one falls back to
            // searchParameter.outputFormat, which is used without being checked against
            // outputFormatsV.
            if (outputFormat == null || outputFormat.trim().isEmpty()) {
                outputFormat = searchParameter.outputFormat;
            } else {
                outputFormat = outputFormat.trim().toLowerCase();
                if (!outputFormatsV.contains(outputFormat)) {
                	outputFormat = searchParameter.outputFormat;
                }
            }

            String format = outputFormat;
            // "normal" and the empty string both map to exchange output.
            if (format.isEmpty() || format.equals("normal")) {
                format = EXCHANGE_FORMAT;
            }

            String url = INDEXED_SEARCH_URL;
            
            // This snapshot of the conditions set before the call is used only to decide whether
            // year-min and year-max were given explicitly. The map is rebuilt below after the
            // defaults are added.
            HashMap<String, String> parMap = new HashMap<String, String>();
            parMap.putAll(searchParameter.paramOptionValueMap);

    		// add the three search criteria as search conditions
    		if (searchParameter.param1Option.length() > 0 && searchParameter.param1Value.length() > 0) searchParameter.addSearchCondition(searchParameter.param1Option, searchParameter.param1Value);
    		if (searchParameter.param2Option.length() > 0 && searchParameter.param2Value.length() > 0) searchParameter.addSearchCondition(searchParameter.param2Option, searchParameter.param2Value);
    		if (searchParameter.param3Option.length() > 0 && searchParameter.param3Value.length() > 0) searchParameter.addSearchCondition(searchParameter.param3Option, searchParameter.param3Value);

    		// add the year range if not already set
    		if (searchParameter.yearRangeL > 0 && (!parMap.containsKey(YEAR_MIN_LABEL) || parMap.get(YEAR_MIN_LABEL).isEmpty())) searchParameter.addSearchCondition(YEAR_MIN_LABEL, "" + searchParameter.yearRangeL); 
    		if (searchParameter.yearRangeR > 0 && (!parMap.containsKey(YEAR_MAX_LABEL) || parMap.get(YEAR_MAX_LABEL).isEmpty())) searchParameter.addSearchCondition(YEAR_MAX_LABEL, "" + searchParameter.yearRangeR); 

    		// add the default measuredOnly if needed
    		if (searchParameter.measuredOnly) {
    			// This replaces any subject-type condition set earlier.
    			searchParameter.addSearchCondition(SUBJECT_TYPE_LABEL, "measured");
    		}
    		
    		parMap.clear();
    		parMap.putAll(searchParameter.paramOptionValueMap);

		    // compile the search url string for the IndexedSearchServlet
    		String queryS = "";
    		// The map is a HashMap, so the order of parameters in the query is unspecified. Values
    		// are appended without URL encoding, so they must already be URL-safe. Example for
    		// nuclide 12C with defaults: nuclide=12c, year-min=1857, year-max=<current year> and
    		// output-format=exchange, joined by "&".
    		for (String option : parMap.keySet()) {
    			String value = parMap.get(option);
    			if (option.trim().length()>0) queryS += "&" + option + "=" + value;
    		}
    		if (searchParameter.primaryOnly) {
    			queryS += "&" + PRIMARY_ONLY_LABEL + "=" + searchParameter.primaryOnly;
    		}
    		
    		queryS += "&" + OUTPUT_FORMAT_LABEL + "=" + format;
    		
    		// This drops the leading "&" so the query begins right after the "?" that ends
    		// INDEXED_SEARCH_URL.
    		if (queryS.startsWith("&")) queryS = queryS.substring(1);
    		
    		url += queryS;
    		
        
            URLConnection connection = new URL(url).openConnection();
            connection.setRequestProperty("Accept-Charset", charset);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream response = connection.getInputStream();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(response));
                String str = br.readLine();
                while (str != null) {
                    str = str.trim();
                    if (str.isEmpty()) str = "    "; // placeholder for blank line
                    out += str + "\n";
                    str = br.readLine();
                }
                br.close();
            } catch (Exception e) {
                response.close();
            }
        
            // The servlet's "No matches found" and "Server Error" pages are reduced to an empty
            // string, so callers see only an empty result. A failed connection also ends with
            // whatever was read, usually nothing.
            if (out.contains("No matches found")) {
                out = "";
            } else if (out.contains("Server Error")) {
                System.out.println("Connection issue: " + out + "\n");		
                out = "";
            } else if (out.trim().isEmpty()) {
                System.out.println("No matches found");
            }

        } catch (Exception e) {
        	System.out.println("Connection issue: NSR Index Search page is not accessible!");
        }
        
        if (verbose) {
           long endTime  = System.currentTimeMillis();
           float timeElapsed = (endTime - startTime)/1000f;
           System.out.println("Time elapsed for NSR retrieval of " + searchParameter.param1Value + ": " + String.format("%.3f", timeElapsed) + " seconds");
        }       
       
        return out;
        
         
    }
	
    /**
     * This method find the value of a standard KEYNUMBER key (8 characters) from
     * an individual NSR citation, which is saved in a string Vector; return the
     * keynumber as a string; if not found, return empty string. This method can parse
     * individual NSR output, as long as it contains keyword KEYNO
     * @param nsrSearchOutput
     * @return
     */
    public static String findKeynumberFromNSROutput(Vector<String> nsrSearchOutput) {
        
        String keynumber = "";
        String temp = "";
        int j = 0;
        int index = 0;
        int offset = 4;
        
        while (j < nsrSearchOutput.size()) {
            temp = nsrSearchOutput.elementAt(j);
            // Only the first line containing KEYNO, in any case, is used. If that line has no ">"
            // or "&gt;" after position 0, the result is empty even when later lines would match.
            // Example: "&lt;KEYNO   &gt;2015la24" gives "2015LA24".
            index = temp.toUpperCase().indexOf("KEYNO");
            if (index < 0) {
               j++; continue; 
            }
            offset = 4;
            index = temp.indexOf("&gt;");
            if (index < 0) {
                index = temp.indexOf(">");
                offset = 1;
            }
            if (index > 0) {
                keynumber = temp.substring(index + offset).toUpperCase().trim();
            }
            break;
        }
        
        return keynumber;
    }
    
    /**
     * This mthod searches through a NSR payload to find individual NSR citation of 
     * a given keynumber, and return the NSR as a vector saving its lines of strings
     * @param keynumber
     * @param NSROutputs
     * @return
     */
    public static Vector<String> getNSROutputByKeynumber(String keynumber, Vector<Vector<String>> NSROutputs) {
        
        Vector<String> nsr = new Vector<String>();
        
        String temp = "";
        for (int i = 0; i < NSROutputs.size(); i++) {
            Vector<String> tempNSR = NSROutputs.elementAt(i);
            int j = 0;
            int index = 0;
            while (j < tempNSR.size()) {
                temp = tempNSR.elementAt(j).toUpperCase();
                index = temp.indexOf("KEYNO");
                if (index < 0) {
                   j++; continue; 
                }
                // Only the first KEYNO line of each record is checked, by substring, so the full
                // 8-character key should be given. The matching record is returned as the stored
                // vector itself; when nothing matches, a new empty vector is returned.
                index = temp.indexOf(keynumber.toUpperCase());
                if (index > 0) {
                    return tempNSR;
                }
                break;
            }
        }
        
        return nsr;
    }

    
    /**
     * this method gets 2012WA38 as test to see if NNDC NSR is accessible
     * @return
     */
    public static boolean isNSRAccessible() {
    
        Vector<String> out = new Vector<String>();
        try {
            // Any non-empty result for this one fixed key number counts as reachable. A timeout
            // and a missing record both give false.
            out = downloadNSRByKeynumber_NSRLink("2012WA38");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (out.size() == 0) return false; else return true;
    }

    /**
     * This method parse NSR payload and break it into individual NSR, mapped
     * by keynumber
     * @param reader
     * @return
     */
    public static HashMap<String, Vector<String>> makeNSROutputsMap(InputStreamReader reader) {

    	HashMap<String, Vector<String>> NSROutputsMap = new HashMap<String, Vector<String>>();

        Vector<String> nsrOutput = new Vector<String>();

        boolean reachNSRKey = false;
        String keyno = "";
        
        try {
            BufferedReader br = new BufferedReader(reader);
            nsrOutput = new Vector<String>();
            String str = br.readLine();
            reachNSRKey = false;
            while (str != null) {
                
                if (!reachNSRKey) {
                    // A record starts at a raw or escaped KEYNO line, and the text after its
                    // bracket becomes the uppercased map key. It ends at "</pre>" or a blank line,
                    // and that closing line is not kept.
                    if ((str.contains("&lt;") || str.contains("<")) && str.contains("KEYNO")) {
                        reachNSRKey = true;
                        int p = str.indexOf("&gt;");
                        if (p > 0) {
                            keyno = str.substring(p+4).trim().toUpperCase();
                        } else {
                            p = str.indexOf(">");
                            if (p > 0) {
                                keyno = str.substring(p+1).trim().toUpperCase();
                            }
                        }
                    }
                } else {
                    if (str.contains("</pre>") ||
                        str.trim().isEmpty()) { // end of an NSR
                        if (nsrOutput.size() > 0) {
                            nsrOutput.add(0, "<pre>");
                            nsrOutput.add("</pre>");
                            // A repeated key number replaces the earlier record.
                            NSROutputsMap.put(keyno, nsrOutput);
                            nsrOutput = new Vector<String>();
                        } else {
                            System.out.println("*** Error: something wrong with keynumber=" + keyno);
                            //TODO: find out what is not right with this keynumber here
                        }
                        reachNSRKey = false;
                        keyno = "";
                    }
                }
                
                if (reachNSRKey && str.trim().length() > 0) nsrOutput.addElement(str);
                
                str = br.readLine();
            }
            // A record still open when the stream ends is not stored. Closing br also closes the
            // reader passed in.
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return NSROutputsMap;
        
    }

    /**
     * This method parse NSR payload and break it into individual NSR, mapped
     * by keynumber
     * @param nsrText
     * @return
     */
    public static HashMap<String, Vector<String>> makeNSROutputsMap(String nsrText) {

    	HashMap<String, Vector<String>> NSROutputsMap = new HashMap<String, Vector<String>>();

        Vector<String> nsrOutput = new Vector<String>();

        boolean reachNSRKey = false;
        String keyno = "";
        
        try {
            // Splitting on [\r\n]+ merges consecutive line breaks, so empty lines never reach the
            // loop. Only whitespace-only lines, such as the four-space placeholders written by the
            // downloaders, end a record. Unlike the reader overload, "</pre>" does not end a
            // record here, and only the raw "<KEYNO" form starts one.
            String[] temp = nsrText.split("[\r\n]+");
            Vector<String> linesV = new Vector<String>();
            for (int i = 0; i < temp.length; i++ ) {
                String line = temp[i];
                if (!line.isEmpty()) linesV.add(line);
            }
            // This trailing whitespace-only line closes the last record; without it the final NSR
            // in the text would never be stored.
            linesV.add("    ");
            
            String str = "";
            reachNSRKey = false;
            for (int n = 0; n < linesV.size(); n++) {
                str = linesV.get(n);
                if (!reachNSRKey) {
                    if (str.contains("<KEYNO")) {
                        reachNSRKey = true;
                        int p = str.indexOf(">");
                        if (p > 0) keyno = str.substring(p+1).trim().toUpperCase();
                    }
                } else {
                    if (str.trim().isEmpty()) { // end of an NSR
                        if (nsrOutput.size() > 0) {
                            nsrOutput.add(0, "<pre>");
                            nsrOutput.add("</pre>");
                            NSROutputsMap.put(keyno, nsrOutput);
                            nsrOutput = new Vector<String>();
                        } else {
                            System.out.println("*** Error: something wrong with keynumber=" + keyno);
                            //TODO: find out what is not right with this keynumber here
                        }
                        reachNSRKey = false;
                        keyno = "";
                    }
                }
                
                if (reachNSRKey && str.trim().length() > 0) nsrOutput.addElement(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return NSROutputsMap;
        
    }

    
    /**
     * This method builds the link to an NSR citation on the NNDC NSR
     * website, in the form of URL followed by keynumber + ",M"
     * 
     * @param keynumber, a 8 character keynumber
     * @param option     'X' for exchange format, 'B' for BibTex citation,
     *                   'H' for html page; any other value is treated as 'B'
     * @return           NSR URL
     */
    public static String NSRLinkManager(String keynumber, char option) {
 
        String url = NSR_URL + "nsrlink.jsp?" + keynumber + ",";
        
        // The option is case-sensitive, so 'x' or any other character gives the BibTex link.
        if (option == 'X' || option == 'B' || option == 'H')  {
            
            url += option;
            
        } else {
            
            url += "B";
            
        }
        
        // The old nsrlink.jsp link is kept unless useOldNSRLinkManager is false. Otherwise
        // ("2015LA24", 'X') becomes the KeyNumberSearchServlet link with output-format=exchange.
        if (!useOldNSRLinkManager) {
        	url = convertToNewURL2024(url);
        }
        
        return url;
    }

    /**
     * This method answers if a given parameter name is valid or not.
     * The comparison is not case sensitive.  
     * @param name
     * @return ture if it is good 
     */
    public static boolean isGoodParamName(String name) {
        // A null name throws here. output-format is not in ParamNameList, so it cannot be added as
        // a search condition; it is appended separately when the query is built.
        if (ParamNameList.contains(name.toLowerCase())) return true;
        return false;
    }
    


    /**
     * This method is used to download keynumbers of measured nuclear mass for a given
     * nuclide 
     * @param nuclide
     * @param fromYear  from year of downloaded citations
     * @param toYear    to year of downloaded citations (will be ignored if it is less than fromYear)
     * @return
     */
    public static Vector<String> downloadKeynumbersOfMassByNuclide(final String nuclide, int fromYear, final int toYear){
    	Vector<String> keynosV = new Vector<String>();
        try {
            SearchParameter sp = new SearchParameter();
            sp.addSearchCondition("nuclide", nuclide);
            // addSearchCondition lowercases the topic to "a-m".
            sp.addSearchCondition("topic", "A-M");
            
            if (fromYear > 0) {
                sp.addSearchCondition("year-min", "" + fromYear);
            } else {
            	// 1800 is used only in the toYear comparison. year-min is then filled from
            	// yearRangeL, which is 1857 by default.
            	fromYear = 1800;
            }
            // toYear is sent only when it is greater than fromYear; otherwise year-max defaults to
            // the current year.
            if (toYear > fromYear) sp.addSearchCondition("year-max", "" + toYear);
            // This adds subject-type=measured when the query is built.
            sp.measuredOnly = true;
            keynosV = BaseNSR.downloadKeynumbersByParam(sp);
 		} catch (Exception e) {
 			e.printStackTrace();
		}
    	return keynosV;
    }
    
    /**
     * This method is used to download keynumbers of measured nuclear mass for a given
     * nuclide 
     * @param nuclide
     * @param fromYear
     * @return
     */
    public static Vector<String> downloadKeynumbersOfMassByNuclide(final String nuclide, final int fromYear){
    	return downloadKeynumbersOfMassByNuclide(nuclide, fromYear, -1);
    }
    
    /**
     * This method is used to download keynumbers of measured mass for a given
     * nuclide.
     * @param nuclide
     * @return
     */
    public static Vector<String> downloadKeynumbersOfMassByNuclide(final String nuclide){
    	return downloadKeynumbersOfMassByNuclide(nuclide, -1, -1);
    }

}
