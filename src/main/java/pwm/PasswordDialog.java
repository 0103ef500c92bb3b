/*
 * Shows a modal Swing dialog that asks for a data-file password in one of three modes, picked by
 * constructor: unlocking an existing file, setting a password with confirmation, or changing the
 * current password. Each constructor builds the fields and the OK and Cancel buttons, then packs
 * and shows the dialog, so construction blocks until the dialog goes away. One OpenAction listener
 * does the work: it disposes the dialog, checks the input, and on rejected input shows a warning
 * and constructs a fresh dialog of the same mode. Results travel through statics: openExisting
 * chooses how OPEN is handled, DataFileManager.filePassword receives the accepted password, and
 * AppData.passwordCancelled and AppData.dirty are set as outcomes.
 */
package pwm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordDialog extends JDialog {

  protected JLabel filePasswordLabel;
  protected JPasswordField passwordField;
  protected JButton okButton;
  protected JButton cancelButton;

  protected JLabel confirmLabel;
  protected JPasswordField confirmField;
  protected JPasswordField newPasswordField;

  protected DataManagerFrame frame;
  protected MainToolBar toolBar;

  /**
   * Only the open-existing constructor replaces this default, and only the unlock branch of the
   * handler reads it.
   */
  protected String fileName = "<not set>";

  protected String password;
  protected String confirmPassword;
  /**
   * Static, so every OPEN action reads it whatever constructor built the dialog; callers set it
   * before constructing, and the retry paths set it again so the replacement dialog keeps the same
   * branch.
   */
  public static boolean openExisting = false;

  /**
   * Filled only by the change-password constructor; it supplies the title and the target that
   * exportRecords writes after a successful change.
   */
  private String iniFileName;

  /**
   * Assigned the typed text before verification, so it holds the last non-blank attempt even when
   * that attempt is then rejected.
   */
  public static String openedPassword = "";

  private Messages messages = Messages
      .getInstance();

  /**
   * Unlock mode: fn and toolBar are kept for the handler, which opens that file and enables the
   * save buttons; OK is wired to OPEN, so openExisting should be true for this dialog.
   */
  public PasswordDialog(DataManagerFrame f, String fn, MainToolBar toolBar) {
    super(f);

    this.toolBar = toolBar;
    fileName = fn;
    frame = f;
    setModal(true);

    Container contentPane = getContentPane();

    filePasswordLabel = new JLabel(messages.getString("filePassword") + " : ");
    passwordField = new JPasswordField();
    passwordField.setColumns(10);
    JPanel pwPanel = new JPanel();
    pwPanel.setLayout(new BoxLayout(pwPanel, BoxLayout.X_AXIS));
    pwPanel.add(filePasswordLabel);
    pwPanel.add(passwordField);

    okButton = new JButton();
    okButton = DataFileManager.setMnemonicText(okButton, messages.getString("ok"));

    cancelButton = new JButton();
    cancelButton = DataFileManager.setMnemonicText(cancelButton, messages
        .getString("cancel"));

    getRootPane().setDefaultButton(okButton);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(1, 2));

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    // button behaviour
    okButton.addActionListener(new OpenAction(this, "OPEN"));

    // button behaviour
    cancelButton.addActionListener(new OpenAction(this, "CLOSE"));

    passwordField.transferFocus();

    contentPane.setLayout(new BorderLayout());
    contentPane.add(pwPanel, BorderLayout.NORTH);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    setTitle(messages.getString("fileOpenPassword") + " - " + fileName);
    pack();
    setLocationRelativeTo(frame);
    // The dialog is modal, so show blocks and this constructor returns only once the dialog is
    // hidden or disposed.
    show();
  }

  /**
   * Set-password mode: the extra confirm row sits in CENTER, and the handler's non-unlock branch
   * reads confirmField, which this constructor creates, so openExisting should be false here.
   */
  public PasswordDialog(DataManagerFrame f) {
    super(f);

    frame = f;
    setModal(true);
    Container contentPane = getContentPane();

    filePasswordLabel = new JLabel(messages.getString("filePassword") + " : ");
    passwordField = new JPasswordField();
    passwordField.setColumns(10);
    JPanel pwPanel = new JPanel();
    pwPanel.setLayout(new BoxLayout(pwPanel, BoxLayout.X_AXIS));
    pwPanel.add(filePasswordLabel);
    pwPanel.add(passwordField);

    okButton = new JButton();
    okButton = DataFileManager.setMnemonicText(okButton, messages.getString("ok"));

    cancelButton = new JButton();
    cancelButton = DataFileManager.setMnemonicText(cancelButton, messages
        .getString("cancel"));

    getRootPane().setDefaultButton(okButton);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(1, 2));

    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    confirmLabel = new JLabel(messages.getString("confirmPassword") + " : ");
    confirmField = new JPasswordField();
    confirmField.setColumns(10);
    JPanel confirmPanel = new JPanel();
    confirmPanel.setLayout(new BoxLayout(confirmPanel, BoxLayout.X_AXIS));
    confirmPanel.add(confirmLabel);
    confirmPanel.add(confirmField);

    // button behaviour
    okButton.addActionListener(new OpenAction(this, "OPEN"));

    // button behaviour
    cancelButton.addActionListener(new OpenAction(this, "CLOSE"));

    contentPane.setLayout(new BorderLayout());
    contentPane.add(pwPanel, BorderLayout.NORTH);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);
    contentPane.add(confirmPanel, BorderLayout.CENTER);

    setTitle(messages.getString("fileSavePassword") + " - "
        + AppData.saveAsPath);

    pack();
    setLocationRelativeTo(frame);
    show();
  }

  /**
   * Change mode: the boolean is never read and only selects this overload; OK is wired to CHANGE,
   * and the new and confirm fields share one horizontal row.
   */
  public PasswordDialog(DataManagerFrame f, boolean isForChangingPassword) {
    super(f);

    frame = f;
    setModal(true);
    Container contentPane = getContentPane();

    filePasswordLabel = new JLabel(messages.getString("oldPassword") + " : ");
    passwordField = new JPasswordField();
    passwordField.setColumns(10);
    JPanel pwPanel = new JPanel();
    pwPanel.setLayout(new BoxLayout(pwPanel, BoxLayout.X_AXIS));
    pwPanel.add(filePasswordLabel);
    pwPanel.add(passwordField);

    okButton = new JButton();
    okButton = DataFileManager.setMnemonicText(okButton, messages.getString("ok"));

    cancelButton = new JButton();
    cancelButton = DataFileManager.setMnemonicText(cancelButton, messages
        .getString("cancel"));

    getRootPane().setDefaultButton(okButton);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(1, 2));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    JLabel newPasswordLabel = new JLabel(messages.getString("newPassword")
        + " : ");
    confirmLabel = new JLabel(messages.getString("confirmNewPassword") + " : ");

    confirmField = new JPasswordField();
    newPasswordField = new JPasswordField();

    JPanel changePanel = new JPanel();
    changePanel.setLayout(new BoxLayout(changePanel, BoxLayout.X_AXIS));
    changePanel.add(newPasswordLabel);
    changePanel.add(newPasswordField);
    changePanel.add(confirmLabel);
    changePanel.add(confirmField);

    // button behaviour
    okButton.addActionListener(new OpenAction(this, "CHANGE"));

    // button behaviour
    cancelButton.addActionListener(new OpenAction(this, "CLOSE"));

    contentPane.setLayout(new BorderLayout());
    contentPane.add(pwPanel, BorderLayout.NORTH);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);
    contentPane.add(changePanel, BorderLayout.CENTER);

    // The file name is read from the ini "FILE NAME" key, not passed in, and is later handed to
    // exportRecords when the change succeeds.
    iniFileName = (new IniFile(AppData.dataDirectory
        + "PasswordManager.ini")).getValue("DATA MANAGER",
        "FILE NAME", "<not set>");

    setTitle(messages.getString("fileChangePassword") + " - "
        + iniFileName);
    pack();
    setLocationRelativeTo(frame);
    show();
  }

  /**
   * pack uses this preferred size, so every mode opens at 500 by 100 regardless of its contents.
   */
  public Dimension getPreferredSize() {
    return new Dimension(500, 100);
  }

  public Dimension getSmallSize() {
    return new Dimension(200, 80);
  }

  /**
   * Plain string comparison against DataFileManager.filePassword; a null pwd returns false.
   */
  public boolean checkPassword(String pwd) {
    if (DataFileManager.filePassword.equals(pwd))
      return true;
    else
      return false;
  }

  /**
   * The command string fixed at wiring time picks the branch: OPEN, CHANGE or CLOSE; any other
   * string only disposes the dialog.
   */
  protected class OpenAction implements ActionListener {
    PasswordDialog dialog;
    String command;

    public OpenAction(PasswordDialog dialog, String command) {
      this.dialog = dialog;
      this.command = command;
    }

    public void actionPerformed(ActionEvent evt) {
      // Disposing first means warnings and any retry dialog appear after this one is gone; the
      // field contents are still read afterwards.
      dialog.dispose();
      if ("OPEN".equals(command)) {
        // Cleared on both OK sub-branches; only CLOSE sets it to true.
        AppData.passwordCancelled = false;
        if (openExisting) {

          // Cleared before the first open: since the typed password is not blank, checkPassword
          // below passes only if that open call leaves filePassword equal to the typed text.
          DataFileManager.filePassword = "";

          password = new String(passwordField.getPassword());
          // Blankness is tested on the trimmed text, but the untrimmed text is used afterwards: "
          // " is rejected, while " ab " is accepted and used with its spaces.
          if (password.trim().equals("")) {
            JOptionPane.showMessageDialog(frame, messages
                .getString("invalidPassword"), messages
                .getString("applicationName"), JOptionPane.WARNING_MESSAGE);

            openExisting = true;
            new PasswordDialog(frame, fileName, toolBar);
          } else {
            openedPassword = password;

            // The first open passes false; the second, below, passes true and runs only after
            // filePassword has been set to the accepted password.
            frame.centerPanel.open(fileName, false, "All");
            if (checkPassword(password)) {
              // After a conversion the message names the file and its backup, built by appending
              // "_bak_v3": "data.dat" gives "data.dat_bak_v3".
              if (DataFileManager.converted) {
                String message = Strings.replaceRecursively(messages
                    .getString("conversionMessage"), "#FILENAME#",
                    fileName);
                message = message + "\n\n" + "Backup of Old Version : \n"
                    + fileName + "_bak_v3";
                JOptionPane.showMessageDialog(frame, message);
              }

              DataFileManager.filePassword = password;
              frame.setTitle(messages.getString("applicationName") + " "
                  + "V4.0" + " - " + fileName);

              frame.centerPanel.open(fileName, true, "All");

              IniFile iniFile = new IniFile(
                  AppData.dataDirectory
                      + "PasswordManager.ini");
              // Startup order and category come from the ini file, defaulting to "<None>" and
              // "All", and are applied as the filter before the combo boxes are touched.
              String startupOrderByCriterion = iniFile.getValue(
                  "DATA MANAGER", "STARTUP ORDERBY", "<None>");
              String startupCategoryCriterion = iniFile.getValue("DATA MANAGER",
                  "STARTUP CATEGORY", "All");
              frame.centerPanel.filter(startupCategoryCriterion,
                  startupOrderByCriterion);
              // Refreshing before the loops means they search the current items; no match leaves
              // the selection unchanged, and if an item appears twice the later one stays
              // selected.
              frame.centerPanel.refreshComboBoxes();
              for (int i = 0; i < frame.centerPanel.orderByBox.getItemCount(); i++) {
                if (frame.centerPanel.orderByBox.getItemAt(i).equals(
                    startupOrderByCriterion)) {
                  frame.centerPanel.orderByBox.setSelectedIndex(i);
                }
              }
              for (int i = 0; i < frame.centerPanel.categoryBox.getItemCount(); i++) {
                if (frame.centerPanel.categoryBox.getItemAt(i).equals(
                    startupCategoryCriterion)) {
                  frame.centerPanel.categoryBox.setSelectedIndex(i);
                }
              }
              // The first row of the filtered view is selected.
              frame.centerPanel.selectRow(0);

              toolBar.saveButton.setEnabled(true);
              toolBar.saveAsButton.setEnabled(true);
              frame.centerPanel.buttonPanel.setVisible(true);

              MainToolBar.newFileCreated = true;
              // The backup and AppData.fileName use the ini "FILE NAME" value, defaulting to
              // "default.dat", not the fileName this dialog opened.
              String startupFile = (new IniFile(AppData.dataDirectory
                  + "PasswordManager.ini")).getValue("DATA MANAGER",
                  "FILE NAME", "default.dat");
              DataFileManager.backupFile(startupFile);
              AppData.fileName = startupFile;
              // The inactivity timer restarts only after a successful unlock; CLOSE stops it.
              frame.inactivityTimer.timer.restart();

            } else {
              JOptionPane.showMessageDialog(frame, messages
                  .getString("invalidPassword"), messages
                  .getString("applicationName"), JOptionPane.WARNING_MESSAGE);

              openExisting = true;
              new PasswordDialog(frame, fileName, toolBar);
            }
          }
        } else {

          // Set-password branch: both fields are read before the checks, so confirmField must
          // exist on this dialog.
          password = new String(passwordField.getPassword());
          confirmPassword = new String(confirmField.getPassword());
          if (password.trim().equals("")) {
            JOptionPane.showMessageDialog(frame, messages
                .getString("passwordEmptyMsg"), messages
                .getString("applicationName"), JOptionPane.WARNING_MESSAGE);
            openExisting = false;
            new PasswordDialog(frame);
          } else {
            // The match is exact and untrimmed: "ab" against "ab " is rejected, and the accepted
            // password is stored exactly as typed.
            if (password.equals(confirmPassword)) {
              DataFileManager.filePassword = password;
              MainFrame.setEditItemsEnabled(true);
            } else {
              JOptionPane.showMessageDialog(frame, messages
                  .getString("passwordNotSameMsg"), messages
                  .getString("applicationName"), JOptionPane.WARNING_MESSAGE);
              openExisting = false;
              new PasswordDialog(frame);
            }
          }
        }
      } else if ("CHANGE".equals(command)) {
        // Checks run in a fixed order: any blank field, new and confirm mismatch, wrong old
        // password, old equal to new; the first failure shows its message and opens a fresh change
        // dialog.
        String oldPassword = new String(passwordField.getPassword());
        String confirmNewPassword = new String(confirmField.getPassword());
        String newPassword = new String(newPasswordField.getPassword());
        if (oldPassword.trim().equals("") || confirmNewPassword.trim().equals("")
            || newPassword.trim().equals("")) {
          JOptionPane.showMessageDialog(frame, messages
              .getString("passwordEmptyMsg"), messages
              .getString("applicationName"), JOptionPane.WARNING_MESSAGE);
          new PasswordDialog(frame, true);
        } else {
          // The match trims both sides, but the confirm text is what gets stored: new "abc " with
          // confirm "abc" passes, and "abc" becomes the password.
          if (!confirmNewPassword.trim().equals(newPassword.trim())) {
            JOptionPane.showMessageDialog(frame, messages
                .getString("passwordNotMatchMsg"), messages
                .getString("applicationName"), JOptionPane.WARNING_MESSAGE);
            new PasswordDialog(frame, true);
          } else if (!oldPassword.equals(DataFileManager.filePassword)) {
            // The old password is compared with DataFileManager.filePassword exactly, without
            // trimming.
            JOptionPane.showMessageDialog(frame, messages
                .getString("invalidOldPasswordMsg"), messages
                .getString("applicationName"), JOptionPane.WARNING_MESSAGE);
            new PasswordDialog(frame, true);
          } else if (oldPassword.equals(confirmNewPassword)) {
            // This test compares the untrimmed old and confirm texts, so old "abc" with confirm
            // "abc " counts as different and goes through.
            JOptionPane.showMessageDialog(frame, messages
                .getString("newPasswordAndOldAreTheSameMsg"),
                messages.getString("applicationName"),
                JOptionPane.WARNING_MESSAGE);
            new PasswordDialog(frame, true);
          } else {
            // filePassword is assigned before exportRecords runs, and dirty is cleared only after
            // the export call returns.
            DataFileManager.filePassword = confirmNewPassword;
            frame.centerPanel.exportRecords(iniFileName);
            AppData.dirty = false;
            JOptionPane.showMessageDialog(frame, messages
                .getString("passwordChange"), messages
                .getString("applicationName"), JOptionPane.INFORMATION_MESSAGE);
          }
        }

      } else if ("CLOSE".equals(command)) {
        // Cancel records the cancellation for callers and stops the inactivity timer.
        AppData.passwordCancelled = true;
        frame.inactivityTimer.timer.stop();
      }
    }
  }
}
