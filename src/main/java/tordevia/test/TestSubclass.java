package tordevia.test;

import tordevia.ui.CustomFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test subclass that extends CustomFrame to check mouse click handling
 */
public class TestSubclass extends CustomFrame {
    private static final long serialVersionUID = 1L;

    /**
     * The listener is added after super(), so it runs alongside any mouse handling CustomFrame
     * sets up.
     */
    public TestSubclass() {
        super();
        
        // Add another listener to print clicks seen by the subclass
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // getButton gives 1, 2 or 3 for left, middle or right, letting the output show
                // which click reached the subclass.
                System.out.println("Subclass: Mouse clicked - Button: " + e.getButton());
            }
        });
    }
    
    public static void main(String[] args) {
        // Swing components are built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            TestSubclass frame = new TestSubclass();
            frame.setTitle("Subclass Test");
            frame.setSize(500, 400);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            
            // Add some content so we have a target to click
            frame.add(new JLabel("Test Ctrl+Right click vs normal clicks"));
            
            frame.setVisible(true);
        });
    }
}
