package pwm;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the user interface, read from the messages resource bundle. There is one
 * instance; a change of language swaps the bundle inside it, so every holder sees the new texts.
 */
public class Messages {

    /**
     * Created when the class loads, with US texts until setLocale is called.
     */
    private static Messages instance = new Messages();

    private ResourceBundle bundle;

    private Messages() {
        setLocale(Locale.US);
    }

    public static Messages getInstance() {
        return instance;
    }

    public void setLocale(Locale locale) {
        // getBundle throws MissingResourceException when no bundle named messages can be found.
        bundle = ResourceBundle.getBundle("messages", locale);
    }

    /**
     * Returns the text of the key, or the key itself when the bundle lacks it.
     */
    public String getString(String key) {
        try {
            return bundle.getString(key);
        }
        catch (MissingResourceException e) {
            // A missing key shows up on screen as the key itself instead of failing.
            return key;
        }
    }
}
