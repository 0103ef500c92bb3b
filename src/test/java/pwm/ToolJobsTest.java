/*
 * Tests the Tools jobs on an opened file: editing categories, CSV import, export to text, HTML and
 * XML, and the record count. openFile writes a data file of ROWS under the pass phrase "secret",
 * sets a shell script as the web browser, starts the application and opens the file. The asserts
 * rely on ROWS: records Mail, Bank and Auction in categories Web, Money and Web, and the category
 * list Unfiled, Web, Money. Exports that open a page are checked through the path the script logs,
 * read back by opened().
 */
package pwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

public class ToolJobsTest extends GuiTestSupport {

    /**
     * The file the browser script writes its argument to; it exists only once the application has
     * opened something in the browser.
     */
    private File browserLog;

    /** Opens a file with a recording script as the web browser. */
    private void openFile() throws Exception {
        File script = tmp.newFile("browser.sh");
        browserLog = new File(tmp.getRoot(), "browser.out");
        // The script echoes its first argument, the path handed to the browser, into browserLog.
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$1\" > " + browserLog.getPath() + "\n").getBytes());
        script.setExecutable(true);
        // Turning the default browser off makes the application use WEB BROWSER, which is the
        // recording script.
        ini.setValue("DATA MANAGER", "DEFAULT BROWSER", "FALSE");
        ini.setValue("DATA MANAGER", "WEB BROWSER", script.getPath());
        String path = path("tools.pwm");
        writeFile(path, "secret", ROWS);
        start();
        open(path, "secret");
    }

    /**
     * Types the name into the first field of the CustomDialog with the given title on the event
     * thread, then presses OK and waits 100 ms for the dialog to act.
     */
    private void categoryName(String title, String name) throws Exception {
        JDialog d = dialog(title);
        onEdt(() -> {
            ((CustomDialog) d).firstField.setText(name);
            return null;
        });
        click(button(d, "OK"));
        pause(100);
    }

    private String read(String path) throws Exception {
        // ISO-8859-1 maps each byte to one character, so any file content reads without decoding
        // errors.
        return new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1");
    }

    /**
     * Waits up to 100 times 50 ms for the log to appear, then 100 ms more so the echo has finished
     * writing, and returns the logged path without its newline.
     */
    private String opened() throws Exception {
        for (int i = 0; i < 100 && !browserLog.exists(); i++) {
            pause(50);
        }
        pause(100);
        return read(browserLog.getPath()).trim();
    }

    /** T1 Categories: add (existing and ':' refused), edit (records follow), delete (count message). */
    @Test
    public void categoriesAddEditDelete() throws Exception {
        openFile();
        click(MainFrame.categoryItem);
        JDialog d = dialog("Category");
        JList list = find(d, JList.class, l -> true);

        click(button(d, "Add"));
        categoryName("Add Category", "Web");
        // Web already exists, so adding it is refused with the categoryExist message.
        assertEquals(frame.messages.getString("categoryExist"), answer("OK"));
        click(button(d, "Add"));
        categoryName("Add Category", "a:b");
        assertEquals(frame.messages.getString("categoryCannotHaveColon"), answer("OK"));
        click(button(d, "Add"));
        categoryName("Add Category", "Shop");
        sync();
        // A new category is added at the end of the list.
        assertEquals(List.of("Unfiled", "Web", "Money", "Shop"), AppData.categories);
        assertTrue(AppData.dirty);

        // List index 0 is Web, the second entry of AppData.categories, so the list leaves out
        // Unfiled.
        later(() -> list.setSelectedIndex(0));
        click(button(d, "Edit"));
        categoryName("Edit Categories..", "Internet");
        sync();
        // Record 0 (Mail) was in Web and follows the rename to Internet.
        assertEquals("Internet", ((PasswordRecord) AppData.records.get(0)).getCategory());
        assertEquals("Internet", AppData.categories.get(1));
        // The renamed category is tracked under its new name only.
        assertTrue(AppData.addedCategories.contains("Internet") && !AppData.addedCategories.contains("Web"));

        // After the rename the list holds Internet, Money and Shop, so index 1 is Money.
        later(() -> list.setSelectedIndex(1));
        click(button(d, "Delete"));
        // Only Bank is in Money, hence the count of 1 in the message.
        assertEquals("1 record(s) of the category Money will be moved to Unfiled. Continue?", answer("Yes"));
        sync();
        assertEquals("Unfiled", ((PasswordRecord) AppData.records.get(1)).getCategory());
        assertFalse(AppData.categories.contains("Money"));
        click(button(d, "Cancel"));
        sync();
        // After Cancel closes the dialog, the category box no longer offers Money; -1 means it is
        // absent from the model.
        assertEquals(-1, ((javax.swing.DefaultComboBoxModel) frame.centerPanel.categoryBox.getModel()).getIndexOf("Money"));
    }

    /** T2 Import: each comma-separated line becomes a record; new categories are added. */
    @Test
    public void importAddsRecordsAndCategories() throws Exception {
        openFile();
        String csv = path("import.csv");
        // The first line has a quoted comment containing a comma and a new category, Stores; the
        // second has an empty account name and the existing category Web.
        Files.write(new File(csv).toPath(),
                ("Shop,sam,pw,http://shop.example,\"a, b\",Stores,x1,x2\n"
                + ",nobody,pw2,,,Web\n").getBytes());
        click(MainFrame.importItem);
        choose(csv);
        sync();
        // Three opened records plus two imported give 5; the imported ones come after the others,
        // at index 3 and 4.
        assertEquals(5, AppData.records.size());
        PasswordRecord shop = (PasswordRecord) AppData.records.get(3);
        assertEquals("Shop", shop.getAccountName());
        assertEquals("a, b", shop.getComment());
        assertEquals("Stores", shop.getCategory());
        assertEquals("x2", shop.getField2());
        // An empty account name is replaced by "Account Name".
        assertEquals("Account Name", ((PasswordRecord) AppData.records.get(4)).getAccountName());
        assertTrue(AppData.categories.contains("Stores"));
        // Stores is added once; Web is not added again.
        assertEquals(List.of("Unfiled", "Web", "Money", "Stores"), AppData.categories);
        assertEquals(5, rows());
        assertTrue(AppData.dirty);
    }

    /** T3 Export to text: all rows with the chosen fields; attributes each in their own column; a file that can't be written is told. */
    @Test
    public void exportToText() throws Exception {
        openFile();
        ((PasswordRecord) AppData.records.get(1)).setField1("f1");
        ((PasswordRecord) AppData.records.get(1)).setField3("f3");
        click(frame.menuBuilder.toTextItem);
        JDialog d = dialog("Export to Text");
        click(button(d, "Additional Attributes"));
        sync();
        click(button(d, "Export"));
        choose(path("list"));
        sync();
        // Each row holds account, user, URL, notes and category, then ten attribute columns; the
        // password is not among the exported fields, and ".txt" is added to the chosen name.
        assertEquals("Mail,joe,http://mail.example,first,Web,,,,,,,,,,\n"
                + "Bank,jane,http://bank.example,second,Money,f1,,f3,,,,,,,\n"
                + "Auction,ann,http://auction.example,third,Web,,,,,,,,,,\n", read(path("list.txt")));

        click(frame.menuBuilder.toTextItem);
        click(button(dialog("Export to Text"), "Export"));
        // The folder does not exist, so the export fails and the message shows the exception.
        choose(path("missing/list"));
        assertTrue(answer("OK").contains("FileNotFoundException"));
    }

    /** T3 Export to HTML: selected rows, with the password after its warning, in the form layout; opened. */
    @Test
    public void exportSelectedRowsToHtml() throws Exception {
        openFile();
        // With no row selected, a Selected Rows export has nothing to write and reports
        // noRecordsForExport.
        onEdt(() -> {
            frame.centerPanel.table.clearSelection();
            return null;
        });
        click(frame.menuBuilder.toHtmlItem);
        JDialog d = dialog("Export to HTML");
        click(button(d, "Selected Rows"));
        click(button(d, "Export"));
        assertEquals(frame.messages.getString("noRecordsForExport"), answer("OK"));

        onEdt(() -> {
            // Table row 1 is Bank, the only row exported next.
            frame.centerPanel.table.setRowSelectionInterval(1, 1);
            return null;
        });
        click(frame.menuBuilder.toHtmlItem);
        d = dialog("Export to HTML");
        click(button(d, "Selected Rows"));
        click(button(d, "Form"));
        // Choosing the password shows a warning first, which must be answered before the export
        // goes on.
        click(button(d, "Password"));
        assertEquals(frame.messages.getString("passwordExportWarningMsg"), answer("OK"));
        click(button(d, "Export"));
        choose(path("page"));
        String page = path("page.html");
        // The page was handed to the browser script, so the export opens what it writes.
        assertEquals(page, opened());
        String html = read(page);
        assertTrue(html.contains("Bank") && html.contains("pw-bank") && html.contains("jane"));
        // Mail was not selected and must not appear.
        assertFalse(html.contains("Mail"));
    }

    /** T3 Export to XML: every record, tabular fields named after the columns; opened. */
    @Test
    public void exportToXml() throws Exception {
        openFile();
        click(frame.menuBuilder.toXmlItem);
        click(button(dialog("Export to XML"), "Export"));
        choose(path("data"));
        String xml = path("data.xml");
        assertEquals(xml, opened());
        String text = read(xml);
        // Element names are the column names with the space replaced by a hyphen, such as Account
        // Name becoming Account-Name.
        assertTrue(text, text.contains("<Account-Name>Bank</Account-Name>"));
        assertTrue(text.contains("<User-Id>ann</User-Id>") && text.contains("<Notes>third</Notes>"));
        // The password is not written to the XML.
        assertFalse(text.contains("pw-mail"));
    }

    /** T4 Record count per category, then the total. */
    @Test
    public void recordCountPerCategory() throws Exception {
        openFile();
        click(MainFrame.recordCountItem);
        JDialog d = dialog("Record Count");
        JTable table = find(d, JTable.class, t -> true);
        // Rows follow the category order Unfiled, Web, Money, with counts 0, 2 and 1; the total,
        // 3, is in row 4.
        assertEquals("Web", table.getValueAt(1, 0));
        assertEquals("2", table.getValueAt(1, 1));
        assertEquals("1", table.getValueAt(2, 1));
        assertEquals("0", table.getValueAt(0, 1));
        assertEquals("Total Count", table.getValueAt(4, 0));
        assertEquals("3", table.getValueAt(4, 1));
    }
}
