/*
 * A toolkit window that lists each program named in EToolControl.allCodeNamesV on its own row: a
 * tick box that sets whether it runs, an Open button for its window, and its title. The input
 * files chosen here become inputPath. A single file is used directly, and several are merged into
 * one file in the output folder. Run passes inputPath to Run.runCodes after checking that an input
 * and an output folder exist. More tools reads inputPath into a MassChain for a MoreToolFrame. The
 * output folder lives in Setup.outdir and is saved whenever it changes.
 */
package etool.ui;

import tordevia.nds.ensdf.MassChain;
import tordevia.ui.CustomFrame;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import etool.main.EToolControl;
import etool.main.Run;
import etool.main.Setup;

/**
 * Window of the Evaluation Toolkit: one row per registered program (tick it to run, open its
 * window), the input file(s), the output folder, Run, More tools and the messages of the run.
 */
public class MasterFrame extends CustomFrame {

	private static final long serialVersionUID = 1L;
	public Run run = new Run();
	/**
	 * An empty string means no input has been chosen, and both Run and More tools test for this.
	 */
	private String inputPath = "";

	public MasterFrame() {
		initComponents();
		run.setMessenger(messenger);
	}

	private void initComponents() {
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		// a row per program
		GroupLayout.ParallelGroup boxesH = layout.createParallelGroup(), openH = layout.createParallelGroup(),
				titlesH = layout.createParallelGroup();
		GroupLayout.SequentialGroup rowsV = layout.createSequentialGroup();
		// The program list is read once, at construction. Three parallel groups line up boxes,
		// buttons and titles across rows, and each row is its own baseline group.
		for (String name : EToolControl.allCodeNamesV) {
			JCheckBox box = new JCheckBox(name, EToolControl.isRunCode(name));
			box.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Each listener captures its own name and box, so a tick changes only that
					// program's run flag.
					EToolControl.setIsRunCode(name, box.isSelected());
				}
			});
			JButton openButton = new JButton("Open");
			openButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					EToolControl.getStarter(name).open();
				}
			});
			// The title is read from the program's starter once, when the row is built.
			JLabel titleLabel = new JLabel(EToolControl.getStarter(name).title());
			boxesH.addComponent(box);
			openH.addComponent(openButton);
			titlesH.addComponent(titleLabel);
			rowsV.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(box).addComponent(openButton)
					.addComponent(titleLabel));
		}

		JLabel inputLabel = new JLabel("Input file(s):");
		inputField = new javax.swing.JTextField();
		inputField.setEditable(false);
		JButton inputButton = new JButton("Browse");
		inputButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				loadInputBrowser();
			}
		});
		JLabel outputLabel = new JLabel("Output folder:");
		outputField = new javax.swing.JTextField(Setup.outdir);
		outputField.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				// Each key release stores and saves the trimmed text, so a typed folder takes
				// effect at once.
				Setup.outdir = outputField.getText().trim();
				Setup.save();
			}
		});
		JButton outputButton = new JButton("Browse");
		outputButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser(Setup.outdir);
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (fc.showOpenDialog(MasterFrame.this) != JFileChooser.APPROVE_OPTION) return;
				Setup.outdir = fc.getSelectedFile().getAbsolutePath();
				Setup.save();
				outputField.setText(Setup.outdir);
			}
		});
		JButton runButton = new JButton("Run");
		runButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The input is checked first. hasOutdir prints its own error, so this branch
				// prints nothing when the folder is missing.
				if (inputPath.isEmpty()) run.printMessage("Error: no input file is chosen.");
				else if (hasOutdir()) run.runCodes(inputPath);
			}
		});
		JButton moreButton = new JButton("More tools");
		moreButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				moreButtonActionPerformed();
			}
		});
		messenger = new javax.swing.JTextArea();
		messenger.setEditable(false);
		messenger.setFont(new Font("Monospaced", Font.PLAIN, 12));
		javax.swing.JScrollPane messengerScrollPane = new javax.swing.JScrollPane(messenger);

		layout.setHorizontalGroup(layout.createParallelGroup()
			.addGroup(layout.createSequentialGroup().addGroup(boxesH).addGroup(openH).addGroup(titlesH))
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup().addComponent(inputLabel).addComponent(outputLabel))
				.addGroup(layout.createParallelGroup()
					.addComponent(inputField, GroupLayout.PREFERRED_SIZE, 480, Short.MAX_VALUE)
					.addComponent(outputField, GroupLayout.PREFERRED_SIZE, 480, Short.MAX_VALUE))
				.addGroup(layout.createParallelGroup().addComponent(inputButton).addComponent(outputButton)))
			.addGroup(layout.createSequentialGroup().addComponent(runButton).addComponent(moreButton))
			.addComponent(messengerScrollPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createSequentialGroup()
			.addGroup(rowsV)
			.addGap(12)
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(inputLabel)
				.addComponent(inputField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(inputButton))
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(outputLabel)
				.addComponent(outputField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(outputButton))
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(runButton).addComponent(moreButton))
			.addComponent(messengerScrollPane, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE));

		pack();
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
	}

	// one file is used as it is; several are merged into dummy_merged.ens in the output folder
	private void loadInputBrowser() {
		JFileChooser fc = new JFileChooser(Setup.filedir);
		fc.setMultiSelectionEnabled(true);
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File[] files = fc.getSelectedFiles();
		Setup.filedir = fc.getCurrentDirectory().getAbsolutePath();
		Setup.save();
		setInputFiles(files);
	}

	void setInputFiles(File[] files) {
		// Merging writes into the output folder, so several files are refused without one, and the
		// previous inputPath stays in place.
		if (files.length > 1 && !hasOutdir()) return;
		if (files.length == 1) {
			inputPath = files[0].getAbsolutePath();
		} else {
			// For example, three files are merged and inputPath becomes the merged file's path.
			// With nFiles set to 3, runCodes then reports "(3 files merged)".
			EToolControl.dummyInputFilePath = EToolControl.makeDummyInputFile(new Vector<File>(Arrays.asList(files)));
			inputPath = EToolControl.dummyInputFilePath;
			// An empty path means the merge failed. inputPath stays empty, so Run refuses to start
			// until new files are chosen.
			if (inputPath.isEmpty()) run.printMessage("Error: cannot write the merged input file in " + Setup.outdir);
		}
		// This is set even when the merge failed, and the field shows the path, which is blank on
		// failure.
		run.setNFiles(files.length);
		inputField.setText(inputPath);
	}

	// nothing is merged or run without an output folder
	private boolean hasOutdir() {
		// The error is printed here, so callers only need the returned flag.
		if (Setup.outdir.isEmpty()) run.printMessage("Error: no output folder is chosen.");
		return !Setup.outdir.isEmpty();
	}

	private void moreButtonActionPerformed() {
		// massChain stays null when no input is chosen or reading fails, and the frame is then
		// given null.
		MassChain massChain = null;
		try {
			if (!inputPath.isEmpty()) {
				massChain = new MassChain();
				massChain.load(new File(inputPath));
			}
		} catch (Exception e) {
			run.printMessage("Error when reading the input file: " + inputPath);
			massChain = null;
		}
		MoreToolFrame frame = new MoreToolFrame(massChain, this);
		// The new frame opens 5 pixels to the right of this window, level with its top.
		frame.setLocation(getX() + getWidth() + 5, getY());
		// Closing the tool window only disposes of it, whereas closing this window ends the
		// program.
		frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
	}

	private javax.swing.JTextField inputField;
	private javax.swing.JTextField outputField;
	private javax.swing.JTextArea messenger;
}
