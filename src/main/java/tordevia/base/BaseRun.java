package tordevia.base;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Base of a program run: prints messages to standard output, and also to the messenger text
 * component of the program's window when output is sent there, and to the log file when
 * output is redirected to a file.
 */
public abstract class BaseRun<T extends JTextComponent> {
	public static String dirSeparator = File.separator;
	protected boolean redirectToFile = false;
	protected boolean redirectToMessenger = false;
	protected T messenger = null;

	public BaseRun() {}

	public abstract String title();
	public abstract String version();
	public abstract String name();
	public abstract String outdir();
	public abstract String getLogFilePath();
	public abstract void setNFiles(int n);
	public abstract void load(Vector<String> lines);
	public abstract String printDeclaration(String indent);

	// starts a new log file when output goes to one
	protected void init() {
		// The old log is deleted so that printMessage, which appends, starts an empty file.
		// Nothing happens when the path is empty.
		if (redirectToFile && !getLogFilePath().isEmpty()) new File(getLogFilePath()).delete();
	}

	public void setRedirectOutputToFile(boolean b) {
		redirectToFile = b;
	}

	public void setMessenger(T messenger) {
		this.messenger = messenger;
		// Passing null turns off output to the messenger.
		redirectToMessenger = (messenger != null);
	}

	public void printMessage(String msg) {
		System.out.println(msg);
		if (redirectToMessenger && messenger != null) {
			Document doc = messenger.getDocument();
			try {
				// The message is appended at the end of the document. An insertion error is
				// printed and not thrown.
				doc.insertString(doc.getLength(), msg + "\n", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (redirectToFile && !getLogFilePath().isEmpty()) {
			// The log is opened in append mode for each message. A write failure is reported only
			// on standard output.
			try (PrintWriter out = new PrintWriter(new FileWriter(getLogFilePath(), true))) {
				out.println(msg);
			} catch (Exception e) {
				System.out.println("Error: cannot write log file " + getLogFilePath());
			}
		}
	}

	public void clear() {
		if (messenger != null) messenger.setText("");
	}
}
