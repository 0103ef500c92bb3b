/*
 * Builds an About dialog: a vertical panel with a red-line and bevel border showing a randomly
 * chosen picture, version, author and email labels, and an OK button that closes the dialog. Each
 * constructor calls initialize to build all the widgets once. The owner constructor also makes the
 * dialog modal and centers it on the owner. Button clicks go to the inner AboutDialogAction, which
 * gets a command string when it is created: "OK" disposes the dialog, and "Web" opens the project
 * page through BrowserLauncher or through a browser command read from PasswordManager.ini.
 */
package pwm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * AboutDialog.java - This class handles an information dialog box.
 *                For Aesthetic purpose It displays a random Image from an
 *                array of images. It has a button, upon its pressing
 *                calls the method dispose().
 */

public class AboutDialog extends JDialog {
    private JButton okButton;
    private Messages messages = Messages.getInstance();

    /**
     * Owner-less form used by main; it is neither modal nor positioned, so it opens at the default
     * location.
     */
    public AboutDialog() {
        initialize();
    }

    /**
     * setLocationRelativeTo comes after initialize because centering uses the 325 by 435 size that
     * initialize sets.
     */
    public AboutDialog(DataManagerFrame owner) {
        super(owner);
        setModal(true);
        initialize();
        setLocationRelativeTo(owner);
    }

    private void initialize() {
        JLabel imageLabel;
        // nextInt(3) yields 0, 1 or 2, so the lookup is for about_0.jpg, about_1.jpg or
        // about_2.jpg from the classpath root; a missing picture gives a null URL and an empty
        // label instead of a failure.
        URL urlImage = this.getClass().getResource("/images/gui/about_" + PasswordGenerator.random.nextInt(3) + ".jpg");
        if (urlImage != null) {
            ImageIcon img = new ImageIcon(urlImage);
            imageLabel = new JLabel(img);
        } else {
            imageLabel = new JLabel("");
        }
        imageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        // create the okButton
        okButton = new JButton();
        // The button returned by setMnemonicText replaces the one just created, so the mnemonic,
        // listener and alignment below go onto the returned button.
        okButton = DataFileManager.setMnemonicText(okButton, messages.getString("ok"));
        okButton.setMnemonic(KeyEvent.VK_O);
        // As the default button, OK fires when Enter is pressed anywhere in the dialog.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new AboutDialogAction(this, "OK"));
        okButton.setAlignmentX(Component.CENTER_ALIGNMENT);

        JPanel panel = new JPanel();

        // The borders nest with the red line outermost, around a raised bevel, which in turn wraps
        // a lowered bevel.
        Border topBorder = BorderFactory.createRaisedBevelBorder();
        Border bottomBorder = BorderFactory.createLoweredBevelBorder();
        Border outsideBorder = BorderFactory.createLineBorder(Color.red);
        Border insideBorder = BorderFactory.createCompoundBorder(topBorder, bottomBorder);
        Border compoundBorder = BorderFactory.createCompoundBorder(outsideBorder, insideBorder);
        panel.setBorder(compoundBorder);
        Container contentPane = getContentPane();
        // Y_AXIS stacks children top to bottom, and each child's CENTER_ALIGNMENT centers it
        // horizontally in that column.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        JLabel versionLabel = new JLabel(
                messages.getString("applicationName") + " ( Freeware ) ");
        versionLabel.setForeground(Color.blue);
        versionLabel.setFont(new Font(null, Font.PLAIN, 18));
        versionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        versionLabel = new JLabel(messages.getString("version") + " "
                        + "4.0" + "." + "3_Beta");
        versionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        JLabel authorLabel = new JLabel(
                messages.getString("author") + " : " + "Sam Example");
        authorLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        // commentsText, the editor pane and webButton are built but never added to the panel.
        JTextArea commentsText = new JTextArea("Please send email with your comments and questions.");
        commentsText.setFont(new Font("Serif", Font.PLAIN, 14));
        commentsText.setLineWrap(true);
        commentsText.setWrapStyleWord(true);
        commentsText.setEditable(false);
        commentsText.setOpaque(false);
        commentsText.setAlignmentX(Component.CENTER_ALIGNMENT);

