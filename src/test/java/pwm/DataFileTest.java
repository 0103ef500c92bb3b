/*
 * Checks a save and load round trip of DataFileManager. The file on disk shows neither markup nor
 * password, and the right password restores the records, categories and next id. A wrong password
 * loads nothing, and a save to an unwritable path leaves FILE NAME in the ini unchanged.
 */
package pwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedFileComesBackOnlyWithItsPassword() throws Exception {
        // The ini then lives in the temporary folder rather than the working directory.
        AppData.dataDirectory = tmp.getRoot().getPath() + File.separator;
        String path = new File(tmp.getRoot(), "vault.pwm").getPath();
        PasswordRecord r = new PasswordRecord();
        r.setRowId("4");
        // The ampersand and angle brackets test that markup characters survive the round trip.
        r.setAccountName("Bank & Co <main>");
        r.setUid("joe");
        r.setPwd("s3cret");
        r.setUrl("http://bank.example");
        r.setComment("line one");
        r.setCategory("Money");
        r.setField10("tenth");
        AppData.records.add(r);
        AppData.categories.add("Money");
        AppData.categories.add("Web");
        DataFileManager.filePassword = "pw1";
        DataFileManager.saveFile(path, AppData.records);

        String onDisk = new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1");
        // Neither the root tag nor the password may appear in the raw bytes.
        assertFalse(onDisk.contains("<pwm>") || onDisk.contains("s3cret"));

        AppData.records.clear();
        AppData.categories.clear();
        DataFileManager.filePassword = "";
        PasswordDialog.openedPassword = "pw1";
        DataFileManager.loadFile(path, false, "All");
        assertEquals(1, AppData.records.size());
        PasswordRecord back = (PasswordRecord) AppData.records.get(0);
        assertEquals("Bank & Co <main>", back.getAccountName());
        assertEquals("s3cret", back.getPwd());
        assertEquals("line one", back.getComment());
        assertEquals("tenth", back.getField10());
        // An attribute that was never set comes back empty.
        assertEquals("", back.getField1());
        assertEquals("pw1", DataFileManager.filePassword);
        // Row id 4 in the file makes the next id 5.
        assertEquals(5, AppData.nextRecordId);
        assertTrue(AppData.categories.contains("Web") && AppData.addedCategories.contains("Money"));

        PasswordDialog.openedPassword = "wrong";
        DataFileManager.filePassword = "";
        DataFileManager.loadFile(path, false, "All");
        assertEquals(0, AppData.records.size());
        assertEquals("", DataFileManager.filePassword);

        // a save that cannot be written is not taken as the open file
        DataFileManager.filePassword = "pw1";
        // The parent folder missing does not exist, so this write cannot happen.
        DataFileManager.saveFile(new File(tmp.getRoot(), "missing/vault.pwm").getPath(), AppData.records);
        assertEquals(path, new IniFile(AppData.dataDirectory + "PasswordManager.ini").getValue("DATA MANAGER", "FILE NAME", ""));
    }
}
