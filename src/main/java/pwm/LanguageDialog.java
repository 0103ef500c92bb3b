/*
 * Shows a modal dialog offering English plus the languages listed in the "availableLanguages"
 * message. On OK it maps the chosen name to a Locale on the Messages instance, then writes the
 * name and six column headers into the "DATA MANAGER" section of PasswordManager.ini in
 * AppData.dataDirectory. Both buttons dispose the dialog through LanguageSelectionAction, which
 * also sets the flag for the button pressed.
 */
package pwm;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that lets the user pick the interface language and stores the
 * choice, together with the translated column names, in the ini file.
 */
public class LanguageDialog extends JDialog {
  /**
   * Both start false; closing the window by its frame leaves them false, since only the button
   * listener sets them.
   */
  public boolean okClicked = false, cancelClicked = false;

  private JButton okButton;
  private JButton cancelButton;
  /**
   * setLanguage changes this object's locale before it reads the column headers from it, so that
   * order must stay.
   */
  private Messages messages = Messages.getInstance();
  private JComboBox languageBox;

  public LanguageDialog() {
    initialize();
  }

  private void initialize() {
    this.setModal(true);
    this.setTitle("Password Manager");

    // A missing logo resource yields an empty label instead of an error.
    URL imageURL = getClass().getResource("/images/gui/logo.gif");
    JLabel logo;
    if (imageURL != null) {
      ImageIcon logoIcon = new ImageIcon(imageURL);
      logo = new JLabel(logoIcon);
    } else {
      logo = new JLabel("");
    }

    JLabel selectLanguageLabel = new JLabel("Select Language");
    languageBox = new JComboBox();
    // English is always the first entry, and the message supplies the rest in its own order, split
    // on ':'. A name that setLanguage does not test leaves the locale unchanged but is still
    // written to the ini file.
    languageBox.addItem("English");
    String availableLanguages = messages.getString("availableLanguages");
    CsvTokenizer availableLanguagesTokenizer = new CsvTokenizer(availableLanguages, ":");
    while (availableLanguagesTokenizer.hasMoreTokens()) {
      String language = availableLanguagesTokenizer.nextToken();
      languageBox.addItem(language);
    }

    okButton = new JButton();
    // okButton becomes whatever setMnemonicText returns, so the default button, listener and
    // layout below all use that returned object.
    okButton = DataFileManager.setMnemonicText(okButton, messages.getString("ok"));

    cancelButton = new JButton();
    cancelButton = DataFileManager.setMnemonicText(cancelButton, messages.getString("cancel"));

    // Pressing Enter in the dialog activates OK.
    this.getRootPane().setDefaultButton(okButton);

    // The command strings must match the "OK" and "CANCEL" tests in actionPerformed exactly; with
    // any other string the button does nothing.
    okButton.addActionListener(new LanguageSelectionAction(this, "OK"));

    cancelButton.addActionListener(new LanguageSelectionAction(this, "CANCEL"));

    JPanel content = new JPanel();

    content.setBorder(BorderFactory.createTitledBorder(""));

    Container contentPane = getContentPane();
    content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
    content.add(logo);
    content.add(Box.createRigidArea(new Dimension(0, 30)));
    content.add(selectLanguageLabel);
    content.add(languageBox);
    content.add(Box.createRigidArea(new Dimension(0, 30)));
    content.add(okButton);

    contentPane.add(content);

    setSize(400, 200);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension prefSize = content.getPreferredSize();
    // Centres by the content panel's preferred size rather than the 400x200 window. For example,
    // on a 1920x1080 screen with a 300x180 panel the corner lands at (810, 450).
    setLocation((screenSize.width / 2) - (prefSize.width / 2), (screenSize.height / 2) - (prefSize.height / 2));
  }

  public static void main(String args[]) {
    LanguageDialog dialog = new LanguageDialog();
    // Because the dialog is modal, show blocks until it is disposed or hidden.
    dialog.show();
  }

