/*
 * Extends JFrame with a hidden version dialog. A Ctrl+Shift+right click on the frame opens a
 * message box built from four text fields. After the box closes, a one-shot Swing timer hides any
 * popup menus held in separate popup windows. The setters can replace the fields at any time, and
 * the dialog reads them afresh each time it opens; main builds a small demo window.
 */
package tordevia.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class CustomFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    private String appName;
    private String version;
    private String developer;
    private String institution;

    /**
     * Fills all four fields with default text before installing the mouse listener, so a new frame
     * responds to the gesture at once.
     */
    public CustomFrame() {
        this.appName = "app Name";
        this.version = "version";
        this.developer = "Alex Sample";
        this.institution = "Example Institute";
        init();
    }

    private void init() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Check if Ctrl+Shift+Right click
                boolean ctrlPressed = (e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != 0;
                // Both modifier masks must be set and the button must be the right one, so
                // Ctrl+right click alone or Shift+right click alone does nothing.
                boolean shiftPressed = (e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) != 0;

                if (ctrlPressed && shiftPressed && SwingUtilities.isRightMouseButton(e)) {
                    // The dialog is modal and blocks here until it is dismissed, so the timer
                    // below is created and started only after the dialog closes.
                    showVersionDialog();
                    // Fires 100 ms later to hide popup menus that are still open;
                    // setRepeats(false) and the stop call make it fire only once.
                    Timer timer = new Timer(100, ev -> {
        	            // Close all popup menus
                        closeAllPopups();
                        ((Timer)ev.getSource()).stop();
        	        });
        	        timer.setRepeats(false);
        	        timer.start();
                }
            }
        });
    }

    /**
     * Handles only popups that are the first child of a JWindow's content pane; each one found is
     * hidden and its window disposed. Menus drawn inside a frame's own layers are not separate
     * windows and are not reached.
     */
    private void closeAllPopups() {
        // Find and hide all popup menus in all windows
        for (Window window : Window.getWindows()) {
            if (window instanceof JWindow) {
                JWindow jwindow = (JWindow) window;
                // Check if it contains a popup
                if (jwindow.getContentPane().getComponentCount() > 0) {
                    Component comp = jwindow.getContentPane().getComponent(0);
                    if (comp instanceof JPopupMenu) {
                        ((JPopupMenu) comp).setVisible(false);
                        window.dispose();
                    }
                }
            }
        }
    }

    private void showVersionPopupMenu(int x, int y) {
        JPopupMenu popup = new JPopupMenu();

        // Create menu item with version info
        JMenuItem versionItem = new JMenuItem("Version Info");
        versionItem.addActionListener(e -> showVersionDialog());

        popup.add(versionItem);

        popup.show(this, x, y);
    }

    /**
     * A null field appears as the word null, because string concatenation converts null to that
     * text.
     */
    private void showVersionDialog() {
        String versionInfo = String.join("\n",
            "Application: " + appName,
            "Version: " + version,
            "Developer: " + developer,
            "Institution: " + institution
        );

        // Passing this as the parent centers the dialog over the frame.
        JOptionPane.showMessageDialog(this,
                versionInfo,
                "Version Information",
                JOptionPane.PLAIN_MESSAGE);
    }

    // Setter methods
    public void setNameAndVersion(String appName, String version) {
    	// The setters store values without checks; a new value is shown the next time the dialog
    	// opens.
    	this.appName = appName;
        this.version = version;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    // Getter methods
    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getInstitution() {
        return institution;
    }

    // Main method for testing
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            try {
                // Set Nimbus look
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
            } catch (Exception e) {
                // Runs if Nimbus could not be set by class name: it stops at the installed look
                // named Nimbus and applies the system look for each entry before it, and any
                // failure keeps the default look.
                try {
                    // Fallback to system look and feel
                    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                        if ("Nimbus".equals(info.getName())) {
                            UIManager.setLookAndFeel(info.getClassName());
                            break;
                        }
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    }
                } catch (Exception ex) {
                    // Use default
                }
            }

            CustomFrame frame = new CustomFrame();
            frame.setTitle("ENSDF Parser Pro");
            frame.setAppName("ENSDF Parser Pro Advanced");
            frame.setVersion("3.0.0");
            frame.setSize(600, 400);
            // Closing the demo window ends the JVM.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setLocationRelativeTo(null);

            // Add some components to demonstrate
            javax.swing.JLabel label = new javax.swing.JLabel(
                "<html><center><b>Test Ctrl+Right Click</b><br>" +
                "<br>" +
                "1. Hold Ctrl + Right click ANYWHERE in this window<br>" +
                "2. Try normal right click (no Ctrl)<br>" +
                "3. Try left clicks<br>" +
                "<br>" +
                "Only Ctrl+Right click shows version info</center></html>",
                javax.swing.SwingConstants.CENTER);
            label.setFont(new Font("Arial", Font.PLAIN, 14));

            frame.add(label, BorderLayout.CENTER);

            // Add a test button
            javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
            javax.swing.JButton button = new javax.swing.JButton("Test Button");
            buttonPanel.add(button);
            frame.add(buttonPanel, BorderLayout.SOUTH);

            frame.setVisible(true);
        });
    }
}
