/*
 * Builds a Swing window of buttons, grouped under titled borders for calculation, text and setup
 * tools, and opens a separate tool window for each button. The constructor keeps the mass chain
 * and the owning frame, then initComponents builds every row as a small panel holding a 110-pixel
 * button and a label, nests those rows in the bordered panels and packs the window. Each handler
 * looks for an open frame with its exact title through Frame.getFrames; when none matches, it
 * builds one, places it just right of this window and shows it. Each handler catches its own
 * failures, reports them through the owner's run object when one exists, and prints a stack trace.
 * startUI and main launch the window alone, with no mass chain and no owner.
 */
package etool.ui;

import alphahf.ui.SimpleAlphaHFCalculatorFrame;

import ame.ui.QValueUpdaterFrame;

import consistency.main.Setup;
import consistency.ui.AverageCommentValuesFrame;
import consistency.ui.LineWrappingFrame;
import consistency.ui.SetupAndMergeFrame;
import consistency.ui.WidthToT12CalculatorFrame;

import tordevia.ensdf.Nucleus;
import tordevia.nds.control.NDSControl;
import tordevia.nds.ensdf.MassChain;
import tordevia.nds.latex.Translator;
import tordevia.ui.CustomFrame;

import privavik.ui.SDS2XDXCalculatorFrame;
import privavik.ui.SimpleIccExtractionFrame;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import belrifen.ui.LogftCalculatorFrame;
import belrifen.ui.SimpleLogftCalculatorFrame;

import ruler.ui.CalculatorOfT12MRFrame;

/**
 * Frame listing calculation, text and setup tools; each button opens the
 * corresponding tool window.
 */
public class MoreToolFrame extends CustomFrame {

    private static final long serialVersionUID = 1L;

    private ButtonGroup buttonGroup1;

    private javax.swing.JButton avgToolOpenButton;

    /**
     * Mass chain given by the caller. Only the Q-value handler reads it, taking the first
     * dataset's nucleus as the starting nuclide. It is null when the window is started through
     * startUI.
     */
    private MassChain massChain;

    /**
     * Owning frame whose run field receives error messages. Every handler checks both the frame
     * and run for null before printing, so with a null owner, as startUI passes, a failure shows
     * only as a stack trace.
     */
    private MasterFrame parentFrame;

    private JPanel calcToolPanel;

    private JLabel avgToolLabel;

    private JLabel topLabel;

    private JPanel BXLToolPanel;

    private JButton BXLToolOpenButton;

    private JLabel BXLToolLabel;

    private JPanel logftToolPanel;

    private JButton logftToolOpenButton;

    private JLabel logftToolLabel;

    private JLabel simpleLogftLabel;

    private JLabel alphaToolLabel;

    private JButton simpleLogftToolOpenButton;

    private JButton alphaToolOpenButton;

    private JPanel alphaToolPanel;

    private JPanel avgToolPanel;

    private JPanel widthToolPanel;

    private JButton widthToolOpenButton;

    private JLabel widthToolLabel;

    private JPanel setupFolderToolPanel;

    private JButton setupToolOpenButton;

    private JLabel setupToolLabel;

    private JPanel massToolPanel;

    private JButton massToolOpenButton;

    private JLabel massToolLabel;

    private JPanel operationToolPanel;

    private JLabel operationToolLabel;

    private JButton operationToolOpenButton;

    private JPanel sumToolPanel;

    private JButton sumToolOpenButton;

    private JLabel sumToolLabel;

    private JPanel ENSDFCalculatorPanel;

    private JLabel ENSDFCalcLabel;

    private JButton ENSDFCalcOpenButton;

    private JPanel textToolPanel;

    private JPanel wrapToolPanel;

    private JButton wrapToolOpenButton;

    private JLabel wrapToolLabel;

    private JPanel setupToolPanel;

    private JPanel lowercaseToolPanel;

    private JButton convertCaseButton;

    private JLabel convertCaseLabel;

    private JPanel ens2xlsPanel;

    private JButton ens2xlsButton;

    private JLabel ens2xlsLabel;

    private JPanel EGCalculatorPanel;

    private JButton EGCalcOpenButton;

    private JLabel EGCalcLabel;

    private JPanel extractICCPanel;

    private JButton extractICCButton;

    private JLabel extractICCLabel;

    /**
     * Constructor
     * 
     * @param massChain
     * @param masterFrame
     */
    public MoreToolFrame(MassChain massChain, MasterFrame masterFrame) {
        // Both references are stored before initComponents runs. The layout code does not read
        // them, but the handlers it wires to the buttons do, so they are in place before any
        // button can be clicked.
        this.massChain = massChain;
        this.parentFrame = masterFrame;
        this.initComponents();
    }

