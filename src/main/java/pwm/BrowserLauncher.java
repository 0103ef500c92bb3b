/*
 * Opens a URL through Desktop browse where supported, otherwise through xdg-open, and prints any
 * failure instead of throwing.
 */
package pwm;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a URL in the default web browser of the system.
 */
public class BrowserLauncher {

    public static void openUrl(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            }
            else {
                // Fallback for platforms whose Desktop cannot browse.
                Runtime.getRuntime().exec(new String[] {"xdg-open", url});
            }
        }
        catch (Exception e) {
            System.out.println("Cannot open " + url + " : " + e);
        }
    }
}
