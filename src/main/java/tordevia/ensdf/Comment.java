package tordevia.ensdf;

import tordevia.nds.latex.Translator;

import java.util.Vector;

/**
 * A comment record ("c" or "C" in column 7) with its continuation lines. A leading field list
 * such as "E$" says which fields the comment is about and is not part of the body.
 */
public class Comment {
	private String rawBody = "";
	private String body = "";
	private boolean isBigC = false;

	public Comment() {}

	public void setValues(Vector<String> lines) {
		// An upper-case C in column 7 is told apart from a lower-case c.
		isBigC = lines.get(0).length() > 6 && lines.get(0).charAt(6) == 'C';
		rawBody = "";
		for (String line : lines)
			rawBody += " " + (line.length() > 9 ? line.substring(9) : "").trim();
		rawBody = rawBody.trim();
		body = rawBody;
		int n = rawBody.indexOf("$");
		// The text before the first "$" is dropped only when it is short and made only of
		// field-list characters, so a "$" inside prose keeps the whole body. A leading "$" is kept
		// because n > 0 is required.
		if (n > 0 && rawBody.substring(0, n).matches("[A-Za-z0-9%(),+ ]{1,20}")) body = rawBody.substring(n + 1).trim();
	}

	public String rawBody() { return rawBody; }
	public String body() { return body; }
	public String cbody() { return body; }
	public boolean isBigC() { return isBigC; }

	public String getTranslated() {
		return Translator.translate(body);
	}
}
