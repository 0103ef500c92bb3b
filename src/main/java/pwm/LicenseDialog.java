/*
 * Shows a license page, loaded from a classpath HTML resource, in a read-only editor pane inside a
 * scroll pane, with one button below it that disposes the dialog. Both constructors call
 * initialize, which builds the button, the bordered vertical panel and the title, and fixes the
 * size at 475 by 500. The frame constructor also makes the dialog modal and centers it on the
 * frame afterwards. main opens a stand-alone instance with no owner.
 */
package pwm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Dialog showing the application license. This is a modal dialog
 **/
public class LicenseDialog extends JDialog {

        /**
         * Assigned in initialize; it is also the root pane's default button, so pressing Enter
         * fires it.
         */
        private JButton okButton;
        private Messages messages = Messages.getInstance();

        /**
         * No-owner constructor used by main: the dialog is neither modal nor centered.
         */
        public LicenseDialog() {
                super();
                initialize();
        }

        public LicenseDialog(DataManagerFrame frame) {
                super(frame);
                setModal(true);

                initialize();
                // Centering happens after setSize in initialize, so the final dialog size is used
                // for placement.
                setLocationRelativeTo(frame);
        }

        private void initialize() {

                //create buttons
                okButton = new JButton();
                // The button returned by setMnemonicText replaces the one just created, so the
                // default-button, listener and alignment calls below apply to the returned
                // instance.
                okButton = DataFileManager.setMnemonicText(okButton, messages.getString("ok"));
                getRootPane().setDefaultButton(okButton);
                // "OK" must match the string tested in LicenseDialogAction.actionPerformed; any
                // other name would leave the button doing nothing.
                okButton.addActionListener(new LicenseDialogAction(this, "OK"));
                okButton.setAlignmentX(Component.CENTER_ALIGNMENT);
                //create panels

                JPanel panel = new JPanel();
                Border topBorder = BorderFactory.createRaisedBevelBorder();
                Border bottomBorder = BorderFactory.createLoweredBevelBorder();
                // A red line border wraps a raised bevel, which in turn wraps a lowered bevel.
                panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.red), BorderFactory.createCompoundBorder(topBorder, bottomBorder)));

                Container contentPane = getContentPane();
                // Y_AXIS stacks the scroll pane, a 10-pixel gap and the button from top to bottom.
                panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

                JScrollPane txtScrlPn = new JScrollPane();
                JEditorPane txtPane = new JEditorPane();
                txtPane.setEditable(false);
                txtScrlPn.setViewportView(txtPane);

                try {
                        // If loading throws IOException, the stack trace is printed and the dialog
                        // still opens with an empty pane.
                        txtPane.setPage(getClass().getResource("/images/gui/license.html"));
                } catch (IOException e) {
                        e.printStackTrace();
                }

                txtPane.setAlignmentX(Component.CENTER_ALIGNMENT);
                panel.add(txtScrlPn);
                panel.add(Box.createRigidArea(new Dimension(0, 10)));

                panel.add(okButton);

                // The title is the application name, a space, then the license label with its
                // mnemonic marker removed by stripMnemonic.
                setTitle(messages.getString("applicationName") + " " + DataFileManager.stripMnemonic(messages.getString("license")));

                // A fixed size is used instead of pack, so the HTML content does not change the
                // dialog's size.
                setSize(475, 500);
                contentPane.add(panel);
        }

        public static void main(String args[]) {
                LicenseDialog viewDialog = new LicenseDialog();
                viewDialog.show();
        }

        /**
         * Acts only when built with the name "OK", and then disposes the dialog it holds.
         */
        protected class LicenseDialogAction implements ActionListener {

                LicenseDialog dialog;
                private String actionName;

                public LicenseDialogAction(LicenseDialog dialog, String actionName) {
                        this.dialog = dialog;
                        this.actionName = actionName;
                }

                public void actionPerformed(ActionEvent ae) {
                        if ("OK".equals(actionName)) {
                                dialog.dispose();
                        }
                }
        }
}
