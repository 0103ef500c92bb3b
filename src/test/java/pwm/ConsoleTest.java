/*
 * Drives the text console through DataManagerFrame(true) with scripted keyboard input and checks
 * what it prints: the banner and help, refused and unknown commands, the password checks of open,
 * and the output of ls, show and fileinfo. Keyboard feeds the lines. console swaps System.in and
 * System.out around one session and returns the captured text. file writes a three-record data
 * file with the password secret.
 */
package pwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ConsoleTest extends GuiTestSupport {

    /** Gives one typed line per read, as a terminal does. */
    static class Keyboard extends InputStream {
        private final byte[] text;
        private int pos;

        Keyboard(String... lines) {
            // The joined text ends in a newline, so the last line is complete too.
            text = (String.join("\n", lines) + "\n").getBytes();
        }

        public int read() {
            return pos < text.length ? text[pos++] : -1;
        }

        /**
         * Stops after a newline, so a buffered reader gets one line per call. For input ls then
         * quit, a call with room for 8192 bytes returns the 3 bytes of ls and its newline.
         */
        public int read(byte[] b, int off, int len) {
            if (pos >= text.length) {
                // Returning -1 once the text is used up is how the console sees the end of input.
                return -1;
            }
            int n = 0;
            while (n < len && pos < text.length) {
                b[off + n++] = text[pos];
                if (text[pos++] == '\n') {
                    break;
                }
            }
            return n;
        }
    }

    /** Runs the console the way -cmd starts it, on the given input, and returns what it printed. */
    private String console(String... lines) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new Keyboard(lines));
        System.setOut(new PrintStream(printed, true));
        try {
            // printed is read only after this returns; the finally restores the streams even when
            // the console throws.
            new DataManagerFrame(true);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // Every backspace-asterisk pair is removed so the expected strings match the text.
        return printed.toString().replace("\b*", "");
    }

    private String file() {
        String path = path("console.pwm");
        writeFile(path, "secret", ROWS);
        return path;
    }

    /** S2, C1, C6: banner and prompt without a window; help; an unknown command; quit. */
    @Test
    public void consoleStartsHelpsAndQuits() {
        String out = console("help", "dance", "quit");
        assertTrue(out, out.startsWith("---------------------------------------\nPassword Manager V4.0.3_Beta\n"));
        assertTrue(out.contains("pwm>"));
        assertTrue(out.contains("Following commands are available :\n  help\n  open\n  ls\n  show\n  fileinfo\n  exit\n  quit\n"));
        assertTrue(out.contains("STATUS : Invalid Command. type help for more information."));
        assertTrue(out.contains("STATUS : Exiting Password Manager.."));
        // Console mode must leave no window on screen.
        for (Frame f : Frame.getFrames()) {
            assertFalse(f.isShowing());
        }
    }

    /** S2 The end of the input ends the console, as quit does. */
    @Test
    public void endOfInputEndsTheConsole() throws Exception {
        InputStream in = System.in;
        System.setIn(new Keyboard("help"));
        try {
            // No quit follows help, so the test passes only if main returns once the input runs
            // out.
            PasswordManager.main(new String[0]);
        } finally {
            System.setIn(in);
        }
    }

    /** C7 Listing commands before open give PWM-001; C6 exit. */
    @Test
    public void commandsBeforeOpenAreRefused() {
        String out = console("ls", "show 1", "fileinfo", "exit");
        // A split gives one more piece than there are matches: three refused commands give four
        // pieces.
        assertEquals(3, out.split("PWM-001 : No file open").length - 1);
        assertTrue(out.contains("STATUS : Exiting Password Manager.."));
    }

    /** C2 open: missing file, empty and differing passwords, a wrong one, then success; C5 fileinfo; another file's password. */
    @Test
    public void openChecksThePasswords() {
        String path = file();
        String other = path("other.pwm");
        writeFile(other, "other", ROWS);
        String out = console("open " + path("missing.pwm"),
                "open " + path, "", "",
                "open " + path, "one", "two",
                "open " + path, "wrong", "wrong",
                "open " + path, "secret", "secret",
                "fileinfo", "open " + other, "secret", "secret", "quit");
        assertTrue(out.contains("STATUS : File does not exist."));
        assertTrue(out.contains("Enter Password : "));
        assertTrue(out.contains("STATUS : Password and Confirm Password cannot be empty"));
        assertTrue(out.contains("STATUS : Password and Confirm Password are not same"));
        // Three pieces mean two matches: the wrong password, and secret on the other file, whose
        // password is other.
        assertEquals(3, out.split("STATUS : Invalid password.").length);
        assertTrue(out.contains("STATUS : File opened successfully."));
        assertTrue(out.contains("STATUS : Current Open File : " + path));
    }

    /** C3 ls, ls TEXT, ls -l with the password masked. */
    @Test
    public void listRecords() {
        String path = file();
        String out = console("open " + path, "secret", "secret", "ls", "ls bA", "ls -l", "quit");
        assertTrue(out, out.contains("Id   Account Name\n=======================\n0    Mail\n1    Bank\n2    Auction\n\nSTATUS : 3 records displayed"));
        // bA matches Bank and no other record.
        assertTrue(out.contains("1    Bank\n\nSTATUS : 1 records displayed"));
        // The long listing shows the password column as asterisks.
        assertTrue(out.contains("1     Bank                           jane            *****"));
    }

    /** C3 with MASK COLUMN2 TRUE: ls -l TEXT shows the password. */
    @Test
    public void listShowsPasswordsWhenAsked() {
        // With this key set to TRUE, the long listing prints the password itself.
        ini.setValue("DATA MANAGER", "MASK COLUMN2", "TRUE");
        String path = file();
        String out = console("open " + path, "secret", "secret", "ls -l auc", "quit");
        assertTrue(out, out.contains("2     Auction                        ann             pw-auction"));
        assertTrue(out.contains("STATUS : 1 records displayed"));
    }

    /** C4 show ID and show -v ID; MASK COLUMN2_IN_VIEW shows the password. */
    @Test
    public void showOneRecord() {
        String path = file();
        String out = console("open " + path, "secret", "secret", "show 1", "quit");
        assertTrue(out, out.contains("Account Name : Bank\nUser Id      : jane\nPassword     : ******\n"
                + "URL          : http://bank.example\nCategory     : Money\n\n"));

        ini.setValue("DATA MANAGER", "MASK COLUMN2_IN_VIEW", "TRUE");
        // A bare show, with no id, must print the usage line.
        out = console("open " + path, "secret", "secret", "show -v 1", "show", "quit");
        assertTrue(out, out.contains("Password     : pw-bank\n"));
        // The verbose view adds notes, attributes and dates, including the empty ones.
        assertTrue(out.contains("Notes        : second\nAttribute 1  : \n"));
        assertTrue(out.contains("Updated On   : \n"));
        assertTrue(out.contains("Usage : show [-v] id"));
    }
}
