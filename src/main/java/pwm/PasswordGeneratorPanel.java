/*
 * Builds the password generator screen: option panels for character type, case, special characters
 * and length (or a mask instead), a count field tied to a slider, the result list, and Save, Copy,
 * Select or Cancel buttons. actionPerformed finds the event source by its simple class name and,
 * for buttons, by their text, then reads the selected radio buttons to set up a PasswordGenerator.
 * itemStateChanged swaps the option panels for the mask panel and sets maskMode, which decides
 * whether generation uses the options or the mask. The passwords array holds the last results, and
 * Copy, Select and writePasswords all read it. Select also writes into the dialog given to
 * setTarget, so setTarget must be called before Select is pressed.
 */
package pwm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PasswordGeneratorPanel
        extends JPanel
        implements ActionListener, ChangeListener, ItemListener {
    protected JTable table;
    protected JLabel infoLabel, hintLabel, countLabel, titleLabel;
    protected JList listView;
    String newline = "\n";
    /**
     * Instance fields are set up in the order they are written, so messages must stay above the
     * label arrays that call it; otherwise those calls would find it null.
     */
    private Messages messages = Messages.getInstance();

    /**
     * Read once by the constructor: true shows a Select button, false shows Save and Copy instead.
     */
    public boolean selectMode;

    private ButtonGroup typeGroup, caseGroup, lengthGroup;

    String[] typeLabels = {messages.getString("alphabetsOnly"), messages.getString("numbersOnly"),
                          messages.getString("alphaNumeric")};
    String[] caseLabels = {messages.getString("lowercaseOnly"), messages.getString("uppercaseOnly"),
                          messages.getString("mixedcase")};
    String[] lengthLabels = {messages.getString("variableLength"), messages.getString("fixedLength")};
    /**
     * Each command goes with the label at the same index and is passed through Integer.parseInt to
     * the generator, so alphabets only becomes 1, numbers only becomes 2 and alphanumeric becomes
     * 0; caseCommands map lower, upper and mixed case the same way.
     */
    String[] typeCommands = {"1", "2", "0"};
    String[] caseCommands = {"1", "2", "0"};
    /**
     * "true" marks variable length; actionPerformed compares the command as a string and never
     * parses it.
     */
    String[] lengthCommands = {"true", "false"};
    /**
     * Replaced by each Generate press; the list is given this same array, so list index n is
     * passwords[n]. Save pressed before any generation writes these three initial strings.
     */
    String[] passwords = {"one", "two", "three"};

    /**
     * Starts false and is changed only by itemStateChanged; it decides which generator setters
     * actionPerformed calls.
     */
    private boolean maskMode;

    private JCheckBox specialCharBox;
    private PasswordGeneratorDialog owner;
    private JTextField lengthField, countField, maskField;
    private JSlider countSlider;
    private JList passwordList;
    JPanel optionsPanel, casePanel, lengthPanel, generatePanel, typePanel, maskPanel, emptyPanel1, emptyPanel2,
            emptyPanel3;
    JCheckBox maskCheckBox;

    /**
     * Stays null until setTarget is called; the Select branch uses it without a check.
     */
    private RecordEditDialog target;

    public PasswordGeneratorPanel(PasswordGeneratorDialog parent, boolean selectMode) {

        this.selectMode = selectMode;
        owner = parent;
//-----------------------------------------------------------------------------------------
        JMenuBar menuBar = new JMenuBar();
        JMenu helpMenu = new JMenu("Help");
        JMenu fileMenu = new JMenu("File");

        JMenu optionsMenu = new JMenu("Option");

        fileMenu.setMnemonic(KeyEvent.VK_F);
        optionsMenu.setMnemonic(KeyEvent.VK_O);
        helpMenu.setMnemonic(KeyEvent.VK_H);

        JMenuItem helpItem = new JMenuItem("Help");
        JMenuItem aboutItem = new JMenuItem("About");
        JMenuItem exitItem = new JMenuItem("Exit");

        // A JCheckBoxMenuItem reports its own class name, so actionPerformed's "JMenuItem" branch
        // never matches it; its toggling has effect through itemStateChanged, the same handler
        // maskCheckBox uses.
        JMenuItem maskItem = new JCheckBoxMenuItem(messages.getString("passwordMask"));

        helpItem.setMnemonic(KeyEvent.VK_H);
        aboutItem.setMnemonic(KeyEvent.VK_A);
        exitItem.setMnemonic(KeyEvent.VK_X);
        maskItem.setMnemonic(KeyEvent.VK_P);

        fileMenu.add(exitItem);

        optionsMenu.add(maskItem);

        helpMenu.add(helpItem);
        helpMenu.add(aboutItem);

        menuBar.add(fileMenu);

        menuBar.add(helpMenu);

        helpItem.addActionListener(this);
        aboutItem.addActionListener(this);
        exitItem.addActionListener(this);

        maskItem.addActionListener(this);
        maskItem.addItemListener(this);

//----------------------------------------------------------------------------------------------------------
        optionsPanel = new JPanel();
        // With one row set, GridLayout works out the column count from the number of components,
        // so the three option panels share the width and the single mask panel fills it alone.
        optionsPanel.setLayout(new GridLayout(1, 3));

        //------------------------------------------------------------------------
        // Setup the control panel  --- Begin
        typePanel = new JPanel();
        typePanel.setLayout(new GridLayout(4, 1));
        typePanel.setBorder(this.titledBorder(messages.getString("alphaNumeric")));

        typeGroup = new ButtonGroup();
        // Selecting the first button makes sure the group's getSelection is never null when
        // Generate first reads it, and the user cannot clear a radio group afterwards.
        for (int i = 0; i < 3; i++) {
            JRadioButton radioButton = new JRadioButton(typeLabels[i]);
            radioButton.setActionCommand(typeCommands[i]);
            if (i == 0) {
                radioButton.setSelected(true);
            }
            typeGroup.add(radioButton);
            typePanel.add(radioButton);
        }

        specialCharBox = new JCheckBox(messages.getString("specialCharacter"));
        typePanel.add(specialCharBox);

        //---------------------------------------------------------------------------------------------------
        // Case Panel
        casePanel = new JPanel();
        casePanel.setBorder(this.titledBorder((messages.getString("case"))));

        casePanel.setLayout(new GridLayout(4, 1));
        caseGroup = new ButtonGroup();
        for (int i = 0; i < 3; i++) {
            JRadioButton radioButton = new JRadioButton(caseLabels[i]);
            radioButton.setActionCommand(caseCommands[i]);
            if (i == 0) {
                radioButton.setSelected(true);
            }
            caseGroup.add(radioButton);
            casePanel.add(radioButton);
        }

        JLabel empty = new JLabel("");
        casePanel.add(empty);

        //----------------------------------------------------------------------------
        // Length Panel
        lengthPanel = new JPanel();
        lengthPanel.setBorder(this.titledBorder(messages.getString("length")));

        lengthPanel.setLayout(new GridLayout(4, 1));
        lengthGroup = new ButtonGroup();
        for (int i = 0; i < 2; i++) {
            JRadioButton radioButton = new JRadioButton(lengthLabels[i]);
            radioButton.setActionCommand(lengthCommands[i]);
            // Only the length buttons get this listener, so actionPerformed's JRadioButton branch
            // runs only for them.
            radioButton.addActionListener(this);
            // Fixed length (index 1) starts selected, which is why lengthField starts enabled.
            if (i == 1) {
                radioButton.setSelected(true);
            }
            lengthGroup.add(radioButton);
            lengthPanel.add(radioButton);
        }

        lengthField = new JTextField("8");
        // setDocument swaps in a new, empty document and drops the text given to the constructor,
        // so the default is set again afterwards and passes through the digit filter.
        lengthField.setDocument(new MyTextFilter("0123456789"));
        lengthField.setText("8");
        lengthPanel.add(lengthField);

        empty = new JLabel("");
        lengthPanel.add(empty);

        //-----------------------------------------------------------------------------------------------------
        //    Password Generate Button  ---  Begin
        //--------------------------------------------------------------------------------
        // Generate Panel
        generatePanel = new JPanel();
        generatePanel.setBorder(this.titledBorder(messages.getString("generatePassword")));

        generatePanel.setLayout(new GridLayout(4, 1));

        JLabel totalLabel = new JLabel(messages.getString("totalNumberOfPassword"));

        countField = new JTextField("100");
        // Reset for the same reason as lengthField; 100 matches the slider's starting value.
        countField.setDocument(new MyTextFilter("0123456789"));
        countField.setText("100");
        // Moving the slider overwrites countField through stateChanged; typing in countField does
        // not move the slider, and the field can hold values above 1000.
        countSlider = new JSlider(JSlider.HORIZONTAL, 0, 1000, 100);

        ImageIcon generateIcon = new ImageIcon(getClass().getResource("/images/gui/Play24.gif"));
        JButton generateButton = new JButton();
        generateButton = DataFileManager.setMnemonicText(generateButton,
                messages.getString("generatePassword"));
        generateButton.setIcon(generateIcon);

        generateButton.addActionListener(this);

        countSlider.setMajorTickSpacing(200);

        countSlider.addChangeListener(this);
        generatePanel.add(totalLabel);
        generatePanel.add(countField);
        generatePanel.add(countSlider);
        generatePanel.add(generateButton);
        //----------------------------------------------------------------------------------------------------
        // mask layout
        maskPanel = new JPanel();
        GridBagLayout maskPanelMgr = new GridBagLayout();
        GridBagConstraints maskPanelCon = new GridBagConstraints();

        maskPanel.setLayout(maskPanelMgr);
        maskPanelCon.fill = GridBagConstraints.HORIZONTAL;
        JLabel maskLangLabel = new JLabel(messages.getString("passwordMask"), JLabel.RIGHT);
        maskPanelCon.gridx = 0;
        maskPanelCon.gridy = 0;
        maskPanelMgr.setConstraints(maskLangLabel, maskPanelCon);
        maskPanel.add(maskLangLabel);

        // The default mask uses only the four letters isValidMask accepts, so it passes as shown.
        maskField = new JTextField("AAaa99##");
        maskPanelCon.weightx = 0.5;
        maskPanelCon.gridx = 1;
        maskPanelCon.gridy = 0;
        maskPanelMgr.setConstraints(maskField, maskPanelCon);
        maskPanel.add(maskField);

        JTextArea helpLangLabel =
                new JTextArea("A - Uppercase\na - Lowercase\n9 - Numeric\n# - Special Char");
        helpLangLabel.setBorder(this.titledBorder(messages.getString("help")));
        helpLangLabel.setOpaque(false);
        helpLangLabel.setEditable(false);
        maskPanelCon.gridx = 2;
        maskPanelCon.gridy = 0;
        // The help text sits in column 2 and spans three rows, so it lies beside the label and the
        // field.
        maskPanelCon.gridheight = 3;
        maskPanelCon.insets = new Insets(0, 10, 10, 0);
        maskPanelMgr.setConstraints(helpLangLabel, maskPanelCon);
        maskPanel.add(helpLangLabel);

        optionsPanel.add(typePanel);
        optionsPanel.add(casePanel);
        optionsPanel.add(lengthPanel);

        //----------------------------------------------------------------------------------------------------
        //    Generated passwords listed in the list  ---  Begin
        passwordList = new JList();

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 4));
        ImageIcon saveIcon = new ImageIcon(getClass().getResource("/images/gui/Save24.gif"));
        ImageIcon copyIcon = new ImageIcon(getClass().getResource("/images/gui/Copy24.gif"));

        JButton saveButton = DataFileManager.setMnemonicText(new JButton(),
                messages.getString("saveToFile"));

        JButton copyButton = DataFileManager.setMnemonicText(new JButton(),
                messages.getString("copyToClipBoard"));
        JButton selectButton = DataFileManager.setMnemonicText(new JButton(),
                messages.getString("select"));

        JButton cancelButton = DataFileManager.setMnemonicText(new JButton(),
                messages.getString("cancel"));

        saveButton.setIcon(saveIcon);
        copyButton.setIcon(copyIcon);
        saveButton.addActionListener(this);
        copyButton.addActionListener(this);
        cancelButton.addActionListener(this);
        selectButton.addActionListener(this);

        maskCheckBox = new JCheckBox(messages.getString("passwordMask"));
        maskCheckBox.setMnemonic(KeyEvent.VK_P);
        maskCheckBox.addItemListener(this);

        buttonPanel.setBackground(Color.lightGray);
        buttonPanel.setBorder(BorderFactory.createTitledBorder(""));

        // In select mode Save and Copy are left out, so the panel holds Select, Cancel and the
        // mask check box.
        if (!selectMode) {
            buttonPanel.add(saveButton);
            buttonPanel.add(copyButton);
        }
        else {
            buttonPanel.add(selectButton);
        }
        buttonPanel.add(cancelButton);
        buttonPanel.add(maskCheckBox);

        setLayout(new BorderLayout());

        add(optionsPanel, BorderLayout.NORTH);
        add(new JScrollPane(passwordList), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
        add(generatePanel, BorderLayout.EAST);
    }

    /**
     * Takes the text after the last dot: for "javax.swing.JButton" lastIndexOf gives 11, so the
     * substring from 12 is "JButton". With no dot the index is -1 and the whole name is returned.
     */
    protected String simpleClassName(Object o) { // Take off package name
        String name = o.getClass().getName();
        int firstChar;
        firstChar = name.lastIndexOf(".") + 1;
        return name.substring(firstChar);
    }

    // Handle events from buttons, radio buttons and menu items

    public void actionPerformed(ActionEvent e) { // All events come here
        String text;

        // The names below are matched exactly, so a subclass such as JCheckBoxMenuItem falls
        // through every branch.
        String className = simpleClassName(e.getSource());

        // Now the stuff for the password generation.

        ButtonModel typeGroupModel = typeGroup.getSelection();
        ButtonModel caseGroupModel = caseGroup.getSelection();
        ButtonModel lengthGroupModel = lengthGroup.getSelection();
        //################# if the user selects a button #########################################

        if (className.equals("JButton")) { // if a button was pressed
            JButton button = (JButton) e.getSource();
            text = button.getText(); // Find its text
            // Buttons are told apart by their text, compared with the same message key passed
            // through DataFileManager.stripMnemonic.
            if (text.equals(DataFileManager.stripMnemonic(messages.getString("generatePassword")))) {
                // The count is checked first, then the length; the length must be filled in even
                // in mask mode, though the mask path never uses it.
                if (countField.getText().trim().equals("")) {
                    JOptionPane.showMessageDialog(owner, messages.getString("totalNumberOfPasswordMsg"));
                    countField.requestFocus();
                    return;
                }
                else if (lengthField.getText().trim().equals("")) {
                    JOptionPane.showMessageDialog(owner, messages.getString("enterPasswordLengthMsg"));
                    lengthField.requestFocus();
                    return;
                }
                // A new generator is made for each press, and only the setters called below
                // configure it.
                PasswordGenerator passwordGenerator = new PasswordGenerator();
                if (!this.maskMode) {
                    passwordGenerator.setType(Integer.parseInt(typeGroupModel.getActionCommand()));
                    passwordGenerator.setCaseType(Integer.parseInt(caseGroupModel.getActionCommand()));

                    passwordGenerator.setIncludeSpecial(specialCharBox.isSelected());

                    // setRandomLength is called only with true; fixed length makes no call.
                    if (lengthGroupModel.getActionCommand().equals("true")) {
                        passwordGenerator.setRandomLength(true);
                    }
                    // This runs in both length modes, so a disabled lengthField is still parsed.
                    // The digit filter does not limit size, so a count or length above
                    // Integer.MAX_VALUE makes parseInt throw a NumberFormatException, which no
                    // code here catches.
                    passwordGenerator.setLength(Integer.parseInt(lengthField.getText()));
                }
                else {
                    if (!this.isValidMask(maskField.getText())) {
                        JOptionPane.showMessageDialog(owner, messages.getString("invalidMaskStringMsg"));
                        maskField.requestFocus();
                        return;
                    }
                    passwordGenerator.setPattern(maskField.getText());
                }

                // The result replaces passwords and is shown in the list, and the first entry is
                // selected so that Copy or Select works at once.
                passwords = passwordGenerator.generate(Integer.parseInt(countField.getText()));

                passwordList.setListData(passwords);
                passwordList.setSelectedIndex(0);
            }
            else if (text.equals(DataFileManager.stripMnemonic(messages.getString("copyToClipBoard")))) {
                // getSelectedIndex returns -1 when nothing is selected, which shows the prompt
                // instead of reading the array.
                int n = passwordList.getSelectedIndex();
                if (n != -1) {
                    String data = passwords[n];
                    new ToClipBoard(data);
                }
                else {
                    JOptionPane.showMessageDialog(owner, "Please select a record");
                }
            }

            else if (text.equals(DataFileManager.stripMnemonic(messages.getString("saveToFile")))) {
                saveToFile();
            }

            else if (text.equals(DataFileManager.stripMnemonic(messages.getString("select")))) {
                int n = passwordList.getSelectedIndex();
                if (n != -1) {
                    String data = passwords[n];
                    new ToClipBoard(data);
                    // Also copies the password to the clipboard. The strength bar text appends
                    // "0%" to the number, so a strength of 7 reads "Password Strength = 70%".
                    target.passwordField.setText(data);
                    target.strengthBar.setValue(PasswordStrengthChecker.strength(data));
                    target.strengthBar.setString("Password Strength = " +
                                             Integer.toString(PasswordStrengthChecker.strength(data)).concat("0%"));
                    // Disposing the owner dialog closes the generator once the value has been
                    // handed over.
                    owner.dispose();
                }
                else {
                    JOptionPane.showMessageDialog(owner, "Please select a record");
                }
            }

            else if (text.equals(DataFileManager.stripMnemonic(messages.getString("cancel")))) {
                owner.dispose();
            }
        }
        else if (className.equals("JRadioButton")) { // if a radio button was pressed
            // Variable length turns lengthField off and fixed length turns it back on; the field
            // keeps its text either way.
            if (lengthGroupModel.getActionCommand().equals("true")) {
                lengthField.setEnabled(false);
            }
            else {
                lengthField.setEnabled(true);
            }
        }
        else if (className.equals("JMenuItem")) {
            JMenuItem menuItem = (JMenuItem) e.getSource();
            String menuName = menuItem.getText();
            if (menuName.equals("Help")) {
                JOptionPane.showMessageDialog(owner, "Please refer to the readme.html", "Password Generator",
                        JOptionPane.INFORMATION_MESSAGE);
            }
            else if (menuName.equals("About")) {
                JOptionPane.showMessageDialog(owner,
                        "Password Generator\nAuthor : Jordan Avery\n(Send your comments to : feedback@mail.example)",
                        "Password Generator", JOptionPane.INFORMATION_MESSAGE);
            }
            else if (menuName.equals("Exit")) {
                System.exit(0);
            }
        }
    }

    public void itemStateChanged(ItemEvent ie) {
        // Both maskCheckBox and maskItem land here, and each SELECTED event shows the mask panel
        // while a DESELECTED event restores the three option panels. The two controls are not
        // synced, so their checked states can differ from maskMode.
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            this.optionsPanel.removeAll();
            optionsPanel.add(maskPanel);
            optionsPanel.repaint();
            // pack resizes the owner dialog to fit the swapped panel, which can be taller or
            // shorter than the one it replaces.
            owner.pack();
            this.maskMode = true;
        }
        else {
            this.optionsPanel.removeAll();
            optionsPanel.add(typePanel);
            optionsPanel.add(casePanel);
            optionsPanel.add(lengthPanel);
            optionsPanel.repaint();
            owner.pack();
            this.maskMode = false;
        }
    }

    private void saveToFile() {
        // The chooser opens at the path "test"; if the user cancels, nothing is written.
        JFileChooser chooser = new JFileChooser("test");
        File file;
        int returnVal = chooser.showSaveDialog(owner);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
            // write the generated passwords to the chosen file.
            writePasswords(file.getAbsoluteFile().toString());
        }
    }

    public void stateChanged(ChangeEvent evt) {

        // Only the slider is registered for change events; the check keeps any other source from
        // rewriting the count.
        if (evt.getSource() == countSlider) {
            int value = countSlider.getValue();
            countField.setText(String.valueOf(value));
        }
    }

    /**
     * An icon that paints a raised 3D square, 12 by 12 pixels, in its colour, then puts back the
     * graphics colour it found.
     */
    class ColoredSquare
            implements Icon {
        Color color;

        public ColoredSquare(Color c) {
            color = c;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Color oldColor = g.getColor();
            g.setColor(color); // Draw the colored rectangle...
            g.fill3DRect(x, y, getIconWidth(), getIconHeight(), true);
            g.setColor(oldColor);
        }

        public int getIconWidth() {
            return 12;
        } // Return the size of the icon

        public int getIconHeight() {
            return 12;
        }
    }

    // write the password to the text file
    public void writePasswords(String filename) {
        try {
            int i;
            // FileOutputStream replaces an existing file's contents; the passwords are written one
            // per line, and any exception is shown in a message dialog.
            FileOutputStream outputStream = new FileOutputStream(filename);
            PrintStream out = new PrintStream(outputStream);

            // the passwords last generated, whatever the count field holds now
            for (i = 0; i < passwords.length; i++) {
                out.println(passwords[i]);
            }
            out.close();
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(owner, e.toString());
        }
    }

    public class MyTextFilter
            extends PlainDocument {
        /**
         * These sets are joined into ALPHANUMERIC, which the no-argument constructor allows; this
         * panel passes digits only.
         */
        public final static String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
        public final static String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        public final static String LETTERS = LOWERCASE + UPPERCASE;
        public final static String DIGITS = "0123456789";
        public final static String ALPHANUMERIC = LETTERS + DIGITS;
        protected String allowedChars = null;

        public MyTextFilter() {
            this(ALPHANUMERIC);
        }

        public MyTextFilter(String allowedChars) {
            this.allowedChars = allowedChars;
        }

        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
            if (str == null) {
                return;
            }

            // reject the whole insertion if any character is not allowed
            for (int i = 0; i < str.length(); i++) {
                // A typed or pasted string is accepted whole or not at all: with digits only,
                // pasting "12a" inserts nothing, not "12".
                if (allowedChars.indexOf(String.valueOf(str.charAt(i))) == -1) {
                    return;
                }
            }
            super.insertString(offset, str, attr);
        }
    }

    /**
     * Making one puts the string on the system clipboard at once, with this Frame as the owner;
     * the Frame is never shown, and losing ownership does nothing.
     */
    public class ToClipBoard
            extends Frame
            implements ClipboardOwner {
        public ToClipBoard(String s) {
            Toolkit toolkit = getToolkit();
            Clipboard clipboard = toolkit.getSystemClipboard();
            StringSelection data = new StringSelection(s);
            clipboard.setContents(data, this);
        }

        public void lostOwnership(Clipboard clip, Transferable contents) {
        }
    }

    private Border titledBorder(String title) {
        Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        // A lowered bevel with its title centred at the top, shared by all the option panels and
        // the mask help text.
        TitledBorder titledBorder = BorderFactory.createTitledBorder(bevelBorder, title, TitledBorder.CENTER,
                TitledBorder.TOP);
        return titledBorder;
    }

    /**
     * Blank input fails. Otherwise each character must be A, a, 9 or #: "AAaa99##" passes, while "
     * A" fails, since trim only catches an all-blank mask and the space then fails the loop.
     */
    private boolean isValidMask(String mask) {
        if (mask.trim().equals("")) {
            return false;
        }

        char maskChars[] = mask.toCharArray();
        for (int i = 0; i < mask.length(); i++) {
            if (maskChars[i] != 'A' && maskChars[i] != 'a' && maskChars[i] != '9' && maskChars[i] != '#') {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the dialog whose passwordField and strengthBar the Select button fills.
     */
    public void setTarget(RecordEditDialog target) {
        this.target = target;
    }
}
