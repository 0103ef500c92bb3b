/*
 * Builds a modal Swing form for adding or editing one PasswordRecord. The constructor fills every
 * input from the record and takes the label texts from the "DATA MANAGER" section of
 * PasswordManager.ini, with AppData defaults as fallback. In "Add" mode, loadDefaults then
 * overwrites most inputs with preset ini values, and expandDate turns a "{sysdate}" preset into
 * the current timestamp. A key listener keeps the strength bar in step with the password text, and
 * the combo listener copies the chosen category into a field. DialogAction handles every button
 * and the combo: it first writes the dialog size to the ini file, then disposes the dialog and
 * calls manager.add() or manager.updateRecord(), or opens a helper dialog. The public getters let
 * callers read the edited values afterwards.
 */
package pwm;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class RecordEditDialog extends JDialog {

  protected DataManagerFrame parentFrame;

  protected JLabel titleLabel;
  protected JLabel userLabel;
  protected JLabel passwordLabel;
  protected JLabel urlLabel;
  protected JLabel notesLabel;
  protected JLabel categoryLabel;

  protected JLabel emptyLabel1;
  protected JLabel emptyLabel2;
  protected JLabel emptyLabel3;
  protected JLabel emptyLabel4;
  
  protected JTextField titleField;
  protected JTextField userField;
  protected JPasswordField hiddenPasswordField;
  /**
   * Shown, editable password input. It is public, and getPassword and the strength listener both
   * read it.
   */
  public    JTextField passwordField;
  protected JTextField urlField;
  protected JTextArea  notesArea;
  protected JComboBox  categoryCombo;
  /**
   * Selected category as a plain string. The combo's CATEGORY action keeps it in step, and
   * getCategory returns it instead of reading the combo.
   */
  protected String     category;
  protected JPanel formPanel;
  
  /**
   * Range is 0 to 10. The painted text appends "0%" to the raw score, so a score of 6 reads as
   * 60%.
   */
  protected JProgressBar strengthBar;

  // Attribute labels and fields
  protected JLabel attrLabel1;
  protected JLabel attrLabel2;
  protected JLabel attrLabel3;
  protected JLabel attrLabel4;
  protected JLabel attrLabel5;
  protected JLabel attrLabel6;
  protected JLabel attrLabel7;
  protected JLabel attrLabel8;
  protected JLabel attrLabel9;
  protected JLabel attrLabel10;
  /**
   * The created and updated rows use localized text from Messages, not ini keys.
   */
  protected JLabel createdLabel;
  protected JLabel updatedLabel;

  protected JTextField attrField1;
  protected JTextField attrField2;
  protected JTextField attrField3;
  protected JTextField attrField4;
  protected JTextField attrField5;
  protected JTextField attrField6;
  protected JTextField attrField7;
  protected JTextField attrField8;
  protected JTextField attrField9;
  protected JTextField attrField10;
  protected JTextField createdField;
  protected JTextField updatedField;

  protected JButton saveButton;
  protected JButton cancelButton;
  protected JButton generateButton;
  protected JButton notesButton;

  /**
   * Receives add() or updateRecord() when the save button fires, depending on mode.
   */
  protected DataManagerPanel manager;

  /**
   * Only the exact string "Add" selects add behaviour. Any other value, including a different
   * case, is treated as an edit.
   */
  protected String mode;

  /**
   * Starts as "0" but is always replaced by the record's row id in the constructor. getId returns
   * it.
   */
  protected String recordId = "0";

  protected final static String fallbackLabel = AppData.fallbackLabels[0];

  protected String indent="        "; // prefix for every label text

  /**
   * Shared Messages instance that supplies every localized caption, title and button text in this
   * dialog.
   */
  private Messages strings = Messages.getInstance();
  
  //
  // The form uses a GridBag layout: every label and every input
  // gets its own row, labels in column 0 and inputs starting at
  // column 1 spanning three columns. The password field is followed
  // by the strength bar and the generate button on rows of their own.
  //
  public RecordEditDialog
  (
    DataManagerFrame parent, 
    DataManagerPanel manager,
    PasswordRecord record,
    String mode
  ) 
  {
    // Passes the frame as owner so the dialog is tied to it. The record argument must not be null,
    // because its getters are called throughout the constructor.
    super( parent );

    this.manager = manager;
    this.mode    = mode;

    // Being modal, the dialog blocks input to its owner while it is shown.
    setModal( true );

    this.recordId = record.getRowId(); 

    Container contentPane = getContentPane();

    this.formPanel= new JPanel();

    Border raisedBorder = BorderFactory.createRaisedBevelBorder();
    Border loweredBorder  = BorderFactory.createLoweredBevelBorder();
    // A red line wraps a raised bevel, which in turn wraps a lowered bevel, framing the whole
    // form.
    CompoundBorder formBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.red), 
                            BorderFactory.createCompoundBorder( raisedBorder, loweredBorder ));
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    this.formPanel.setLayout(gb);
    this.formPanel.setBorder(formBorder);

    // The ini path is the AppData.dataDirectory prefix followed by the file name. The same path is
    // rebuilt wherever the ini file is read or written.
    IniFile inifile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
    // Ini keys COLUMN0 to COLUMN5 fall back to AppData.defaultColumns indexes 1 to 6, one higher
    // than the key number. When a key is missing, COLUMN2 shows defaultColumns[3].
    this.titleLabel  = new JLabel(indent + inifile.getValue("DATA MANAGER", "COLUMN0", AppData.defaultColumns[1]));
    this.userLabel   = new JLabel(indent + inifile.getValue("DATA MANAGER", "COLUMN1", AppData.defaultColumns[2]));
    this.passwordLabel = new JLabel(indent + inifile.getValue("DATA MANAGER", "COLUMN2", AppData.defaultColumns[3]));
    this.urlLabel     = new JLabel(indent + inifile.getValue("DATA MANAGER", "COLUMN3", AppData.defaultColumns[4]));
    this.notesLabel   = new JLabel(indent + inifile.getValue("DATA MANAGER", "COLUMN4", AppData.defaultColumns[5]));
    this.categoryLabel = new JLabel(indent + inifile.getValue("DATA MANAGER", "COLUMN5", AppData.defaultColumns[6]));
    this.emptyLabel1  = new JLabel("");
    this.emptyLabel2  = new JLabel("");
    this.emptyLabel3  = new JLabel("");
    this.emptyLabel4  = new JLabel("");

    // Every input starts with the record's stored values. In Add mode, loadDefaults replaces most
    // of them further down.
    this.titleField  = new JTextField( record.getAccountName() );
    this.userField   = new JTextField( record.getUid() );
    this.hiddenPasswordField = new JPasswordField( record.getPwd() );
    this.passwordField = new JTextField( record.getPwd() );
    this.urlField     = new JTextField( record.getUrl() );
    this.notesArea    = new JTextArea( record.getComment() );
    this.notesArea.setRows(10);
    this.notesArea.setLineWrap(true);
    this.notesArea.setWrapStyleWord(true);
    // Only the scroll pane is added to the grid. The text area itself stays inside it, with a
    // vertical bar always shown.
    JScrollPane notes_scroller = new JScrollPane(this.notesArea); 
    notes_scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    
    // The same recalculation runs on pressed, typed and released events. The score is computed
    // twice per event: once for the bar value and once for its text.
    this.passwordField.addKeyListener(
      new KeyAdapter() 
      {
        // Swing runs key listeners before the text component inserts a typed character, so the
        // score seen here can lag by one keystroke.
        public void keyTyped(KeyEvent e) 
        {       
          strengthBar.setValue(PasswordStrengthChecker.strength(passwordField.getText()));
          String strength = strings.getString("passwordStrength");
          // A score of 7 builds the "passwordStrength" text, a space, then "7" followed by "0%",
          // giving 70%.
          strength = strength.concat(" ").concat(Integer.toString(PasswordStrengthChecker.strength(passwordField.getText())).concat("0%"));
          strengthBar.setString(strength);
          return;
        }
        
        public void keyPressed( KeyEvent e )
        {
          strengthBar.setValue(PasswordStrengthChecker.strength(passwordField.getText()));
          String strength = strings.getString("passwordStrength");
          strength = strength.concat(" ").concat(Integer.toString(PasswordStrengthChecker.strength(passwordField.getText())).concat("0%"));
          strengthBar.setString(strength);
          return;
        }

        // This handler runs after the character is in the document, so the bar is correct once the
        // key comes up.
        public void keyReleased( KeyEvent e )
        {
          strengthBar.setValue(PasswordStrengthChecker.strength(passwordField.getText()));
          String strength = strings.getString("passwordStrength");
          strength = strength.concat(" ").concat(Integer.toString(PasswordStrengthChecker.strength(passwordField.getText())).concat("0%"));
          strengthBar.setString(strength);
          return;
        }
      }
    );

    // AppData.categories must not be empty. Both setSelectedIndex(0) and elementAt(0) throw on an
    // empty vector.
    this.categoryCombo = new JComboBox(AppData.categories);
    String local_category = "";
    // Starts with the first category selected, so a record whose category is not in the list shows
    // the first entry.
    this.categoryCombo.setSelectedIndex(0);
    this.category = (String)AppData.categories.elementAt(0);

    // Every entry is compared, so if the list holds the record's category twice, the later index
    // wins.
    for (int m = 0; m<AppData.categories.size(); m++ )
    {
      local_category = (String)AppData.categories.elementAt(m);
      if ( local_category.equals(record.getCategory()) )
      {
        this.category = local_category;
        this.categoryCombo.setSelectedIndex(m);
      }
    }
    // The listener is attached only after the initial selection, so setting the starting index
    // fires no CATEGORY action and no ini write.
    this.categoryCombo.addActionListener( new DialogAction(this, "CATEGORY") );

    // Only the button caption and the window title depend on mode here. The save button's action
    // checks mode again when it is pressed.
    if(mode.equals("Add")){
      this.saveButton = new JButton();
      this.saveButton = DataFileManager.setMnemonicText(this.saveButton, strings.getString("add"));
      this.setTitle(strings.getString("addRecord"));
    }
    else{
      this.saveButton = new JButton();
      this.saveButton = DataFileManager.setMnemonicText(this.saveButton, strings.getString("save"));
      this.setTitle(strings.getString("editRecord"));          
    }

    // Pressing Enter in a single-line field triggers the save button's SET action.
    this.getRootPane().setDefaultButton(this.saveButton);

    this.cancelButton   = new JButton();
    this.generateButton = new JButton();
    this.notesButton    = new JButton();
    
    // setMnemonicText returns the button it configured, and the code keeps that returned instance,
    // since it is the one the listeners are added to below.
    this.cancelButton   = DataFileManager.setMnemonicText(this.cancelButton, strings.getString("cancel"));
    this.generateButton = DataFileManager.setMnemonicText(this.generateButton, strings.getString("generatePassword"));
    this.notesButton    = DataFileManager.setMnemonicText(this.notesButton, strings.getString("openComment"));    

    this.saveButton.addActionListener( new DialogAction(this, "SET"));
    this.cancelButton.addActionListener( new DialogAction(this, "CANCEL"));
    this.generateButton.addActionListener( new DialogAction(this, "PASSWORD"));
    this.notesButton.addActionListener( new DialogAction(this, "OPENNOTES"));

    // password strength bar
    this.strengthBar = new JProgressBar(0, 10);
    // The bar shows the record's stored password. Later text changes reach it only through the key
    // listener.
    this.strengthBar.setValue( PasswordStrengthChecker.strength( record.getPwd() ));
    String strength = strings.getString("passwordStrength");
    strength = strength.concat(" ").concat(Integer.toString(PasswordStrengthChecker.strength(record.getPwd())).concat("0%"));
    this.strengthBar.setString( strength );
    this.strengthBar.setStringPainted(true);
    this.strengthBar.setToolTipText(strings.getString("passwordStrength"));
    this.strengthBar.setBorderPainted(true);
    this.strengthBar.setForeground(Color.red);
     
    // Forces 'C' as the cancel mnemonic, whatever setMnemonicText assigned.
    this.cancelButton.setMnemonic('C');

    // current_row counts rows for the label column and current_row_initial counts rows for the
    // input column. They advance separately, so a section with more inputs than labels can add
    // rows on the input side only.
    int current_row    = 0; // row
    int current_column = 0; // column
    int current_row_initial = 0;
    int current_column_initial = 1;
    int label_width = 1;
    int input_width = 3;
    int bottom = 1;

    // With weight 1 on both axes every cell takes a share of extra space. HORIZONTAL fill
    // stretches components to the cell width but never to its height.
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;

  //
  // TITLE
  //
    gbc.insets = new Insets(bottom,0,0,0);  
    // gbc is reused for every component, so this one-pixel top inset carries over until it is
    // changed again.
    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.titleLabel,gbc); 
    formPanel.add(this.titleLabel);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(this.titleField, gbc);
    // Twenty columns give the input column its preferred width, and the other inputs stretch to
    // match it.
    this.titleField.setColumns(20);
    formPanel.add(this.titleField);

  //
  // USER
  //
    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.userLabel,gbc); 
    formPanel.add(this.userLabel);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(this.userField, gbc);
    formPanel.add(this.userField);

  //
  // PASSWORD
  //
    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.passwordLabel,gbc); 
    formPanel.add(this.passwordLabel);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(this.passwordField, gbc);
    formPanel.add(this.passwordField);

    // The strength bar and the generate button sit under the password field in the input column,
    // with nothing in the label column beside them.
    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    // The bar and the button have no top gap, so they sit close under the password field.
    gbc.insets = new Insets(0,0,0,0);  
    gb.setConstraints(this.strengthBar, gbc);
    formPanel.add(this.strengthBar);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gbc.insets = new Insets(0,0,0,0);
    gb.setConstraints(this.generateButton, gbc);
    formPanel.add(this.generateButton);

    // The password section took three input rows but only one label row, so the label counter
    // jumps by two to line up again. Both counters then equal 5, and the URL row is row 5.
    current_row++;
    current_row++;

  //
  // URL
  //
    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    // Restores the one-pixel top gap that the bar and button had cleared. Every later component
    // inherits it.
    gbc.insets = new Insets(bottom,0,0,0);  
    gb.setConstraints(this.urlLabel,gbc); 
    formPanel.add(this.urlLabel);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(this.urlField, gbc);
    formPanel.add(this.urlField);

  //
  // NOTES
  //
    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.notesLabel,gbc); 
    formPanel.add(this.notesLabel);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(notes_scroller, gbc);
    formPanel.add(notes_scroller);

  //
  // NOTES BUTTON
  //
    gbc.gridx = current_column;
    // A blank label fills the label cell beside the notes button so both counters move together.
    // The notes row is 6, the button row 7 and the category row 8.
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.emptyLabel4,gbc); 
    formPanel.add(this.emptyLabel4);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(this.notesButton, gbc);
    formPanel.add(this.notesButton);

  //
  // CATEGORY
  //
    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.categoryLabel,gbc); 
    formPanel.add(this.categoryLabel);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(this.categoryCombo, gbc);
    formPanel.add(this.categoryCombo);

    // setLabelFor makes each label's mnemonic move focus to its input, so Alt+U jumps to the user
    // field.
    this.titleLabel.setDisplayedMnemonic('A');
    this.titleLabel.setLabelFor(this.titleField);

    this.userLabel.setDisplayedMnemonic('U');
    this.userLabel.setLabelFor(this.userField);

    this.passwordLabel.setDisplayedMnemonic('P');
    this.passwordLabel.setLabelFor(this.passwordField);

    this.urlLabel.setDisplayedMnemonic('L');
    this.urlLabel.setLabelFor(this.urlField);

    this.notesLabel.setDisplayedMnemonic('N');
    this.notesLabel.setLabelFor(this.notesArea);

    this.categoryLabel.setDisplayedMnemonic('T');
    this.categoryLabel.setLabelFor(this.categoryCombo);

    // Attribute captions use AppData.attributeKeys as both the ini key and the fallback text, so
    // an unconfigured attribute is labelled with its key.
    this.attrLabel1  = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[0], AppData.attributeKeys[0])
                       );
    this.attrLabel2  = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[1], AppData.attributeKeys[1])
                       );
    this.attrLabel3  = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[2], AppData.attributeKeys[2])
                       );
    this.attrLabel4  = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[3], AppData.attributeKeys[3])
                       );
    this.attrLabel5  = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[4], AppData.attributeKeys[4])
                       );
    this.attrLabel6  = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[5], AppData.attributeKeys[5])
                       );
    this.attrLabel7  = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[6], AppData.attributeKeys[6])
                       );
    this.attrLabel8  = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[7], AppData.attributeKeys[7])
                       );
    this.attrLabel9  = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[8], AppData.attributeKeys[8])
                       );
    this.attrLabel10 = new JLabel(
                         indent + inifile.getValue("DATA MANAGER", AppData.attributeKeys[9], AppData.attributeKeys[9])
                       );
    this.createdLabel = new JLabel(indent + this.strings.getString("createdOn"));  
    this.updatedLabel = new JLabel(indent + this.strings.getString("updatedOn"));  

    // Ten free attribute inputs filled from the record. getAttributes returns them in this order.
    this.attrField1 = new JTextField(record.getField1());
    this.attrField2 = new JTextField(record.getField2());
    this.attrField3 = new JTextField(record.getField3());
    this.attrField4 = new JTextField(record.getField4());
    this.attrField5 = new JTextField(record.getField5());
    this.attrField6 = new JTextField(record.getField6());
    this.attrField7 = new JTextField(record.getField7());
    this.attrField8 = new JTextField(record.getField8());
    this.attrField9 = new JTextField(record.getField9());
    this.attrField10= new JTextField(record.getField10());
    this.createdField = new JTextField(record.getCreatedOn());
    this.updatedField = new JTextField(record.getUpdatedOn());
    
    // Timestamps are only displayed. The user cannot type into them, although getCreated still
    // returns their text.
    this.createdField.setEditable(false);
    this.updatedField.setEditable(false);

    // Digits 1 to 9 then 0 give each attribute label its own focus mnemonic.
    this.attrLabel1.setDisplayedMnemonic('1');
    this.attrLabel1.setLabelFor(this.attrField1);

    this.attrLabel2.setDisplayedMnemonic('2');
    this.attrLabel2.setLabelFor(this.attrField2);

    this.attrLabel3.setDisplayedMnemonic('3');
    this.attrLabel3.setLabelFor(this.attrField3);

    this.attrLabel4.setDisplayedMnemonic('4');
    this.attrLabel4.setLabelFor(this.attrField4);

    this.attrLabel5.setDisplayedMnemonic('5');
    this.attrLabel5.setLabelFor(this.attrField5);

    this.attrLabel6.setDisplayedMnemonic('6');
    this.attrLabel6.setLabelFor(this.attrField6);

    this.attrLabel7.setDisplayedMnemonic('7');
    this.attrLabel7.setLabelFor(this.attrField7);

    this.attrLabel8.setDisplayedMnemonic('8');
    this.attrLabel8.setLabelFor(this.attrField8);

    this.attrLabel9.setDisplayedMnemonic('9');
    this.attrLabel9.setLabelFor(this.attrField9);

    this.attrLabel10.setDisplayedMnemonic('0');
    this.attrLabel10.setLabelFor(this.attrField10);
    this.createdLabel.setLabelFor(this.createdField);
    this.updatedLabel.setLabelFor(this.updatedField);

    //
    // ADDITIONAL INFORMATION BEGIN
    //
    JLabel addInfoHeader = new JLabel(
                              inifile.getValue( "DATA MANAGER", 
                              "ADDITIONAL INFO HEADER", 
                              strings.getString("additionalAttributes") 
                              )
                           );
    addInfoHeader.setForeground(Color.blue);
    // Defaults are applied after every input exists, because loadDefaults writes into the title,
    // password, notes and attribute fields.
    if (mode.equals("Add")){
      this.loadDefaults();
    }
    // The header takes the label cell and emptyLabel2 fills the input cell on row 9. Attributes 1
    // to 10 then take rows 10 to 19.
    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(addInfoHeader,gbc); 
    formPanel.add(addInfoHeader);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(this.emptyLabel2,gbc); 
    formPanel.add(this.emptyLabel2);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel1,gbc); 
    formPanel.add(this.attrLabel1);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField1, gbc);
    formPanel.add(attrField1);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel2,gbc); 
    formPanel.add(this.attrLabel2);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField2, gbc);
    formPanel.add(attrField2);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel3,gbc); 
    formPanel.add(this.attrLabel3);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField3, gbc);
    formPanel.add(attrField3);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel4,gbc); 
    formPanel.add(this.attrLabel4);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField4, gbc);
    formPanel.add(attrField4);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel5,gbc); 
    formPanel.add(this.attrLabel5);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField5, gbc);
    formPanel.add(attrField5);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel6,gbc); 
    formPanel.add(this.attrLabel6);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField6, gbc);
    formPanel.add(attrField6);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel7,gbc); 
    formPanel.add(this.attrLabel7);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField7, gbc);
    formPanel.add(attrField7);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel8,gbc); 
    formPanel.add(this.attrLabel8);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField8, gbc);
    formPanel.add(attrField8);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel9,gbc); 
    formPanel.add(this.attrLabel9);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField9, gbc);
    formPanel.add(attrField9);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.attrLabel10,gbc); 
    formPanel.add(this.attrLabel10);

    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(attrField10, gbc);
    formPanel.add(attrField10);

    //
    // Add created datetime and last updated datetime
    //
    gbc.gridx = current_column;
    // Created and updated go on rows 20 and 21, after the tenth attribute.
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.createdLabel,gbc); 
    formPanel.add(this.createdLabel);
    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(createdField,gbc); 
    formPanel.add(createdField);

    gbc.gridx = current_column;
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    gb.setConstraints(this.updatedLabel,gbc); 
    formPanel.add(this.updatedLabel);
    gbc.gridx = (current_column_initial);
    gbc.gridy = (current_row_initial++);
    gbc.gridwidth = input_width;
    gb.setConstraints(updatedField,gbc); 
    formPanel.add(updatedField);

    //
    // ADDITIONAL INFORMATION END
    //

    //
    // BLANK LINE
    //
    gbc.gridx = current_column;
    // This blank label lands on row 22 of the label column, the same row button_row takes below,
    // so the buttons share their row with it.
    gbc.gridy = current_row++;
    gbc.gridwidth = label_width;
    JLabel jl= new JLabel("");
    gb.setConstraints(jl,gbc); 
    formPanel.add(jl);

    // the buttons share one row
    int button_row = current_row_initial++;

    //
    // SAVE BUTTON
    //
    gbc.gridx = (current_column_initial);
    // Unlike the inputs, each button spans one column: save in column 1, cancel in column 2 and a
    // blank label in column 3.
    gbc.gridy = button_row;
    gbc.gridwidth = 1;
    gb.setConstraints(saveButton, gbc);
    formPanel.add(saveButton);

    //
    // CANCEL BUTTON
    //
    gbc.gridx = (current_column_initial +1);
    gbc.gridy = button_row;
    gbc.gridwidth = 1;
    gb.setConstraints(cancelButton, gbc);
    formPanel.add(cancelButton);

    gbc.gridx = (current_column_initial +2);
    gbc.gridy = button_row;
    gbc.gridwidth = 1;
    JLabel jl2= new JLabel("");
    gb.setConstraints(jl2,gbc); 
    formPanel.add(jl2);

    // The whole form is one panel added to the content pane.
    contentPane.add( this.formPanel );

    // pack() takes the window size from getPreferredSize, which this class overrides, so the
    // dialog opens at 450 by 180 however tall the form is.
    this.pack();

    // The dialog opens at the screen's top-left corner rather than centred on its owner.
    this.setLocation(0,0);
    // Also saves the size when the window is closed from its title bar.
    this.addWindowListener( new CloseWindowAction(this) );

  }

  /**
   * The getters read the live component text. Swing components keep their contents after
   * dispose(), so the values stay readable once the dialog has closed.
   */
  public String getId()       { return this.recordId; }
  public String getRecordTitle() { return this.titleField.getText(); }
  public String getUser()     { return this.userField.getText(); }
  public String getPassword() { return this.passwordField.getText(); }
  public String getUrl()      { return this.urlField.getText(); }
  public String getNotes()    { return this.notesArea.getText(); }
  /**
   * Returns the field the combo listener maintains, which is the initial match or first entry
   * until the user picks another.
   */
  public String getCategory() { return this.category; }
  public String getCreated()  { return this.createdField.getText(); }

  /**
   * Fixed size used by pack(). defaultSize returns the same value.
   */
  public Dimension getPreferredSize() { return new Dimension(450,180); }
  public Dimension defaultSize() { return new Dimension(450,180); }

  /**
   * Returns an empty Vector when all ten attribute fields are empty. Otherwise it returns all ten
   * texts, empty ones included, so indexes stay aligned. If only field 3 holds "x", the result has
   * ten elements with "x" at index 2.
   */
  public Vector getAttributes() 
  {
    Vector attrs = new Vector();
    if ( ! (
       attrField1.getText().equals("") &&
       attrField2.getText().equals("") &&
       attrField3.getText().equals("") &&
       attrField4.getText().equals("") &&
       attrField5.getText().equals("") &&
       attrField6.getText().equals("") &&
       attrField7.getText().equals("") &&
       attrField8.getText().equals("") &&
       attrField9.getText().equals("") &&
       attrField10.getText().equals("")
    )) {
      attrs.addElement(attrField1.getText());
      attrs.addElement(attrField2.getText());
      attrs.addElement(attrField3.getText());
      attrs.addElement(attrField4.getText());
      attrs.addElement(attrField5.getText());
      attrs.addElement(attrField6.getText());
      attrs.addElement(attrField7.getText());
      attrs.addElement(attrField8.getText());
      attrs.addElement(attrField9.getText());
      attrs.addElement(attrField10.getText());

    }
    return attrs;

  }

  /**
   * Searches AppData.records for the row whose id equals the argument and copies its attributes
   * and timestamps into the form. It stops at the first match and changes nothing when no row
   * matches.
   */
  private void loadRecord(String id)
  {

    PasswordRecord record;

    int index = AppData.records.size();

    for( int n = 0; n<index; n++ )
    {
      record = (PasswordRecord)AppData.records.get(n);
      // Calls equals on the stored row id, so each record in the list needs a non-null id.
      if ( record.getRowId().equals(id) )
      {
        this.attrField1.setText( record.getField1() );
        this.attrField2.setText( record.getField2() );
        this.attrField3.setText( record.getField3() );
        this.attrField4.setText( record.getField4() );
        this.attrField5.setText( record.getField5() );
        this.attrField6.setText( record.getField6() );
        this.attrField7.setText( record.getField7() );
        this.attrField8.setText( record.getField8() );
        this.attrField9.setText( record.getField9() );
        this.attrField10.setText( record.getField10() );
        this.createdField.setText( record.getCreatedOn() );
        this.updatedField.setText( record.getUpdatedOn() );
        return;
      }
    }

  }

  /**
   * Replaces a preset that is exactly "{sysdate}", apart from surrounding whitespace, with the
   * current time. Any other text, including text with "{sysdate}" inside it, comes back unchanged.
   */
  private String expandDate(String pattern)
  {
    if ( pattern.trim().equals("{sysdate}") ) 
    {
      Date date = new Date();
      // Two-digit day, month abbreviation in the default locale, four-digit year, 24-hour time and
      // zone abbreviation.
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");
      dateFormat.setTimeZone(TimeZone.getDefault());
      pattern = dateFormat.format( date );
    }
      
    return pattern;
  }

