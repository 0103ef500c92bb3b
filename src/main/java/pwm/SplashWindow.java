package pwm;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The window shown while the Data Manager loads; the caller disposes it once the main window is up.
 */
public class SplashWindow extends JWindow {

    public SplashWindow() {
        JLabel label = new JLabel(Messages.getInstance().getString("applicationName") + " V4.0", SwingConstants.CENTER);
        label.setBorder(BorderFactory.createEmptyBorder(30, 60, 30, 60));
        getContentPane().add(label, BorderLayout.CENTER);
        pack();
        // A null reference centres the window on the screen.
        setLocationRelativeTo(null);
        // Shown at once by the constructor. Nothing here hides it again.
        setVisible(true);
    }
}
