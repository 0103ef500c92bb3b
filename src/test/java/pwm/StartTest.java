/*
 * Tests application start through the real windows, using the helpers of GuiTestSupport (dialog,
 * button, click, pause, start, ini, frame). The first test deletes the settings file to force a
 * first run and runs main on its own thread, leaving the test thread free to answer the language
 * dialog and then find the main window. The second test starts through start() and expects the
 * main window with no dialog open.
 */
package pwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;

import javax.swing.JMenuBar;
import javax.swing.UIManager;

import org.junit.Test;

public class StartTest extends GuiTestSupport {

    /**
     * Checks the open frames up to 200 times, 50 ms apart (about ten seconds), for a showing
     * DataManagerFrame, and fails the test if none appears.
     */
    private DataManagerFrame mainWindow() {
        for (int i = 0; i < 200; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof DataManagerFrame && f.isShowing()) {
                    return (DataManagerFrame) f;
                }
            }
            pause(50);
        }
        throw new AssertionError("no main window");
    }

    /** S1, first run: the language dialog, then the main window built by main(). */
    @Test
    public void firstRunAsksTheLanguageThenShowsTheMainWindow() throws Exception {
        // With the settings file gone, no language is stored, so start-up asks for one.
        new File(AppData.dataDirectory + "PasswordManager.ini").delete();
        // Only the width is stored, so the test can see a stored width (640) applied while the
        // height, which is not stored, comes out as 600.
        new IniFile(AppData.dataDirectory + "PasswordManager.ini").setValue("DATA MANAGER", "APPLICATION WIDTH", "640");
        new Thread(() -> DataManagerFrame.main(new String[0])).start();

        // OK accepts the language the dialog proposes, which must be English.
        click(button(dialog("Password Manager"), "OK"));
        DataManagerFrame f = mainWindow();
        pause(300);
        assertEquals("English", ini.getValue("DATA MANAGER", "LANGUAGE", "NONE"));
        // A first run also stores the column setup, with Category as COLUMN5.
        assertEquals("Category", ini.getValue("DATA MANAGER", "COLUMN5", ""));
        assertEquals("Password Manager V4.0", f.getTitle());
        assertEquals("Kunststoff", UIManager.getLookAndFeel().getName());
        assertEquals(640, f.getWidth());
        assertEquals(600, f.getHeight());

        JMenuBar bar = f.getJMenuBar();
        assertEquals("File", bar.getMenu(0).getText());
        assertEquals("Tools", bar.getMenu(1).getText());
        assertEquals("Help", bar.getMenu(2).getText());
        // With no file open, New and Open are enabled but Save and Save As are not.
        assertTrue(f.northPanel.newButton.isEnabled() && f.northPanel.openButton.isEnabled());
        assertFalse(f.northPanel.saveButton.isEnabled() || f.northPanel.saveAsButton.isEnabled());
        assertEquals("Save As", f.northPanel.saveAsButton.getText());
    }

    /** S1, later runs: no language dialog. */
    @Test
    public void laterRunsGoStraightToTheMainWindow() throws Exception {
        // start() goes through the usual start-up; the asserts then require the frame to be
        // showing with no dialog, such as the language question, open.
        start();
        assertTrue(frame.isShowing());
        assertTrue(noDialogShowing());
    }
}