    /**
     * Builds every component and layout, then packs. Panels are created before they are placed in
     * their parent's GroupLayout. The average row gets its own layout only after the calculation
     * panel's layout already refers to it, and the text rows are built after the content-pane
     * layout already holds the text panel. This works because GroupLayout keeps component
     * references and reads sizes only when pack runs at the end.
     */
    private void initComponents() {
        this.setNameAndVersion("EvaluationTool", "02/05/2026");
        this.setTitle("Evaluation Toolkit " + "(update 02/05/2026) : other settings and tools");

        // Outer box for the calculation rows: a lowered etched border carrying the title, with the
        // title text drawn in RGB (59, 59, 59). The text and setup boxes use the same border.
        calcToolPanel = new JPanel();
        calcToolPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Calculation Tools",
                TitledBorder.LEADING, TitledBorder.TOP, null, new Color(59, 59, 59)));

        buttonGroup1 = new ButtonGroup();
        avgToolPanel = new JPanel();
        BXLToolPanel = new JPanel();
        // Each tool is one row panel: a button whose listener calls the matching handler, and a
        // label describing the tool. The remaining rows follow the same pattern.
        BXLToolOpenButton = new JButton("Calc B(XL)");
        BXLToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openBXLCalcButtonActionPerformed(evt);
            }
        });
        BXLToolLabel = new JLabel("Caluclate B(XL), T12, or MR using input transitions");
        GroupLayout gl_BXLToolPanel = new GroupLayout(BXLToolPanel);
        // Horizontal row: container gap, the button pinned at 110 pixels (PREFERRED_SIZE as
        // minimum and maximum), a related gap, then the label. The label starts at 347 pixels and
        // may stretch up to Short.MAX_VALUE, and a container gap closes the row.
        gl_BXLToolPanel.setHorizontalGroup(gl_BXLToolPanel.createParallelGroup(Alignment.LEADING).addGroup(
                gl_BXLToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(BXLToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED).addComponent(BXLToolLabel, GroupLayout.DEFAULT_SIZE,
                                347, Short.MAX_VALUE)
                        .addContainerGap()));
        // Vertical row: a 1-pixel gap, then button and label aligned on their text baseline. With
        // the button at 22 pixels and no trailing gap, the row needs 1 + 22 + 0 = 23 pixels unless
        // the label is taller, which fits the 25 pixels the calculation panel reserves for it.
        gl_BXLToolPanel
                .setVerticalGroup(gl_BXLToolPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_BXLToolPanel
                        .createSequentialGroup().addGap(1)
                        .addGroup(gl_BXLToolPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(BXLToolOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(BXLToolLabel))
                        .addGap(0)));
        BXLToolPanel.setLayout(gl_BXLToolPanel);

        // The logft row has two lines: the main logft button with its label, and below it a second
        // button for the simple calculator with its own label.
        logftToolPanel = new JPanel();
        logftToolOpenButton = new JButton("Calc logft");
        logftToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openLogftButtonActionPerformed(evt);
            }
        });
        logftToolLabel = new JLabel("Caluclate B(XL) or feeding using input decay branches");
        simpleLogftToolOpenButton = new JButton("simple calculator");
        simpleLogftToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openSimpleLogftButtonActionPerformed(evt);
            }
        });
        simpleLogftLabel = new JLabel("A simple GUI for calculating a single logft");
        GroupLayout gl_logftToolPanel = new GroupLayout(logftToolPanel);
        // The two lines are sequential groups inside one parallel column. The second line starts
        // after a fixed 40-pixel gap, so the simple-calculator button sits indented under the main
        // button, with 2 pixels between it and its label.
        gl_logftToolPanel.setHorizontalGroup(gl_logftToolPanel.createParallelGroup(Alignment.LEADING).addGroup(
                gl_logftToolPanel.createSequentialGroup()
                        .addGroup(gl_logftToolPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_logftToolPanel
                                .createSequentialGroup().addContainerGap()
                                .addComponent(logftToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED).addComponent(logftToolLabel,
                                        GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE))
                                .addGroup(gl_logftToolPanel.createSequentialGroup().addGap(40)
                                        .addComponent(simpleLogftToolOpenButton).addGap(2).addComponent(simpleLogftLabel,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addContainerGap()));
        // Vertical: 1-pixel gap, the first baseline group with a 22-pixel button, a 3-pixel gap,
        // then the second group with a 22-pixel button: 1 + 22 + 3 + 22 = 48 pixels. This is the
        // 48-pixel slot the calculation panel gives this row.
        gl_logftToolPanel.setVerticalGroup(gl_logftToolPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(
                        gl_logftToolPanel.createSequentialGroup().addGap(1)
                                .addGroup(
                                        gl_logftToolPanel.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(logftToolOpenButton, GroupLayout.PREFERRED_SIZE, 22,
                                                        Short.MAX_VALUE)
                                                .addComponent(logftToolLabel))
                                .addGap(3)
                                .addGroup(gl_logftToolPanel.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(simpleLogftToolOpenButton, GroupLayout.PREFERRED_SIZE, 22,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(simpleLogftLabel))));
        logftToolPanel.setLayout(gl_logftToolPanel);

        alphaToolPanel = new JPanel();
        alphaToolOpenButton = new JButton("Calc HF, R0");
        alphaToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openAlphaHFButtonActionPerformed(evt);
            }
        });
        alphaToolLabel = new JLabel("A simple GUI for calculating a single HF (or R0)");
        GroupLayout gl_alphaToolPanel = new GroupLayout(alphaToolPanel);
        // Same button-and-label layout as the other rows, but the label starts at 353 pixels and
        // there is no trailing container gap, so the label can reach the right edge.
        gl_alphaToolPanel.setHorizontalGroup(gl_alphaToolPanel.createParallelGroup(Alignment.LEADING).addGroup(
                gl_alphaToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(alphaToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED).addComponent(alphaToolLabel,
                                GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)));
        gl_alphaToolPanel.setVerticalGroup(
                gl_alphaToolPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_alphaToolPanel
                        .createSequentialGroup().addGap(1)
                        .addGroup(gl_alphaToolPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(alphaToolOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(alphaToolLabel))
                        .addGap(0)));
        alphaToolPanel.setLayout(gl_alphaToolPanel);

        widthToolPanel = new JPanel();
        widthToolOpenButton = new JButton("Width to T12");
        widthToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openWidthToolButtonActionPerformed(evt);
            }
        });
        widthToolLabel = new JLabel("Calculate T12 from width G or g*G0^2/G in comments");
        GroupLayout gl_widthToolPanel = new GroupLayout(widthToolPanel);
        // The width-to-T12 row uses the 353-pixel label start without a trailing container gap,
        // like the alpha row above it.
        gl_widthToolPanel.setHorizontalGroup(gl_widthToolPanel.createParallelGroup(Alignment.LEADING).addGroup(
                gl_widthToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(widthToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED).addComponent(widthToolLabel,
                                GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)));
        gl_widthToolPanel.setVerticalGroup(
                gl_widthToolPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_widthToolPanel
                        .createSequentialGroup().addGap(1)
                        .addGroup(gl_widthToolPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(widthToolOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(widthToolLabel))
                        .addGap(0)));
        widthToolPanel.setLayout(gl_widthToolPanel);

        // Swing renders text that starts with <HTML> as HTML, so each <br> starts a new tooltip
        // line. The setup button and its label both use this string, so hovering over either shows
        // the same help.
        String setupTooltips = "<HTML>For example, it takes an input file of a mass-chain and automatically"
                + "<br>makes a file for each dataset and places datasets into auto-created"
                + "<br>folders of corresponding nuclides. Move the cursor on buttons in the" + "<br>tool window to see tooltips for more instructions.</HTML>";

        // The Q-value row handler is the only one that depends on the mass chain given to the
        // constructor.
        massToolPanel = new JPanel();
        massToolOpenButton = new JButton("Calc QValue");
        massToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openQValueUpdaterButtonActionPerformed(evt);
            }
        });
        massToolLabel = new JLabel("Calculate Q-values of a nuclide using new mass(s)");
        GroupLayout gl_massToolPanel = new GroupLayout(massToolPanel);
        // The bare gap (minimum 0, preferred 463) sits in the same parallel group as the row. It
        // keeps the row's preferred width at least 463 pixels even if the button and label
        // together want less.
        gl_massToolPanel.setHorizontalGroup(gl_massToolPanel.createParallelGroup(Alignment.LEADING)
                .addGap(0, 463, Short.MAX_VALUE).addGroup(gl_massToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(massToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(massToolLabel, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)));
        // In the same way, the bare 23-pixel gap in the vertical parallel group makes the row's
        // preferred height at least 23 pixels.
        gl_massToolPanel.setVerticalGroup(gl_massToolPanel.createParallelGroup(Alignment.LEADING).addGap(0, 23, Short.MAX_VALUE)
                .addGroup(gl_massToolPanel.createSequentialGroup().addGap(1)
                        .addGroup(gl_massToolPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(massToolOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(massToolLabel))
                        .addGap(0)));
        massToolPanel.setLayout(gl_massToolPanel);

        operationToolPanel = new JPanel();
        operationToolOpenButton = new JButton("OP on Record");
        operationToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOperationToolButtonActionPerformed(evt);
            }
        });
        operationToolLabel = new JLabel("Make operations on all values of specified ENSDF records");
        // The tooltip on the label, not on the button, lists example operations, so it appears
        // only when the pointer is over the label text.
        operationToolLabel.setToolTipText("Operations could be add/subtract, multiply/divide, append, regular expression, etc.");
        GroupLayout gl_operationToolPanel = new GroupLayout(operationToolPanel);
        // Same row structure as the Q-value row, but the bare gap raises the preferred width to
        // 477 and the label starts at 355 pixels.
        gl_operationToolPanel.setHorizontalGroup(gl_operationToolPanel.createParallelGroup(Alignment.LEADING)
                .addGap(0, 477, Short.MAX_VALUE).addGroup(gl_operationToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(operationToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(operationToolLabel, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)));
        gl_operationToolPanel.setVerticalGroup(gl_operationToolPanel.createParallelGroup(Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE)
                .addGroup(gl_operationToolPanel.createSequentialGroup().addGap(1)
                        .addGroup(gl_operationToolPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(operationToolOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(operationToolLabel))
                        .addGap(0)));
        operationToolPanel.setLayout(gl_operationToolPanel);

        sumToolPanel = new JPanel();
        sumToolOpenButton = new JButton("Sum a List");
        sumToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openSumToolButtonActionPerformed(evt);
            }
        });
        sumToolLabel = new JLabel("Sum up a list of values with uncertainties");
        // The tooltip adds that the summed values belong to the same record, a detail the shorter
        // label text leaves out.
        sumToolLabel.setToolTipText("Sum up a list of values with uncertainties of the same record.");
        GroupLayout gl_sumToolPanel = new GroupLayout(sumToolPanel);
        gl_sumToolPanel.setHorizontalGroup(gl_sumToolPanel.createParallelGroup(Alignment.LEADING).addGap(0, 477, Short.MAX_VALUE)
                .addGroup(gl_sumToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(sumToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(sumToolLabel, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)));
        gl_sumToolPanel.setVerticalGroup(gl_sumToolPanel.createParallelGroup(Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE)
                .addGroup(gl_sumToolPanel.createSequentialGroup().addGap(1)
                        .addGroup(gl_sumToolPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(sumToolOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(sumToolLabel))
                        .addGap(0)));
        sumToolPanel.setLayout(gl_sumToolPanel);

        ENSDFCalculatorPanel = new JPanel();
        ENSDFCalcOpenButton = new JButton("ENSDF calc");
        ENSDFCalcOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openENSDFCalcButtonActionPerformed(evt);
            }
        });
        ENSDFCalcLabel = new JLabel("Arithmetic calculations with ENSDF-format numbers");
        ENSDFCalcLabel.setToolTipText("");
        // Standard row layout, with a preferred-width floor of 477 pixels and a preferred-height
        // floor of 25 from the bare gaps.
        GroupLayout gl_ENSDFCalculatorPanel = new GroupLayout(ENSDFCalculatorPanel);
        gl_ENSDFCalculatorPanel.setHorizontalGroup(gl_ENSDFCalculatorPanel.createParallelGroup(Alignment.LEADING)
                .addGap(0, 477, Short.MAX_VALUE).addGroup(gl_ENSDFCalculatorPanel.createSequentialGroup().addContainerGap()
                        .addComponent(ENSDFCalcOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(ENSDFCalcLabel, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)));
        gl_ENSDFCalculatorPanel.setVerticalGroup(gl_ENSDFCalculatorPanel.createParallelGroup(Alignment.LEADING)
                .addGap(0, 25, Short.MAX_VALUE)
                .addGroup(gl_ENSDFCalculatorPanel.createSequentialGroup().addGap(1)
                        .addGroup(gl_ENSDFCalculatorPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(ENSDFCalcOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(ENSDFCalcLabel))
                        .addGap(0)));
        ENSDFCalculatorPanel.setLayout(gl_ENSDFCalculatorPanel);

        // The EG row's listener calls openEGCalculatorFrame without passing the event, unlike most
        // rows. The ICC extraction row does the same.
        EGCalculatorPanel = new JPanel();
        EGCalcOpenButton = new JButton("Calc EG");
        EGCalcOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openEGCalculatorFrame();
            }
        });
        EGCalcLabel = new JLabel("Calculate gamma energy from E(level) difference");
        EGCalcLabel.setToolTipText("");
        GroupLayout gl_EGCalculatorPanel = new GroupLayout(EGCalculatorPanel);
        gl_EGCalculatorPanel.setHorizontalGroup(gl_EGCalculatorPanel.createParallelGroup(Alignment.LEADING).addGap(0, 477, Short.MAX_VALUE)
                .addGroup(gl_EGCalculatorPanel.createSequentialGroup().addContainerGap()
                        .addComponent(EGCalcOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(EGCalcLabel, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)));
        gl_EGCalculatorPanel.setVerticalGroup(gl_EGCalculatorPanel.createParallelGroup(Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE)
                .addGroup(gl_EGCalculatorPanel.createSequentialGroup().addGap(1)
                        .addGroup(gl_EGCalculatorPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(EGCalcOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(EGCalcLabel))
                        .addGap(0)));
        EGCalculatorPanel.setLayout(gl_EGCalculatorPanel);

        // Calculation panel, horizontal. The EG row stretches from 471 pixels and keeps a 12-pixel
        // right gap. The logft, average and B(XL) rows share a right-aligned column followed by 2
        // pixels. The width, alpha and Q-value rows start 1 pixel further in and stretch from 487,
        // while the operation and sum rows are pinned at 477. The ENSDF calculator row is pinned
        // at 477 and followed by a flexible gap of at least 12.
        GroupLayout gl_calcToolPanel = new GroupLayout(calcToolPanel);
        gl_calcToolPanel.setHorizontalGroup(gl_calcToolPanel.createParallelGroup(Alignment.TRAILING).addGroup(Alignment.LEADING,
                gl_calcToolPanel.createSequentialGroup().addGap(1)
                        .addGroup(gl_calcToolPanel.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_calcToolPanel.createSequentialGroup()
                                        .addComponent(EGCalculatorPanel, GroupLayout.DEFAULT_SIZE, 471, Short.MAX_VALUE)
                                        .addGap(12))
                                .addGroup(gl_calcToolPanel.createParallelGroup(Alignment.LEADING)
                                        .addGroup(gl_calcToolPanel.createSequentialGroup()
                                                .addGroup(
                                                        gl_calcToolPanel.createParallelGroup(Alignment.LEADING)
                                                                .addComponent(logftToolPanel, Alignment.TRAILING,
                                                                        GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                                                                .addComponent(avgToolPanel, Alignment.TRAILING,
                                                                        GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                                                                .addComponent(BXLToolPanel, Alignment.TRAILING,
                                                                        GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE))
                                                .addGap(2))
                                        .addGroup(gl_calcToolPanel.createSequentialGroup().addGap(1)
                                                .addGroup(
                                                        gl_calcToolPanel.createParallelGroup(Alignment.LEADING)
                                                                .addComponent(widthToolPanel, GroupLayout.DEFAULT_SIZE,
                                                                        487, Short.MAX_VALUE)
                                                                .addComponent(alphaToolPanel, GroupLayout.DEFAULT_SIZE,
                                                                        487, Short.MAX_VALUE)
                                                                .addComponent(massToolPanel, GroupLayout.DEFAULT_SIZE,
                                                                        487, Short.MAX_VALUE)
                                                                .addComponent(operationToolPanel, GroupLayout.PREFERRED_SIZE,
                                                                        477, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(sumToolPanel, GroupLayout.PREFERRED_SIZE,
                                                                        477, GroupLayout.PREFERRED_SIZE))
                                                .addGap(1))
                                        .addGroup(
                                                gl_calcToolPanel.createSequentialGroup()
                                                        .addComponent(ENSDFCalculatorPanel, GroupLayout.PREFERRED_SIZE,
                                                                477, GroupLayout.PREFERRED_SIZE)
                                                        .addContainerGap(12, Short.MAX_VALUE))))));
        // Calculation panel, vertical. This add order, not the order the rows were created in,
        // sets the on-screen order: average, B(XL), logft, alpha, width, Q-value, operation, sum,
        // ENSDF calculator, EG. Nine 25-pixel rows plus the 48-pixel logft row make 273 pixels,
        // and the fixed gaps add 11, for 284. A final gap that may shrink to zero takes any extra
        // height.
        gl_calcToolPanel
                .setVerticalGroup(
                        gl_calcToolPanel.createParallelGroup(Alignment.LEADING)
                                .addGroup(
                                        gl_calcToolPanel.createSequentialGroup()
                                                .addGap(1)
                                                .addComponent(avgToolPanel, GroupLayout.PREFERRED_SIZE, 25,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(1)
                                                .addComponent(BXLToolPanel, GroupLayout.PREFERRED_SIZE, 25,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(1)
                                                .addComponent(logftToolPanel, GroupLayout.PREFERRED_SIZE, 48,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(2)
                                                .addComponent(alphaToolPanel, GroupLayout.PREFERRED_SIZE, 25,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(1)
                                                .addComponent(widthToolPanel, GroupLayout.PREFERRED_SIZE, 25,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(1)
                                                .addComponent(massToolPanel, GroupLayout.PREFERRED_SIZE, 25,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(1)
                                                .addComponent(operationToolPanel, GroupLayout.PREFERRED_SIZE, 25,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(1)
                                                .addComponent(sumToolPanel, GroupLayout.PREFERRED_SIZE, 25,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(1)
                                                .addComponent(ENSDFCalculatorPanel, GroupLayout.PREFERRED_SIZE, 25,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(1)
                                                .addComponent(EGCalculatorPanel, GroupLayout.PREFERRED_SIZE, 25,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)));

        // The average row's label and button are created only now, after their row panel has been
        // placed in the calculation layout. The panel's own layout below gives it its contents.
        avgToolLabel = new JLabel("Extract and average values in ENSDF comments");

        avgToolOpenButton = new JButton("Average");
        avgToolOpenButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openAverageButtonActionPerformed(evt);
            }
        });
        // Standard layout for the average row: 110-pixel button and a label stretching from 353,
        // 1-pixel top gap, 22-pixel button height.
        GroupLayout gl_avgToolPanel = new GroupLayout(avgToolPanel);
        gl_avgToolPanel.setHorizontalGroup(gl_avgToolPanel.createParallelGroup(Alignment.LEADING).addGroup(
                gl_avgToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(avgToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED).addComponent(avgToolLabel, GroupLayout.DEFAULT_SIZE, 353,
                                Short.MAX_VALUE)));
        gl_avgToolPanel
                .setVerticalGroup(gl_avgToolPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_avgToolPanel
                        .createSequentialGroup().addGap(1)
                        .addGroup(gl_avgToolPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(avgToolOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(avgToolLabel))
                        .addGap(0)));
        avgToolPanel.setLayout(gl_avgToolPanel);

        // The calculation panel gets its layout only after its last child row is complete. Sizes
        // are resolved when pack runs, so the late assignment still measures every row.
        calcToolPanel.setLayout(gl_calcToolPanel);

        // Heading line above the bordered panels, shown in pure blue and centered within the fixed
        // width the content-pane layout gives it.
        topLabel = new JLabel("Some common tools. Run individual ENSDF codes for more");
        topLabel.setForeground(new Color(0, 0, 255));
        topLabel.setHorizontalAlignment(SwingConstants.CENTER);

        String[] months = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October",
                "November", "December" };
        // Reads the issue month from NDSControl. The value must not be null, since trim is called
        // on it directly. An empty or all-blank value skips the lookup and leaves the index at 0.
        String month = NDSControl.NDSIssueMonthForPolicy;
        int index = 0;
        if (!(month.trim().isEmpty())) {
            // Normalizes the case so the lookup matches the capitalized names: "MAY" or "may"
            // becomes "May", which indexOf finds at 4. Only trim is used for the emptiness test,
            // so " may" keeps its leading space, is not found, and ends at 0.
            month = month.toUpperCase().charAt(0) + month.toLowerCase().substring(1);
            ArrayList<String> monthsV = new ArrayList<>(Arrays.asList(months));
            // indexOf returns -1 for a name not in the list. The check below turns that into 0, so
            // the index always stays within 0 to 11.
            index = monthsV.indexOf(month);
            if (index < 0) {
                index = 0;
            }
        }

        // Bordered box for the text-processing rows. Its child rows and layout are built after the
        // content-pane layout already refers to it.
        textToolPanel = new JPanel();
        textToolPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Text Tools",
                TitledBorder.LEADING, TitledBorder.TOP, null, new Color(59, 59, 59)));

        // Bordered box for the single setup row.
        setupToolPanel = new JPanel();
        setupToolPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Setup Tools",
                TitledBorder.LEADING, TitledBorder.TOP, null, new Color(59, 59, 59)));
        setupFolderToolPanel = new JPanel();
        setupToolOpenButton = new JButton("Setup/Merge");
        setupToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openSetupToolButtonActionPerformed(evt);
            }
        });
        // The shared HTML tooltip goes on both the setup button and its label.
        setupToolOpenButton.setToolTipText(setupTooltips);
        setupToolLabel = new JLabel("Set up nuclide folders or merge datasets to one file");
        setupToolLabel.setToolTipText(setupTooltips);
        GroupLayout gl_setupFolderToolPanel = new GroupLayout(setupFolderToolPanel);
        // Same structure as the Q-value row: bare gaps set a 463-pixel width floor and a 23-pixel
        // height floor, with a 110-pixel button and a label stretching from 353.
        gl_setupFolderToolPanel.setHorizontalGroup(gl_setupFolderToolPanel.createParallelGroup(Alignment.LEADING)
                .addGap(0, 463, Short.MAX_VALUE).addGroup(gl_setupFolderToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(setupToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(setupToolLabel, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)));
        gl_setupFolderToolPanel.setVerticalGroup(gl_setupFolderToolPanel.createParallelGroup(Alignment.LEADING).addGap(0, 23, Short.MAX_VALUE)
                .addGroup(gl_setupFolderToolPanel.createSequentialGroup().addGap(1)
                        .addGroup(gl_setupFolderToolPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(setupToolOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(setupToolLabel))
                        .addGap(0)));
        setupFolderToolPanel.setLayout(gl_setupFolderToolPanel);

        // The setup box holds just one row, stretching from 496 pixels with no right gap.
        GroupLayout gl_setupToolPanel = new GroupLayout(setupToolPanel);
        gl_setupToolPanel.setHorizontalGroup(gl_setupToolPanel.createParallelGroup(Alignment.LEADING).addGroup(
                gl_setupToolPanel.createSequentialGroup().addComponent(setupFolderToolPanel, GroupLayout.DEFAULT_SIZE, 496,
                        Short.MAX_VALUE).addGap(0)));
        // Vertical: the 25-pixel row, then a container gap that prefers 38 pixels and may grow,
        // giving the box space below its only row.
        gl_setupToolPanel.setVerticalGroup(gl_setupToolPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_setupToolPanel.createSequentialGroup().addComponent(setupFolderToolPanel, GroupLayout.PREFERRED_SIZE,
                        25, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(38, Short.MAX_VALUE)));
        setupToolPanel.setLayout(gl_setupToolPanel);

        // Content pane, horizontal. The heading is pinned at 467 pixels after a 14-pixel indent,
        // followed by a flexible gap of at least 23. The calculation box starts 2 pixels in and
        // stretches from 502. The text and setup boxes share a left-aligned column 2 pixels in,
        // stretching from 501, followed by 1 pixel.
        GroupLayout groupLayout = new GroupLayout(getContentPane());
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup().addGap(14)
                        .addComponent(topLabel, GroupLayout.PREFERRED_SIZE, 467, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(23, Short.MAX_VALUE))
                .addGroup(groupLayout.createSequentialGroup().addGap(2)
                        .addComponent(calcToolPanel, GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE))

                .addGroup(groupLayout.createSequentialGroup().addGap(2).addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(textToolPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)
                        .addComponent(setupToolPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE))
                        .addGap(1)

                ));
        // Content pane, vertical: container gap, heading, 1 pixel, calculation box pinned at 310,
        // related gap, text box pinned at 130, a flexible gap, and the setup box pinned at 87.
        // These heights are fixed, so adding a row to a box means raising its number here as well,
        // or the box will clip the new row.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                groupLayout.createSequentialGroup().addContainerGap().addComponent(topLabel).addGap(1)
                                        .addComponent(calcToolPanel, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(textToolPanel, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(setupToolPanel, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)));

        // The text rows are built only now, after the content-pane layout already holds their
        // parent box.
        wrapToolPanel = new JPanel();

        wrapToolOpenButton = new JButton("Wrap Lines");
        wrapToolOpenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openWrapLineButtonActionPerformed(evt);
            }
        });
        wrapToolLabel = new JLabel("Wrap long ENSDF comment lines to 80-column format");

        GroupLayout gl_wrapToolPanel = new GroupLayout(wrapToolPanel);
        // Unlike the other rows, the wrap label is pinned at exactly 314 pixels instead of
        // stretching, while the bare gap sets a 481-pixel width floor for the row.
        gl_wrapToolPanel.setHorizontalGroup(gl_wrapToolPanel.createParallelGroup(Alignment.LEADING).addGap(0, 481, Short.MAX_VALUE)
                .addGroup(gl_wrapToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(wrapToolOpenButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(wrapToolLabel, GroupLayout.PREFERRED_SIZE, 314, GroupLayout.PREFERRED_SIZE)));
        gl_wrapToolPanel.setVerticalGroup(gl_wrapToolPanel.createParallelGroup(Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE)
                .addGroup(gl_wrapToolPanel.createSequentialGroup().addGap(1)
                        .addGroup(gl_wrapToolPanel.createParallelGroup(Alignment.BASELINE)
                                .addComponent(wrapToolOpenButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                .addComponent(wrapToolLabel))
                        .addGap(0)));
        wrapToolPanel.setLayout(gl_wrapToolPanel);

        lowercaseToolPanel = new JPanel();

        // The escaped quotes make the button read Convert "C", matching the label wording.
        convertCaseButton = new JButton("Convert \"C\"");
        convertCaseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openConvertCaseButtonActionPerformed(evt);
            }
        });
        convertCaseLabel = new JLabel("Convert upper-case \"C\" comments to lower-case \"c\"");
        GroupLayout gl_lowercaseToolPanel = new GroupLayout(lowercaseToolPanel);
        // Standard row with a 354-pixel label start and a trailing container gap.
        gl_lowercaseToolPanel.setHorizontalGroup(gl_lowercaseToolPanel.createParallelGroup(Alignment.LEADING).addGroup(
                gl_lowercaseToolPanel.createSequentialGroup().addContainerGap()
                        .addComponent(convertCaseButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(convertCaseLabel, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE).addContainerGap()));
        gl_lowercaseToolPanel
                .setVerticalGroup(gl_lowercaseToolPanel.createParallelGroup(Alignment.LEADING)
                        .addGap(0, 25, Short.MAX_VALUE)
                        .addGroup(gl_lowercaseToolPanel.createSequentialGroup().addGap(1)
                                .addGroup(gl_lowercaseToolPanel.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(convertCaseButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                                        .addComponent(convertCaseLabel))
                                .addGap(0)));
        lowercaseToolPanel.setLayout(gl_lowercaseToolPanel);

        ens2xlsPanel = new JPanel();

        ens2xlsButton = new JButton("ENS to Excel");
        ens2xlsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ens2xlsButtonActionPerformed(evt);
            }
        });
        ens2xlsLabel = new JLabel("Convert an ENSDF file to tabulated data in Excel");
        GroupLayout gl_ens2xlsPanel = new GroupLayout(ens2xlsPanel);
        // Width floor of 482 pixels from the bare gap, then the usual 110-pixel button and a label
        // stretching from 354, with a trailing container gap.
        gl_ens2xlsPanel.setHorizontalGroup(gl_ens2xlsPanel.createParallelGroup(Alignment.LEADING).addGap(0, 482, Short.MAX_VALUE)
                .addGroup(gl_ens2xlsPanel.createSequentialGroup().addContainerGap()
                        .addComponent(ens2xlsButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(ens2xlsLabel, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE).addContainerGap()));
        gl_ens2xlsPanel.setVerticalGroup(gl_ens2xlsPanel.createParallelGroup(Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE)
                .addGroup(gl_ens2xlsPanel.createSequentialGroup().addGap(1).addGroup(gl_ens2xlsPanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(ens2xlsButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                        .addComponent(ens2xlsLabel))
                        .addGap(0)));

        ens2xlsPanel.setLayout(gl_ens2xlsPanel);

        extractICCPanel = new JPanel();

        extractICCButton = new JButton("Extract ICC");
        extractICCButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openExtractICCToolFrame();
            }
        });
        extractICCLabel = new JLabel("Extract ICCs in comments to make input for BrIccMixing");
        GroupLayout gl_extractICCPanel = new GroupLayout(extractICCPanel);
        // Same sizes as the Excel row: 482-pixel width floor, 110-pixel button, label stretching
        // from 354.
        gl_extractICCPanel.setHorizontalGroup(gl_extractICCPanel.createParallelGroup(Alignment.LEADING).addGap(0, 482, Short.MAX_VALUE)
                .addGroup(gl_extractICCPanel.createSequentialGroup().addContainerGap()
                        .addComponent(extractICCButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(extractICCLabel, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE).addContainerGap()));
        gl_extractICCPanel.setVerticalGroup(gl_extractICCPanel.createParallelGroup(Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE)
                .addGroup(gl_extractICCPanel.createSequentialGroup().addGap(1).addGroup(gl_extractICCPanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(extractICCButton, GroupLayout.PREFERRED_SIZE, 22, Short.MAX_VALUE)
                        .addComponent(extractICCLabel))
                        .addGap(0)));

        extractICCPanel.setLayout(gl_extractICCPanel);

        GroupLayout gl_textToolPanel = new GroupLayout(textToolPanel);
        // Text box, horizontal. The case, wrap and Excel rows share one parallel column after a
        // 1-pixel indent. The ICC row sits in its own sequential group with the same 1-pixel
        // indent. The wrap row ends with 2 pixels and the other three rows end with a container
        // gap.
        gl_textToolPanel.setHorizontalGroup(gl_textToolPanel.createParallelGroup(Alignment.TRAILING)
                .addGroup(gl_textToolPanel.createSequentialGroup().addGap(1)
                        .addGroup(gl_textToolPanel.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_textToolPanel.createSequentialGroup().addComponent(lowercaseToolPanel, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap())
                                .addGroup(gl_textToolPanel.createSequentialGroup()
                                        .addComponent(wrapToolPanel, GroupLayout.DEFAULT_SIZE, 486, Short.MAX_VALUE)
                                        .addGap(2))
                                .addGroup(gl_textToolPanel.createSequentialGroup()
                                        .addComponent(ens2xlsPanel, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
                                        .addContainerGap())))
                .addGroup(gl_textToolPanel.createSequentialGroup().addGap(1)
                        .addComponent(extractICCPanel, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE).addContainerGap()));
        // Text box, vertical: four 25-pixel rows with three 1-pixel gaps make 103 pixels. A final
        // container gap whose -1 preferred size means GroupLayout.DEFAULT_SIZE takes its default
        // size and may grow, filling out the 130 pixels the content pane reserves.
        gl_textToolPanel.setVerticalGroup(gl_textToolPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_textToolPanel.createSequentialGroup()
                        .addComponent(wrapToolPanel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addGap(1)
                        .addComponent(lowercaseToolPanel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addGap(1)
                        .addComponent(ens2xlsPanel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addGap(1)
                        .addComponent(extractICCPanel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(-1, Short.MAX_VALUE)));
        // The text box's layout and then the content pane's layout are set, and only then is pack
        // called. Preferred sizes are computed from finished layouts, and the window is sized to
        // fit them.
        textToolPanel.setLayout(gl_textToolPanel);
        getContentPane().setLayout(groupLayout);
        pack();
    }

    /**
     * Opens the ENSDF calculator, or brings back an existing one. The title string is the lookup
     * key, so the same string must be set on a newly built frame, or every click would create
     * another window.
     */
    protected void openENSDFCalcButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "ENSDF calculator";
            SDS2XDXCalculatorFrame frame = null;
            // Frame.getFrames lists the Frames this application has created, including this window
            // and other tool windows. The loop does not stop at a match, so if several frames
            // share the title, the last one listed is used.
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                // The cast assumes that any frame with this title is an SDS2XDXCalculatorFrame. A
                // frame of another class with the same title would make the cast throw
                // ClassCastException, which ends up in the catch block below.
                if (frames[i].getTitle().equals(title))
                    frame = (SDS2XDXCalculatorFrame) frames[i];
            }
            if (frame == null) {
                frame = new SDS2XDXCalculatorFrame();
                frame.setTitle(title);
                // Places the new window 5 pixels past this window's right edge and 5 pixels lower.
                // For example, this window at x=100 with width 510 puts the tool at x=615. All
                // handlers use the same placement.
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                // DISPOSE_ON_CLOSE releases only the tool window when it is closed, so closing a
                // tool does not end the application or this window.
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            // Runs for both a found frame and a new one, so a matching frame that was hidden is
            // shown again.
            frame.setVisible(true);
        } catch (Exception ex) {
            // The message goes to the owner's run object only when both the owner and its run
            // field are non-null. The stack trace below is printed in every case.
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning ENSDF calculator.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the sum tool, keyed by its title. The frame is built with no arguments and receives no
     * data from this window.
     */
    protected void openSumToolButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "Sum up a list of values with uncertainties";
            SumToolFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (SumToolFrame) frames[i];
            }
            if (frame == null) {
                frame = new SumToolFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning ENSDF operation tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the record-operation tool, keyed by its title. OperationToolLoader is built with no
     * arguments.
     */
    protected void openOperationToolButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "make operations on ENSDF records";
            OperationToolLoader frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (OperationToolLoader) frames[i];
            }
            if (frame == null) {
                frame = new OperationToolLoader();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning ENSDF operation tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the Q-value updater. Only this handler passes data from the current mass chain: the
     * nuclide the new frame starts with.
     */
    protected void openQValueUpdaterButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "Calculate Q-Values of a nuclide using new mass(s)";
            QValueUpdaterFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (QValueUpdaterFrame) frames[i];
            }
            if (frame == null) {
                // Default nuclide used when there is no mass chain, as under startUI, or when
                // nENSDF() reports no datasets.
                String nuclide = "65As";
                if (this.massChain != null && this.massChain.nENSDF() > 0) {
                    // Takes the first dataset's nucleus and joins the result of A() with that of
                    // En(). For example, 65 and "As" give "65As". The nuclide is read only when a
                    // new frame is built, so a frame that is already open keeps the nuclide it
                    // started with, even if the mass chain has changed.
                    Nucleus nuc = this.massChain.getENSDF(0).nucleus();
                    nuclide = String.valueOf(nuc.A()) + nuc.En();
                }
                frame = new QValueUpdaterFrame(nuclide);
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning QValue updater.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the setup-and-merge tool, keyed by its title.
     */
    protected void openSetupToolButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "Setup ENSDF evaluation folders and merge datasets";
            SetupAndMergeFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (SetupAndMergeFrame) frames[i];
            }
            if (frame == null) {
                // Setup.load runs only on the path that builds a new frame, before the
                // constructor. Reopening an existing frame does not reload it. The new frame gets
                // null for both constructor arguments.
                Setup.load();
                frame = new SetupAndMergeFrame(null, null);
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning ENSDF setup tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the width-to-T1/2 calculator, keyed by its title. The frame is built with no
     * arguments.
     */
    protected void openWidthToolButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "Calculate T1/2 from widths in input ENSDF comments";
            WidthToT12CalculatorFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (WidthToT12CalculatorFrame) frames[i];
            }
            if (frame == null) {
                frame = new WidthToT12CalculatorFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning width-to-T12 calculator tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the hindrance factor and R0 calculator, keyed by its title. The frame is built with no
     * arguments.
     */
    protected void openAlphaHFButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "Hindrance factor (HF) and R0 calculator";
            SimpleAlphaHFCalculatorFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (SimpleAlphaHFCalculatorFrame) frames[i];
            }
            if (frame == null) {
                frame = new SimpleAlphaHFCalculatorFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning HF and R0 calculator tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the single-value logft calculator reached from the indented second button in the logft
     * row.
     */
    protected void openSimpleLogftButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "Simple logft calculator";
            SimpleLogftCalculatorFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (SimpleLogftCalculatorFrame) frames[i];
            }
            if (frame == null) {
                frame = new SimpleLogftCalculatorFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning simple logft calculator tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the logft calculator that works from input ENSDF lines, reached from the main button
     * in the logft row.
     */
    protected void openLogftButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "Calculate logft based on input ENSDF lines";
            LogftCalculatorFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (LogftCalculatorFrame) frames[i];
            }
            if (frame == null) {
                frame = new LogftCalculatorFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning logft calculator tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the B(XL), T1/2 and mixing-ratio calculator, keyed by its title.
     */
    protected void openBXLCalcButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String title = "Calculate B(XL), T1/2, MR from other measured two quantities";
            CalculatorOfT12MRFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (CalculatorOfT12MRFrame) frames[i];
            }
            if (frame == null) {
                frame = new CalculatorOfT12MRFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning B(XL) calculator tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens ENSDF-format comment value averaging tool
     * 
     * @param evt
     */
    protected void openAverageButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the averaging tool. Its error path differs from the others: besides the run
        // message and the stack trace, it always shows a dialog centered on this window, so the
        // user sees the failure even with no owner.
        try {
            String title = "Average values listed in an averaging comment";
            AverageCommentValuesFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (AverageCommentValuesFrame) frames[i];
            }
            if (frame == null) {
                frame = new AverageCommentValuesFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);
            }
            frame.setVisible(true);
        } catch (Exception ex) {
            String msg = "Error when openning averaging tool.";
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage(msg + "\n");
            }
            JOptionPane.showMessageDialog(this, msg);
            ex.printStackTrace();
        }

    }

    /**
     * Opens the line-wrapping tool. The title here matches the text of the row's label.
     */
    protected void openWrapLineButtonActionPerformed(ActionEvent evt) {
        try {
            String title = "Wrap long ENSDF comment lines to 80-column format";
            LineWrappingFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (LineWrappingFrame) frames[i];
            }
            if (frame == null) {
                frame = new LineWrappingFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning line wrapping tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the case-conversion tool, keyed by its title.
     */
    protected void openConvertCaseButtonActionPerformed(ActionEvent evt) {
        try {
            String title = "Convert upper-case \"C\" comments to lower-case";
            ConvertCaseFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (ConvertCaseFrame) frames[i];
            }
            if (frame == null) {
                frame = new ConvertCaseFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning converting-case tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Opens the ENSDF-to-Excel tool. The title matches the row label, and the frame is built with
     * no arguments.
     */
    protected void ens2xlsButtonActionPerformed(ActionEvent evt) {
        try {
            String title = "Convert an ENSDF file to tabulated data in Excel";
            Ensdf2ExcelFrame frame = null;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (Ensdf2ExcelFrame) frames[i];
            }
            if (frame == null) {
                frame = new Ensdf2ExcelFrame();
                frame.setTitle(title);
                frame.setLocation(getX() + getWidth() + 5, getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);

            }
            frame.setVisible(true);
        } catch (Exception ex) {
            if (this.parentFrame != null && this.parentFrame.run != null) {
                this.parentFrame.run.printMessage("Error when openning ENSDF2Excel tool.\n");
            }
            ex.printStackTrace();
        }
    }

    /**
     * Method to open simple icc extraction frame
     */
    protected void openExtractICCToolFrame() {
        // Opens the ICC extraction tool. The title is set last, after the placement calls. It only
        // has to be in place before the frame can be found again by a later click.
        try {
            String title = "Extract ICC of gammas as input for BrIccMixing";
            SimpleIccExtractionFrame frame = null;

            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (SimpleIccExtractionFrame) frames[i];
            }
            if (frame == null) {
                frame = new SimpleIccExtractionFrame();
                frame.setLocation(this.getX() + this.getWidth() + 5, this.getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);
                frame.setTitle(title);
            }
            frame.setVisible(true);
        } catch (Exception e) {
            if (parentFrame != null && parentFrame.run != null) {
                parentFrame.run.printMessage("Error when calculating conversion coefficients using BrIcc.\n");
            }
            e.printStackTrace();
        }
    }

    /**
     * Method to open E(gamma) calculator frame
     */
    protected void openEGCalculatorFrame() {
        // Opens the gamma-energy calculator. Like the ICC handler, it sets the title after
        // placement, and its error text speaks of calculating rather than opening.
        try {
            String title = "Calculate E(gamma) from E(level) difference";
            EGCalculatorFrame frame = null;

            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getTitle().equals(title))
                    frame = (EGCalculatorFrame) frames[i];
            }
            if (frame == null) {
                frame = new EGCalculatorFrame();
                frame.setLocation(this.getX() + this.getWidth() + 5, this.getY() + 5);
                frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
                frame.setResizable(false);
                frame.setTitle(title);
            }
            frame.setVisible(true);
        } catch (Exception e) {
            if (parentFrame != null && parentFrame.run != null) {
                parentFrame.run.printMessage("Error when calculating E(gamma) from E(level) difference.\n");
            }
            e.printStackTrace();
        }
    }

    /**
     * Stand-alone launcher. It prepares shared settings and the look-and-feel, then opens this
     * window with no mass chain and no owner.
     */
    public static void startUI() {

        try {
            // These three steps share one try block. If Setup.load throws, Translator.init and the
            // Nimbus setting are skipped, and control goes straight to the fallback.
            ame.base.Setup.load();
            Translator.init();
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (Exception ex) {
            try {
                // Fallback: searches the installed look-and-feels for one named "Nimbus". Any
                // exception here is swallowed, so the window still opens with whatever
                // look-and-feel is active.
                for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                    if ("Nimbus".equals(info.getName())) {
                        javax.swing.UIManager.setLookAndFeel(info.getClassName());
                        break;
                    }
                    javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
                }
            } catch (Exception ignored) {

            }
        }
        // With null arguments, the Q-value tool starts at its default nuclide, and any handler
        // error appears only as a stack trace, or also as a dialog for the averaging tool.
        MoreToolFrame frame = new MoreToolFrame(null, null);
        // Closing this window disposes only it. Tool windows opened from it use the same policy,
        // so each one can be closed on its own.
        frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
        frame.setResizable(false);
    }

    /**
     * Entry point for running the toolkit window by itself. All setup happens in startUI.
     */
    public static void main(String[] args) {
        startUI();
    }
}
