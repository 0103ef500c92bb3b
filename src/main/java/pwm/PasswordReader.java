/*
 * Reads one line from standard input as the password while a Spinner built from the prompt runs on
 * its own thread, then stops it and returns the line.
 */
package pwm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PasswordReader {

  public static String readPassword (String prompt) {
    Spinner eraser = new Spinner(prompt);
    Thread t = new Thread(eraser);
    t.start();
    BufferedReader stdin =
       new BufferedReader(new InputStreamReader(System.in));
    String password = "";
    try {
        password = stdin.readLine();
    } catch (IOException ioe) {
	    // A failed read returns the empty string set above.
	    ioe.printStackTrace();
    }
    // stop masking
    eraser.stop();
    return password;
  }
}