//
// Read preset field values from the ini file
//
  private void loadDefaults()
  {

    // Reads a fresh IniFile for each call. Category, created and updated are not touched, so they
    // keep the values the constructor gave them.
    String pattern = "";

    IniFile inifile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");

    pattern = inifile.getValue("DATA MANAGER", "COLUMN0 Default", "");
    this.titleField.setText(
      expandDate(pattern)
    ); // TITLE

    pattern = inifile.getValue("DATA MANAGER", "COLUMN1 Default", "");
    this.userField.setText(
      expandDate(pattern)
    ); // USER

    pattern = inifile.getValue("DATA MANAGER", "COLUMN2 Default", "");
    this.passwordField.setText(
      expandDate(pattern)
    ); // PASSWORD

    pattern = inifile.getValue("DATA MANAGER", "COLUMN3 Default", "http://");
    this.urlField.setText(
      expandDate(pattern)
    ); // URL

    // With no ini entry, the notes start with the current timestamp, because the fallback is the
    // "{sysdate}" token.
    pattern = inifile.getValue("DATA MANAGER", "COLUMN4 Default", "{sysdate}");
    this.notesArea.setText(
      expandDate(pattern)
    ); // NOTES

    // Attribute presets use keys "Attribute 1 Default" to "Attribute 10 Default", which differ
    // from the attributeKeys used for their labels.
    pattern = inifile.getValue("DATA MANAGER", "Attribute 1 Default", "");
    this.attrField1.setText(
      expandDate(pattern)
    ); // ADDITIONAL 1

    pattern = inifile.getValue("DATA MANAGER", "Attribute 2 Default", "");
    this.attrField2.setText(
      expandDate(pattern)
    ); // ADDITIONAL 2

    pattern = inifile.getValue("DATA MANAGER", "Attribute 3 Default", "");
    this.attrField3.setText(
      expandDate(pattern)
    ); // ADDITIONAL 3

    pattern = inifile.getValue("DATA MANAGER", "Attribute 4 Default", "");
    this.attrField4.setText(
      expandDate(pattern)
    ); // ADDITIONAL 4

    pattern = inifile.getValue("DATA MANAGER", "Attribute 5 Default", "");
    this.attrField5.setText(
      expandDate(pattern)
    ); // ADDITIONAL 5

    pattern = inifile.getValue("DATA MANAGER", "Attribute 6 Default", "");
    this.attrField6.setText(
      expandDate(pattern)
    ); // ADDITIONAL 6

    pattern = inifile.getValue("DATA MANAGER", "Attribute 7 Default", "");
    this.attrField7.setText(
      expandDate(pattern)
    ); // ADDITIONAL 7

    pattern = inifile.getValue("DATA MANAGER", "Attribute 8 Default", "");
    this.attrField8.setText(
      expandDate(pattern)
    ); // ADDITIONAL 8

    pattern = inifile.getValue("DATA MANAGER", "Attribute 9 Default", "");
    this.attrField9.setText(
      expandDate(pattern)
    ); // ADDITIONAL 9

    pattern = inifile.getValue("DATA MANAGER", "Attribute 10 Default", "");
    this.attrField10.setText(
      expandDate(pattern)
    ); // ADDITIONAL 10

  }
  
  /**
   * One listener class serves every button and the combo. The command string given at construction
   * picks the branch, and an unknown command only saves the size.
   */
  protected class DialogAction implements ActionListener 
  {
    RecordEditDialog dialog;
    private String command;
  
    public DialogAction( RecordEditDialog parent, String action )
    {
      this.dialog = parent;
      this.command = action;
    }
    
    /**
     * Every command, including a category change, first writes the current width and height to the
     * ini file.
     */
    public void actionPerformed( ActionEvent ae )
    {
      int w = this.dialog.getWidth();
      int h = this.dialog.getHeight();
      
      IniFile inifile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");

      inifile.setValue("DATA MANAGER", "ADD_EDIT HEIGHT", Integer.toString(h) );
      inifile.setValue("DATA MANAGER", "ADD_EDIT WIDTH" , Integer.toString(w) );

      // mode here is the enclosing dialog's field, read through the inner-class link, not through
      // this.dialog.
      if ( "SET".equals( this.command ) )
      { 
        // The dialog is disposed before the manager is called. The field values remain readable
        // through the getters afterwards.
        this.dialog.dispose(); 
        if (mode.equals("Add")) 
        {
          this.dialog.manager.add();
        } 
        else 
        {
          this.dialog.manager.updateRecord();
        }
      } 
      else if ( "CATEGORY".equals( this.command ) ) 
      {
        // Reads the selection from the event source, which is only the category combo, since only
        // it is registered with this command.
        String category = (String)((JComboBox)ae.getSource()).getSelectedItem();
        RecordEditDialog.this.category = category;
      } 
      else if ( "CANCEL".equals( this.command ) )
      {
        this.dialog.dispose();
      } 
      else if ( "OPENNOTES".equals( this.command ) )
      {
        // The notes dialog is sized from COMMENT WIDTH and COMMENT HEIGHT, each defaulting to
        // "500".
        NotesDialog notesDlg = new NotesDialog(this.dialog);
        try 
        {
          String w1 = inifile.getValue( "DATA MANAGER", "COMMENT WIDTH", "500" );
          String h1 = inifile.getValue( "DATA MANAGER", "COMMENT HEIGHT", "500" );
          notesDlg.setSize( Integer.parseInt(w1), Integer.parseInt(h1) );        
        } 
        catch (Exception e) 
        {
          // If either stored value is not a valid integer, both dimensions fall back to 500.
          notesDlg.setSize( 500,500 );        
        }
      
        notesDlg.show();
        // The edited text is copied back into notesArea only when the notes dialog's okPressed flag
        // is set. Otherwise the notes stay unchanged.
        if (notesDlg.okPressed)
        {
          dialog.notesArea.setText( notesDlg.textArea.getText() );
        } 
      } 
      else if ( "PASSWORD".equals( this.command ) )
      {
        // The generator dialog gets this dialog as its parent. This branch sets no text in the
        // form itself.
        new PasswordGeneratorDialog( this.dialog ).show();
      }

      
      return; 
    }
    
  }
  
  // Stores the dialog size in the ini file when the window is closed.
  private class CloseWindowAction extends WindowAdapter
  {
           
    /**
     * The dialog whose size is saved. It is set once in the constructor.
     */
    private RecordEditDialog dialog;
    
    CloseWindowAction(RecordEditDialog parent)
    {
      this.dialog=parent;
    }
   
    /**
     * JDialog's default close action only hides the window. This handler saves the size but calls
     * neither add nor updateRecord, so closing from the title bar discards the edits.
     */
    public void windowClosing(WindowEvent e)
    {
      int w = this.dialog.getWidth();
      int h = this.dialog.getHeight();
      
      IniFile inifile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
      inifile.setValue("DATA MANAGER", "ADD_EDIT HEIGHT", Integer.toString(h) );
      inifile.setValue("DATA MANAGER", "ADD_EDIT WIDTH" , Integer.toString(w) );
      
      return;
    }
           
  }

}
