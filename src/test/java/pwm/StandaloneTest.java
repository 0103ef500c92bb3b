/*
 * Tests the helper classes that work without a window: CSV splitting, password generation, the INI
 * settings file and the file cipher. Each test builds its own objects and writes only under a
 * temporary folder, so the tests share no state and can run in any order.
 */
package pwm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StandaloneTest {
    /**
     * JUnit makes a fresh, empty folder before each test and deletes it afterwards, so a file such
     * as sub.ini is always absent when its test starts.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Drains the tokenizer, splitting on commas, into a list so that a whole row can be checked
     * with one assertEquals; for example "Bank,,\"a, b\",x" gives four fields, the second empty.
     */
    static List<String> tokens(String line) {
        CsvTokenizer st = new CsvTokenizer(line, ",");
        List<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return list;
    }

    /** Import and old-format rows: a quoted comma stays in its field, empty fields are kept;
     *  an empty line, a quoted last field before a trailing comma and an unclosed quote are read. */
    @Test
    public void csvKeepsQuotedCommasAndEmptyFields() {
        assertEquals(List.of("Bank", "", "a, b", "x"), tokens("Bank,,\"a, b\",x"));
        assertEquals(List.of(), tokens(""));
        // The comma after the quoted last field adds no empty field here, although the doubled
        // comma in the first row does keep one.
        assertEquals(List.of("a"), tokens("\"a\","));
        // Only the first field is checked; the row still has to be read even though its quote is
        // never closed.
        assertEquals("a", tokens("a,\",b").get(0));
    }

    @Test
    public void generatorFollowsPatternTypeAndCase() {
        PasswordGenerator pg = new PasswordGenerator();
        pg.setPattern("Aa9#");
        String p = pg.generate();
        // Each pattern letter gives one character: A upper case, a lower case, 9 a digit and # a
        // character from the three ASCII punctuation ranges in the class.
        assertTrue(p, p.matches("[A-Z][a-z][0-9][!-/:-@\\[-`]"));

        // A new generator is used so that the pattern set above does not carry over into the type,
        // case and length settings.
        pg = new PasswordGenerator();
        pg.setType(PasswordGenerator.ALPHA);
        pg.setCaseType(PasswordGenerator.UPPER_CASE);
        pg.setLength(12);
        // generate(3) returns three passwords, each built from the same type, case and length
        // settings.
        String[] list = pg.generate(3);
        assertEquals(3, list.length);
        for (String s : list) {
            assertTrue(s, s.matches("[A-Z]{12}"));
        }
        pg.setType(PasswordGenerator.NUMERIC);
        // With random length switched on, the fixed length of 12 no longer applies; the test
        // expects 6 to 10 digits.
        pg.setRandomLength(true);
        String n = pg.generate();
        assertTrue(n, n.matches("[0-9]{6,10}"));
    }

    @Test
    public void iniGivesDefaultThenStoredValueAndCreatesTheFile() {
        // The file does not exist yet, so the first lookup can only return the given default.
        File f = new File(tmp.getRoot(), "sub.ini");
        IniFile ini = new IniFile(f.getPath());
        assertEquals("30", ini.getValue("DATA MANAGER", "INACTIVE TIMEOUT", "30"));
        // setValue writes at once, which is why the file exists right after it.
        ini.setValue("DATA MANAGER", "INACTIVE TIMEOUT", "10");
        assertTrue(f.exists());
        // A new reader finds the value with the section and key in lower case, so names are
        // matched without regard to case.
        assertEquals("10", new IniFile(f.getPath()).getValue("data manager", "inactive timeout", "30"));
        // The constructor that takes true is checked as well: a key that is absent still yields
        // the default.
        assertEquals("30", new IniFile(f.getPath(), true).getValue("DATA MANAGER", "MISSING", "30"));
    }

    /** A key goes under its own header, even one with no keys; counting changes nothing. */
    @Test
    public void iniSetsKeysUnderTheirSectionAndCountsSections() throws Exception {
        File f = new File(tmp.getRoot(), "sections.ini");
        // The content has a key before any header, an indented header, an empty section [B]
        // directly followed by a key, and a last header with no newline after it.
        Files.write(f.toPath(), "x=1\n [A]\n[B]\ny=2\n[C]".getBytes("UTF-8"));
        IniFile ini = new IniFile(f.getPath());
        // Three sections are counted, the indented one included; the key above the first header
        // belongs to none.
        assertEquals(3, ini.countSections());
        // Counting leaves the bytes on disk exactly as written.
        assertEquals("x=1\n [A]\n[B]\ny=2\n[C]", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        // The key must go under [A] even though [A] has no keys and [B] comes right after it.
        ini.setValue("A", "k", "a");
        IniFile cached = new IniFile(f.getPath(), true);
        assertEquals(3, cached.countSections());
        assertEquals("a", cached.getValue("A", "k", ""));
        // The new key appears only in A; B still has no k and gives the default.
        assertEquals("", cached.getValue("B", "k", ""));
    }

    @Test
    public void cipherRoundTrip() throws Exception {
        File plain = tmp.newFile("one.txt");
        File enc = new File(tmp.getRoot(), "one.enc");
        File dec = new File(tmp.getRoot(), "one.dec");
        byte[] text = "secret text".getBytes("UTF-8");
        Files.write(plain.toPath(), text);
        SimpleFileCipher c = new SimpleFileCipher();
        // The second key replaces the first, so decryption with "key" works only if encryption
        // used "key" and not "old key".
        c.setKey("old key");
        c.setKey("key");
        c.encrypt(plain.getPath(), enc.getPath());
        // A separate cipher object decrypts, so nothing from the encrypting object is reused.
        c = new SimpleFileCipher();
        c.setKey("key");
        c.decrypt(enc.getPath(), dec.getPath());
        // The encrypted bytes must differ from the plain text, and decrypting them must restore
        // the exact bytes.
        assertTrue(!new String(Files.readAllBytes(enc.toPath()), "UTF-8").equals("secret text"));
        assertArrayEquals(text, Files.readAllBytes(dec.toPath()));
    }
}
