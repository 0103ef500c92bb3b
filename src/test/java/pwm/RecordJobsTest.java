/*
 * GUI tests for work on records: adding, editing, double-clicking, duplicating, deleting, viewing,
 * copying, opening URLs, filtering by category, ordering and finding. Each test writes the three
 * `ROWS` to an encrypted file, starts the frame and opens that file through the toolbar. It then
 * selects table rows on the event thread and checks the table, `AppData.records`, the clipboard or
 * the dialogs that open. Ini values set before `openFile` act as the app's settings, and some
 * tests also change them while the app is running.
 */
package pwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.Test;

public class RecordJobsTest extends GuiTestSupport {

    /**
     * The file is written before the frame starts, with the same password that `open` then types.
     */
    private void openFile() throws Exception {
        String path = path("records.pwm");
        writeFile(path, "secret", ROWS);
        start();
        open(path, "secret");
    }

    /**
     * With no arguments this leaves nothing selected. Otherwise each given view row is added to
     * the selection, so `select(0, 2)` picks two rows that are not next to each other.
     */
    private void select(int... rows) throws Exception {
        onEdt(() -> {
            frame.centerPanel.table.clearSelection();
            for (int r : rows) {
                frame.centerPanel.table.addRowSelectionInterval(r, r);
            }
            return null;
        });
    }

    /**
     * The item is clicked without the popup being shown; `find` reaches it through the popup's
     * children.
     */
    private void popup(String text) {
        click(find(frame.centerPanel.popupMenu, JMenuItem.class, i -> text.equals(i.getText())));
    }

    private PasswordRecord record(int row) throws Exception {
        return onEdt(() -> frame.centerPanel.tableModel.getRecord(row));
    }

    /** R1 Add: defaults, notes dialog, generator Select, strength bar, category; the row is added. */
    @Test
    public void addUsesDefaultsNotesAndGenerator() throws Exception {
        // The user field default "me" and the "{sysdate}" default for attribute 2 are set before
        // the frame reads the ini.
        ini.setValue("DATA MANAGER", "COLUMN1 Default", "me");
        ini.setValue("DATA MANAGER", "Attribute 2 Default", "{sysdate}");
        openFile();
        click(frame.centerPanel.addButton);
        RecordEditDialog d = (RecordEditDialog) dialog("Add Record");
        assertEquals("me", d.userField.getText());
        assertEquals("http://", d.urlField.getText());
        // The notes are expected to begin with a timestamp such as 05-Mar-2024 14:02:09, followed
        // by more text. Attribute 2 is expected to get the date part of that timestamp.
        assertTrue(d.notesArea.getText().matches("\\d\\d-\\w{3}-\\d{4} \\d\\d:\\d\\d:\\d\\d .+"));
        assertTrue(d.attrField2.getText().matches("\\d\\d-\\w{3}-\\d{4} .+"));
        assertEquals("Unfiled", d.getCategory());

        click(button(d, "Notes"));
        JDialog notes = dialog("Notes");
        onEdt(() -> {
            find(notes, JTextArea.class, a -> true).setText("my notes");
            return null;
        });
        click(button(notes, "OK"));
        // Select copies the generated password, with the default length of 8, into the form. It is
        // also expected to update the strength bar and the clipboard.
        click(button(d, "Generate"));
        JDialog generator = dialog("Password Generator");
        click(button(generator, "Generate"));
        sync();
        click(button(generator, "Select"));
        sync();
        String generated = d.passwordField.getText();
        assertEquals(8, generated.length());
        assertEquals(PasswordStrengthChecker.strength(generated), d.strengthBar.getValue());
        assertEquals(generated, clipboard());
        onEdt(() -> {
            d.titleField.setText("Shop");
            d.categoryCombo.setSelectedItem("Money");
            return null;
        });
        click(button(d, "Add"));
        sync();

        assertEquals(4, AppData.records.size());
        PasswordRecord r = (PasswordRecord) AppData.records.get(3);
        assertEquals("Shop", r.getAccountName());
        assertEquals("my notes", r.getComment());
        assertEquals(generated, r.getPwd());
        assertEquals("Money", r.getCategory());
        // Ids 0 to 2 are taken, so the new record gets "3".
        assertEquals("3", r.getRowId());
        assertFalse(r.getCreatedOn().isEmpty());
        assertTrue(AppData.dirty);
        assertEquals(4, rows());
    }

