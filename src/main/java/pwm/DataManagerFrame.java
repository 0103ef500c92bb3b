package pwm;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * This class is the main front end class for the Data Manager. It builds the main window and opens the language
 * selection and splash windows on start up.
 */

public class DataManagerFrame extends JFrame {
    /**
     * The frame fields stay null in command-line mode, because the constructor returns before
     * building any component.
     */
    protected DataManagerPanel centerPanel;
    protected DataManagerPanel secondPanel;
    protected MainToolBar northPanel;
    protected MainFrame menuBuilder;
    protected JComboBox comboBox;
    protected InactivityTimer inactivityTimer;
    public Messages messages = Messages.getInstance();

    public static void main(String[] args) {
        boolean commandLineMode = false;

        // Launched in command line mode?
        for (int i = 0; i < args.length; i++) {
            // Only the exact token "-cmd" switches modes, at any position; other arguments are
            // ignored and the scan ends at the first match.
            if (args[i].equals("-cmd")) {
                commandLineMode = true;
                break;
            }
        }

        DataManagerFrame f = new DataManagerFrame(commandLineMode);

        //set the initial window size
        try {
            // Any failure here, such as a non-numeric width or height, falls through to 800 by
            // 500. When the keys are simply absent, the defaults give 800 by 600 instead.
            IniFile iniManager = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
            String width = iniManager.getValue("DATA MANAGER", "APPLICATION WIDTH", "800");
            String height = iniManager.getValue("DATA MANAGER", "APPLICATION HEIGHT", "600");
            // This runs after the constructor's pack(), so the stored size replaces the packed
            // preferred size.
            f.setSize(Integer.parseInt(width), Integer.parseInt(height));
        }
        catch (Exception e) {
            f.setSize(new Dimension(800, 500));
        }
    }
    
    /**
     * The constructor builds up the environment for the Data Manager. The environment includes the data panel and the
     * navigation panel. The environment also builds up the menus for the Data Manager.
     */

    public DataManagerFrame(boolean commandLineMode) {
        // If we are launching in command line mode then do not initialize
        // GUI components (i.e. center data panel)
        if (commandLineMode) {
            // Exceptions from the command-line path are printed, and no window is created.
            try {
                new PasswordManager();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        IniFile manager = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
        // The language window opens only while the LANGUAGE setting still reads "NONE".
        if (manager.getValue("DATA MANAGER", "LANGUAGE", "NONE").equals("NONE")) {
            new LanguageDialog().show();
        }

        SplashWindow loadSplash = new SplashWindow(); // Loading Splash Screen
        AppData core = new AppData(); // Data Manager Core Delegate
        core.init();

        inactivityTimer = new InactivityTimer(this);

        //Set Look And Feel
        if (manager.getValue("DATA MANAGER", "LOOK AND FEEL", "Kunststoff").equals("Kunststoff")) {
            try {
                // The look and feel is set before any panel is built, so the components pick it
                // up. If setting it fails, the default stays.
                UIManager.setLookAndFeel(new KunststoffLookAndFeel());
            }
            catch (Exception e) {
            }
        }

        setTitle(messages.getString("applicationName") + " " + "V4.0");// Frame Title
        setIconImage(new ImageIcon(getClass().getResource("/images/gui/key16.gif")).getImage());

        //Setup the content pane
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        centerPanel = new DataManagerPanel(this);// Data Panel in center
        northPanel = new MainToolBar(this); // Navigation Panel

        centerPanel.setBackground(AppData.panelBackground);

        contentPane.add(centerPanel, BorderLayout.CENTER);
        contentPane.add(northPanel, BorderLayout.NORTH);

        //Create the menu
        menuBuilder = new MainFrame(this, northPanel);
        setJMenuBar(menuBuilder.createMenuBar());

        // Closing the window does nothing on its own; the WindowAction added below routes the
        // close to AppData.exitApp.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        pack(); // Size frame to accommodate preferred size of components
        show();// Show the frame on the screen

        addWindowListener(new WindowAction(this));

        // The splash is disposed only after the main frame is shown, so a window stays on screen
        // throughout start-up.
        loadSplash.dispose();// hide the Splash Screen

        core.startup(this, northPanel);
    }

    private class WindowAction
            extends WindowAdapter {
        private DataManagerFrame frame;

        WindowAction(DataManagerFrame frame) {
            this.frame = frame;
        }

        public void windowClosing(WindowEvent e) {
            AppData.exitApp(frame);
        }
    }
}