        // load license agreement html file into display
        JScrollPane scroller = new JScrollPane();
        JEditorPane editorPane = new JEditorPane();

        editorPane.setEditable(false); // make it read-only
        scroller.setViewportView(editorPane); // add html viewer to scroller
        try {
            // If the license page cannot be read, the error is only printed and the editor pane
            // stays empty.
            editorPane.setPage(getClass().getResource("/images/gui/license.html"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editorPane.setAlignmentX(Component.CENTER_ALIGNMENT);

        JButton webButton = new JButton(messages.getString("web") + " : "
                        + "http://www.homepage.example/passwordmanager.html");
        webButton.addActionListener(new AboutDialogAction(this, "Web"));
        webButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        webButton.setFont(new Font(null, Font.PLAIN, 12));
        webButton.setForeground(Color.blue);
        webButton.setBorder(BorderFactory.createEmptyBorder());
        webButton.setOpaque(false);

        JLabel emailLabel = new JLabel(messages.getString("email") + " : " + "contact@mail.example");
        emailLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        emailLabel.setFont(new Font(null, Font.PLAIN, 12));
        emailLabel.setForeground(Color.blue);
        emailLabel.setBorder(BorderFactory.createEmptyBorder());
        emailLabel.setOpaque(false);
        // The order of the adds is the order on screen: picture, a 10-pixel gap, version, author
        // and email labels, another gap, then OK.
        panel.add(imageLabel);
        panel.add(Box.createRigidArea(new Dimension(0, 10)));
        panel.add(versionLabel);
        panel.add(authorLabel);
        panel.add(emailLabel);
        panel.add(Box.createRigidArea(new Dimension(0, 10)));
        panel.add(okButton);

        setTitle(DataFileManager.stripMnemonic(messages.getString("about")) + " "
                        + messages.getString("applicationName"));
        // The size is fixed rather than packed, so the window does not grow to fit longer
        // translated labels.
        setSize(325, 435);
        contentPane.add(panel);
    }

    public static void main(String[] args) {
        new AboutDialog().show();
    }

    /**
     * Class for referencing OK and Web functionality
     */
    protected class AboutDialogAction implements ActionListener {
        /**
         * The command is fixed at construction; any value other than "OK" or "Web" makes
         * actionPerformed do nothing.
         */
        AboutDialog dialog;
        private String command;

        public AboutDialogAction(AboutDialog d, String cmd) {
            this.dialog = d;
            this.command = cmd;
        }

        public void actionPerformed(ActionEvent e) {

            if ("OK".equals(command)) {
                dialog.dispose();
            } else if ("Web".equals(command)) {
                // The settings file is read directly, without caching. AppData.dataDirectory is
                // joined to the file name with no separator added, so it must already end with
                // one.
                IniFile dbIni = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
                String defaultBrowserFlag = dbIni.getValue("DATA MANAGER", "DEFAULT BROWSER", "FALSE");
                // Only the exact upper-case string TRUE selects the system browser. A stored true
                // or YES, or a missing key that falls back to FALSE, goes to the configured
                // browser command instead.
                if (defaultBrowserFlag.equals("TRUE")) {
                    BrowserLauncher.openUrl("http://www.homepage.example/passwordmanager.ht%6dl");
                } else {
                    String webBrowserDirectory = dbIni.getValue("DATA MANAGER", "WEB BROWSER", "");
                    // The browser path and the page address are joined with one space into a
                    // single command line for Runtime.exec; if launching throws IOException, the
                    // system browser is used instead.
                    String commandLine = webBrowserDirectory + " "
                                    + "http://www.homepage.example/passwordmanager.html";
                    try {
                        Runtime.getRuntime().exec(commandLine);
                    } catch (IOException ioex) {
                        // fall back to the system browser
                        BrowserLauncher.openUrl("http://www.homepage.example/passwordmanager.html");
                    }
                }
            }
        }
    }
}
