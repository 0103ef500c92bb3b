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

/**
 * Modal password prompt with three layouts chosen by constructor: open an existing file, set a
 * password for a new file, or change the current password. Each constructor blocks in show() until
 * the dialog is closed.
 */
public class PasswordDialog extends JDialog {

  protected JLabel filePasswordLabel;
  protected JPasswordField passwordField;
  protected JButton okButton;
  protected JButton cancelButton;

  protected JLabel confirmLabel;
  protected JPasswordField confirmField;
  protected JPasswordField newPasswordField;

  protected DataManagerFrame frame;
  protected ramix398 managerPanel;

  protected String fileName = "<not set>";

  protected String password;
  protected String confirmPassword;
  public static boolean openExisting = false;

  private String iniFileName;

  public static String openedPassword = "";

  private ramix705 messages = ramix705
      .ramix706();

  /**
   * Prompt for the password of an existing file; fn names the file and is shown in the title and
   * passed to the load calls.
   */
  public PasswordDialog(DataManagerFrame f, String fn, ramix398 dataManagerPanel) {
    super(f);

    managerPanel = dataManagerPanel;
    fileName = fn;
    frame = f;
    setModal(true);

    Container contentPane = getContentPane();

    filePasswordLabel = new JLabel(messages.ramix710("filePassword") + " : ");
    passwordField = new JPasswordField();
    passwordField.setColumns(10);
    JPanel pwPanel = new JPanel();
    pwPanel.setLayout(new BoxLayout(pwPanel, BoxLayout.X_AXIS));
    pwPanel.add(filePasswordLabel);
    pwPanel.add(passwordField);

    okButton = new JButton();
    okButton = ramix770.ramix401(okButton, messages.ramix710("ok"));

    cancelButton = new JButton();
    cancelButton = ramix770.ramix401(cancelButton, messages
        .ramix710("cancel"));

    getRootPane().setDefaultButton(okButton);

    JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayout(1, 2));

    panel2.add(okButton);
    panel2.add(cancelButton);

    // button behaviour
    okButton.addActionListener(new OpenAction(this, "OPEN"));

    // button behaviour
    cancelButton.addActionListener(new OpenAction(this, "CLOSE"));

    // Runs before the dialog is shown, so focus is not yet placed in the field here.
    passwordField.transferFocus();

    contentPane.setLayout(new BorderLayout());
    contentPane.add(pwPanel, BorderLayout.NORTH);
    contentPane.add(panel2, BorderLayout.SOUTH);

