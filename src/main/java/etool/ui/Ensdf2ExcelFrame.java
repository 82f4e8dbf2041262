/*
 * Provides a Swing window that turns ENSDF text into an Excel file: the user loads a file or
 * pastes records into the input pane, picks an output folder or file, and presses convert, which
 * hands the pane's lines to ENS2XLS and appends its messages to a read-only result pane. The
 * output location lives in Setup.outdir, which the path field and the folder browser both write
 * and convert reads back. Loading a file also stores the dataset at index 0 in ens. isInputChanged
 * and both B(XL) routines read that dataset, and the routines resolve gamma final levels through
 * it. The two routines scan a level's continuation records and comments for B(E…)/B(M…) values and
 * map each matched gamma to the records found for it.
 */
package etool.ui;

import tordevia.ensdf.Comment;
import tordevia.ensdf.ContRecord;
import tordevia.ensdf.ENSDF;
import tordevia.ensdf.FindValue;
import tordevia.ensdf.Gamma;
import tordevia.ensdf.JPI;
import tordevia.ensdf.Level;
import tordevia.nds.ensdf.EnsdfUtil;
import tordevia.nds.ensdf.MassChain;
import tordevia.nds.latex.Translator;
import tordevia.nds.util.Str;
import tordevia.ui.CustomTextPane;

import privavik.ens2xls.ENS2XLS;
import privavik.main.Setup;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.Utilities;

/**
 * This is a GUI implementation of ENS2XLS function in the privavik module.
 */
