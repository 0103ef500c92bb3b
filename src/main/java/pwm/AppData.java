/*
 * Keeps the Data Manager's shared state in static fields: the loaded records, two category lists,
 * the next row id, the dirty and new-file flags, colours, browser and encryption switches, and
 * backup suffixes. init and closeFile reset that state. startup reads the start-up option from
 * PasswordManager.ini in dataDirectory and raises the password dialog. exitApp asks
 * checkSaveCancelled first, then stores the window size and ends the process. Other classes, such
 * as the XML reader, write these fields directly, so every window sees one copy.
 */
package pwm;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Shared state of the Data Manager: the records and categories of the open file, the settings
 * every window reads, and the start, close and exit steps of the application.
 */
public class AppData {

    /**
     * Ends with the separator, so callers append a bare file name such as PasswordManager.ini.
     */
    public static String dataDirectory = System.getProperty("user.dir") + File.separator;

    /**
     * Shown until a file is saved or opened; init puts it back, and closeFile leaves it as it was.
     */
    public static String fileName = "<New File>";

    public static boolean passwordCancelled = false;
    public static boolean newFile = false;
    /**
     * Set when records change; while it is false, checkSaveCancelled returns at once without a
     * prompt.
     */
    public static boolean dirty = false;
    public static boolean columnsSized = false;

    // index k+1 is the default of ini COLUMNk
    public static String[] defaultColumns = {"Row Id", "Account Name", "User Id", "Password", "URL", "Notes", "Category"};

    public static String[] attributeKeys = {"Attribute 1", "Attribute 2", "Attribute 3", "Attribute 4", "Attribute 5",
            "Attribute 6", "Attribute 7", "Attribute 8", "Attribute 9", "Attribute 10"};

    /**
     * A separate array, so storing a label in one leaves the other unchanged.
     */
    public static String[] fallbackLabels = attributeKeys.clone();

    /**
     * Filled by init in the current language; slot 0 stays the literal Row Id.
     */
    public static String[] columnNames = new String[7];

    /**
     * A raw list whose items are read back as PasswordRecord.
     */
    public static List records = new ArrayList();

    public static Vector categories = new Vector();
    /**
     * After closeFile this holds only All, while categories ends empty.
     */
    public static Vector addedCategories = new Vector();

    /**
     * nextId hands out this value and then increments it; the XML reader raises it past the
     * highest numeric id it loads.
     */
    public static int nextRecordId = 0;

    public static Color buttonColor = new Color(204, 204, 204);
    public static Color background = Color.white;
    public static Color gridColor = new Color(192, 192, 192);
    public static Color selectionColor = new Color(184, 207, 229);
    public static Color panelBackground = new Color(238, 238, 238);

    public static String saveAsPath = "";

    public static boolean encryptionEnabled = true;
    public static boolean useDefaultBrowser = true;

    public static String backupExtension = ".bak";
    public static String saveBackupExtension = ".bak";
    /**
     * Has no dot, so old.pwm gets the backup old.pwm_bak_v3.
     */
    public static String convertBackupExtension = "_bak_v3";

    public AppData() {
    }

    public static String nextId() {
        // Post-increment: with nextRecordId at 0, two calls return 0 and then 1.
        return Integer.toString(nextRecordId++);
    }

    /**
     * Empties the data of any earlier file and reads the column names in the chosen language.
     */
    public void init() {
        Messages messages = Messages.getInstance();
        // Clears what an earlier file left, so a new load does not mix records or categories.
        records.clear();
        categories.removeAllElements();
        addedCategories.removeAllElements();
        nextRecordId = 0;
        dirty = false;
        newFile = false;
        passwordCancelled = false;
        columnsSized = false;
        fileName = "<New File>";

        columnNames[0] = "Row Id";
        columnNames[1] = messages.getString("accountName");
        columnNames[2] = messages.getString("userId");
        columnNames[3] = messages.getString("password");
        columnNames[4] = messages.getString("url");
        columnNames[5] = messages.getString("notes");
        // The category label goes through stripMnemonic before it is used as a column title.
        columnNames[6] = DataFileManager.stripMnemonic(messages.getString("category"));
    }

