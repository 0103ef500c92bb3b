package pwm;

import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Copies text to the system clipboard.
 */

public class ClipboardCopier extends Frame implements ClipboardOwner {

    /**
     * Placing the text needs a toolkit, which comes from this Frame; the frame is never shown.
     */
    public ClipboardCopier(String sampleText) {
        // Insert some text into clipboard.
        StringSelection stringSelection = new StringSelection(sampleText);
        Clipboard clipboard = getToolkit().getSystemClipboard();
        // Passing this as owner means lostOwnership runs when another program replaces the
        // contents.
        clipboard.setContents(stringSelection, this);
    }

    // Clipboard Owner interface. Called when the clipboard
    // contents are replaced.
    public void lostOwnership(Clipboard clip, Transferable trans) {
    }

    public static void main(String[] args) {
        new ClipboardCopier("one");
    }
}