  /**
   * Inner class, so okClicked, cancelClicked and messages refer to the enclosing dialog's fields;
   * parent is that same dialog when built in initialize.
   */
  protected class LanguageSelectionAction implements ActionListener {
    LanguageDialog parent;
    private String command;

    public LanguageSelectionAction(LanguageDialog parent, String command) {
      this.parent = parent;
      this.command = command;
    }

    public void actionPerformed(ActionEvent e) {
      // The language is saved before the dialog is disposed, and okClicked is set last.
      if ("OK".equals(command)) {
        setLanguage((String) parent.languageBox.getSelectedItem());
        parent.dispose();
        okClicked = true;
      } else if ("CANCEL".equals(command)) {
        parent.dispose();
        cancelClicked = true;
      }
    }

    /**
     * Matches the display name exactly, including case and accents; the LANGUAGE value written
     * below is this display name, not the locale code.
     */
    private void setLanguage(String language) {
      if (language.equals("ChineseBig5")) {
        messages.setLocale(new Locale("zhb5", "CN"));
      } else if (language.equals("ChineseGB")) {
        messages.setLocale(new Locale("zhgb", "CN"));
      } else if (language.equals("Česky")) {
        messages.setLocale(new Locale("cz", "CZ"));
      } else if (language.equals("Dansk")) {
        messages.setLocale(new Locale("da", "DK"));
      } else if (language.equals("Deutsch")) {
        messages.setLocale(Locale.GERMANY);
      } else if (language.equals("English")) {
        messages.setLocale(Locale.US);
      } else if (language.equals("Español")) {
        messages.setLocale(new Locale("es", "ES"));
      } else if (language.equals("Estonian")) {
        messages.setLocale(new Locale("et", "ET"));
      } else if (language.equals("Français")) {
        messages.setLocale(Locale.FRANCE);
      } else if (language.equals("Hungarian")) {
        messages.setLocale(new Locale("hu", "HU"));
      } else if (language.equals("עברית")) {
        messages.setLocale(new Locale("iw", "iW"));
      } else if (language.equals("Italiano")) {
        messages.setLocale(Locale.ITALY);
      } else if (language.equals("Japanese")) {
        messages.setLocale(new Locale("ja", "JP"));
      } else if (language.equals("Nederlands")) {
        messages.setLocale(new Locale("nl", "NL"));
      } else if (language.equals("Norsk")) {
        messages.setLocale(new Locale("no", "NO"));
      } else if (language.equals("Polski")) {
        messages.setLocale(new Locale("pl", "PL"));
      } else if (language.equals("Portugues")) {
        messages.setLocale(new Locale("pt", "PT"));
      } else if (language.equals("Português do Brasil")) {
        messages.setLocale(new Locale("pt", "BR"));
      } else if (language.equals("Svenska")) {
        messages.setLocale(new Locale("sv", "SV"));
      } else if (language.equals("Türkçe")) {
        messages.setLocale(new Locale("tr", "TR"));
      } else if (language.equals("Русский")) {
        messages.setLocale(new Locale("ru", "RU"));
      } else if (language.equals("Slovensky")) {
        messages.setLocale(new Locale("sk", "SK"));
      }
      
      // AppData.dataDirectory is joined to the file name with no separator added, so it must end
      // with one.
      IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
      iniFile.setValue("DATA MANAGER", "LANGUAGE", language);
      // These lookups follow the setLocale call above, so they use whatever locale it set.
      iniFile.setValue("DATA MANAGER", "COLUMN0", messages.getString("accountName"));
      iniFile.setValue("DATA MANAGER", "COLUMN1", messages.getString("userId"));
      iniFile.setValue("DATA MANAGER", "COLUMN2", messages.getString("password"));
      iniFile.setValue("DATA MANAGER", "COLUMN3", messages.getString("url"));
      iniFile.setValue("DATA MANAGER", "COLUMN4", messages.getString("notes"));
      // Only the category header goes through DataFileManager.stripMnemonic before it is stored.
      iniFile.setValue("DATA MANAGER", "COLUMN5", DataFileManager.stripMnemonic(messages.getString("category")));
    }
  }
}