    /**
     * Opens the start-up file chosen in the options, after its password.
     */
    public void startup(DataManagerFrame frame, MainToolBar toolBar) {
        IniFile iniFile = new IniFile(dataDirectory + "PasswordManager.ini");
        // Any option other than the two handled here, including the default, opens nothing.
        String option = iniFile.getValue("DATA MANAGER", "STARTUP FILE OPTION", "No File Open");
        String path;

        if (option.equals("Last Data File")) {
            path = iniFile.getValue("DATA MANAGER", "FILE NAME", "<not set>");
        } else if (option.equals("Specific File")) {
            path = iniFile.getValue("DATA MANAGER", "STARTUP FILE", "");
            // Copied into FILE NAME so that a later Yes in checkSaveCancelled saves back to this
            // file.
            iniFile.setValue("DATA MANAGER", "FILE NAME", path);
        } else {
            return;
        }

        // A path that does not exist is skipped with no prompt and no message.
        if (new File(path).exists()) {
            // These flags are set before the dialog is built, so it opens an existing file and a
            // later Cancel can be recorded.
            PasswordDialog.openExisting = true;
            passwordCancelled = false;
            new PasswordDialog(frame, path, toolBar);
        }
    }

    public static void exitApp(DataManagerFrame frame) {
        // Cancel in the save prompt leaves the application running and the size unstored.
        if (checkSaveCancelled(frame)) {
            return;
        }
        IniFile iniFile = new IniFile(dataDirectory + "PasswordManager.ini");
        iniFile.setValue("DATA MANAGER", "APPLICATION WIDTH", Integer.toString(frame.getWidth()));
        iniFile.setValue("DATA MANAGER", "APPLICATION HEIGHT", Integer.toString(frame.getHeight()));
        if (iniFile.getValue("DATA MANAGER", "CLEAR CLIPBOARD", "FALSE").equals("TRUE")) {
            // Copying an empty string replaces whatever was left on the clipboard.
            new ClipboardCopier("");
        }
        frame.dispose();
        System.exit(0);
    }

    /**
     * Asks to save unsaved changes; returns true when the user cancelled.
     */
    public static boolean checkSaveCancelled(DataManagerFrame frame) {
        if (!dirty) {
            return false;
        }
        Messages messages = Messages.getInstance();
        int answer = JOptionPane.showConfirmDialog(frame, messages.getString("saveChangesMsg"),
                messages.getString("applicationName"), JOptionPane.YES_NO_CANCEL_OPTION);

        if (answer == JOptionPane.NO_OPTION) {
            return false;
        }
        // Cancel and a dialog closed without an answer both count as cancelled.
        if (answer != JOptionPane.YES_OPTION) {
            return true;
        }
        // A new file whose Save button is still disabled has no path yet, so Save As runs. The
        // value of dirty afterwards is returned, so a Save As that leaves the data unsaved stops
        // the close or exit.
        if (newFile && !frame.northPanel.saveButton.isEnabled()) {
            MainToolBar.saveAs(frame);
            return dirty;
        }
        IniFile iniFile = new IniFile(dataDirectory + "PasswordManager.ini");
        // Saves to the FILE NAME entry of the ini, or to default.dat when that entry is absent.
        frame.centerPanel.exportRecords(iniFile.getValue("DATA MANAGER", "FILE NAME", "default.dat"));
        dirty = false;
        return false;
    }

    /**
     * Undoes what opening a file did; the file name is kept for the next password prompt.
     */
    public static void closeFile(DataManagerFrame frame) {
        frame.centerPanel.clearRows();
        records.clear();
        categories.removeAllElements();
        addedCategories.removeAllElements();
        // All is put back as the only entry before the combo boxes refresh.
        addedCategories.addElement("All");
        frame.centerPanel.refreshComboBoxes();
        frame.centerPanel.buttonPanel.setVisible(false);
        MainFrame.setEditItemsEnabled(false);
        frame.northPanel.saveButton.setEnabled(false);
        frame.northPanel.saveAsButton.setEnabled(false);
        MainToolBar.newFileCreated = false;
        // Both password copies are emptied, so the next open must ask again.
        DataFileManager.filePassword = "";
        PasswordDialog.openedPassword = "";
        dirty = false;
        newFile = false;
        columnsSized = false;
        nextRecordId = 0;
        frame.setTitle(Messages.getInstance().getString("applicationName") + " V4.0");
    }
}
