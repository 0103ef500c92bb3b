/*
 * GUI tests for the Options dialog, the password generator, clearing the clipboard and the Help
 * menu. Each test starts the frame, opens a window from a menu item or button, changes controls on
 * the event thread and then checks the ini values, the clipboard, files, or the frame's state.
 * Messages are checked by answering the dialog and comparing its text with the frame's message
 * bundle.
 */
package pwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class OptionsHelpTest extends GuiTestSupport {

    /**
     * Picks the first combo whose model contains the item, so a combo can be found by an entry
     * that is not selected. The cast requires a `DefaultComboBoxModel`.
     */
    private JComboBox combo(JDialog d, String item) {
        return find(d, JComboBox.class, c -> ((DefaultComboBoxModel) c.getModel()).getIndexOf(item) >= 0);
    }

    /**
     * Finds a field by its current text, so the lookup has to happen before that text changes.
     */
    private JTextField field(JDialog d, String text) {
        return find(d, JTextField.class, f -> text.equals(f.getText()));
    }

    /** T5 Options: the stored values are shown, and Save writes every tab to the ini and applies it. */
    @Test
    public void optionsAreSavedAndApplied() throws Exception {
        // The ini holds 90, yet the slider is expected to show 60.
        ini.setValue("DATA MANAGER", "INACTIVE TIMEOUT", "90");
        start();
        click(frame.menuBuilder.optionItem);
        OptionDialog d = (OptionDialog) dialog("Options");
        assertEquals(60, d.timeoutSlider.getValue());
        assertEquals("Close the file after 60 minutes without use", d.timeoutLabel.getText());

        String startup = path("start.pwm");
        String backups = tmp.newFolder("backups").getPath();
        JTable columns = find(d, JTable.class, t -> true);
        onEdt(() -> {
            d.timeoutSlider.setValue(10);
            combo(d, "View Record").setSelectedItem("View Record");
            combo(d, "Deutsch").setSelectedItem("Deutsch");
            // Per the expected values below, row 6 of the column table is Attribute 1 and row 3
            // holds the default for COLUMN3.
            columns.setValueAt("PIN", 6, 0);
            columns.setValueAt("1234", 6, 1);
            columns.setValueAt("https://", 3, 1);
            d.webBrowserField.setText("/usr/bin/true");
            d.startupFileField.setText(startup);
            d.backupDirField.setText(backups);
            // The combo that holds "<None>" is the one whose choice is saved as STARTUP ORDERBY,
            // User Id.
            combo(d, "<None>").setSelectedItem("User Id");
            return null;
        });
        // Each of these clicks is queued once, in this order. Per the expected ini values, each
        // one switches an option away from its stored state, for example DEFAULT BROWSER to FALSE.
        for (String b : new String[] {"Clear Clipboard", "Show password in table", "Show password in record view",
                "Copy Password", "Select Browser", "Open a Specific File", "Take Backup"}) {
            click(button(d, b));
        }
        sync();
        // Selecting "Select Browser" and "Open a Specific File" enables the path fields.
        assertTrue(d.webBrowserField.isEnabled() && d.startupFileField.isEnabled());
        click(button(d, "Save"));
        sync();

        String[][] expected = {{"INACTIVE TIMEOUT", "10"}, {"DOUBLE CLICK ACTION", "View Record"},
            {"LANGUAGE", "Deutsch"}, {"LOOK AND FEEL", "Kunststoff"}, {"COLUMN3 Default", "https://"}, {"Attribute 1", "PIN"},
            {"Attribute 1 Default", "1234"}, {"CLEAR CLIPBOARD", "TRUE"}, {"MASK COLUMN2", "TRUE"},
            {"MASK COLUMN2_IN_VIEW", "TRUE"}, {"ON URL LAUNCH", "Copy Password"}, {"DEFAULT BROWSER", "FALSE"},
            {"WEB BROWSER", "/usr/bin/true"}, {"STARTUP FILE OPTION", "Specific File"}, {"STARTUP FILE", startup},
            {"STARTUP ORDERBY", "User Id"}, {"STARTUP CATEGORY", "All"}, {"BACKUP OPTION", "Take Backup"},
            {"BACKUP DIRECTORY", backups}, {"COLUMN5", "Category"}};
        for (String[] e : expected) {
            assertEquals(e[0], e[1], ini.getValue("DATA MANAGER", e[0], ""));
        }
        // A 10-minute slider value becomes 10 × 60 × 1000 = 600000 ms of initial delay.
        assertEquals(10 * 60 * 1000, frame.inactivityTimer.timer.getInitialDelay());
        // Deutsch is saved, yet these assertions expect the frame's labels to stay English in this
        // session.
        assertEquals("Save As", frame.northPanel.saveAsButton.getText());
        assertEquals("Tools", frame.getJMenuBar().getMenu(1).getText());
        assertFalse(d.isShowing());
        // A new file is needed before Add. Its message is answered, and then the Add dialog shows
        // the saved COLUMN3 default as the URL.
        click(frame.northPanel.newButton);
        answer("OK");
        click(frame.centerPanel.addButton);
        assertEquals("https://", ((RecordEditDialog) dialog("Add Record")).urlField.getText());
    }

    /** T6 Password generator: generate, variable length, copy, save to a file, mask and the input messages. */
    @Test
    public void passwordGeneratorTool() throws Exception {
        start();
        click(frame.menuBuilder.passwordGeneratorItem);
        JDialog d = dialog("Password Generator");
        // The count and length fields are found by their initial texts, 100 and 8.
        JTextField count = field(d, "100");
        JTextField length = field(d, "8");
        JList list = find(d, JList.class, l -> true);

        // `later` and `click` both use `invokeLater`, and the queue runs first in, first out. So
        // the text is set before the button's `doClick` runs.
        later(() -> count.setText(""));
        click(button(d, "Generate"));
        assertEquals(frame.messages.getString("totalNumberOfPasswordMsg"), answer("OK"));
        later(() -> {
            count.setText("5");
            length.setText("");
        });
        click(button(d, "Generate"));
        assertEquals(frame.messages.getString("enterPasswordLengthMsg"), answer("OK"));
        later(() -> length.setText("12"));
        click(button(d, "Generate"));
        sync();
        assertEquals(5, list.getModel().getSize());
        // Five passwords were asked for, so index 4 is the last entry. Its length comes from the
        // field set to 12.
        assertEquals(12, ((String) list.getModel().getElementAt(4)).length());
        click(button(d, "Copy"));
        sync();
        assertEquals(list.getModel().getElementAt(0), clipboard());

        click(button(d, "Variable Length"));
        sync();
        assertFalse(length.isEnabled());
        click(button(d, "Generate"));
        sync();
        String variable = (String) list.getModel().getElementAt(0);
        // With a variable length, the assertion accepts 6 to 10 characters.
        assertTrue(variable, variable.length() >= 6 && variable.length() <= 10);

        // The count changes without a new Generate, and the file still gets five lines. So Save To
        // File writes the list's current five entries.
        later(() -> count.setText("3"));
        click(button(d, "Save To File"));
        choose(path("passwords.txt"));
        sync();
        assertEquals(5, Files.readAllLines(new File(path("passwords.txt")).toPath()).size());
        click(button(d, "Save To File"));
        // The parent folder does not exist, so the save fails and the message is expected to name
        // the exception.
        choose(path("missing/passwords.txt"));
        assertTrue(answer("OK").contains("FileNotFoundException"));

        click(button(d, "Mask"));
        sync();
        // The mask field is found by its initial text. "Ab" is rejected, and "9Aa" is expected to
        // give a digit, an uppercase letter and a lowercase letter.
        JTextField mask = field(d, "AAaa99##");
        later(() -> mask.setText("Ab"));
        click(button(d, "Generate"));
        assertEquals(frame.messages.getString("invalidMaskStringMsg"), answer("OK"));
        later(() -> mask.setText("9Aa"));
        click(button(d, "Generate"));
        sync();
        assertTrue(((String) list.getModel().getElementAt(0)).matches("[0-9][A-Z][a-z]"));
    }

    /** T7 Clear clipboard. */
    @Test
    public void clearClipboard() throws Exception {
        start();
        new ClipboardCopier("secret");
        click(frame.menuBuilder.clearClipBoardItem);
        sync();
        assertEquals("", clipboard());
    }

    /** H1 Help shows its message, then the JavaHelp window; H2 About; H3 System info; H4 License; H5 Web site. */
    @Test
    public void helpMenu() throws Exception {
        start();
        click(frame.menuBuilder.helpItem);
        assertEquals("Help is available only in English in this version.", answer("OK"));
        Window help = null;
        // Polls up to 100 × 50 ms for the help frame, and stops early once it is found.
        for (int i = 0; i < 100 && help == null; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof java.awt.Frame
                        && "Password Manager Help".equals(((java.awt.Frame) w).getTitle())) {
                    help = w;
                }
            }
            pause(50);
        }
        assertTrue("no help window", help != null);
        // Disposes everything but the main frame, so the help window and any leftover dialog do
        // not affect the checks that follow.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w != frame) {
                    w.dispose();
                }
            }
            return null;
        });

        click(frame.menuBuilder.aboutItem);
        JDialog about = dialog("About Password Manager");
        assertTrue(find(about, JLabel.class, l -> "Version 4.0.3_Beta".equals(l.getText())) != null);
        click(button(about, "OK"));

        click(frame.menuBuilder.systemInfoItem);
        JDialog info = dialog("System Info");
        JTable table = find(info, JTable.class, t -> true);
        boolean found = false;
        // The test passes if any row pairs the key `java.version` with the running JVM's value.
        for (int r = 0; r < table.getRowCount(); r++) {
            found |= "java.version".equals(table.getValueAt(r, 0))
                    && System.getProperty("java.version").equals(table.getValueAt(r, 1));
        }
        assertTrue(found);
        info.dispose();

        click(frame.menuBuilder.licenseItem);
        JDialog license = dialog("Password Manager License");
        JEditorPane page = find(license, JEditorPane.class, p -> true);
        // The page text may fill in after the dialog shows, so this waits up to about 5 s for it.
        for (int i = 0; i < 100 && !page.getText().contains("License"); i++) {
            pause(50);
        }
        assertTrue(page.getText().contains("License"));
        license.dispose();

        click(frame.menuBuilder.webSiteItem);
        // After the web site item runs, no dialog, such as an error message, may be showing.
        sync();
        assertTrue(noDialogShowing());
    }
}
