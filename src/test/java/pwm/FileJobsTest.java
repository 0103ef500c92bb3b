/*
 * Runs the main file jobs through the window: New and Save As, Open with its password and start-up
 * settings, Save, Close with unsaved changes, and Exit. Each test starts the frame and drives
 * buttons, menus and dialogs through the support helpers. It then checks the table, the title, the
 * button states, the ini entries and what loadFile reads back from disk.
 */
package pwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileJobsTest extends GuiTestSupport {

    /** F1 New, then F2 Save As with its password checks. */
    @Test
    public void newFileIsSavedEncryptedUnderItsPassword() throws Exception {
        start();
        click(frame.northPanel.newButton);
        // New first shows its message, which is answered with OK.
        assertEquals(frame.messages.getString("newFileMsg"), answer("OK"));
        assertEquals(0, rows());
        assertTrue(frame.centerPanel.buttonPanel.isVisible());
        assertTrue(frame.northPanel.saveAsButton.isEnabled());
        assertEquals("Password Manager V4.0 <New File>", frame.getTitle());
        assertEquals("<New File>", AppData.fileName);
        // Unfiled is the third entry in the category box of a new file.
        assertEquals("Unfiled", frame.centerPanel.categoryBox.getItemAt(2));

        click(frame.northPanel.saveAsButton);
        // The name is chosen without an extension; the dialog title and the saved path end in
        // .pwm.
        choose(path("vault"));
        String path = path("vault.pwm");
        // Empty passwords and then differing ones are each refused before the matching pair saves.
        fill("Save File - " + path, "OK", "", "");
        assertEquals(frame.messages.getString("passwordEmptyMsg"), answer("OK"));
        fill("Save File", "OK", "pw", "other");
        assertEquals(frame.messages.getString("passwordNotSameMsg"), answer("OK"));
        fill("Save File", "OK", "pw", "pw");
        sync();
        // An extra wait lets the save finish before the title and ini are checked.
        pause(300);

        assertTrue(frame.northPanel.saveButton.isEnabled());
        assertEquals("Password Manager V4.0 - " + path, frame.getTitle());
        assertEquals(path, ini.getValue("DATA MANAGER", "FILE NAME", ""));
        // The saved file also becomes entry 1 of the recent list.
        assertEquals(path, ini.getValue("DATA MANAGER", "FILE NAME1", ""));
        String onDisk = new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1");
        // Not even a category name may appear in clear text on disk.
        assertFalse(onDisk.contains("Unfiled"));

        PasswordDialog.openedPassword = "pw";
        DataFileManager.loadFile(path, false, "All");
        assertEquals("pw", DataFileManager.filePassword);
        assertEquals("Unfiled", AppData.categories.get(0));
    }

    /** F3 Open: a wrong password loads nothing, the right one the records, with the start-up order and category. */
    @Test
    public void openAsksThePasswordAndAppliesStartupOrderAndCategory() throws Exception {
        String path = path("open.pwm");
        writeFile(path, "secret", ROWS);
        ini.setValue("DATA MANAGER", "STARTUP ORDERBY", "Account Name");
        ini.setValue("DATA MANAGER", "STARTUP CATEGORY", "Web");
        start();

        click(frame.northPanel.openButton);
        choose(path("notes.txt"));
        // A .txt file is refused with the message followed by the valid extension.
        assertEquals(frame.messages.getString("invalidFileExtenionMsg") + ".pwm", answer("OK"));
        click(frame.northPanel.openButton);
        choose(path);
        fill("Open File - " + path, "OK", "wrong");
        assertEquals(frame.messages.getString("invalidPassword"), answer("OK"));
        // The wrong password leaves no records loaded, and the dialog asks again.
        assertEquals(0, AppData.records.size());
        fill("Open File", "OK", "secret");
        sync();

        assertEquals(3, AppData.records.size());
        // All three records load, but the start-up category Web shows only two of them.
        assertEquals(2, rows());
        assertEquals("Auction", cell(0, 0));
        // Ordered by account name, Auction comes before Mail.
        assertEquals("Mail", cell(1, 0));
        assertEquals("Web", frame.centerPanel.categoryBox.getSelectedItem());
        assertEquals("Account Name", frame.centerPanel.orderByBox.getSelectedItem());
        assertEquals("Password Manager V4.0 - " + path, frame.getTitle());
        assertTrue(MainFrame.closeItem.isEnabled() && MainFrame.lockItem.isEnabled());
        assertTrue(frame.northPanel.saveButton.isEnabled());
        // Opening also left a .bak copy beside the file.
        assertTrue(new File(path + ".bak").exists());
    }

    /** F4 Save writes a change back to the open file. */
    @Test
    public void saveWritesChangesBack() throws Exception {
        String path = path("save.pwm");
        writeFile(path, "secret", ROWS);
        start();
        open(path, "secret");
        PasswordRecord r = new PasswordRecord();
        r.setAccountName("Added");
        r.setCategory("Web");
        // The record is added on the event thread, as Swing requires; it ends up last in the file.
        onEdt(() -> {
            frame.centerPanel.add(r, 'n');
            return null;
        });
        assertTrue(AppData.dirty);
        click(frame.northPanel.saveButton);
        sync();
        // Save clears the dirty flag.
        assertFalse(AppData.dirty);

        DataFileManager.loadFile(path, false, "All");
        assertEquals(4, AppData.records.size());
        assertEquals("Added", ((PasswordRecord) AppData.records.get(3)).getAccountName());
    }

    /** F5 Close with unsaved changes: Cancel keeps the file and its auto-lock, No drops the changes and closes. */
    @Test
    public void closeAsksToSaveUnsavedChanges() throws Exception {
        String path = path("close.pwm");
        writeFile(path, "secret", ROWS);
        start();
        open(path, "secret");
        AppData.dirty = true;

        click(MainFrame.closeItem);
        assertEquals(frame.messages.getString("saveChangesMsg"), answer("Cancel"));
        // Cancel keeps the rows and leaves the inactivity timer running.
        assertEquals(3, rows());
        assertTrue(frame.inactivityTimer.timer.isRunning());
        click(MainFrame.closeItem);
        // No discards the changes and closes without saving.
        answer("No");
        sync();
        assertEquals(0, rows());
        assertEquals(0, AppData.records.size());
        assertFalse(MainFrame.closeItem.isEnabled() || frame.northPanel.saveButton.isEnabled());
        assertFalse(frame.centerPanel.buttonPanel.isVisible());
        // Once the file is closed, the title drops the file name.
        assertEquals("Password Manager V4.0", frame.getTitle());
    }

    /** F9 Exit saves on Yes, stores the window size and ends the process; closing the window exits too. */
    @Test
    public void exitSavesStoresTheSizeAndEnds() throws Exception {
        String path = path("exit.pwm");
        writeFile(path, "secret", ROWS);
        ini.setValue("DATA MANAGER", "CLEAR CLIPBOARD", "TRUE");
        start();
        open(path, "secret");
        onEdt(() -> {
            // Adding a record makes the data dirty, so exit asks to save.
            frame.centerPanel.add(new PasswordRecord(), 'n');
            frame.setSize(700, 500);
            return null;
        });
        // Putting something on the clipboard lets the test see that exit clears it.
        new ClipboardCopier("copied");
        ExitTrap trap = new ExitTrap();
        // With the trap installed, the exit status is read from trap.status and the test keeps
        // running.
        System.setSecurityManager(trap);
        try {
            click(frame.menuBuilder.exitItem);
            assertEquals(frame.messages.getString("saveChangesMsg"), answer("Yes"));
            sync();
            assertEquals(Integer.valueOf(0), trap.status);
            assertEquals("700", ini.getValue("DATA MANAGER", "APPLICATION WIDTH", ""));
            assertEquals("500", ini.getValue("DATA MANAGER", "APPLICATION HEIGHT", ""));
            assertEquals("", clipboard());
            DataFileManager.loadFile(path, false, "All");
            // Yes saved the added record before exiting, so four records come back.
            assertEquals(4, AppData.records.size());

            trap.status = null;
            // Closing the window takes the same exit path.
            later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            sync();
            assertEquals(Integer.valueOf(0), trap.status);
        } finally {
            // The security manager is removed even when an assertion fails.
            System.setSecurityManager(null);
        }
    }
}