public class Ensdf2ExcelFrame extends javax.swing.JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Default style taken from StyleContext in the constructor after initComponents;
	 * printMessage(JTextPane, String) writes with it.
	 */
	Style messengerStyle = null;
	/**
	 * Used both to join loaded lines and to split pane text, so lines round-trip through the same
	 * separator.
	 */
	private static final String newline = "\n";
	/**
	 * Dataset from the last file load. It stays null until a file is loaded.
	 */
	private ENSDF ens = null;
	/**
	 * Recomputed from Setup.outdir on each convert; the path field and the browser also set it,
	 * but convert does not rely on those values.
	 */
	private String  outputDir = "";
	/**
	 * Convert overwrites this with the file name when the path contains a dot, and otherwise
	 * resets it to "output.xls".
	 */
	private String outputName = "output.xls";

	public Ensdf2ExcelFrame() {
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosed(WindowEvent e) {
			}
		});
		// Must run before initComponents, which copies Setup.outdir into the path field.
		Setup.load();
		initComponents();
		Font font = new Font("Monospaced", Font.PLAIN, 12);
		// messenger only exists after initComponents, so the font is applied here rather than
		// before it.
		messenger.setFont(font);
		messengerStyle = StyleContext.getDefaultStyleContext()
			.getStyle(StyleContext.DEFAULT_STYLE);
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// The outer layout refers only to the three panels and the header widgets, so each panel's
		// own children can be created and laid out further down.
		inputPanel = new javax.swing.JPanel();
		controlPanel = new javax.swing.JPanel();
		resultPanel = new javax.swing.JPanel();
		loadButton = new javax.swing.JButton("load an ENSDF");
		loadButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				loadButtonActionPerformed(e);
			}
		});
		javax.swing.JLabel topLabel = new javax.swing.JLabel();

		topLabel.setText("or copy and paste part of an ENSDF dataset into the text area below"); // NOI18N
		clearInputButton = new javax.swing.JButton();

		clearInputButton.setToolTipText("clear input ENSDF");
		// Clears only the input pane. ens keeps the last loaded dataset, so isInputChanged will
		// report a change after clearing.
		clearInputButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					clear(inputTextPane);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
		colNoLabel = new javax.swing.JLabel();

		colNoLabel.setForeground(Color.BLUE);

		colNoLabel.setFont(new java.awt.Font("SansSerif", Font.ITALIC, 10)); // NOI18N
		// colNoLabel must be created before this call, and the label starts out as "Col 1".
		updateStatus(1, 1);

		clearInputButton.setText("clear");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());

		getContentPane().setLayout(layout);
		// Header row: load button, label, column indicator and clear button side by side. The
		// input, control and result panels span the full width below it.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(resultPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(loadButton, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(topLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
					.addGap(43)
					.addComponent(colNoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGap(2)
					.addComponent(clearInputButton, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGap(13))
					.addComponent(inputPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
					.addComponent(controlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 737, Short.MAX_VALUE)
					.addGap(1)))
					.addGap(1))
		);

		// Vertically the header is followed by the input panel (318), the control panel (35) and
		// the result panel (193), each at a fixed preferred height.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addGap(5)
							.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(loadButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(topLabel))
							.addGap(1)
						)
						.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(clearInputButton, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						)
					)
					.addGroup(layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(colNoLabel)
							.addGap(1)
					)
				)
				.addComponent(inputPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 318, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(controlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(2)
				.addComponent(resultPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 193, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(1))
		);

		inputScrollPane = new javax.swing.JScrollPane();

		javax.swing.GroupLayout inputPanelLayout = new javax.swing.GroupLayout(inputPanel);

		inputPanel.setLayout(inputPanelLayout);
		inputPanelLayout.setHorizontalGroup(
			inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
			.addGroup(javax.swing.GroupLayout.Alignment.LEADING, inputPanelLayout.createSequentialGroup()
						.addGap(1)
						.addComponent(inputScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 736, Short.MAX_VALUE)
						.addGap(1))
		);
		inputPanelLayout.setVerticalGroup(
			inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(inputPanelLayout.createSequentialGroup()
						.addGap(1)
						.addComponent(inputScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
						.addGap(1))
		);
		// A monospaced font keeps characters aligned with ENSDF's fixed 80-column record layout,
		// and the column readout depends on that alignment.
		inputTextPane = new CustomTextPane();
		Font font = new Font("Monospaced", Font.PLAIN, 12);
		inputTextPane.setFont(font);
		inputTextPane.addCaretListener(new CaretListener() {

			public void caretUpdate(CaretEvent e) {
				CustomTextPane editArea = (CustomTextPane) e.getSource();
				// Both counts are 1-based.
				int colNo = 1; // col position in line
				int rowNo = 1;
				try {
					int caretPos = editArea.getCaretPosition();
					// The walk below adds one per visual row. It starts at 0 unless the caret is
					// at offset 0, where the loop does not run and the row stays 1.
					rowNo = (caretPos == 0) ? 1 : 0;
					// Each pass jumps to the character just before the current row's start.
					// Example: caret 10 in a row starting at 6 gives offset 5 (row 1), then a row
					// start of 0 gives -1 (row 2) and the loop stops.
					for (int offset = caretPos; offset > 0;) {
						offset = Utilities.getRowStart(editArea, offset) - 1;
						rowNo++;
					}
					// getRowStart works on laid-out view rows, so a wrapped line counts as several
					// rows. It returns -1 when there is no view yet, which is clamped to 0.
					int offset = Utilities.getRowStart(editArea, caretPos);
					if (offset < 0) offset = 0;
					// Example: caret 10 with row start 6 gives column 10 - 6 + 1 = 5.
					colNo = caretPos - offset + 1;
				} catch (Exception ex) {
				}
				updateStatus(rowNo, colNo);
			}
		});
		inputScrollPane.setViewportView(inputTextPane);

		resultScrollPane = new javax.swing.JScrollPane();

		javax.swing.GroupLayout resultPanelLayout = new javax.swing.GroupLayout(resultPanel);

		resultPanel.setLayout(resultPanelLayout);
		resultPanelLayout.setHorizontalGroup(
			resultPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
			.addGroup(resultPanelLayout.createSequentialGroup()
				.addGap(1)
				.addComponent(resultScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 736, Short.MAX_VALUE)
				.addGap(1))
		);
		resultPanelLayout.setVerticalGroup(
			resultPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(resultPanelLayout.createSequentialGroup()
				.addGap(1)
				.addComponent(resultScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(0, Short.MAX_VALUE)
			)
		);
		messenger = new CustomTextPane();

		// Read-only result pane; printMessage and the clear methods write to it.
		messenger.setEditable(false);
		resultScrollPane.setViewportView(messenger);

		convertButton = new javax.swing.JButton("convert");

		convertButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				convertButtonActionPerformed(e);
			}
		});
		pathLabel = new javax.swing.JLabel();

		pathLabel.setText("Output path:");

		pathField = new javax.swing.JTextField();

		pathField.setText(Setup.outdir);
		// Every key release copies the field into Setup.outdir and saves it, which keeps convert,
		// reading Setup.outdir, in step with what is typed.
		pathField.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				pathFieldKeyReleased(evt);
			}
		});
		browserButton = new javax.swing.JButton();

		browserButton.setText("Browse");
		browserButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				loadOutputBrowser();
			}
		});
		javax.swing.GroupLayout controlPanelLayout = new javax.swing.GroupLayout(controlPanel);

		controlPanel.setLayout(controlPanelLayout);
		controlPanelLayout.setHorizontalGroup(
			controlPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(controlPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(convertButton)
				.addGap(18)
				.addComponent(pathLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 66, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(6)
				.addComponent(pathField, javax.swing.GroupLayout.PREFERRED_SIZE, 446, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(4)
				.addComponent(browserButton, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(14, Short.MAX_VALUE)
			)
		);
		controlPanelLayout.setVerticalGroup(
			controlPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(controlPanelLayout.createSequentialGroup()
			.addGap(4)
			.addGroup(controlPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(controlPanelLayout.createSequentialGroup()
				.addGap(7)
				.addComponent(pathLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addComponent(pathField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(browserButton)
				.addComponent(convertButton)
			)
			.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			)
		);

		// Packs to the group-layout sizes, then fixes the size. DISPOSE_ON_CLOSE closes only this
		// window.
		pack();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
	}

	/**
	 * Runs on each keystroke, so the setup is saved once per key and may hold a partly typed path.
	 */
	private void pathFieldKeyReleased(java.awt.event.KeyEvent evt) {
		outputDir = pathField.getText();
		Setup.outdir = outputDir;
		Setup.save();
	}

	/**
	 * Opens a directory-only chooser. On approval it stores the absolute path in outputDir and
	 * Setup.outdir, saves it, and shows it in the path field.
	 */
	private void loadOutputBrowser() {
		try {
			JFileChooser fc;
			try {
				// If the default chooser cannot be built, a chooser with RestrictedFileSystemView
				// is used instead.
				fc = new JFileChooser(".");
			} catch (Exception e) {
				fc = new JFileChooser(".", new javands.ui.RestrictedFileSystemView());
			}
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			fc.setApproveButtonText("Select");
			fc.setApproveButtonToolTipText("Select this directory");

			// Starts from the saved output folder. The path may name a file if the user typed one,
			// since convert accepts both forms.
			if (Setup.outdir != null) {
				fc.setCurrentDirectory(new File(Setup.outdir));
			}

			int ret = fc.showOpenDialog(this);
			if (ret == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				outputDir = file.getAbsolutePath();
				Setup.outdir = outputDir;
				System.out.println();
				Setup.save();
				pathField.setText(outputDir);
			}
		} catch (Exception e) {
			String message = "Error when selecting output path!";
			JOptionPane.showMessageDialog(this, message);
			printMessage(message);
			e.printStackTrace();
		}
	}

	/**
	 * Only the column number is placed in the label.
	 */
	private void updateStatus(int rowNo, int colNo) {
		colNoLabel.setText("Col " + colNo);
	}

	/**
	 * Loads the chosen file into a MassChain, keeps its dataset at index 0 in ens, and writes that
	 * dataset's lines into the input pane joined with newlines.
	 */
	private void loadButtonActionPerformed(ActionEvent evt) {
		try {
			JFileChooser fc;
			try {
				fc = new JFileChooser(".");
			} catch (Exception e) {
				fc = new JFileChooser(".", new javands.ui.RestrictedFileSystemView());
			}

			// The input folder is remembered in ruler.main.Setup, apart from the output folder
			// kept in privavik Setup.
			if (ruler.main.Setup.filedir != null) {
				fc.setCurrentDirectory(new File(ruler.main.Setup.filedir));
			}
			int ret = fc.showOpenDialog(this);
			if (ret == JFileChooser.APPROVE_OPTION) {
				// Saves the folder the chooser was showing rather than the selected file, so the
				// next load starts there.
				ruler.main.Setup.filedir = fc.getCurrentDirectory().toString();
				ruler.main.Setup.save();
				File dataFile = fc.getSelectedFile();

				MassChain data = new MassChain();
				data.load(dataFile);
				// ens is set before the pane is filled, so an exception while building the text
				// still leaves the new dataset stored.
				ens = data.getENSDF(0);
				String s = "";
				for (String line : ens.lines()) {
					s = s + line + newline;
				}
				// Clearing first forces a repaint of the empty pane before the new text is set.
				clear(inputTextPane);
				inputTextPane.setText(s);
			}
		} catch (Exception e) {
			e.printStackTrace();

			String msg = "*Error*: loading failed. Please check the file!" + newline;
			JOptionPane.showMessageDialog(this, msg);
		}
	}

	/**
	 * Clears the messenger pane only.
	 */
	public void clear() throws IOException {
		clear(messenger);
	}

	/**
	 * A null pane is ignored. After emptying, the caret goes to the document end (offset 0), and
	 * update(getGraphics()) repaints at once instead of waiting for the event queue.
	 */
	public void clear(JTextPane textPane) throws IOException {
		if (textPane != null) {
			textPane.setText("");
			textPane.setCaretPosition(textPane.getDocument().getLength());
			textPane.update(textPane.getGraphics());
		}
	}

	/**
	 * Returns true when nothing is loaded. Otherwise it compares the loaded lines with the pane
	 * lines, each trimmed and passed through the same Str.rtrim, so only differences in content
	 * count. Example: a pane line "  1H  L 0.0 " matches a dataset line "1H  L 0.0".
	 */
	private boolean isInputChanged() {
		if (ens == null) return true;

		String inputENSDF = "";
		for (String s : ens.lines()) {
			inputENSDF += s.trim() + newline;
		}
		inputENSDF = Str.rtrim(inputENSDF);

		String text = inputTextPane.getText();
		String[] temp = text.split(newline);
		text = "";
		for (int i = 0; i < temp.length; i++) {
			text += temp[i].trim() + newline;
		}
		text = Str.rtrim(text);

		if (!inputENSDF.equals(text)) return true;
		else return false;
	}

	/**
	 * Collects B(E…)/B(M…) values for one level in two passes. First, continuation records whose
	 * names start with BE or BM go to the level's last gamma. Second, each value entry found in
	 * the level's comments is parsed into a ContRecord and matched to a gamma. The LinkedHashMap
	 * keeps gammas in the order they were first matched, and a level without gammas returns an
	 * empty map.
	 */
	private LinkedHashMap<Gamma, Vector<ContRecord>>
		findGammaBXLMapInLevel(Level lev) {
		LinkedHashMap<Gamma, Vector<ContRecord>> gbBXLsMap =
			new LinkedHashMap<Gamma, Vector<ContRecord>>();
		if (lev.nGammas() == 0) return gbBXLsMap;

		// Continuation-record values are attached only to this last gamma in the level's list.
		Gamma gam = lev.GammasV().lastElement();

		float el = lev.EF();
		float eg = gam.EF();
		// Example: level 1000.0 and last gamma 998.0 differ by 2, so the records attach; a last
		// gamma at 900 gets none.
		if (Math.abs(el - eg) < 5) {// compatible level and gamma energy
			for (ContRecord cr : lev.contRecsV()) {
				String name = cr.name();
				if (!name.startsWith("BE") && !name.startsWith("BM")) continue;

				if (!gbBXLsMap.containsKey(gam)) {
					gbBXLsMap.put(gam, new Vector<ContRecord>());
				}
				gbBXLsMap.get(gam).add(cr);
				//for a level with a unique spin, set the final spin of the gamma assuming L=2
				if (gam.JFS().isEmpty() && !lev.JPiS().isEmpty()) {
					JPI jp = new JPI(lev.JPiS());
					if (jp.isUniqueSpin()) {
						jp = JPI.JPIminusL(jp, 2);
						if (jp != null) {
							gam.setJFS(jp.js());
						}
					}
				}
			}
		}

		// The markers are tried in list order and the first one found cuts the text there.
		// Example: "B(E2)=0.5 1; OTHER: B(E2)=0.4" becomes "B(E2)=0.5 1". A marker at position 0
		// cuts nothing, because n must be positive.
		ArrayList<String> otherS = new ArrayList<String>(Arrays.asList(new String[]{". OTHER", ".OTHER", "; OTHER", ";OTHER"}));
		// look for B(EL) or B(ML) values in the level comments
		for (Comment c : lev.commentV()) {
			// Uppercasing makes every later keyword test case-insensitive. For big-C comments,
			// cbody replaces the raw body.
			String s = c.rawBody().toUpperCase();
			if (c.isBigC()) s = c.cbody().toUpperCase();//get comment body
			int nBM = s.indexOf("B(M");
			int nBE = s.indexOf("B(E");
			if (nBM < 0 && nBE < 0) continue;
			int n = -1;
			for (String os : otherS) {//remove "; other" that may contain B(
				n = s.indexOf(os);
				if (n > 0) {
					s = s.substring(0, n).trim();
					break;
				}
			}

			//cut off an averaging remark and a trailing word-only item before it
			n = s.indexOf("WEIGHTED AVERAGE");
			// "AVERAGE OF" is tried only when "WEIGHTED AVERAGE" is absent.
			if (n < 0) n = s.indexOf("AVERAGE OF");
			if (n > 0) {
				s = s.substring(0, n).trim();
				n = s.lastIndexOf(",");
				String s1 = "";
				// Example: "B(E2)=12 3, FROM COULEX WEIGHTED AVERAGE" is cut to "B(E2)=12 3, FROM
				// COULEX". The tail "FROMCOULEX" passes Str.isLetters, so the text becomes
				// "B(E2)=12 3".
				if (n > 0) {
					s1 = s.substring(n + 1).trim();
					s1 = s1.replace(" ", "");
					if (Str.isLetters(s1)) s = s.substring(0, n).trim();
				}
			}

			Vector<FindValue> fvs = EnsdfUtil.findDataEntriesInLine(s);
			// Reset for each comment, so the fallback to the previous entry's gamma never reaches
			// across comments.
			Gamma prevGam = null;
			for (FindValue fv : fvs) {
				String entry = "";	//entry of B(XX)=
				String s1 = "";		//text after "B("
				String s2 = "";		//text between B(XX) and '=' or FROM/TO
				String s3 = "";		//energy and/or JPi part of the label
				String es = "";		//energy of level or gamma
				String js = "";		//JP of level or gamma

				boolean isME = false;
				String MELabel = "";
				String name = fv.name().trim();
				s = fv.txt();

				int nME = -1; //probably no "(M.E.)" in the beginning, but "B(XX)="
				// Entries that do not look like a full "B(XX)" label are kept only as matrix
				// elements. These need a MATRIX, M.E. or M. E. marker, or a bracketed name
				// containing TO; anything else is skipped.
				if (name.isEmpty() || !s.startsWith("B(") || name.length() < 5) {

					if ((nME = name.indexOf("MATRIX")) < 0
						&& (nME = name.indexOf("M.E.")) < 0
						&& (nME = name.indexOf("M. E.")) < 0) {  //for "(M.E.)=" string
						if (name.startsWith("(") && name.endsWith(")") && name.contains("TO")) //for "(0 TO 59.6" string
						{
							isME = true;
						} else //for no "(M.E.)=" string
						{
							continue;
						}
					} else {
						isME = true;
						int n1 = name.indexOf("(", nME);
						// Example: name "MATRIX ELEMENT (0 TO 2)" becomes "(0 TO 2)".
						if (n1 > 0) name = name.substring(n1).trim(); //keep matrix element "()" string
					}
				}

				// '=' must sit at index 5 or later. "B(E2)=" puts it exactly at 5.
				int neq = s.indexOf("=");
				if (neq < 5) continue;//no room for a B(XX) label before '='

				char type = 0;
				String ms = "";
				// For "B(E2)=…", s1 is "E2)=…", type is 'E' and ms is "E2". Matrix elements keep
				// type 0 and an empty ms, and the isME test below lets them through.
				if (!isME) {
					s1 = s.substring(2);
					type = s1.charAt(0);
					ms = s1.substring(0, 2);
				}
				if (!((type == 'M' || type == 'E') || isME)) continue;
				if (!fv.canGetV()) continue;

				// nw is the keyword length ("(FROM" is 5, "(TO" is 3), so s3 starts right after
				// the keyword.
				int n1 = s.indexOf("(FROM");
				int nw = 5;
				if (n1 < 0) {
					n1 = s.indexOf("(TO");
					nw = 3;
				}

				boolean isUp = true;
				boolean isWU = false;
				boolean isDown = false;
				boolean isGammaES = false;
				// Example: "B(E2)(TO 2+)=0.5 1" has n1 = 5 and neq = 12, and the empty s2 is
				// accepted. That gives name "B(E2)", entry "B(E2)=0.5 1" and s3 "2+". s3 holds a
				// sign and no comma, so es is "" and js is "2+".
				if (n1 > 4 && neq > n1 + 6) {
					s2 = s;
					//ens case, name should be B(XX), and entry should be "B(XX)= FROM"
					if (!isME) s2 = s.substring(5, n1).trim();

					if (s2.isEmpty() || s2.equals("|^") || s2.equals("(W.U.)") || s2.equals("|_") || s2.equals("(WU)")) {
						//B(XX) TO/FROM  YYY
						entry = s.substring(0, n1) + s.substring(neq);
						//Only capture the name and entry name here. 
						//Label B(E1) to B(E1)|^ or B1(E1)|_ will be addressed later...
						name = s.substring(0, n1).trim();
						if (name.contains("W.U.") || name.contains("WU")) {
							isWU = true;
							isUp = false;
							isDown = false;
						} else if (s2.equals("|_")) {
							isDown = true;
							isUp = false;
							isWU = false;
						}

						s3 = s.substring(n1 + nw, neq - 1).trim();
						//decide es and js but will be modified later
						es = "";
						js = s3;
						// In a two-ended label, the downward form keeps the end after TO and the
						// other forms keep the end before it.
						if (s3.contains("TO")) {//considering "B(XX) TO/FROM YYY TO/FROM ZZZ" since cr only supports B(XX)=AAA B(YY)=BBB
							int tempIndex = s3.indexOf("TO");
							if (isDown) {
								s3 = s3.substring(tempIndex + 2).trim();
							} else {
								s3 = s3.substring(0, tempIndex).trim();
							}
						}
						// A sign marks J^pi. In "E, J" pairs the parts are swapped when the first
						// part holds the sign, so "2+, 1200" gives es "1200" and js "2+".
						if (s3.contains("+") || s3.contains("-")) {//YYY/ZZZ may include JP
							int nc = s3.indexOf(",");
							if (nc > 0) {
								es = s3.substring(0, nc).trim();
								js = s3.substring(nc + 1).trim();
								if (es.contains("+") || es.contains("-")) {
									js = es;
									es = s3.substring(nc + 1).trim();
								}
							} else {
								es = "";
								js = s3;
							}
						} else {
							es = s3;
							js = "";
						}
					}
				} else if (n1 < 0) {
					//B1(XX)|^= ZZZ or B1(XX)=ZZZ or B(XX)=ZZZ
					s2 = s;
					// s2 is the text between the five-character "B(XX)" label and '='. index2 is
					// its first position in s, or neq when it is empty.
					if (!isME) s2 = s.substring(5, neq).trim();
					int index2 = -1;
					if (!s2.isEmpty()) {
						index2 = s.indexOf(s2);
					} else {
						index2 = neq;
					}
					// Example: "B(E2)|^(1200)=0.3 1" gives name "B(E2)|^", and s3 "(1200)", which
					// is stripped to "1200" below.
					if (s2.indexOf("|^") == 0) { //B1(XX)|^= ZZZ
						//name=B1(XX)|^;entry=B1(XX)|^ ZZZ
						name = s.substring(0, 5) + "|^";
						entry = name + s.substring(neq);
						s3 = s.substring(index2 + 2, neq);
					} else if (s2.indexOf("|_") == 0) {//B1(XX)|_= ZZZ, if possible shall also check to see whether ... is after '('
						name = s.substring(0, 5) + "|_";
						entry = name + s.substring(neq);
						s3 = s.substring(index2 + 2, neq);
						isDown = true;
						isUp = false;
						isWU = false;
					} else if (s2.indexOf("(") == 0) {//B(XX) = (W.U.)=ZZZ or B(XX)=(MMM)=ZZZ
						//name=B(XX)(W.u.)     ;entry=B(XX)(W.u.)=ZZZ  or B1(XX)=(MMM)=ZZZ
						String tempS2 = s2.toUpperCase();
						isDown = false;
						isUp = false;
						isWU = true;
						if (tempS2.startsWith("(W.U.)") || tempS2.startsWith("(WU)")) {
							name = s.substring(0, 5) + "(W.u.)";
							entry = name + s.substring(neq);
							if (tempS2.startsWith("(W.U.)")) {
								s3 = s.substring(index2 + 6, neq);
							} else {
								s3 = s.substring(index2 + 4, neq);
							}
						} else { //treat it as a part of MS
							if (isME) {
								name = "M.E.";
							} else {
								name = s.substring(0, 5);
							}
							entry = name + s.substring(neq);
							s3 = s.substring(index2, neq);
						}
					} else { //BT(XX)= W.U. =ZZZ
						//name=B(XX)(W.u.)     ;entry=B(XX)(W.u.)=ZZZ
						//name=B(XX)  ;entry=B(XX)=MMM
						String tempS2 = s2.toUpperCase();
						if (tempS2.startsWith("W.U.") || tempS2.startsWith("WU")) {
							isDown = false;
							isUp = false;
							isWU = true;
							name = s.substring(0, 5) + "(W.u.)";
							entry = name + s.substring(neq);
							if (tempS2.startsWith("W.U.")) {
								s3 = s.substring(index2 + 4, neq);
							} else {
								s3 = s.substring(index2 + 2, neq);
							}
						} else { //treat it as a part of MS
							if (isME) {
								name = "M.E.";
							} else {
								name = s.substring(0, 5);
							}
							entry = name + s.substring(neq);
							s3 = s.substring(index2, neq);
						}
					}
					if (name.length() <= 0 || entry.length() <= 0) continue;
					// The value is parsed again from the rebuilt entry, so the number is read
					// against the normalized label. The entry is dropped if that fails.
					fv.findValueInEntry(entry, name);
					if (!fv.canGetV()) continue;
					if (s3.startsWith("(")) s3 = s3.substring(1).trim();
					if (s3.endsWith(")")) s3 = s3.substring(0, s3.length() - 1).trim();

					//decide es and js but will be modified later
					es = s3;
					js = "";
					String s4 = "";
					// s4 keeps the other end of "X TO Y". Example, upward: "1200 TO 0" gives s3
					// "1200" and s4 "0". Downward gives s3 "0" and s4 "1200".
					if (s3.contains("TO")) {//considering "B(XX) TO/FROM YYY TO/FROM ZZZ" since cr only supports B(XX)=AAA B(YY)=BBB
						int tempIndex = s3.indexOf("TO");
						if (isDown) {
							s4 = s3.substring(0, tempIndex).trim();
							s3 = s3.substring(tempIndex + 2).trim();
						} else {
							s4 = s3.substring(tempIndex + 2).trim();
							s3 = s3.substring(0, tempIndex).trim();
						}
					}
					boolean done = false;
					int ntries = 0;
					while (!done) {
						// Text without a sign is an energy. It counts as a gamma energy when it
						// ends in "|G", or when there is no other end in s4. Example: "1200 TO 0"
						// stays a level energy, while "1200" alone is a gamma energy.
						if (!(s3.contains("+") || s3.contains("-"))) {
							es = s3;
							js = "";
							boolean hasGammaLabel = false;
							if (es.endsWith("|G")) {
								es = es.substring(0, es.length() - 2).trim();
								hasGammaLabel = true;
							}
							if (!es.isEmpty()) {
								if (hasGammaLabel) isGammaES = true;
								else if (s4.isEmpty()) isGammaES = true;
							}
						} else { //es or js,  es, js format may be reversed
							int nc = s3.indexOf(",");
							if (nc > 0) {
								es = s3.substring(0, nc).trim();
								js = s3.substring(nc + 1).trim();
								if (es.contains("+") || es.contains("-")) {
									js = es;
									es = s3.substring(nc + 1).trim();
								}
							} else { //js only
								es = "";
								js = s3;
							}
						}
						if (++ntries > 1) break;
						done = true;
						//check whether it is misidentified as a real transition energy
						if (Str.isNumeric(es) && !isGammaES) {
							float e = Float.parseFloat(es);
							if (Math.abs(e - lev.EF()) < 10) { //skip this, it is most probably wrong level energy
								s3 = s4;
							}
						}
					}
				}
				//find matching gamma from gammasV, may not exist.
				gam = null;

				ContRecord cr = new ContRecord();
				// Example: "B(M1)|_" becomes "BM1|_" after the brackets are removed, then
				// "BM1DWN". "B(E2)|^" becomes "BE2".
				name = name.replace("(", "").replace(")", "").replace("|^", "").replace("W.U.", "W").trim();
				name = name.replace("|_", "DWN");

				cr.setValues(name, fv.symbol(), fv.s(), fv.units(), fv.ds(), fv.ref(), fv.txt(), "2", false, false, false);

				//assign this meaningful cr to a gamma
				if (!es.isEmpty() || !js.isEmpty()) {
					js = js.replace("(", "").replace(")", "").replace("[", "").replace("]", "");

					// Gammas are tried in list order and the first match wins. Final levels come
					// from ens.levelAt, so ens must be the dataset this level belongs to.
					for (Gamma g : lev.GammasV()) {
						if (isGammaES) { //energy is a gamma energy
							if (es.equals(g.ES())) {
								gam = g;
							} else if (Str.isNumeric(es)) {
								float ef = Float.parseFloat(es);  //check if the e energy within error range
								// A gamma energy within 2 of the parsed value matches even when
								// the strings differ, e.g. "1200" against "1201.3".
								if (Math.abs(ef - g.EF()) < 2) gam = g;
							}
						} else { //e energy of level
							Level fl = null;
							String js1 = "";
							String es1 = "";
							if (g.FLI() >= 0) {
								fl = ens.levelAt(g.FLI());
								es1 = fl.ES();
								js1 = fl.JPiS().replace("(", "").replace(")", "").replace("[", "").replace("]", "");
							}
							// A level label matches a gamma whose final level has the same energy
							// string, or the same J^pi once brackets are stripped from both.
							if ((!es.isEmpty() && es.equals(es1)) //compare level label first
								|| (!js.isEmpty() && js.equals(js1)) //compare E or js, 
							) {
								gam = g;
							} else if (Str.isNumeric(es)) {
								float ef = Float.parseFloat(es);  //check if the e energy within error range
								if (fl != null) { //not considering js here, should compare JP in the level
									if (Math.abs(ef - fl.EF()) < 2 && !fl.JPiS().isEmpty()) gam = g;
								} else {
									// With no final level, the gamma energy is taken as the level
									// energy minus the given one. Example: level 1500 and es
									// "1000" give 500, which matches a 499.5 gamma when js is
									// present.
									float calcEG = lev.EF() - ef;
									if (Math.abs(calcEG - g.EF()) < 2 && !js.isEmpty()) gam = g;
								}
							} else if ((es.toUpperCase().equals("GS") || es.toUpperCase().equals("G.S.")) && (fl != null && fl.EF() == 0)) {
								gam = g;
							}
							if (gam != null) { //check whether multipolarity conflict exists, if so, gamma shall match multipolarity
								// Example: gamma MS "(E2)" becomes "E2" and keeps a matched B(E2).
								// A B(M1) entry for the same gamma is rejected. This check runs
								// only for level-energy labels.
								String tempMS = gam.MS().replace("(", "").replace(")", "").trim();
								if (!tempMS.isEmpty() && !ms.isEmpty()) {
									if (!tempMS.contains(ms)) gam = null;
								}
							}
						}
						if (gam != null) break;
					}
				} else if (!isME && prevGam != null) {
					//consider sequential cr belongs to one gamma
					gam = prevGam;
				} else if (lev.nGammas() == 1) {
					//case 2: if only 1 gamma after, just attach it 
					gam = lev.gammaAt(0);
				} else if (s3.isEmpty()) {
					//case 3: no energy given, attach it to the last gamma
					gam = lev.GammasV().lastElement();
				}

				if (gam != null) {
					//update js in this gamma
					if (gam.JFS().isEmpty() && !js.isEmpty()) {
						gam.setJFS(js);
					}

					// Matrix-element entries never enter the map, though the final spin above may
					// still be set from them.
					if (!isME) {
						//just in case it returned a matrix element, discard it
						if (!gbBXLsMap.containsKey(gam)) {
							gbBXLsMap.put(gam, new Vector<ContRecord>());
						}
						//skip a value already recorded with the same multipolarity
						Vector<ContRecord> tempV = gbBXLsMap.get(gam);
						boolean hasAdded = false;
						String[] types = new String[]{"E1", "M1", "E2", "M2", "E3", "M3"};
						// Example: an existing "BE2" with s "0.5" and ds "1" blocks a new "BE2W"
						// with the same s and ds, since both names contain "E2". The gamma's key
						// is created before this check either way.
						for (ContRecord cr0 : tempV) {
							if (!cr0.s().equals(cr.s()) || !cr0.ds().equals(cr.ds())) continue;
							String name0 = cr0.name();
							for (int m = 0; m < types.length; m++) {
								if (name.contains(types[m]) && name0.contains(types[m])) {
									hasAdded = true;
									break;
								}
							}
						}
						if (!hasAdded) tempV.add(cr);
					}
				}
				// Null when nothing matched, so the next entry only inherits a gamma that was
				// actually found.
				prevGam = gam; //for last trial
			}//end of BX vs.tokens
		}
		return gbBXLsMap;
	}

	//older version of findGammaBXLMapInLevel that scans the comment text directly
	private HashMap<Gamma, Vector<ContRecord>>
		findGammaBXLMapInLevel_old(Level lev) {
		// Returns an unordered HashMap. Every BE/BM continuation record goes to the last gamma
		// with no energy check, and records are added without the duplicate check used above.
		HashMap<Gamma, Vector<ContRecord>> gbBXLsMap =
			new HashMap<Gamma, Vector<ContRecord>>();
		if (lev.nGammas() == 0) return gbBXLsMap;

		Gamma gam = lev.GammasV().lastElement();

		for (ContRecord cr : lev.contRecsV()) {
			String name = cr.name();
			if (!name.startsWith("BE") && !name.startsWith("BM")) continue;

			if (!gbBXLsMap.containsKey(gam)) {
				gbBXLsMap.put(gam, new Vector<ContRecord>());
			}
			gbBXLsMap.get(gam).add(cr);
		}

		ArrayList<String> otherS = new ArrayList<String>(Arrays.asList(new String[]{". OTHER", ".OTHER", "; OTHER", ";OTHER"}));
		// look for B(EL) or B(ML) values in the level comments
		for (Comment c : lev.commentV()) {
			String s = c.rawBody().toUpperCase();
			if (c.isBigC()) s = c.cbody().toUpperCase();//get comment body
			int nBM = s.indexOf("B(M");
			int nBE = s.indexOf("B(E");
			if (nBM < 0 && nBE < 0) continue;

			int n = -1;
			for (String os : otherS) {//remove "; other" that may contain B(
				n = s.indexOf(os);
				if (n > 0) {
					s = s.substring(0, n).trim();
					break;
				}
			}
			FindValue fv = new FindValue();
			// Each pass takes the first "B(" and the first '=' in what is left, then cuts s to
			// continue. Example: after "B(E2)=0.5 1, B(M1)=0.02" is handled, n becomes neq (5) and
			// s restarts at index 7, ".5 1, B(M1)=0.02".
			while ((n = s.indexOf("B(")) >= 0) {
				//forms: B(XX)|^=ZZZ, B(XX)=ZZZ, B(XX)|_=ZZZ
				//forms: B(XX)(TO YYY)=ZZZ, B(XX)(FROM YYY)=ZZZ, B(XX)(FROM YYY TO ZZZ)=ZZZ
				//default: XX is MLTY
				String name = "";
				String entry = "";
				String s1 = "";
				String s2 = "";
				String s3 = "";
				String es = "";
				String js = "";
				s1 = s.substring(n + 2);
				char type = s1.charAt(0);
				int neq = s.indexOf("=");
				if (neq < 0) break;
				// When the label would run past '=', scanning resumes after that '='.
				if (n + 5 > neq) {
					s = s.substring(neq + 1);
					continue;
				}
				String ms = s1.substring(0, 2);
				if (type == 'M' || type == 'E') {
					int n1 = s.indexOf("(FROM", n);
					int nw = 5;
					if (n1 < 0) {
						n1 = s.indexOf("(TO", n);
						nw = 3;
					}
					boolean isUp = true;
					boolean isWU = false;
					boolean isDown = false;
					boolean isGammaES = false;
					if (n1 >= n + 4 && neq > n1 + 6) {
						s2 = s.substring(n + 5, n1).trim();
						if (s2.isEmpty() || s2.equals("|^") || s2.equals("(W.U.)") || s2.equals("|_") || s2.equals("(WU)")) {
							entry = s.substring(n, n1) + s.substring(neq);
							name = s.substring(n, n1).trim();
							if (name.contains("W.U.") || name.contains("WU")) {
								isWU = true;
								isUp = false;
								isDown = false;
							} else if (s2.equals("|_")) {
								isDown = true;
								isUp = false;
								isWU = false;
							}
							fv.findValueInEntry(entry, name);
							if (!fv.canGetV()) {
								s = s.substring(n + 2);
								continue;
							}
							s3 = s.substring(n1 + nw, neq - 1).trim();
							//decide e or js
							es = "";
							js = s3;
							if (s3.contains("TO")) {//considering "B(XX) TO/FROM YYY TO/FROM ZZZ" since cr only supports B(XX)=AAA B(YY)=BBB
								int tempIndex = s3.indexOf("TO");
								if (isDown) {
									s3 = s3.substring(tempIndex + 2).trim();
								} else {
									s3 = s3.substring(0, tempIndex).trim();
								}
							}

							if (s3.contains("+") || s3.contains("-")) {
								int nc = s3.indexOf(",");
								if (nc > 0) {
									es = s3.substring(0, nc).trim();
									js = s3.substring(nc + 1).trim();
									if (es.contains("+") || es.contains("-")) {
										js = es;
										es = s3.substring(nc + 1).trim();
									}
								} else {
									es = "";
									js = s3;
								}
							} else {
								es = s3;
								js = "";
							}
						}
					} else if (n1 < 0) {
						//forms: B1(XX)|^=ZZZ, B1(XX)=ZZZ or B(XX)=ZZZ
						s2 = s.substring(n + 5, neq).trim();
						int index2 = -1;
						if (!s2.isEmpty()) {
							index2 = s.indexOf(s2, n);
						} else {
							index2 = neq;
						}
						if (s2.indexOf("|^") == 0) {//B1(XX)|^= ZZZ
							name = s.substring(n, n + 5) + "|^";
							entry = name + s.substring(neq);
							s3 = s.substring(index2 + 2, neq);
						} else if (s2.indexOf("|_") == 0) {//BT(XX)|_= ZZZ
							name = s.substring(n, n + 5) + "|_";
							entry = name + s.substring(neq);
							s3 = s.substring(index2 + 2, neq);
							isDown = true;
							isUp = false;
							isWU = false;
						} else if (s2.indexOf("(") == 0) {//B(XX) (W.U.)=ZZZ or B(XX) (MMM)=ZZZ
							String tempS2 = s2.toUpperCase();
							isDown = false;
							isUp = false;
							isWU = true;
							if (tempS2.startsWith("(W.U.)") || tempS2.startsWith("(WU)")) {//B(XX) (W.U.)=ZZZ
								name = s.substring(n, n + 5) + "(W.u.)";
								entry = name + s.substring(neq);
								if (tempS2.startsWith("(W.U.)")) {
									s3 = s.substring(index2 + 6, neq);
								} else {
									s3 = s.substring(index2 + 4, neq);
								}
							} else {//treat it as a part of MS
								name = s.substring(n, n + 5);
								entry = name + s.substring(neq);
								s3 = s.substring(index2, neq);
							}
						} else {//B(XX) W.U.=ZZZ
							String tempS2 = s2.toUpperCase();
							if (tempS2.startsWith("W.U.") || tempS2.startsWith("WU")) {//B(XX) W.U.=ZZZ
								isDown = false;
								isUp = false;
								isWU = true;
								name = s.substring(n, n + 5) + "(W.u.)";
								entry = name + s.substring(neq);
								if (tempS2.startsWith("W.U.")) {
									s3 = s.substring(index2 + 4, neq);
								} else {
									s3 = s.substring(index2 + 2, neq);
								}
							} else {//treat it as a part of MS
								name = s.substring(n, n + 5);
								entry = name + s.substring(neq);
								s3 = s.substring(index2, neq);
							}
						}
						if (name.length() <= 0 || entry.length() <= 0) continue;
						fv.findValueInEntry(entry, name);
						if (!fv.canGetV()) {
							s = s.substring(n + 2);
							continue;
						}
						if (s3.startsWith("(")) {
							s3 = s3.substring(1).trim();
						}
						if (s3.endsWith(")")) {
							s3 = s3.substring(0, s3.length() - 1).trim();
						}

						//decide e or js
						es = s3;
						js = "";
						if (s3.contains("TO")) {//considering "B(XX) TO/FROM YYY TO/FROM ZZZ" since cr only supports B(XX)=AAA B(YY)=BBB
							int tempIndex = s3.indexOf("TO");
							if (isDown) {
								s3 = s3.substring(tempIndex + 2).trim();
							} else {
								s3 = s3.substring(0, tempIndex).trim();
							}
						}

						if (!s3.contains("+") && !s3.contains("-")) {
							es = s3;
							js = "";
							if (es.endsWith("|G")) es = es.substring(0, es.length() - 2).trim();
							// Here any unsigned text, even empty text, is treated as a gamma
							// energy.
							isGammaES = true;
						} else {
							int nc = s3.indexOf(",");
							if (nc > 0) {
								es = s3.substring(0, nc).trim();
								js = s3.substring(nc + 1).trim();
								if (es.contains("+") || es.contains("-")) {
									js = es;
									es = s3.substring(nc + 1).trim();
								}
							} else {
								es = "";
								js = s3;
							}
						}
					}
					gam = null;

					ContRecord cr = new ContRecord();
					name = name.replace("(", "").replace(")", "").replace("|^", "").replace("W.U.", "W").trim();
					name = name.replace("|_", "DWN");

					cr.setValues(name, fv.symbol(), fv.s(), fv.units(), fv.ds(), fv.ref(), fv.txt(), "B", false, false, false);
					if (!es.isEmpty() || !js.isEmpty()) {
						js = js.replace("(", "").replace(")", "").replace("[", "").replace("]", "");

						for (Gamma g : lev.GammasV()) {
							if (isGammaES) { //energy is a gamma energy
								if (es.equals(g.ES())) {
									gam = g;
									// continue does not end the loop, so a later gamma that also
									// matches replaces this one and the last match wins.
									continue;
								} else if (Str.isNumeric(es)) {
									float ef = Float.parseFloat(es);
									if (Math.abs(ef - g.EF()) < 2) gam = g;
								}
							} else {
								if (g.FLI() < 0) continue;
								Level fl = ens.levelAt(g.FLI());
								String jfs = fl.JPiS().replace("(", "").replace(")", "").replace("[", "").replace("]", "");
								if (es.equals(fl.ES()) || (!js.isEmpty() && js.equals(jfs))) {
									gam = g;
								} else if (Str.isNumeric(es)) {
									float ef = Float.parseFloat(es);
									if (Math.abs(ef - fl.EF()) < 2 && !fl.JPiS().isEmpty()) gam = g;
								} else if ((es.toUpperCase().equals("GS") || es.toUpperCase().equals("G.S.")) && fl.EF() == 0) {
									gam = g;
								}

								if (gam != null) {
									String tempMS = gam.MS().replace("(", "").replace(")", "").trim();
									// A gamma with an empty multipolarity also fails this test,
									// since "" never contains ms.
									if (!tempMS.contains(ms)) gam = null;
								}
							}
						}
					} else if (lev.nGammas() == 1) {
						gam = lev.gammaAt(0);
					}
					if (gam != null) {
						if (!gbBXLsMap.containsKey(gam)) {
							gbBXLsMap.put(gam, new Vector<ContRecord>());
						}
						gbBXLsMap.get(gam).add(cr);
					}
					// With n set to '=', the cut below resumes two characters past it.
					n = neq;
				}
				s = s.substring(n + 2);
			}
		}
		return gbBXLsMap;
	}

	/**
	 * Checks Setup.outdir, splits the pane text into lines, has ENS2XLS write the workbook to
	 * outputDir plus outputName, and prints the converter's message. The pane text is converted,
	 * not ens, so edits after loading are included.
	 */
	@SuppressWarnings("unchecked")
	private void convertButtonActionPerformed(ActionEvent evt) {
		try {
			clear(messenger);
			boolean validOutdir = true;
			boolean validOutname = true;
			String message = "";
			if (Setup.outdir.trim().length() == 0) {
				message = "Error: output path is empty. ";
				validOutdir = false;
			} else {
				File f = new File(Setup.outdir.trim());
				outputDir = Setup.outdir.trim();
				// Any dot in the path selects this branch, even one in a folder name. Example:
				// "C:\abc\out.xlsx" gives folder "C:\abc" and name "out.xlsx".
				if (outputDir.contains(".")) {//path with "." is taken as the output file, e.g. C:\abc\output.xls
					File dir = f.getAbsoluteFile().getParentFile();//get parent's path to be outputDir; a bare name is in the working folder
					validOutdir = dir.exists();
					outputDir = dir.getAbsolutePath();
					outputName = f.getName();
					if (!(outputName.endsWith(".xls") || outputName.endsWith(".xlsx"))) {
						validOutname = false;
					}
				} else {
					// Without a dot the path must be an existing directory, and the file is
					// written there as output.xls.
					validOutdir = f.exists();
					outputName = "output.xls";
				}
				if (!validOutdir) {
					message = "Error: output path does not exist. ";
					validOutdir = false;
				} else if (!validOutname) message = "Error: invalid Excel extension in output file name";
			}

			if (!validOutdir) {
				message = message + "Please specify output path.";
				printMessage(message);
				JOptionPane.showMessageDialog(this, message);
				return;
			}

			if (!validOutname) {
				message = message + "Please specify correct Excel extension .xls or .xlsx";
				printMessage(message);
				JOptionPane.showMessageDialog(this, message);
				return;
			}

			message = "";
			String text = inputTextPane.getText();
			// Empty input returns silently, leaving the messenger already cleared.
			if (text == null || text.trim().isEmpty()) return;
			//split the input text into lines
			String[] temp = text.split(newline);
			Vector<String> lines = new Vector<String>();
			for (int i = 0; i < temp.length; i++) {
				lines.add(temp[i]);
			}

			// Example: folder "/data" and "output.xls" give "/data" + separator + "output.xls".
			String xlsfilePath = outputDir + Str.dirSeparator() + outputName;
			ENS2XLS e2x = new ENS2XLS();
			e2x.readENSDFLines(lines);
			message += "*** Converting ENSDF to Excel output..." + newline;
			e2x.convertToExcel(xlsfilePath);
			message += e2x.getMessage() + newline;
			printMessage(message);
		} catch (Exception e) {
			// Any failure in reading or converting ends up here with one generic dialog.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Please check if the input text is in valid ENSDF-format.");
		}
	}

	/**
	 * The four overloads below target the messenger pane; printMessage adds the newline rule and
	 * printMessageAsIs does not.
	 */
	public void printMessage(String message) {
		printMessage(messenger, message);
	}

	public void printMessage(String message, AttributeSet style) {
		printMessage(messenger, message, style);
	}

	public void printMessageAsIs(String message, AttributeSet style) {
		printMessageAsIs(messenger, message, style);
	}

	public void printMessageAsIs(String message) {
		printMessageAsIs(messenger, message);
	}

	/**
	 * Appends a message to the text pane using the messenger style.
	 */
	public void printMessage(JTextPane textPane, String message) {
		printMessage(textPane, message, messengerStyle);
	}

	/**
	 * Appends a message to the text pane, adding a newline
	 * unless the message has a single newline at its end.
	 */
	public void printMessage(JTextPane textPane, String message, AttributeSet style) {
		if (message == null) return;
		// A newline is added unless the first newline is the last character. Example: "done"
		// becomes "done\n", "done\n" is unchanged, and "a\nb\n" becomes "a\nb\n\n".
		if (!message.contains(newline) || (message.indexOf(newline) < message.length() - 1)) {
			message = message + newline;
		}
		printMessageAsIs(textPane, message, style);
	}

	public void printMessageAsIs(JTextPane textPane, String message, AttributeSet style) {
		if (message == null) return;
		if (textPane != null) {
			StyledDocument doc = textPane.getStyledDocument();
			try {
				// Always appends at the document end; a BadLocationException is only printed.
				doc.insertString(doc.getLength(), message, style);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}

			DefaultCaret caret = (DefaultCaret) textPane.getCaret();
			// With NEVER_UPDATE, inserting text does not move the caret or scroll the pane.
			// updateUI then refreshes the view, and its exceptions are ignored.
			caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
			try {
				if (textPane != null) {
					textPane.updateUI();
				}
			} catch (Exception e) {
			}
		}
	}

	public void printMessageAsIs(JTextPane textPane, String message) {
		// Looks up the default style on each call rather than using messengerStyle.
		Style style = StyleContext.getDefaultStyleContext()
			.getStyle(StyleContext.DEFAULT_STYLE);
		printMessageAsIs(textPane, message, style);
	}

	/**
	 * Loads the translator and setup, selects a look and feel, then opens a non-resizable frame
	 * that disposes on close. The constructor loads Setup again.
	 */
	public static void startUI() {
		try {
			Translator.init();
			Setup.load();
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
		} catch (Exception e1) {
			// Used when any step above throws. Each installed entry before Nimbus sets the system
			// look and feel; reaching Nimbus sets it and stops the loop.
			try {
				for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
					if ("Nimbus".equals(info.getName())) {
						UIManager.setLookAndFeel(info.getClassName());
						break;
					}
					UIManager.setLookAndFeel(
						UIManager.getSystemLookAndFeelClassName());
				}
			} catch (Exception e) {
			}
		}
		Ensdf2ExcelFrame frame = new Ensdf2ExcelFrame();
		frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		frame.setVisible(true);
		frame.setResizable(false);
	}

	public static void main(String args[]) {
		startUI();
	}

	private javax.swing.JButton browserButton;
	private javax.swing.JButton convertButton;
	private javax.swing.JPanel inputPanel;
	private javax.swing.JPanel controlPanel;
	private javax.swing.JPanel resultPanel;
	private javax.swing.JButton loadButton;
	private javax.swing.JButton clearInputButton;
	private javax.swing.JScrollPane resultScrollPane;
	private javax.swing.JScrollPane inputScrollPane;
	/**
	 * Output pane written by the printMessage family and emptied by clear() at the start of each
	 * convert.
	 */
	private javax.swing.JTextPane messenger;
	/**
	 * Editable ENSDF source for convert; load replaces its contents, and its caret drives the
	 * column label.
	 */
	private javax.swing.JTextPane inputTextPane;
	private javax.swing.JLabel pathLabel;
	/**
	 * Starts as Setup.outdir and writes back to it on each key release.
	 */
	private javax.swing.JTextField pathField;
	/**
	 * Shows only the caret column, e.g. "Col 5".
	 */
	private javax.swing.JLabel colNoLabel;
}