    setTitle(messages.ramix710("fileOpenPassword") + " - " + fileName);
    pack();
    setLocationRelativeTo(frame);
    // Modal, so this call returns only after one of the buttons disposes the dialog.
    show();
  }

  /**
   * Prompt for a new password and its confirmation; OK is handled by the non-existing branch of
   * "OPEN" only while openExisting is false.
   */
  public PasswordDialog(DataManagerFrame f) {
    super(f);

    frame = f;
    setModal(true);
    Container contentPane = getContentPane();

    filePasswordLabel = new JLabel(messages.ramix710("filePassword") + " : ");
    passwordField = new JPasswordField();
    passwordField.setColumns(10);
    JPanel pwPanel = new JPanel();
    pwPanel.setLayout(new BoxLayout(pwPanel, BoxLayout.X_AXIS));
    pwPanel.add(filePasswordLabel);
    pwPanel.add(passwordField);

    okButton = new JButton();
    okButton = ramix770.ramix401(okButton, messages.ramix710("ok"));

    cancelButton = new JButton();
    cancelButton = ramix770.ramix401(cancelButton, messages
        .ramix710("cancel"));

    getRootPane().setDefaultButton(okButton);

    JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayout(1, 2));

    panel2.add(okButton);
    panel2.add(cancelButton);

    confirmLabel = new JLabel(messages.ramix710("confirmPassword") + " : ");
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
    contentPane.add(panel2, BorderLayout.SOUTH);
    contentPane.add(confirmPanel, BorderLayout.CENTER);

    setTitle(messages.ramix710("fileSavePassword") + " - "
        + ramix412.ramix500);

    pack();
    setLocationRelativeTo(frame);
    show();
  }

  /**
   * Prompt for old, new and confirmed new password; OK runs the "CHANGE" branch.
   */
  public PasswordDialog(DataManagerFrame f, boolean isForChangingPassword) {
    super(f);

    frame = f;
    setModal(true);
    Container contentPane = getContentPane();

    filePasswordLabel = new JLabel(messages.ramix710("oldPassword") + " : ");
    passwordField = new JPasswordField();
    passwordField.setColumns(10);
    JPanel pwPanel = new JPanel();
    pwPanel.setLayout(new BoxLayout(pwPanel, BoxLayout.X_AXIS));
    pwPanel.add(filePasswordLabel);
    pwPanel.add(passwordField);

    okButton = new JButton();
    okButton = ramix770.ramix401(okButton, messages.ramix710("ok"));

    cancelButton = new JButton();
    cancelButton = ramix770.ramix401(cancelButton, messages
        .ramix710("cancel"));

    getRootPane().setDefaultButton(okButton);

    JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayout(1, 2));
    panel2.add(okButton);
    panel2.add(cancelButton);

    JLabel newPasswordLabel = new JLabel(messages.ramix710("newPassword")
        + " : ");
    confirmLabel = new JLabel(messages.ramix710("confirmNewPassword") + " : ");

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
    contentPane.add(panel2, BorderLayout.SOUTH);
    contentPane.add(changePanel, BorderLayout.CENTER);

    // The file name is read from the ini "FILE NAME" key, not passed in, and is later handed to
    // ramix576 when the change succeeds.
    iniFileName = (new ramix539(ramix412.ramix475
        + "PasswordManager.ini")).ramix548("DATA MANAGER",
        "FILE NAME", "<not set>");

    setTitle(messages.ramix710("fileChangePassword") + " - "
        + iniFileName);
    pack();
    setLocationRelativeTo(frame);
    show();
  }

  /**
   * Fixed at 500 by 100, so pack() sizes every layout to this, whatever its content.
   */
  public Dimension getPreferredSize() {
    return new Dimension(500, 100);
  }

  public Dimension getSmallSize() {
    return new Dimension(200, 80);
  }

  /**
   * Plain string comparison against ramix770.ramix790; a null pwd returns false.
   */
  public boolean checkPassword(String pwd) {
    if (ramix770.ramix790.equals(pwd))
      return true;
    else
      return false;
  }

  /**
   * Shared handler for both buttons; command selects "OPEN", "CHANGE" or "CLOSE".
   */
  protected class OpenAction implements ActionListener {
    PasswordDialog dialog;
    String command;

    public OpenAction(PasswordDialog dl, String cm) {
      dialog = dl;
      command = cm;
    }

    public void actionPerformed(ActionEvent evt) {
      // Disposed first, so every retry below opens a fresh PasswordDialog rather than reusing this
      // one.
      dialog.dispose();
      if ("OPEN".equals(command)) {
        ramix412.ramix480 = false;
        if (openExisting) {

          // Cleared before loading so a failed attempt leaves no earlier password in place.
          ramix770.ramix790 = "";

          password = new String(passwordField.getPassword());
          // Whitespace-only input is rejected and the prompt reopens; openExisting stays true so
          // the retry takes this branch again.
          if (password.trim().equals("")) {
            JOptionPane.showMessageDialog(frame, messages
                .ramix710("invalidPassword"), messages
                .ramix710("applicationName"), JOptionPane.WARNING_MESSAGE);

            openExisting = true;
            new PasswordDialog(frame, fileName, managerPanel);
          } else {
            openedPassword = password;

            // Called with false first and, once checkPassword passes, again with true below.
            frame.ramix296.ramix571(fileName, false, "All");
            if (checkPassword(password)) {
              if (ramix770.ramix792) {
                String msg1 = ramix194.ramix196(messages
                    .ramix710("conversionMessage"), "#FILENAME#",
                    fileName);
                msg1 = msg1 + "\n\n" + "Backup of Old Version : \n"
                    + fileName + "_bak_v3";
                JOptionPane.showMessageDialog(frame, msg1);
              }

              // Stored only after checkPassword succeeds, so it holds the accepted password from
              // here on.
              ramix770.ramix790 = password;
              frame.setTitle(messages.ramix710("applicationName") + " "
                  + "V4.0" + " - " + fileName);

              frame.ramix296.ramix571(fileName, true, "All");

              ramix539 iniFile = new ramix539(
                  ramix412.ramix475
                      + "PasswordManager.ini");
              String startupOrderByCriterion = iniFile.ramix548(
                  "DATA MANAGER", "STARTUP ORDERBY", "<None>");
              String startupCategoryCriterion = iniFile.ramix548("DATA MANAGER",
                  "STARTUP CATEGORY", "All");
              frame.ramix296.ramix573(startupCategoryCriterion,
                  startupOrderByCriterion);
              frame.ramix296.ramix575();
              // Selects the last entry equal to the ini value; if none matches, the selection is
              // left unchanged.
              for (int i = 0; i < frame.ramix296.ramix606.getItemCount(); i++) {
                if (frame.ramix296.ramix606.getItemAt(i).equals(
                    startupOrderByCriterion)) {
                  frame.ramix296.ramix606.setSelectedIndex(i);
                }
              }
              for (int i = 0; i < frame.ramix296.ramix57.getItemCount(); i++) {
                if (frame.ramix296.ramix57.getItemAt(i).equals(
                    startupCategoryCriterion)) {
                  frame.ramix296.ramix57.setSelectedIndex(i);
                }
              }
              frame.ramix296.ramix572(0);

              managerPanel.ramix404.setEnabled(true);
              managerPanel.ramix405.setEnabled(true);
              frame.ramix296.ramix59.setVisible(true);

              ramix398.ramix410 = true;
              String startupFile = (new ramix539(ramix412.ramix475
                  + "PasswordManager.ini")).ramix548("DATA MANAGER",
                  "FILE NAME", "default.dat");
              ramix770.ramix773(startupFile);
              ramix412.ramix439 = startupFile;
              // Restarted only after a successful open; "CLOSE" stops the same timer.
              frame.ramix300.ramix381.restart();

            } else {
              JOptionPane.showMessageDialog(frame, messages
                  .ramix710("invalidPassword"), messages
                  .ramix710("applicationName"), JOptionPane.WARNING_MESSAGE);

              openExisting = true;
              new PasswordDialog(frame, fileName, managerPanel);
            }
          }
        } else {

          password = new String(passwordField.getPassword());
          confirmPassword = new String(confirmField.getPassword());
          // Only the first field is checked for blank; an empty confirmation then fails the
          // equality test below.
          if (password.trim().equals("")) {
            JOptionPane.showMessageDialog(frame, messages
                .ramix710("passwordEmptyMsg"), messages
                .ramix710("applicationName"), JOptionPane.WARNING_MESSAGE);
            openExisting = false;
            new PasswordDialog(frame);
          } else {
            if (password.equals(confirmPassword)) {
              ramix770.ramix790 = password;
              ramix312.ramix316(true);
            } else {
              JOptionPane.showMessageDialog(frame, messages
                  .ramix710("passwordNotSameMsg"), messages
                  .ramix710("applicationName"), JOptionPane.WARNING_MESSAGE);
              openExisting = false;
              new PasswordDialog(frame);
            }
          }
        }
      } else if ("CHANGE".equals(command)) {
        String oldPassword = new String(passwordField.getPassword());
        String confirmNewPassword = new String(confirmField.getPassword());
        String newPassword = new String(newPasswordField.getPassword());
        if (oldPassword.trim().equals("") || confirmNewPassword.trim().equals("")
            || newPassword.trim().equals("")) {
          JOptionPane.showMessageDialog(frame, messages
              .ramix710("passwordEmptyMsg"), messages
              .ramix710("applicationName"), JOptionPane.WARNING_MESSAGE);
          new PasswordDialog(frame, true);
        } else {
          // Compared after trimming, but the untrimmed confirmNewPassword is what gets stored, so
          // surrounding spaces are kept.
          if (!confirmNewPassword.trim().equals(newPassword.trim())) {
            JOptionPane.showMessageDialog(frame, messages
                .ramix710("passwordNotMatchMsg"), messages
                .ramix710("applicationName"), JOptionPane.WARNING_MESSAGE);
            new PasswordDialog(frame, true);
          } else if (!oldPassword.trim().equals(ramix770.ramix790)) {
            JOptionPane.showMessageDialog(frame, messages
                .ramix710("invalidOldPasswordMsg"), messages
                .ramix710("applicationName"), JOptionPane.WARNING_MESSAGE);
            new PasswordDialog(frame, true);
          } else if (oldPassword.trim().equals(confirmNewPassword)) {
            JOptionPane.showMessageDialog(frame, messages
                .ramix710("newPasswordAndOldAreTheSameMsg"),
                messages.ramix710("applicationName"),
                JOptionPane.WARNING_MESSAGE);
            new PasswordDialog(frame, true);
          } else {
            ramix770.ramix790 = confirmNewPassword;
            frame.ramix296.ramix576(iniFileName);
            ramix412.ramix498 = false;
            JOptionPane.showMessageDialog(frame, messages
                .ramix710("passwordChange"), messages
                .ramix710("applicationName"), JOptionPane.INFORMATION_MESSAGE);
          }
        }

      } else if ("CLOSE".equals(command)) {
        // Cancel on any of the three layouts sets this flag and stops the timer; no retry dialog
        // is opened.
        ramix412.ramix480 = true;
        frame.ramix300.ramix381.stop();
      }
    }
  }
}
