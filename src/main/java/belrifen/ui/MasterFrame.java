/*
 * A window that gathers ENSDF input files and an output folder, copies six option check boxes into
 * the static fields of RADControl, and on Run loads the files into a Run object and runs it, with
 * the run's messages going to the text area at the bottom. Folder choices go into Setup and are
 * saved as soon as they change. The chosen files live in inputFiles, which the Browse button fills
 * and the Run button reads. The option values live only in RADControl, which the run reads after
 * the boxes have written to it.
 */
package belrifen.ui;

import tordevia.ui.CustomFrame;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import belrifen.decay.RADControl;
import belrifen.main.Run;
import belrifen.main.Setup;

/**
 * Window of RadiationReport: choose ENSDF file(s) and the output folder, set the options and run;
 * the run prints its messages in the area below.
 */
public class MasterFrame extends CustomFrame {

	private static final long serialVersionUID = 1L;
	private Run run = new Run();
	/**
	 * Starts as an empty array rather than null, so the length check in the Run handler holds
	 * before any file is chosen.
	 */
	private File[] inputFiles = new File[0];

	public MasterFrame() {
		initComponents();
		// This must follow initComponents, because that method creates messenger; before it the
		// field is still null.
		run.setMessenger(messenger);
	}

	private void initComponents() {
		javax.swing.JLabel inputLabel = new javax.swing.JLabel("ENSDF file(s):");
		inputField = new javax.swing.JTextField();
		// Only the Browse dialog sets this text, so it always shows the files in inputFiles.
		inputField.setEditable(false);
		javax.swing.JButton inputButton = new javax.swing.JButton("Browse");
		inputButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				loadInputBrowser();
			}
		});
		javax.swing.JLabel outputLabel = new javax.swing.JLabel("Output folder:");
		outputField = new javax.swing.JTextField(Setup.outdir);
		outputField.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				// Each key release copies the trimmed text into Setup.outdir and saves the
				// settings, so a typed folder is used and remembered without pressing Browse.
				Setup.outdir = outputField.getText().trim();
				Setup.save();
			}
		});
		javax.swing.JButton outputButton = new javax.swing.JButton("Browse");
		outputButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				loadOutputBrowser();
			}
		});

		// Each box starts from the current RADControl value, so the window shows options already
		// set before it opened.
		noAssumedBox = new JCheckBox("NOASSUMED", RADControl.surppessAssumedRadiation);
		noAssumedBox.setToolTipText("suppress assumed \"S\" gammas");
		noQueBox = new JCheckBox("NOQUE", RADControl.surppessQueRadiation);
		noQueBox.setToolTipText("suppress questionable \"?\" gammas");
		mergeBox = new JCheckBox("MERGE", RADControl.mergeSameParentDecays);
		mergeBox.setToolTipText("merge data sets with the same parent");
		resetQueBox = new JCheckBox("RESETQUE", RADControl.resetQueRI);
		resetQueBox.setToolTipText("reset \"?\" RI=I+/-DI to RI=DRI=(I+DI)/2");
		continuBox = new JCheckBox("CONTINU", RADControl.calculateContinua);
		continuBox.setToolTipText("calculate continua spectrum");
		ibBox = new JCheckBox("IB", RADControl.calculateBremsstrahlung);
		ibBox.setToolTipText("calculate internal bremsstrahlung");
		// A single shared listener copies all six boxes on a click of any one of them, so
		// RADControl always matches every box, not just the one clicked.
		ActionListener optionListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				RADControl.surppessAssumedRadiation = noAssumedBox.isSelected();
				RADControl.surppessQueRadiation = noQueBox.isSelected();
				RADControl.mergeSameParentDecays = mergeBox.isSelected();
				RADControl.resetQueRI = resetQueBox.isSelected();
				RADControl.calculateContinua = continuBox.isSelected();
				RADControl.calculateBremsstrahlung = ibBox.isSelected();
			}
		};
		for (JCheckBox box : new JCheckBox[] { noAssumedBox, noQueBox, mergeBox, resetQueBox, continuBox, ibBox })
			box.addActionListener(optionListener);

		runButton = new javax.swing.JButton("Run");
		runButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				runButtonActionPerformed();
			}
		});

		messenger = new javax.swing.JTextArea();
		messenger.setEditable(false);
		messenger.setFont(new Font("Monospaced", Font.PLAIN, 12));
		javax.swing.JScrollPane messengerScrollPane = new javax.swing.JScrollPane(messenger);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Labels, fields and Browse buttons form three columns. The fields start at 520 pixels
		// wide and grow with the window, and Run is fixed at 80.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(inputLabel)
					.addComponent(outputLabel))
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(inputField, javax.swing.GroupLayout.PREFERRED_SIZE, 520, Short.MAX_VALUE)
					.addComponent(outputField, javax.swing.GroupLayout.PREFERRED_SIZE, 520, Short.MAX_VALUE))
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(inputButton)
					.addComponent(outputButton)))
			.addGroup(layout.createSequentialGroup()
				.addComponent(runButton, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(18)
				.addComponent(noAssumedBox)
				.addComponent(noQueBox)
				.addComponent(mergeBox)
				.addComponent(resetQueBox)
				.addComponent(continuBox)
				.addComponent(ibBox))
			.addComponent(messengerScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createSequentialGroup()
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(inputLabel)
				.addComponent(inputField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(inputButton))
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(outputLabel)
				.addComponent(outputField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(outputButton))
			.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(runButton)
				.addComponent(noAssumedBox)
				.addComponent(noQueBox)
				.addComponent(mergeBox)
				.addComponent(resetQueBox)
				.addComponent(continuBox)
				.addComponent(ibBox))
			.addComponent(messengerScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
		);

		pack();
		// Closing this window ends the whole program.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
	}

	/**
	 * Cancelling the dialog leaves the earlier files and the field unchanged. On approval the
	 * dialog's folder becomes the next starting folder.
	 */
	private void loadInputBrowser() {
		JFileChooser fc = new JFileChooser(Setup.filedir);
		fc.setMultiSelectionEnabled(true);
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		inputFiles = fc.getSelectedFiles();
		Setup.filedir = fc.getCurrentDirectory().getAbsolutePath();
		Setup.save();
		String s = "";
		for (File f : inputFiles)
			s += (s.isEmpty() ? "" : "; ") + f.getAbsolutePath();
		inputField.setText(s);
	}

	private void loadOutputBrowser() {
		// Only folders can be picked here. Cancelling keeps the current Setup.outdir.
		JFileChooser fc = new JFileChooser(Setup.outdir);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		Setup.outdir = fc.getSelectedFile().getAbsolutePath();
		Setup.save();
		outputField.setText(Setup.outdir);
	}

	// as runByCommand after its options: load, reset "?" intensities, run
	private void runButtonActionPerformed() {
		if (inputFiles.length == 0) {
			run.printMessage("Error: no ENSDF file is chosen.");
			return;
		}
		// Typing in the output field can clear Setup.outdir, so this case is checked on each run.
		if (Setup.outdir.isEmpty()) {
			run.printMessage("Error: no output folder is chosen.");
			return;
		}
		try {
			// A single file is loaded by its path. Two or more go to loadENSDFFiles as one group.
			if (inputFiles.length == 1) run.loadENSDFFile(inputFiles[0].getAbsolutePath());
			else run.loadENSDFFiles(inputFiles);
			run.setNFiles(inputFiles.length);
			// Both reset calls come after loading, so they act on the data just read.
			run.getBelriFen().resetQueGammaIntensity();
			run.getBelriFen().resetQueDecayIntensity();
			// Records whether RESETQUE was on for this run, set only after the resets have been
			// requested.
			RADControl.hasResetQueRI = RADControl.resetQueRI;
			run.runBelriFen();
		} catch (Exception e) {
			// A failure anywhere in loading or running stops the run and shows only the
			// exception's message.
			run.printMessage(e.getMessage());
		}
	}

	private javax.swing.JTextField inputField;
	private javax.swing.JTextField outputField;
	private JCheckBox noAssumedBox;
	private JCheckBox noQueBox;
	private JCheckBox mergeBox;
	private JCheckBox resetQueBox;
	private JCheckBox continuBox;
	private JCheckBox ibBox;
	private javax.swing.JButton runButton;
	private javax.swing.JTextArea messenger;
}
