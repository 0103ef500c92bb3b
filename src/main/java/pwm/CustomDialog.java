/*
 * Provides a reusable modal form with three label/text-field rows and OK and Cancel buttons. Its
 * labels, fields and result flags are public, so the caller sets texts, hides rows and reads input
 * directly. Every constructor runs initialize, which makes the dialog modal and lays out the
 * widgets; the constructors that take an owner also center the dialog on it. The inner
 * CustomDialogAction disposes the dialog and records which button closed it in okPressed or
 * cancelPressed.
 */
package pwm;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * CustomDialog.java - This class displays three labels and text fields.
 *                   It extends JDialog, so that it can be Modal JDialog Box.
 *
 */
public class CustomDialog extends JDialog {

    public JLabel firstLabel;
    public JLabel secondLabel;
    public JLabel thirdLabel;

    public JTextField firstField;
    public JTextField secondField;
    public JTextField thirdField;
    /**
     * Both flags start false and only the buttons set them, so closing the window from its title
     * bar leaves both false.
     */
    public boolean okPressed;
    public boolean cancelPressed;

    private JButton okButton;
    private JButton cancelButton;
    private Messages messages = Messages.getInstance();

    public CustomDialog() {
        initialize();
    }

    /**
     * No constructor sets a size; callers set it themselves, as main does with 300 by 150.
     */
    public CustomDialog(CategoryDialog frame) {
        super(frame);
        initialize();
        setLocationRelativeTo(frame);
    }

    public CustomDialog(OptionDialog frame) {
        super(frame);
        initialize();
        setLocationRelativeTo(frame);
    }

    private void initialize() {
        setModal(true);
        firstLabel = new JLabel("");
        secondLabel = new JLabel("");
        thirdLabel = new JLabel("");
        firstField = new JTextField("");
        secondField = new JTextField("");
        thirdField = new JTextField("");

        okButton = new JButton();
        okButton = DataFileManager.setMnemonicText(okButton, messages.getString("ok"));
        cancelButton = new JButton();
        cancelButton = DataFileManager.setMnemonicText(cancelButton, messages.getString("cancel"));
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new CustomDialogAction(this, "OK"));
        cancelButton.addActionListener(new CustomDialogAction(this, "CANCEL"));

        JPanel textPanel = new JPanel();
        textPanel.setBorder(BorderFactory.createTitledBorder(""));
        Container contentPane = getContentPane();
        // Four rows of two cells take the eight components in add order: three label/field pairs,
        // then OK beside Cancel.
        textPanel.setLayout(new GridLayout(4, 2));
        textPanel.add(firstLabel);
        textPanel.add(firstField);
        textPanel.add(secondLabel);
        textPanel.add(secondField);
        textPanel.add(thirdLabel);
        textPanel.add(thirdField);
        textPanel.add(okButton);
        textPanel.add(cancelButton);
        contentPane.add(textPanel);

    }

    /**
     * Shows a one-row use: only the first label and field get text, and the third field is hidden.
     */
    public static void main(String[] args) {
        CustomDialog customDialog = new CustomDialog();
        customDialog.setTitle("Modify");
        customDialog.setSize(300, 150);
        customDialog.firstLabel.setText("Column Name");
        customDialog.firstField.setText("Account Name");
        customDialog.thirdField.setVisible(false);
        customDialog.show();

    } //end main

   /** 
    * Class for referencing OK, Cancel functionality
    */
    protected class CustomDialogAction implements ActionListener {
        CustomDialog dialog;
        private String command;

        public CustomDialogAction(CustomDialog dialog, String command) {
            this.dialog = dialog;
            this.command = command;
        }

        public void actionPerformed(ActionEvent e) {
            // okPressed and cancelPressed belong to the enclosing dialog that created this
            // listener, which is the same object as dialog here.
            if ("OK".equals(command)) {
                dialog.dispose();
                okPressed = true;
            } else if ("CANCEL".equals(command)) {
                dialog.dispose();
                cancelPressed = true;
            }
        }
    }
}
