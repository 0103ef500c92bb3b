/*
 * Runs the Data Manager window through further file jobs: reopening recent files, locking, the
 * inactivity time-out, changing the file password, the start-up file, converting an old-format
 * file, and backups on save. Each test writes its files with writeFile and starts the frame. It
 * then works the menus and dialogs through the click, fill, answer and sync helpers, and checks
 * rows, dialog texts and ini entries.
 */
package pwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import BlowfishJ.BlowfishOutputStream;

public class FileJobsMoreTest extends GuiTestSupport {

    /** F6 Reopen a recent file; a missing file and a wrong extension are refused; Clear list. */
    @Test
    public void reopenRecentFilesAndClearTheList() throws Exception {
        String path = path("recent.pwm");
        writeFile(path, "secret", ROWS);
        // Recent entries 2 and 3 point at a file that is absent and at one with the wrong
        // extension.
        ini.setValue("DATA MANAGER", "FILE NAME2", path("gone.pwm"));
        ini.setValue("DATA MANAGER", "FILE NAME3", path("notes.txt"));
        start();
        assertEquals(path, frame.menuBuilder.reOpenItem1.getText());

        click(frame.menuBuilder.reOpenItem2);
        assertEquals("File does not exist.", answer("OK"));
        click(frame.menuBuilder.reOpenItem3);
        assertEquals("Invalid File Extension. Valid File Extension is : .pwm", answer("OK"));
        // Only the first entry is a real data file, and its password opens all three rows.
        click(frame.menuBuilder.reOpenItem1);
        fill("Open File - " + path, "OK", "secret");
        sync();
        assertEquals(3, rows());

        click(frame.menuBuilder.clearListItem);
        sync();
        // After Clear list, each entry holds <not set>.
        assertEquals("<not set>", ini.getValue("DATA MANAGER", "FILE NAME1", ""));
        assertEquals("<not set>", ini.getValue("DATA MANAGER", "FILE NAME3", ""));
    }

    /** F7 Lock closes the file and asks its password again. */
    @Test
    public void lockClosesAndReopensAfterThePassword() throws Exception {
        String path = path("lock.pwm");
        writeFile(path, "secret", ROWS);
        start();
        open(path, "secret");

        click(MainFrame.lockItem);
        fill("Open File - " + path, "OK", "secret");
        sync();
        assertEquals(3, rows());
        assertTrue(MainFrame.lockItem.isEnabled());
    }

    /** F7 time-out: an open file is closed and its password asked; Cancel leaves it closed. */
    @Test
    public void inactivityClosesTheFile() throws Exception {
        String path = path("idle.pwm");
        writeFile(path, "secret", ROWS);
        start();
        open(path, "secret");
        // A 100 ms delay makes the time-out fire during the test.
        frame.inactivityTimer.timer.setInitialDelay(100);
        frame.inactivityTimer.timer.restart();

        fill("Open File - " + path, "Cancel");
        sync();
        assertEquals(0, rows());
        assertTrue(AppData.passwordCancelled);
        // After Cancel the timer is stopped, since no file is open to guard.
        assertFalse(frame.inactivityTimer.timer.isRunning());
    }

    /** F7 time-out on a new file that was never saved: closed without a password prompt. */
    @Test
    public void inactivityOnANewFileAsksNothing() throws Exception {
        start();
        click(frame.northPanel.newButton);
        answer("OK");
        frame.inactivityTimer.timer.setInitialDelay(100);
        frame.inactivityTimer.timer.restart();
        // Half a second leaves room for the 100 ms time-out to fire before the checks.
        pause(500);
        sync();
        assertFalse(frame.centerPanel.buttonPanel.isVisible());
        assertTrue(noDialogShowing());
    }

    /** F8 Change password: each refusal, then success; the file opens with the new password only. */
    @Test
    public void changePasswordChecksAndSaves() throws Exception {
        String path = path("change.pwm");
        writeFile(path, "old", ROWS);
        start();
        open(path, "old");
        String title = "Change File Password - " + path;

        click(MainFrame.changePasswordItem);
        // The fields in order are the old password, the new password and the confirmation.
        fill(title, "OK", "old", "new1", "new2");
        assertEquals(frame.messages.getString("passwordNotMatchMsg"), answer("OK"));
        fill(title, "OK", "bad", "new", "new");
        assertEquals(frame.messages.getString("invalidOldPasswordMsg"), answer("OK"));
        // A new password equal to the old one is refused as well.
        fill(title, "OK", "old", "old", "old");
        assertEquals(frame.messages.getString("newPasswordAndOldAreTheSameMsg"), answer("OK"));
        fill(title, "OK", "old", "new", "new");
        assertEquals(frame.messages.getString("passwordChange"), answer("OK"));

        // Loading with the old password afterwards gives no records, which shows the file was
        // rewritten under the new one.
        PasswordDialog.openedPassword = "old";
        DataFileManager.loadFile(path, false, "All");
        assertEquals(0, AppData.records.size());
        PasswordDialog.openedPassword = "new";
        DataFileManager.loadFile(path, false, "All");
        assertEquals(3, AppData.records.size());
    }

