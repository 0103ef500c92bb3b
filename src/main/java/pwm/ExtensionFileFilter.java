/*
 * Swing file-chooser filter that admits every directory and any file whose last extension,
 * compared in lower case, was registered through addExtension; the description reads "Unknown File
 * Type" until setDescription replaces it.
 */
package pwm;

import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {
  private String description = "";
  private Hashtable extensions = null;

  ExtensionFileFilter() {
    extensions = new Hashtable();
    setDescription("Unknown File Type");
  }

  public void addExtension(String extension) {
    // Keys are stored lower-cased and the value is just this filter, since accept only checks
    // whether a key is present; so "TXT" and "txt" register the same extension.
    extensions.put(extension.toLowerCase(), this);
  }

  public void setDescription(String aDescription) {
    description = aDescription;
  }

  public String getDescription() {
    return description;
  }

  public boolean accept(File f) {
    if (f != null) {
      if (f.isDirectory()) {
        return true;
      }
      String extension = getExtension(f);
      if (extension != null && (extensions.get(extension) != null))
        return true;
    }
    return false;
  }

  /**
   * For "a.TXT" the result is "txt". No dot, a trailing dot or an empty name gives null.
   */
  protected String getExtension(File f) {
    if (f != null) {
      String filename = f.getName();
      int i = filename.lastIndexOf('.');
      if (i >= 0 && i < filename.length() - 1)
        return filename.substring(i + 1).toLowerCase();
    }
    return null;
  }

}