    /** R2 Edit keeps the id and the created date, and sets the updated date. */
    @Test
    public void editUpdatesTheSelectedRow() throws Exception {
        openFile();
        // With nothing selected, Edit only shows the select-a-record message.
        select();
        click(frame.centerPanel.editButton);
        assertEquals(frame.messages.getString("selectRecordMsg"), answer("OK"));
        select(1);
        click(frame.centerPanel.editButton);
        RecordEditDialog d = (RecordEditDialog) dialog("Edit Record");
        onEdt(() -> {
            d.userField.setText("changed");
            d.attrField1.setText("extra");
            return null;
        });
        click(button(d, "Save"));
        sync();
        PasswordRecord r = record(1);
        assertEquals("1", r.getRowId());
        assertEquals("changed", r.getUid());
        assertEquals("extra", r.getField1());
        assertFalse(r.getUpdatedOn().isEmpty());
        // The table model is expected to hold the same record as the shared list.
        assertEquals(r, AppData.records.get(1));
        assertTrue(AppData.dirty);
    }

    /** R2/R5 A double click edits or views, per DOUBLE CLICK ACTION. */
    @Test
    public void doubleClickFollowsTheSetting() throws Exception {
        ini.setValue("DATA MANAGER", "DOUBLE CLICK ACTION", "View Record");
        openFile();
        select(0);
        // The event has click count 2 at (5,5), which is inside row 0. It is dispatched on the
        // event thread so the table's listeners run there.
        later(() -> frame.centerPanel.table.dispatchEvent(new MouseEvent(frame.centerPanel.table,
                MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
        click(button(dialog("View Record"), "Cancel"));
    }

    /** R3 Duplicate gives the copy a new id; the copy can be viewed. */
    @Test
    public void duplicateAddsACopyWithANewId() throws Exception {
        openFile();
        select(0);
        popup("Duplicate");
        sync();
        assertEquals(4, rows());
        PasswordRecord copy = record(3);
        assertEquals("Mail", copy.getAccountName());
        assertEquals("3", copy.getRowId());
        assertTrue(AppData.dirty);
        click(frame.centerPanel.viewButton);
        String text = find(dialog("View Record"), JEditorPane.class, p -> true).getText();
        assertTrue(text, text.contains("Mail"));
    }

    /** R4 Delete removes every selected row after the confirmation; No keeps them. */
    @Test
    public void deleteRemovesSelectedRowsAfterConfirmation() throws Exception {
        openFile();
        // Rows 0 and 2 are Mail and Auction. "No" keeps all three rows; "Yes" leaves only Bank.
        select(0, 2);
        click(frame.centerPanel.deleteButton);
        assertEquals(frame.messages.getString("confirmDeleteMsg"), answer("No"));
        assertEquals(3, rows());
        click(frame.centerPanel.deleteButton);
        answer("Yes");
        sync();
        assertEquals(1, rows());
        assertEquals(1, AppData.records.size());
        assertEquals("Bank", record(0).getAccountName());
    }

    /** R5 View shows the fields as HTML, the password masked unless MASK COLUMN2_IN_VIEW; also a record just added. */
    @Test
    public void viewShowsTheRecordWithThePasswordMasked() throws Exception {
        openFile();
        select(1);
        click(frame.centerPanel.viewButton);
        JDialog view = dialog("View Record");
        String text = find(view, JEditorPane.class, p -> true).getText();
        assertTrue(text.contains("Bank") && text.contains("jane") && text.contains("*****"));
        assertFalse(text.contains("pw-bank"));
        click(button(view, "Cancel"));

        // The ini changes while the app runs, and the view of the added record is then expected to
        // show its password in plain text.
        ini.setValue("DATA MANAGER", "MASK COLUMN2_IN_VIEW", "TRUE");
        click(frame.centerPanel.addButton);
        RecordEditDialog d = (RecordEditDialog) dialog("Add Record");
        onEdt(() -> {
            d.titleField.setText("Fresh");
            d.passwordField.setText("pw-fresh");
            return null;
        });
        click(button(d, "Add"));
        sync();
        click(frame.centerPanel.viewButton);
        view = dialog("View Record");
        text = find(view, JEditorPane.class, p -> true).getText();
        assertTrue(text, text.contains("Fresh") && text.contains("pw-fresh"));
    }

    /** R6 Copy user id, password, URL and the whole record; nothing selected gives a message. */
    @Test
    public void copyPutsFieldsOnTheClipboard() throws Exception {
        openFile();
        select();
        click(frame.centerPanel.copyUserIdButton);
        assertEquals(frame.messages.getString("selectRecordMsg"), answer("OK"));
        select(1);
        click(frame.centerPanel.copyUserIdButton);
        sync();
        assertEquals("jane", clipboard());
        click(frame.centerPanel.copyPasswordButton);
        sync();
        assertEquals("pw-bank", clipboard());
        popup("Copy URL");
        sync();
        assertEquals("http://bank.example", clipboard());
        popup("Copy Record");
        sync();
        // Each line is "label : value", for account, user, password, URL, notes and category in
        // that order.
        assertEquals("Account Name : Bank\nUser Id : jane\nPassword : pw-bank\nURL : http://bank.example\n"
                + "Notes : second\nCategory : Money\n", clipboard());
    }

    /** R7 Go to URL hands the URL to the configured browser and copies per ON URL LAUNCH. */
    @Test
    public void goToUrlLaunchesTheBrowserAndCopies() throws Exception {
        File script = tmp.newFile("browser.sh");
        File out = new File(tmp.getRoot(), "browser.out");
        // The script writes its first argument to `browser.out`, so the test can read which URL
        // the app passed to the browser.
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$1\" > " + out.getPath() + "\n").getBytes());
        script.setExecutable(true);
        ini.setValue("DATA MANAGER", "DEFAULT BROWSER", "FALSE");
        ini.setValue("DATA MANAGER", "WEB BROWSER", script.getPath());
        ini.setValue("DATA MANAGER", "ON URL LAUNCH", "Copy Password");
        openFile();
        select(2);
        click(frame.centerPanel.goUrlButton);
        sync();
        // Waits up to about 5 s for the file, then another 100 ms so that `echo` has finished
        // writing. `echo` adds the trailing newline.
        for (int i = 0; i < 100 && !out.exists(); i++) {
            pause(50);
        }
        pause(100);
        assertEquals("http://auction.example\n", new String(Files.readAllBytes(out.toPath())));
        assertEquals("pw-auction", clipboard());
    }

    /** R8 The category filter; its "Edit Categories.." entry opens the categories dialog. */
    @Test
    public void categoryFilterAndEditEntry() throws Exception {
        openFile();
        JComboBox box = frame.centerPanel.categoryBox;
        // Money holds only Bank. Choosing "Edit Categories.." opens the Category dialog, and All
        // brings back all three rows.
        later(() -> box.setSelectedItem("Money"));
        sync();
        assertEquals(1, rows());
        assertEquals("Bank", cell(0, 0));
        later(() -> box.setSelectedItem("Edit Categories.."));
        click(button(dialog("Category"), "Cancel"));
        later(() -> box.setSelectedItem("All"));
        sync();
        assertEquals(3, rows());
    }

    /** R9 Order by a column. */
    @Test
    public void orderByAColumn() throws Exception {
        openFile();
        later(() -> frame.centerPanel.orderByBox.setSelectedItem("User Id"));
        sync();
        // View column 1 is the user id, and the rows are expected in ascending order: ann, jane,
        // joe.
        assertEquals("ann", cell(0, 1));
        assertEquals("jane", cell(1, 1));
        assertEquals("joe", cell(2, 1));
    }

    /** R10 Find in all columns or in one column; nothing found keeps the rows and says so. */
    @Test
    public void findTextInColumns() throws Exception {
        openFile();
        onEdt(() -> {
            // "second" appears only in Bank's notes, so a search over all columns also looks at
            // the notes.
            frame.centerPanel.searchField.setText("second");
            return null;
        });
        click(frame.centerPanel.findButton);
        sync();
        assertEquals(1, rows());
        assertEquals("Bank", cell(0, 0));

        onEdt(() -> {
            // Limited to User Id, "a" matches jane and ann but not joe.
            frame.centerPanel.searchField.setText("a");
            frame.centerPanel.columnBox.setSelectedItem("User Id");
            return null;
        });
        click(frame.centerPanel.findButton);
        sync();
        assertEquals(2, rows());

        onEdt(() -> {
            frame.centerPanel.searchField.setText("mail");
            return null;
        });
        click(frame.centerPanel.findButton);
        // "mail" is in no user id. The message must end with the no-records text, and the two rows
        // from the previous search stay.
        String message = answer("OK");
        assertTrue(message, message.endsWith(frame.messages.getString("noRecordsFound")));
        assertEquals(2, rows());
    }

    /** R11 The password column is masked unless MASK COLUMN2 is TRUE. */
    @Test
    public void passwordColumnIsMaskedUnlessShown() throws Exception {
        openFile();
        // Column 2 is the password. The ini is changed mid-run, and the next reads are expected to
        // show plain text once MASK COLUMN2 is TRUE.
        assertEquals("*****", cell(0, 2));
        ini.setValue("DATA MANAGER", "MASK COLUMN2", "TRUE");
        assertEquals("pw-mail", cell(0, 2));
        assertNotEquals("*****", cell(1, 2));
    }
}