    /** F10 The specific start-up file is opened after its password when the program starts. */
    @Test
    public void startupFileIsOpened() throws Exception {
        String path = path("startup.pwm");
        writeFile(path, "secret", ROWS);
        ini.setValue("DATA MANAGER", "FILE NAME", "<not set>");
        ini.setValue("DATA MANAGER", "STARTUP FILE OPTION", "Specific File");
        ini.setValue("DATA MANAGER", "STARTUP FILE", path);
        // start runs on its own thread because the start-up password dialog must be answered from
        // this one. frame is then polled up to 100 times at 50 ms, about 5 seconds.
        new Thread(() -> {
            try {
                start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();

        fill("Open File - " + path, "OK", "secret");
        for (int i = 0; i < 100 && frame == null; i++) {
            pause(50);
        }
        sync();
        assertEquals(3, rows());
        // Opening the specific start-up file copies its path into FILE NAME.
        assertEquals(path, ini.getValue("DATA MANAGER", "FILE NAME", ""));
    }

    /** F11 An old-format file is converted on open, with a _bak_v3 backup and the message. */
    @Test
    public void oldFormatIsConvertedOnOpen() throws Exception {
        String path = path("old.pwm");
        // The old format is lines of text encrypted with Blowfish under the file password, written
        // one byte at a time.
        BlowfishOutputStream out = new BlowfishOutputStream("oldpw", new FileOutputStream(path));
        String text = "PWM\n"
                + "55555,COLUMN1ENCRYPTKEY,oldpw,COLUMN3ENCRYPTKEY,COLUMN4ENCRYPTKEY\n"
                + "55555,COLUMN1CATEGORYKEY,Web:Money,COLUMN3CATEGORYKEY,COLUMN4CATEGORYKEY\n"
                + "7,Mail,joe,pw-mail,http://mail.example,\"a, b\",Web,attr1\n";
        for (byte b : text.getBytes("UTF-8")) {
            out.write(b);
        }
        out.close();
        start();

        click(frame.northPanel.openButton);
        choose(path);
        fill("Open File", "OK", "oldpw");
        String message = answer("OK");
        assertTrue(message, message.startsWith("The file " + path + " was in the old format"));
        assertTrue(message.endsWith(path + "_bak_v3"));
        sync();
        assertTrue(new File(path + "_bak_v3").exists());
        assertEquals(1, rows());
        // Record id 7 makes the next id 8.
        assertEquals(8, AppData.nextRecordId);
        assertEquals("Web", AppData.categories.get(0));
        // Categories keep the order of the colon-separated list, Web and then Money.
        assertEquals("Money", AppData.categories.get(1));
        PasswordRecord r = (PasswordRecord) AppData.records.get(0);
        assertEquals("a, b", r.getComment());
        assertEquals("attr1", r.getField1());

        // A second load of the converted file needs no conversion and gives the same single
        // record.
        DataFileManager.loadFile(path, false, "All");
        assertFalse(DataFileManager.converted);
        assertEquals(1, AppData.records.size());
    }

    /** Backups on save go to BACKUP DIRECTORY when BACKUP OPTION asks for them. */
    @Test
    public void saveTakesABackupWhenAsked() throws Exception {
        String path = path("backup.pwm");
        writeFile(path, "secret", ROWS);
        File dir = tmp.newFolder("backups");
        start();
        open(path, "secret");
        // Marked dirty, as an edit would do.
        AppData.dirty = true;
        click(frame.northPanel.saveButton);
        sync();
        // With no BACKUP OPTION set, no backup appears in the folder.
        assertFalse(new File(dir, "backup.pwm.bak").exists());

        ini.setValue("DATA MANAGER", "BACKUP OPTION", "Take Backup");
        ini.setValue("DATA MANAGER", "BACKUP DIRECTORY", dir.getPath());
        AppData.dirty = true;
        click(frame.northPanel.saveButton);
        sync();
        // The backup keeps the file name and adds .bak.
        assertTrue(new File(dir, "backup.pwm.bak").exists());
    }
}
