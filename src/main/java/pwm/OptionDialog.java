/*
 * Builds a modal, tabbed settings dialog for the main frame, fills its controls from the "DATA
 * MANAGER" section of PasswordManager.ini in the data directory, and writes them back when Save is
 * pressed. The constructor only records the owner frame, so init must run before the dialog is
 * shown. init creates every control, then calls loadSettings, which needs those controls to exist,
 * and only then assembles the tabs and packs the window. Button clicks and some radio selections
 * are routed through OptionDialogAction, which dispatches on a command string fixed when the
 * listener is registered. CheckBoxListener and an anonymous slider listener keep enabled states,
 * flags and the timeout label in step with the controls. The column tab's table is seeded by
 * buildTableData, edited row by row through a CustomDialog, and restored by resetDefaults.
 */
package pwm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Option window with controls that can be used to change the
 * default settings for the application.
 */
public class OptionDialog extends JDialog {

   /**
    * Set by init. Save uses it to reset the inactivity timer and refresh the center panel,
    * changeLanguage uses it to refresh menu, button and label texts, and the file choosers use it
    * as their parent. It stays null until init runs.
    */
   protected DataManagerFrame dataManagerFrame;
   protected JLabel fileNameLabel;
   protected JTextField fileNameField;                //Name of PWD file
   protected JTextField webBrowserField;              //Name of Web Browser to invoke from URLS
   protected JButton saveButton;                      //Save settings
   protected JButton chooseBrowserButton;             //Activate a file dialog to browse for .exe files
   protected JButton cancelButton;                    //Cancel the changes made
   protected JButton extraButton;
   protected JSlider timeoutSlider;                   //Inactivity timeout in minutes
   protected JCheckBox clearClipboardBox;             //Clear the clipboard
   protected JCheckBox maskInTableBox;                //Mask columns in table view
   protected JCheckBox maskInRecordBox;               //Mask columns in detailed view
   protected ButtonGroup copyGroup;                   //The group of buttons to control copying during URL launch
   protected JRadioButton copyNothingButton;          //Radio button  - do nothing on a URL launch - DEFAULT
   protected JRadioButton copyUserIdButton;           //Radio button - Copy UserId on a URL launch
   protected JRadioButton copyPasswordButton;         //Radio button - Copy Password on a URL launch
   protected ButtonGroup browserGroup;                   //The group of buttons to choose the web browser
   protected JRadioButton defaultBrowserButton;          //Radio button - use the default browser - DEFAULT
   protected JRadioButton specificBrowserButton;         //Radio button - use the browser in webBrowserField
   protected ButtonGroup startupGroup;                //The group of buttons to choose the file opened at startup
   protected JRadioButton noFileOpenButton;          //Radio button - open no file - DEFAULT
   protected JRadioButton lastFileButton;            //Radio button - open the last data file
   protected JRadioButton specificFileButton;            //Radio button - open the file in startupFileField
   protected JButton chooseStartupFileButton;
   protected JTextField startupFileField;
   protected ButtonGroup backupGroup;                //The group of buttons to controling backups
   protected JRadioButton noBackupButton;
   protected JRadioButton takeBackupButton;
   protected JButton chooseBackupDirButton;
   protected JTextField backupDirField;
   protected JCheckBox extraCheckBox;
   protected JCheckBox useDefaultBrowserBox;             //Check box to indicate if the default web browser is to be used
   /**
    * Written only by CheckBoxListener, and only when the event source is extraCheckBox; nothing in
    * this class reads it back.
    */
   protected boolean extraSelected;                   //This is the last status of the extra tick box
   /**
    * Mirrors useDefaultBrowserBox. init seeds it from AppData.useDefaultBrowser and
    * CheckBoxListener updates it on each toggle. Save writes DEFAULT BROWSER from the browser
    * radio group, not from this flag.
    */
   protected boolean useDefaultBrowser;
   protected DataManagerPanel helper;
   /**
    * Holds 16 rows of two columns, name and default value. Rows 0 to 5 are the fixed columns and
    * rows 6 to 15 the attributes. Save and resetDefaults address cells by these row numbers, so
    * the row layout from buildTableData must not change without them.
    */
   private JTable columnTable;
   /**
    * Both size hints below are computed from this value when the instance is constructed, so each
    * starts at 300.
    */
   private int baseSize = 300;
   private int widthHint = baseSize+0;
   private int heightHint = baseSize+0;
   private JComboBox orderByCombo;
   private JComboBox categoryCombo;
   private JComboBox doubleClickCombo;
   private JComboBox languageCombo;
   private JComboBox lookAndFeelCombo;
   protected TitledBorder timeoutBorder;
   protected JPanel timeoutPanel;
   protected JLabel timeoutLabel;
   /**
    * Shared Messages instance. A locale change made through it, as changeLanguage does, affects
    * every later getString call in this dialog as well as in the rest of the application.
    */
   private Messages messages = Messages.getInstance();
   /**
    * Read once when the dialog object is created, so it keeps the text of the locale current at
    * that moment. The slider listener replaces its #MINUTES# placeholder with the slider value
    * each time the label is refreshed.
    */
   protected String timeoutMessage = messages.getString("inactiveTimeOutMsg"); //Timeout label

   /**
    * Builds the whole dialog for the given frame and must be called once, after the constructor
    * and before the dialog is shown. The steps run in order: create the controls of each tab, call
    * loadSettings to set them from the ini file, add the tabs, then pack. Moving loadSettings
    * earlier would touch controls that do not exist yet.
    */
   public void init(DataManagerFrame frame) {
      dataManagerFrame = frame;
      setModal(true);
      setSize(1000,500);
      Container contentPane = getContentPane();
      // This instance is used here only to seed the file name and web browser fields; loadSettings
      // and the action handlers each open their own IniFile on the same path.
      IniFile iniFile = new IniFile(AppData.dataDirectory+
            "PasswordManager.ini");
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout( new BoxLayout(mainPanel, BoxLayout.Y_AXIS) );
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));

      fileNameLabel=new JLabel(messages.getString("File Name"));
      CheckBoxListener checkListener = new CheckBoxListener();
      // When the FILE NAME key is absent the field shows "<not set>". Save writes the field text
      // back under FILE NAME, so that placeholder would then be stored as the value.
      fileNameField = new JTextField(iniFile.getValue("DATA MANAGER", "FILE NAME", "<not set>"));

      //Now the Button panel
      saveButton = new JButton();
      // setMnemonicText returns the button it was given, and the returned reference replaces the
      // field; the later listener and panel calls work on that returned object.
      saveButton = DataFileManager.setMnemonicText(saveButton, messages.getString("save"));
      cancelButton = new JButton();
      cancelButton = DataFileManager.setMnemonicText(cancelButton,messages.getString("cancel"));
      // Makes Enter in the dialog trigger Save, through the same OptionDialogAction as a mouse
      // click.
      getRootPane().setDefaultButton(saveButton);
      // Each OptionDialogAction carries a fixed command string. actionPerformed selects its branch
      // by exact string comparison, so a string here must match its branch there character for
      // character, or the click only stores the dialog size.
      saveButton.addActionListener(new OptionDialogAction(this, "SAVE"));
      cancelButton.addActionListener(new OptionDialogAction(this, "CANCEL"));


      JButton restoreButton = new JButton();
      restoreButton = DataFileManager.setMnemonicText(restoreButton, messages.getString("setDefaultValue"));
      restoreButton.addActionListener(new OptionDialogAction(this, "COLUMN DEFAULT"));

      JButton editButton = new JButton();
      editButton = DataFileManager.setMnemonicText(editButton, messages.getString("edit"));
      editButton.addActionListener(new OptionDialogAction(this, "EDIT COLUMN"));

      String[] columnNames = { messages.getString("columnName"),
                               messages.getString("defaultValue")};
      // The table is built from plain arrays, so Swing wraps them in a default table model whose
      // cells are all editable in place. Save reads the cells back as Strings by row and column.
      Object[][] resultSet = buildTableData();
      columnTable= new JTable(resultSet, columnNames);

      // Make attributes of tablular display
      columnTable.setGridColor(AppData.gridColor);
      columnTable.setSelectionBackground(AppData.selectionColor);
      columnTable.setBackground(AppData.background);
      columnTable.setEditingColumn(1);
      columnTable.setEditingColumn(2);
      // Selects row 0 so the Edit button has a selected row to work on when the tab first opens;
      // the Edit branch reads the row from getSelectedRow.
      columnTable.getSelectionModel().setSelectionInterval(0,0);
      columnTable.grabFocus();

      buttonPanel.add(saveButton);
      buttonPanel.add(cancelButton);

      fileNameLabel.setText(fileNameLabel.getText());

      //Create a Web Broser Name attribute
      webBrowserField = new JTextField(iniFile.getValue("DATA MANAGER", "WEB BROWSER", ""));
      // The browser chooser button and field are enabled and disabled together throughout this
      // class, by the check box listener, the browser radio actions and loadSettings.
      chooseBrowserButton = new JButton(messages.getString("chooseBrowser"));
      chooseBrowserButton.addActionListener(new OptionDialogAction(this, "CHOOSE Browser"));
      useDefaultBrowserBox = new JCheckBox(messages.getString("Use Default Browser"));
      // Sets the initial enabled state from AppData.useDefaultBrowser. loadSettings later sets the browser
      // field and button again from the DEFAULT BROWSER entry, so that state is the one the user
      // sees.
      useDefaultBrowserBox.setSelected(AppData.useDefaultBrowser);
      useDefaultBrowser = AppData.useDefaultBrowser;
      if (AppData.useDefaultBrowser) {
         webBrowserField.setEnabled(false);
         chooseBrowserButton.setEnabled(false);
      }

      //Add checkbox listeners.
      checkListener = new CheckBoxListener();
      useDefaultBrowserBox.addItemListener(checkListener);
      //Border stuff
      Border inboard = BorderFactory.createRaisedBevelBorder();
      Border outboard = BorderFactory.createLoweredBevelBorder();
      CompoundBorder compound = BorderFactory.createCompoundBorder(
                           BorderFactory.createLineBorder(Color.red),
                           BorderFactory.createCompoundBorder(
                              inboard, outboard));

      timeoutPanel = new JPanel();
      timeoutBorder = BorderFactory.createTitledBorder(timeoutMessage);
      timeoutSlider = new JSlider();
      timeoutLabel = new JLabel();
      // The label is refreshed only once the slider settles (getValueIsAdjusting false), not on
      // every step of a drag. For example, releasing the slider at 30 sets the label to
      // timeoutMessage with "#MINUTES#" replaced by "30". The null check covers events fired
      // before the label exists.
      timeoutSlider.addChangeListener(new ChangeListener() {
                                         public void stateChanged(ChangeEvent evt) {
                                            JSlider slider = (JSlider)evt.getSource();
                                            if (!slider.getValueIsAdjusting() ) {
                                               int timeOut = slider.getValue();
                                               if (OptionDialog.this.timeoutLabel != null) {
                                                  OptionDialog.this.timeoutLabel.setText(Strings.replaceRecursively(
                                                                                            timeoutMessage,
                                                                                            "#MINUTES#",
                                                                                            Integer.toString(timeOut)));
                                               }
                                            }
                                         }
                                      });
      timeoutSlider.setMinorTickSpacing(1);
      timeoutSlider.setMajorTickSpacing(5);
      timeoutSlider.setPaintTicks(true);
      timeoutSlider.setPaintLabels(true);
      // Sets the range to 5 through 60. Values passed to setValue outside it are clamped by the
      // slider model, so a stored 2 shows as 5 and a stored 90 as 60.
      timeoutSlider.setMinimum(5);  //5 minute minimum
      timeoutSlider.setMaximum(60);  //60 minute maximum

      timeoutPanel.setLayout(new BoxLayout(timeoutPanel,BoxLayout.Y_AXIS));
      timeoutPanel.setBorder(BorderFactory.createTitledBorder(messages.getString("inactiveTimeOut")));
      timeoutPanel.add(timeoutLabel);
      timeoutPanel.add(timeoutSlider);
      timeoutPanel.setAlignmentX(Component.LEFT_ALIGNMENT);



      // Its items are localized message texts. Save stores the selected text verbatim, and
      // loadSettings finds it again by exact equality, so a value stored under another locale
      // matches no item and the first item stays selected.
      doubleClickCombo = new JComboBox();
      doubleClickCombo.addItem(messages.getString("editRecord"));
      doubleClickCombo.addItem(messages.getString("viewRecord"));
      doubleClickCombo.setSize(30,30);
      TitledBorder doubleClickBorder = BorderFactory.createTitledBorder(messages.getString("doubleClickAction"));
      JPanel doubleClickPanel = new JPanel();
      doubleClickPanel.setLayout(new BoxLayout(doubleClickPanel,BoxLayout.X_AXIS));
      // Two 20 pixel rigid areas give a 40 pixel indent before the combo; the same pair is used on
      // the other rows of this tab.
      doubleClickPanel.add(Box.createRigidArea(new Dimension(20,0)));
      doubleClickPanel.add(Box.createRigidArea(new Dimension(20,0)));
      doubleClickPanel.add(doubleClickCombo);
      doubleClickPanel.setBorder(doubleClickBorder);
      doubleClickCombo.setMaximumSize(new Dimension(400,25));
      doubleClickPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      // Language selection
      languageCombo = new JComboBox();
      languageCombo.addItem("English");  // default
      String availableLang = messages.getString("availableLanguages");
      String aLang = null;
      CsvTokenizer languages = new CsvTokenizer(availableLang, ":");
      while (languages.hasMoreTokens()) {
            aLang = languages.nextToken();
            languageCombo.addItem(aLang);
      }      
      languageCombo.setSize(30,30);
      TitledBorder languageBorder = BorderFactory.createTitledBorder(messages.getString("language"));
      JPanel languagePanel = new JPanel();
      languagePanel.setLayout(new BoxLayout(languagePanel, BoxLayout.X_AXIS));
      languagePanel.add(Box.createRigidArea(new Dimension(20,0)));
      languagePanel.add(Box.createRigidArea(new Dimension(20,0)));
      languagePanel.add(languageCombo);
      languagePanel.setBorder(languageBorder);
      languageCombo.setMaximumSize(new Dimension(400,25));
      languagePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      // Look and feel selection
      lookAndFeelCombo = new JComboBox();
      // Only these two choices are offered. Save stores the chosen text under LOOK AND FEEL and
      // does not apply it here, which is why the restart note is shown beneath it.
      lookAndFeelCombo.addItem("Default");     // default
      lookAndFeelCombo.addItem("Kunststoff");
      lookAndFeelCombo.setSize(30,30);
      JPanel landfPanel = new JPanel();
      landfPanel.setLayout(new BoxLayout(landfPanel, BoxLayout.X_AXIS));
      JLabel restartLabel = new JLabel(messages.getString("restartPWMMsg"));
      landfPanel.add(Box.createRigidArea(new Dimension(20,0)));
      landfPanel.add(Box.createRigidArea(new Dimension(20,0)));
      landfPanel.add(lookAndFeelCombo);
      lookAndFeelCombo.setMaximumSize(new Dimension(400,25));
      landfPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      JPanel restartPanel = new JPanel();
      restartPanel.setLayout(new BoxLayout(restartPanel, BoxLayout.X_AXIS));
      restartPanel.add(Box.createRigidArea(new Dimension(20,0)));
      restartPanel.add(Box.createRigidArea(new Dimension(20,0)));
      restartPanel.add(restartLabel);
      restartLabel.setMaximumSize(new Dimension(400,25));
      restartPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      // Stacks the combo row and the restart note vertically under a single titled border.
      JPanel landfPanelMain = new JPanel();
      landfPanelMain.setLayout(new BoxLayout(landfPanelMain, BoxLayout.Y_AXIS));
      TitledBorder landfBorder = BorderFactory.createTitledBorder(messages.getString("lookAndFeel"));
      landfPanelMain.setLayout(new BoxLayout(landfPanelMain, BoxLayout.Y_AXIS));
      landfPanelMain.setBorder(landfBorder);
      landfPanelMain.add(landfPanel);
      landfPanelMain.add(restartPanel);

      //Now create the tabbed pane
      JPanel generalPanel = new JPanel();
      generalPanel.setLayout( new BoxLayout(generalPanel, BoxLayout.Y_AXIS) );
      generalPanel.add(Box.createRigidArea(new Dimension(0,20)));
      generalPanel.add(timeoutPanel);
      generalPanel.add(Box.createRigidArea(new Dimension(0,20)));
      generalPanel.add(doubleClickPanel);
      generalPanel.add(Box.createRigidArea(new Dimension(0,20)));
      generalPanel.add(languagePanel);
      generalPanel.add(Box.createRigidArea(new Dimension(0,20)));
      generalPanel.add(landfPanelMain);

      JPanel columnPanel = new JPanel();
      JPanel pnlButtonTop = new JPanel();
      // A 2 by 2 grid filled with three empty labels leaves the Edit button in the bottom-right
      // cell, half the panel wide. The bottom panel uses the same trick for the restore button.
      pnlButtonTop.setLayout(new java.awt.GridLayout(2, 2));
      pnlButtonTop.add(new JLabel(""));
      pnlButtonTop.add(new JLabel(""));
      pnlButtonTop.add(new JLabel(""));
      pnlButtonTop.add(editButton);
      JPanel pnlButtonBottom = new JPanel();
      pnlButtonBottom.setLayout(new java.awt.GridLayout(2, 2));
      pnlButtonBottom.add(new JLabel(""));
      pnlButtonBottom.add(new JLabel(""));
      pnlButtonBottom.add(new JLabel(""));
      pnlButtonBottom.add(restoreButton);

      columnPanel.setLayout(new BorderLayout());
      columnPanel.add(pnlButtonTop, BorderLayout.NORTH);
      columnPanel.add(new JScrollPane(columnTable), BorderLayout.CENTER);
      columnPanel.add(pnlButtonBottom, BorderLayout.SOUTH);
      columnPanel.setBorder(BorderFactory.createEtchedBorder());
      // This call replaces the etched border set on the line above, so the compound border is the
      // one drawn.
      columnPanel.setBorder(compound);

      //Security Tab
      JPanel securityPanel = new JPanel();
      // Each box maps to one key written by Save: clear clipboard to CLEAR CLIPBOARD, table to
      // MASK COLUMN2, record view to MASK COLUMN2_IN_VIEW, with "TRUE" when selected and "FALSE"
      // otherwise.
      clearClipboardBox = new JCheckBox(messages.getString("clearClipBoard"));
      maskInTableBox = new JCheckBox(messages.getString("showPasswordInTable"));
      maskInRecordBox = new JCheckBox(messages.getString("showPasswordInRecord"));
      //Add checkbox listeners.
      clearClipboardBox.addItemListener(checkListener);
      maskInTableBox.addItemListener(checkListener);
      maskInRecordBox.addItemListener(checkListener);
      securityPanel.setLayout( new BoxLayout(securityPanel, BoxLayout.Y_AXIS) );
      securityPanel.add(Box.createRigidArea(new Dimension(0,20)));
      securityPanel.add(clearClipboardBox);
      securityPanel.add(maskInTableBox);
      securityPanel.add(maskInRecordBox);
      securityPanel.setBorder(compound);

      //clipboard tab
      JPanel clipboardPanel = new JPanel();
      clipboardPanel.setBorder(BorderFactory.createEtchedBorder());
      clipboardPanel.setLayout( new BoxLayout(clipboardPanel, BoxLayout.Y_AXIS) );
      // Now create the radio buttons
      copyGroup = new ButtonGroup();
      copyNothingButton = new JRadioButton( messages.getString("copyNothingMsg"));
      copyNothingButton.setActionCommand("Copy Nothing");
      copyNothingButton.setSelected(true);
      copyGroup.add(copyNothingButton);
      clipboardPanel.add(Box.createRigidArea(new Dimension(0,20)));
      clipboardPanel.add(copyNothingButton);
      copyUserIdButton = new JRadioButton( messages.getString("copyUserIdMsg"));
      copyUserIdButton.setActionCommand("Copy UserId");
      copyGroup.add(copyUserIdButton);
      clipboardPanel.add(copyUserIdButton);
      copyPasswordButton = new JRadioButton( messages.getString("copyPasswordMsg"));
      copyPasswordButton.setActionCommand("Copy Password");
      copyGroup.add(copyPasswordButton);
      clipboardPanel.add(copyPasswordButton);


      clipboardPanel.setBorder(compound);

      //Browser tab
      JPanel browserPanel = new JPanel();
      browserPanel.setBorder(BorderFactory.createEtchedBorder());
      browserPanel.setLayout( new BoxLayout(browserPanel, BoxLayout.Y_AXIS) );
      // Now create the radio buttons
      browserGroup = new ButtonGroup();
      defaultBrowserButton = new JRadioButton( messages.getString("useDefaultBrowser"));
      defaultBrowserButton.setAlignmentX(Component.LEFT_ALIGNMENT);
      defaultBrowserButton.setActionCommand("Default Browser");
      defaultBrowserButton.addActionListener(new OptionDialogAction(this, "Default Browser"));
      defaultBrowserButton.setSelected(true);
      browserGroup.add(defaultBrowserButton);
      browserPanel.add(Box.createRigidArea(new Dimension(0,20)));
      browserPanel.add(defaultBrowserButton);
      specificBrowserButton = new JRadioButton( messages.getString("selectBrowser"));
      specificBrowserButton.setAlignmentX(Component.LEFT_ALIGNMENT);
      specificBrowserButton.setActionCommand("Specific Browser");
      specificBrowserButton.addActionListener(new OptionDialogAction(this, "Specific Browser"));
      browserGroup.add(specificBrowserButton);
      browserPanel.add(specificBrowserButton);

      webBrowserField.setMaximumSize(new Dimension(400,25));
      JPanel rowPanel = new JPanel();
      rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
      rowPanel.add(Box.createRigidArea(new Dimension(20,0)));
      rowPanel.add(webBrowserField);
      rowPanel.add(Box.createRigidArea(new Dimension(20,0)));
      rowPanel.add(chooseBrowserButton);
      rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      browserPanel.add(rowPanel);
      browserPanel.setBorder(compound);

      // Startup Options tab
      TitledBorder startupFileBorder = BorderFactory.createTitledBorder(messages.getString("startupFile"));
      TitledBorder orderByBorder = BorderFactory.createTitledBorder(messages.getString("startupOrderby"));
      TitledBorder categoryBorder = BorderFactory.createTitledBorder(messages.getString("startupCategory"));

      JPanel startupFilePanel = new JPanel();
      startupFilePanel.setLayout(new BoxLayout(startupFilePanel, BoxLayout.Y_AXIS));
      startupFilePanel.setBorder(startupFileBorder);

      JPanel startupPanel = new JPanel();
      startupPanel.setBorder(BorderFactory.createEtchedBorder());
      startupPanel.setLayout( new BoxLayout(startupPanel, BoxLayout.Y_AXIS) );
      // Now create the radio buttons
      startupGroup = new ButtonGroup();
      noFileOpenButton = new JRadioButton( messages.getString("openNothingMsg"));
      noFileOpenButton.setActionCommand("No File Open");
      noFileOpenButton.addActionListener(new OptionDialogAction(this, "No File Open"));
      noFileOpenButton.setSelected(true);
      startupGroup.add(noFileOpenButton);
      startupFilePanel.add(noFileOpenButton);
      lastFileButton = new JRadioButton( messages.getString("openLastMsg"));
      lastFileButton.setAlignmentX(Component.LEFT_ALIGNMENT);
      lastFileButton.setActionCommand("Last Data File");
      lastFileButton.addActionListener(new OptionDialogAction(this, "Last Data File"));
      startupGroup.add(lastFileButton);
      startupFilePanel.add(lastFileButton);
      specificFileButton = new JRadioButton( messages.getString("openFileMsg"));
      specificFileButton.setAlignmentX(Component.LEFT_ALIGNMENT);
      specificFileButton.setActionCommand("Specific File");
      specificFileButton.addActionListener(new OptionDialogAction(this, "Specific File"));
      startupGroup.add(specificFileButton);
      startupFilePanel.add(specificFileButton);
      chooseStartupFileButton = new JButton( messages.getString("chooseStartupFile"));
      chooseStartupFileButton.addActionListener(new OptionDialogAction(this, "Choose Startup File"));
      startupFileField = new JTextField();
      startupFileField.setMaximumSize(new Dimension(400,25));
      rowPanel = new JPanel();
      rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
      rowPanel.add(Box.createRigidArea(new Dimension(20,0)));
      rowPanel.add(startupFileField);
      rowPanel.add(Box.createRigidArea(new Dimension(20,0)));
      rowPanel.add(chooseStartupFileButton);
      rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      startupFilePanel.add(rowPanel);
      startupPanel.setBorder(compound);

      // "<None>" is added first and selected, so it remains the selection whenever loadSettings
      // finds no item matching the stored STARTUP ORDERBY.
      orderByCombo = new JComboBox();
      orderByCombo.addItem("<None>");      // default
      orderByCombo.setSelectedIndex(0);
      orderByCombo.setSize(30,30);

      // Only indices 1 through 6 of columnNames are offered. "<None>" takes position 0 and is the
      // fallback when no stored value matches.
      orderByCombo.addItem(AppData.columnNames[1]);  // these are the field sort items
      orderByCombo.addItem(AppData.columnNames[2]);
      orderByCombo.addItem(AppData.columnNames[3]);
      orderByCombo.addItem(AppData.columnNames[4]);
      orderByCombo.addItem(AppData.columnNames[5]);
      orderByCombo.addItem(AppData.columnNames[6]);

      JPanel orderByPanel = new JPanel();
      orderByPanel.setLayout(new BoxLayout(orderByPanel, BoxLayout.X_AXIS));
      JLabel orderByLabel = new JLabel(messages.getString("orderBy"));
      orderByPanel.add(Box.createRigidArea(new Dimension(20,0)));
      orderByPanel.add(orderByLabel);
      orderByPanel.add(Box.createRigidArea(new Dimension(20,0)));
      orderByPanel.add(orderByCombo);
      orderByPanel.setBorder(orderByBorder);
      orderByCombo.setMaximumSize(new Dimension(400,25));
      orderByPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      categoryCombo = new JComboBox();
      categoryCombo.addItem("All");      // default
      categoryCombo.setSelectedIndex(0);
      categoryCombo.setSize(30,30);

      //All categories except "Unfiled"
      for (int idx=0; idx < AppData.categories.size(); idx++) {
         if (!AppData.categories.elementAt(idx).equals("Unfiled")) {
            categoryCombo.addItem(AppData.categories.elementAt(idx));
         }
      }

      JPanel categoryPanel = new JPanel();
      categoryPanel.setLayout(new BoxLayout(categoryPanel, BoxLayout.X_AXIS));
      JLabel categoryLabel = new JLabel(DataFileManager.
            stripMnemonic(messages.getString("category")));
      categoryPanel.add(Box.createRigidArea(new Dimension(20,0)));
      categoryPanel.add(categoryLabel);
      categoryPanel.add(Box.createRigidArea(new Dimension(20,0)));
      categoryPanel.add(categoryCombo);
      categoryPanel.setBorder(categoryBorder);
      categoryCombo.setMaximumSize(new Dimension(400,25));
      categoryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      startupPanel.add(Box.createRigidArea(new Dimension(0,20)));
      startupPanel.add(startupFilePanel);
      startupPanel.add(Box.createRigidArea(new Dimension(0,20)));
      startupPanel.add(orderByPanel);
      startupPanel.add(Box.createRigidArea(new Dimension(0,20)));
      startupPanel.add(categoryPanel);

      //  Backup Options tab
      backupGroup = new ButtonGroup();
      noBackupButton = new JRadioButton(messages.getString("noBackup"));
      noBackupButton.setActionCommand("No Backup");
      noBackupButton.setToolTipText(messages.getString("noBackupTip"));
      noBackupButton.setSelected(true);
      noBackupButton.setAlignmentX(Component.LEFT_ALIGNMENT);
      backupGroup.add(noBackupButton);
      takeBackupButton = new JRadioButton(messages.getString("takeBackup2"));
      takeBackupButton.setActionCommand("Take Backup");
      takeBackupButton.setToolTipText(messages.getString("takeBackup2Tip"));
      takeBackupButton.setAlignmentX(Component.LEFT_ALIGNMENT);
      backupGroup.add(takeBackupButton);
      takeBackupButton.setMaximumSize(new Dimension(400,25));

      String backupDirTip = messages.getString("backupDirectoryTip");
      TitledBorder backupDirBorder = BorderFactory.createTitledBorder(messages.getString("backupDirectory"));
      chooseBackupDirButton = new JButton( messages.getString("chooseBackupDirectory"));
      chooseBackupDirButton.addActionListener(new OptionDialogAction(this, "Choose Backup Directory"));
      backupDirField = new JTextField();
      backupDirField.setToolTipText(backupDirTip);
      backupDirField.setMaximumSize(new Dimension(400,25));
      JPanel backupDirPanel = new JPanel();
      backupDirPanel.setLayout(new BoxLayout(backupDirPanel, BoxLayout.Y_AXIS));
      backupDirPanel.add(backupDirField);
      backupDirPanel.add(Box.createRigidArea(new Dimension(0,5)));
      backupDirPanel.add(chooseBackupDirButton);
      backupDirPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      backupDirPanel.setBorder(backupDirBorder);
      backupDirPanel.setToolTipText(backupDirTip);

      TitledBorder backupOptionBorder = BorderFactory.createTitledBorder(messages.getString("backupOption2"));
      JPanel backupOptionPanel = new JPanel();
      backupOptionPanel.setLayout(new BoxLayout(backupOptionPanel, BoxLayout.Y_AXIS));
      backupOptionPanel.setBorder(backupOptionBorder);
      backupOptionPanel.add(noBackupButton);
      backupOptionPanel.add(takeBackupButton);

      TitledBorder backupTakeBorder = BorderFactory.createTitledBorder(messages.getString("backupOption1"));
      ButtonGroup takeBackup1Group = new ButtonGroup();
      final JRadioButton takeBackup1Button = new JRadioButton(messages.getString("takeBackup1"));
      takeBackup1Button.setToolTipText(messages.getString("takeBackup1Tip"));
      takeBackup1Group.add(takeBackup1Button);
      takeBackup1Button.setMaximumSize(new Dimension(400,25));
      takeBackup1Button.setSelected(true);

      JPanel takeBackupPanel = new JPanel();
      takeBackupPanel.setLayout(new BoxLayout(takeBackupPanel, BoxLayout.Y_AXIS));
      takeBackupPanel.setBorder(backupTakeBorder);
      takeBackupPanel.add(takeBackup1Button);

      JPanel backupPanel = new JPanel();
      backupPanel.setLayout( new BoxLayout(backupPanel, BoxLayout.Y_AXIS) );
      backupPanel.add(Box.createRigidArea(new Dimension(0,20)));
      backupPanel.add(takeBackupPanel);
      backupPanel.add(Box.createRigidArea(new Dimension(0,20)));
      backupPanel.add(backupOptionPanel);
      backupPanel.add(Box.createRigidArea(new Dimension(0,20)));
      backupPanel.add(backupDirPanel);
      backupPanel.setBorder(compound);


      //Option load
      loadSettings();
      //  Create the tabs
      JTabbedPane tabbedPane = new JTabbedPane();
      tabbedPane.addTab(messages.getString("general"), null,
                        generalPanel, messages.getString("general"));
      tabbedPane.addTab(messages.getString("columnSettings"), null,
                        columnPanel, messages.getString("columnSettings"));
      tabbedPane.addTab(messages.getString("security"), null,
                        securityPanel, messages.getString("security"));
      tabbedPane.addTab(messages.getString("clipboard"), null,
                        clipboardPanel, messages.getString("clipboard"));
      tabbedPane.addTab(messages.getString("browser"), null,
                        browserPanel, messages.getString("browser"));
      tabbedPane.addTab(messages.getString("startup"), null,
                        startupPanel, messages.getString("startup"));
      tabbedPane.addTab(messages.getString("backup"), null,
                        backupPanel, messages.getString("backup"));

      mainPanel.add(tabbedPane);
      mainPanel.add(buttonPanel);
      contentPane.add(mainPanel);
      setTitle(DataFileManager.stripMnemonic(messages.getString("option")));
      // Closing through the window frame only stores the dialog size; none of the edited settings
      // are written.
      addWindowListener (new OptionWindowAction(this));
      // pack sizes the dialog from getPreferredSize, which this class overrides to return 400 by
      // 180, so the earlier 1000 by 500 size is replaced. The dialog is then placed at the
      // top-left corner of the screen.
      this.pack();
      this.setLocation(0,0);

   }

   /**
    * Passes the frame to JDialog as the owner. No controls exist until init is called.
    */
   public OptionDialog(DataManagerFrame frame) {
      super(frame);
   }

   /**
    * Returns a fixed 400 by 180 whatever the content holds, and pack in init relies on it.
    */
   public Dimension getPreferredSize() {
      return new Dimension(400, 180);
   }

   /**
    * Returns the same fixed 400 by 180 as getPreferredSize.
    */
   public Dimension minimumDialogSize() {
      return new Dimension(400, 180);
   }

   /**
    * Copies the stored settings from the ini file into the controls. Each key has a fallback used
    * when it is missing: timeout "30", double click editRecord, look and feel "Kunststoff", booleans
    * "FALSE", URL launch "Copy Nothing", browser "TRUE", startup "No File Open", order "<None>",
    * category "All", backup "No Backup".
    */
   private void loadSettings() {
      IniFile iniFile = new IniFile(AppData.dataDirectory+
            "PasswordManager.ini");
      //INACTIVE TIMEOUT
      String timeout = iniFile.getValue("DATA MANAGER", "INACTIVE TIMEOUT", "30");
      // A missing or non-numeric value falls back to 30; for example "abc" makes parseInt throw,
      // and the catch sets 30.
      int timeoutInt = 30;
      try {
         timeoutInt = Integer.parseInt(timeout);
      } catch (Exception any) {
         timeoutInt = 30;
      }
      // Setting the value fires the slider's change listener, which writes the minutes into the
      // timeout label.
      timeoutSlider.setValue(timeoutInt);
      //  Double click action
      String dbAction = iniFile.getValue("DATA MANAGER", "DOUBLE CLICK ACTION", messages.getString("editRecord"));
      // The loop does not stop at a match, so the last matching item wins. With no match, the
      // first item, selected when the combo was filled, stays selected.
      int idx;
      for (idx=0; idx < doubleClickCombo.getItemCount(); idx++) {
         if (doubleClickCombo.getItemAt(idx).equals(dbAction))
            doubleClickCombo.setSelectedIndex(idx);
      }
      //  Language selection
      for (idx=0; idx < languageCombo.getItemCount(); idx++) {
         if (languageCombo.getItemAt(idx).equals(messages.getString("longLanguage")))
            languageCombo.setSelectedIndex(idx);
      }

      //  Look and Feel selection
      String dbLook = iniFile.getValue("DATA MANAGER", "LOOK AND FEEL", "Kunststoff");
      for (idx=0; idx < lookAndFeelCombo.getItemCount(); idx++) {
         if (lookAndFeelCombo.getItemAt(idx).equals(dbLook))
            lookAndFeelCombo.setSelectedIndex(idx);
      }
      
      // CLEAR CLIPBOARD
      if (iniFile.getValue("DATA MANAGER", "CLEAR CLIPBOARD", "FALSE").equals("TRUE")) {
         clearClipboardBox.setSelected(true);
      }
      if (iniFile.getValue("DATA MANAGER", "MASK COLUMN2", "FALSE").equals("TRUE")) {
         maskInTableBox.setSelected(true);
      }
      if (iniFile.getValue("DATA MANAGER", "MASK COLUMN2_IN_VIEW", "FALSE").equals("TRUE")) {
         maskInRecordBox.setSelected(true);
      }
      // ON URL LAUNCH
      String launch = iniFile.getValue("DATA MANAGER", "ON URL LAUNCH", "Copy Nothing");

      // Any value other than the two copy options, including a missing key, selects Copy Nothing.
      if (launch.equals("Copy UserId")) {
         copyUserIdButton.setSelected(true);
      } else if (launch.equals("Copy Password")) {
         copyPasswordButton.setSelected(true);
      } else {
         copyNothingButton.setSelected(true);
      }
      // DEFAULT BROWSER
      String dfltBrowser = iniFile.getValue("DATA MANAGER", "DEFAULT BROWSER", "TRUE");

      // Any value other than exactly "TRUE" selects the specific-browser radio.
      if (dfltBrowser.equals("TRUE")) {
         defaultBrowserButton.setSelected(true);
      } else {
         specificBrowserButton.setSelected(true);
      }
      // WEB BROWSER
      webBrowserField.setText(iniFile.getValue("DATA MANAGER", "WEB BROWSER", ""));
      // The field and chooser are enabled only for the exact text "FALSE"; any other value,
      // including the default "TRUE", disables them.
      if ("FALSE".equals(dfltBrowser)) {
         chooseBrowserButton.setEnabled(true);
         webBrowserField.setEnabled(true);
      } else {
         chooseBrowserButton.setEnabled(false);
         webBrowserField.setEnabled(false);
      }
      // STARTUP FILE OPTION
      String startupFileOption = iniFile.getValue("DATA MANAGER", "STARTUP FILE OPTION", "No File Open");

      // Unknown values fall back to selecting No File Open.
      if (startupFileOption.equals("Specific File")) {
         specificFileButton.setSelected(true);
      } else if (startupFileOption.equals("Last Data File")) {
         lastFileButton.setSelected(true);
      } else {
         noFileOpenButton.setSelected(true);
      }
      // STARTUP FILE
      startupFileField.setText(iniFile.getValue("DATA MANAGER", "STARTUP FILE", ""));
      // With an unrecognized stored option neither branch runs, and the field and chooser keep the
      // enabled state they were created with.
      if ("Specific File".equals(startupFileOption)) {
         chooseStartupFileButton.setEnabled(true);
         startupFileField.setEnabled(true);
      } else if ("Last Data File".equals(startupFileOption) || "No File Open".equals(startupFileOption)) {
         chooseStartupFileButton.setEnabled(false);
         startupFileField.setEnabled(false);
      }
      // STARTUP ORDERBY
      String orderBy = iniFile.getValue("DATA MANAGER", "STARTUP ORDERBY", "<None>");

      // Matches the stored text against "<None>" and the six column names; no match leaves
      // "<None>" selected.
      for (idx=0; idx < orderByCombo.getItemCount(); idx++) {
         if (orderByCombo.getItemAt(idx).equals(orderBy))
            orderByCombo.setSelectedIndex(idx);
      }
      // STARTUP CATEGORY
      String category = iniFile.getValue("DATA MANAGER", "STARTUP CATEGORY", "All");

      boolean foundCategory = false;
      // A stored category that is not in the list, such as one no longer present in
      // AppData.categories, is appended and selected, so the next Save writes it back unchanged. A
      // stored "All" needs no append because it is item 0.
      for (idx=0; idx < categoryCombo.getItemCount(); idx++) {
         if (categoryCombo.getItemAt(idx).equals(category)) {
            categoryCombo.setSelectedIndex(idx);
            foundCategory = true;
         }
      }
      if (foundCategory == false && !category.equals("All")) {
         categoryCombo.addItem(category);
         categoryCombo.setSelectedIndex(categoryCombo.getItemCount()-1);
      }
      // BACKUP OPTION
      String backupOption = iniFile.getValue("DATA MANAGER", "BACKUP OPTION", "No Backup");

      // Any value other than "Take Backup" selects No Backup.
      if (backupOption.equals("Take Backup")) {
         takeBackupButton.setSelected(true);
      } else {
         noBackupButton.setSelected(true);
      }
      // BACKUP DIRECTORY
      backupDirField.setText(iniFile.getValue("DATA MANAGER", "BACKUP DIRECTORY", ""));
      // For both recognized values the directory field and chooser are enabled; for any other
      // stored value they keep the state they were created with.
      if ("Take Backup".equals(backupOption)) {
         chooseBackupDirButton.setEnabled(true);
         backupDirField.setEnabled(true);
      } else if ("No Backup".equals(backupOption)) {
         chooseBackupDirButton.setEnabled(true);
         backupDirField.setEnabled(true);
      }

   }

   private void resetDefaults() {
      for (int idx=0; idx < 6; idx++) {
         // Row idx takes defaultColumns[idx+1], so row 0 uses entry 1.
         columnTable.setValueAt(AppData.defaultColumns[idx+1], idx, 0);
         columnTable.setValueAt("", idx, 1);
      }
      for (int idx=6; idx < 16; idx++) {
         // Rows 6 to 15 take attributeKeys[0] to attributeKeys[9].
         columnTable.setValueAt(AppData.attributeKeys[idx-6], idx, 0);
         columnTable.setValueAt("", idx, 1);
      }
      columnTable.setValueAt("http://", 3, 1);
      columnTable.setValueAt("{sysdate}", 4, 1);
   }

   /**
    * Returns 16 rows of name and default value. Rows 0 to 5 are the fixed columns, stored as
    * COLUMN0 to COLUMN5 and "COLUMNn Default". Rows 6 to 15 are attributes, keyed by
    * attributeKeys[idx-6] and that key plus " Default".
    */
   private Object[][] buildTableData() {
      // Gives the ini key for each name its fallback: for example, if COLUMN0 is absent, row 0
      // shows AppData.defaultColumns[1].
      String[] columnNames = new String[16];
      // Declared as String[][] and returned as Object[][]; every value stored into it is a String
      // read from the ini file.
      Object[][] resultSet = new String[16][2];
      String fileName = AppData.dataDirectory+
            "PasswordManager.ini";
      IniFile iniFile = new IniFile(fileName);
      for (int idx = 0; idx <= 5; idx++) {
         columnNames[idx] = iniFile.getValue("DATA MANAGER", "COLUMN"+idx, AppData.defaultColumns[idx+1]);
         resultSet[idx][0] = columnNames[idx];
         resultSet[idx][1] = iniFile.getValue("DATA MANAGER", "COLUMN"+idx+" Default", "");
         if (idx == 3)
            resultSet[idx][1] = iniFile.getValue("DATA MANAGER", "COLUMN"+idx+" Default", "http://");
         if (idx == 4)
            resultSet[idx][1] = iniFile.getValue("DATA MANAGER", "COLUMN"+idx+" Default", "{sysdate}");
      }
      for (int idx = 6; idx < 16; idx++) {
         // The attribute key doubles as its own fallback name, so an attribute that was never
         // renamed shows its key.
         columnNames[idx] = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[idx-6], AppData.attributeKeys[idx-6]);
         resultSet[idx][0] = columnNames[idx];
         resultSet[idx][1] = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[idx-6]+" Default", "");
      }
      return resultSet;
   }


   /**
    Switches the i18n locale to the given language, stores the language
    in the ini file and refreshes the texts of the main frame.
    @param language the language name as shown in the language list
   */
   private void changeLanguage(String language) {
      // Maps each display name to a locale by exact comparison; names containing accents or
      // non-Latin letters are written as escapes so they match the items in the language combo. A
      // name with no branch leaves the locale as it was, yet it is still stored below.
      if (language.equals("ChineseBig5")) {
         messages.setLocale(new Locale("zhb5","CN"));
      }   
      else if (language.equals("ChineseGB")) {
         messages.setLocale(new Locale("zhgb","CN"));
      }   
      else if (language.equals("\u010cesky")) {
         messages.setLocale(new Locale("cz","CZ"));
      }   
      else if (language.equals("Dansk")) {
         messages.setLocale(new Locale("da","DK"));
      }   
      else if (language.equals("Deutsch")) {
         messages.setLocale(Locale.GERMANY);
      } 
      else if (language.equals("English")) {
         messages.setLocale(Locale.US);
      }   
      else if (language.equals("Espa\u00F1ol")) {
         messages.setLocale(new Locale("es", "ES"));
      } 
      else if (language.equals("Estonian")) {
         messages.setLocale(new Locale("et","ET"));
      }       
      else if (language.equals("Fran\u00E7ais")) {
         messages.setLocale(Locale.FRANCE);
      }   
      else if (language.equals("Hungarian")) {
         messages.setLocale(new Locale("hu","HU"));
      }  
      else if (language.equals("\u05E2\u05D1\u05E8\u05D9\u05EA")) {    //Hebrew
         messages.setLocale(new Locale("iw", "iW"));
      }   
      else if (language.equals("Italiano")) {
         messages.setLocale(Locale.ITALY);
      } 
      else if (language.equals("Japanese")) {
         messages.setLocale(new Locale("ja","JP"));
      } 
      else if (language.equals("Nederlands")) {
         messages.setLocale(new Locale("nl","NL"));
      }   
      else if (language.equals("Norsk")) {      //Norwegian
         messages.setLocale(new Locale("no","NO"));
      }
      else if (language.equals("Polski")) {
         messages.setLocale(new Locale("pl","PL"));
      }    
      else if (language.equals("Portugues")) {
         messages.setLocale(new Locale("pt","PT"));
      }                             
      else if (language.equals("Portugu\u00EAs do Brasil")) {
         messages.setLocale(new Locale("pt","BR"));
      }                           
      else if (language.equals("Svenska")) {
         messages.setLocale(new Locale("sv","SV"));
      }     
      else if (language.equals("T\u00FCrk\u00E7e")) {
         messages.setLocale(new Locale("tr","TR"));
      }         
      else if (language.equals("\u0420\u0443\u0441\u0441\u043A\u0438\u0439")) {
         messages.setLocale(new Locale("ru","RU"));
      }  
      else if (language.equals("Slovensky")) {
         messages.setLocale(new Locale("sk","SK"));
      }                                       
      // The locale is switched before this point so the refresh calls that follow read their texts
      // in the new language.
      new IniFile(AppData.dataDirectory+"PasswordManager.ini").setValue("DATA MANAGER", "LANGUAGE", language);      
      // Refreshes menu texts, the north panel buttons, and the center panel's buttons, menu items
      // and labels, all through the dataManagerFrame set in init.
      dataManagerFrame.menuBuilder.setMenuTexts(); 
      dataManagerFrame.northPanel.refreshButtons();
      dataManagerFrame.centerPanel.updateButtonTexts(); 
      dataManagerFrame.centerPanel.updateMenuItemTexts();
      dataManagerFrame.centerPanel.updateLabels(); 
   } //end changeLanguage
   
   /**
    * Uses the same name-to-locale mapping as changeLanguage, but takes the name from the language
    * combo and neither stores it in the ini file nor refreshes the frame.
    */
   public void applySelectedLanguage(){
      String language = (String)languageCombo.getSelectedItem();                
      if (language.equals("ChineseBig5")) {
         messages.setLocale(new Locale("zhb5","CN"));
      }   
      else if (language.equals("ChineseGB")) {
         messages.setLocale(new Locale("zhgb","CN"));
      }   
      else if (language.equals("\u010cesky")) {
         messages.setLocale(new Locale("cz","CZ"));
      }   
      else if (language.equals("Dansk")) {
         messages.setLocale(new Locale("da","DK"));
      }   
      else if (language.equals("Deutsch")) {
         messages.setLocale(Locale.GERMANY);
      } 
      else if (language.equals("English")) {
         messages.setLocale(Locale.US);
      }   
     else if (language.equals("Espa\u00F1ol")) {
         messages.setLocale(new Locale("es", "ES"));
      } 
      else if (language.equals("Estonian")) {
         messages.setLocale(new Locale("et","ET"));
      }       
      else if (language.equals("Fran\u00E7ais")) {
         messages.setLocale(Locale.FRANCE);
      }   
      else if (language.equals("Hungarian")) {
         messages.setLocale(new Locale("hu","HU"));
      }   
      else if (language.equals("\u05E2\u05D1\u05E8\u05D9\u05EA")) {    //Hebrew
         messages.setLocale(new Locale("iw", "iW"));
      }    
      else if (language.equals("Italiano")) {
         messages.setLocale(Locale.ITALY);         
      } 
      else if (language.equals("Japanese")) {
         messages.setLocale(new Locale("ja","JP"));
      } 
      else if (language.equals("Nederlands")) {
         messages.setLocale(new Locale("nl","NL"));
      }   
      else if (language.equals("Norsk")) {      //Norwegian
         messages.setLocale(new Locale("no","NO"));
      }
      else if (language.equals("Polski")) {
         messages.setLocale(new Locale("pl","PL"));
      }    
      else if (language.equals("Portugues")) {
         messages.setLocale(new Locale("pt","PT"));
      }                             
      else if (language.equals("Portugu\u00EAs do Brasil")) {
         messages.setLocale(new Locale("pt","BR"));
      }                           
      else if (language.equals("Svenska")) {
         messages.setLocale(new Locale("sv","SV"));
      }  
      else if (language.equals("T\u00FCrk\u00E7e")) {
         messages.setLocale(new Locale("tr","TR"));
      }      
      else if (language.equals("\u0420\u0443\u0441\u0441\u043A\u0438\u0439")) {
         messages.setLocale(new Locale("ru","RU"));
      }  
      else if (language.equals("Slovensky")) {
         messages.setLocale(new Locale("sk","SK"));
      }   
   } //end applySelectedLanguage

   /**
    * Shared item listener for the check boxes. It tells sources apart by reference and updates
    * flags and enabled states as soon as a box changes; nothing is written to the ini file.
    */
   class CheckBoxListener implements ItemListener {
      public void itemStateChanged(ItemEvent e) {
         ItemSelectable source = e.getItemSelectable();

         // Compared by reference; events from any other source skip this block.
         if (source == extraCheckBox) {
            if (e.getStateChange() == ItemEvent.DESELECTED) {
               extraSelected = false;
            } else {
               extraSelected = true;
            }
         }
         //Handle default browser change
         if (source == useDefaultBrowserBox) {
            // Unticking the box enables the browser path field and chooser; ticking it disables
            // them again, the same effect as the two browser radio actions.
            if (e.getStateChange() == ItemEvent.DESELECTED) {
               useDefaultBrowser = false;

               //Ensure fields are enabled if needed
               webBrowserField.setEnabled(true);
               chooseBrowserButton.setEnabled(true);
            } else {
               useDefaultBrowser = true;
               //Ensure field are disabled
               webBrowserField.setEnabled(false);
               chooseBrowserButton.setEnabled(false);
            }
         }
      }
   }

   /**
    Handles the buttons and radio buttons of the option dialog.
    */
   protected class OptionDialogAction implements ActionListener {
      /**
       * owner is always the enclosing dialog, while dialog is the one passed in; init passes this,
       * so both refer to the same object. Save reads controls through owner and closes through
       * dialog.
       */
      final OptionDialog owner;
      OptionDialog dialog;
      private String action;

      public OptionDialogAction(OptionDialog dialog, String action) {
         owner = OptionDialog.this;
         this.dialog = dialog;
         this.action = action;
      }

      /**
       * Every action, including file choosers and radio clicks, first writes OPTION HEIGHT and
       * OPTION WIDTH, then runs at most one branch chosen by the stored action string.
       */
      public void actionPerformed(ActionEvent evt) {
         String commandName;
         //Every action first stores the dialog size
         int width = dialog.getWidth();
         int height = dialog.getHeight();
         IniFile iniFile = new IniFile(AppData.dataDirectory+
               "PasswordManager.ini");
         iniFile.setValue("DATA MANAGER", "OPTION HEIGHT", Integer.toString(height));
         iniFile.setValue("DATA MANAGER", "OPTION WIDTH", Integer.toString(width));

         //CANCEL - only dispose of the dialog
         if ("CANCEL".equals(action)) {
            dialog.dispose();
         } else if ("SAVE".equals(action)) {
            //Save all the inputs into the parameter file.
            //INACTIVE TIMEOUT
            int timeoutMinutes = owner.timeoutSlider.getValue();
            if (timeoutMinutes == 0) {
               timeoutMinutes = 1;
            }

            iniFile.setValue("DATA MANAGER", "INACTIVE TIMEOUT", Integer.toString(timeoutMinutes));

            //Reset the timer
            owner.dataManagerFrame.inactivityTimer.timer.setInitialDelay(timeoutMinutes*60*1000);

            //Double click Action
            iniFile.setValue("DATA MANAGER", "DOUBLE CLICK ACTION",
                             (String)owner.doubleClickCombo.getSelectedItem());
            //Language Action
            String newLanguage = (String)owner.languageCombo.getSelectedItem();
            // Runs before the column names are written, so the COLUMN0 to COLUMN5 messages below
            // are already read in the newly chosen language.
            owner.changeLanguage(newLanguage);

            //Look And Feel Action
            iniFile.setValue("DATA MANAGER", "LOOK AND FEEL",
                                 (String)owner.lookAndFeelCombo.getSelectedItem());
                                
                                 
            // The fixed column names always come from the message bundle. Edits to the names of
            // rows 0 to 5 in the table are not saved; their default values are.
            iniFile.setValue("DATA MANAGER", "COLUMN0",
                          owner.messages.getString("accountName"));
            iniFile.setValue("DATA MANAGER", "COLUMN1",
                          owner.messages.getString("userId"));
            iniFile.setValue("DATA MANAGER", "COLUMN2",
                          owner.messages.getString("password"));
            iniFile.setValue("DATA MANAGER", "COLUMN3",
                          owner.messages.getString("url"));
            iniFile.setValue("DATA MANAGER", "COLUMN4",
                          owner.messages.getString("notes"));
            iniFile.setValue("DATA MANAGER", "COLUMN5", 
                          DataFileManager.stripMnemonic(owner.messages.getString("category")));
            // Stores each fixed column's default from table column 1 under "COLUMNn Default", the
            // key buildTableData reads.
            for (int i=0; i < 6; i++) {
               iniFile.setValue("DATA MANAGER","COLUMN"+i+" Default",(String)owner.columnTable.getValueAt(i,1));
            }
            // Row i is written under "Attribute " + (i - 5), so row 6 goes to Attribute 1 and row
            // 15 to Attribute 10, along with each name and its default.
            for (int i=6; i < 16; i++) {
               int j=i-5;
               iniFile.setValue("DATA MANAGER","Attribute "+j,(String)owner.columnTable.getValueAt(i,0));
               iniFile.setValue("DATA MANAGER","Attribute "+j+" Default",(String)owner.columnTable.getValueAt(i,1));
            }                           

            //CLEAR CLIPBOARD
            if (owner.clearClipboardBox.isSelected()) {
               iniFile.setValue("DATA MANAGER", "CLEAR CLIPBOARD", "TRUE");
            } else {
               iniFile.setValue("DATA MANAGER", "CLEAR CLIPBOARD", "FALSE");
            }

            if (owner.maskInTableBox.isSelected()) {
               iniFile.setValue("DATA MANAGER", "MASK COLUMN2", "TRUE");
            } else {
               iniFile.setValue("DATA MANAGER", "MASK COLUMN2", "FALSE");
            }
            if (owner.maskInRecordBox.isSelected()) {
               iniFile.setValue("DATA MANAGER", "MASK COLUMN2_IN_VIEW", "TRUE");
            } else {
               iniFile.setValue("DATA MANAGER", "MASK COLUMN2_IN_VIEW", "FALSE");
            }
            // ON URL LAUNCH

            commandName = owner.copyGroup.getSelection().getActionCommand();
            if (commandName.equals("Copy Nothing")) {
               iniFile.setValue("DATA MANAGER", "ON URL LAUNCH", "Copy Nothing");
            } else if (commandName.equals("Copy UserId")) {
               iniFile.setValue("DATA MANAGER", "ON URL LAUNCH", "Copy UserId");
            } else {
               iniFile.setValue("DATA MANAGER", "ON URL LAUNCH", "Copy Password");
            }
            // Written on every Save, even when the text is the "<not set>" placeholder from init.
            iniFile.setValue("DATA MANAGER", "FILE NAME", owner.fileNameField.getText());
            // DEFAULT BROWSER
            commandName = owner.browserGroup.getSelection().getActionCommand();
            if (commandName.equals("Default Browser")) {
               iniFile.setValue("DATA MANAGER", "DEFAULT BROWSER", "TRUE");

            } else {
               iniFile.setValue("DATA MANAGER", "DEFAULT BROWSER","FALSE");

            }
            // The browser path is saved whichever browser radio is selected.
            iniFile.setValue("DATA MANAGER", "WEB BROWSER", owner.webBrowserField.getText());
            // STARTUP FILE OPTION
            commandName = owner.startupGroup.getSelection().getActionCommand();
            if (commandName.equals("Last Data File")) {
               iniFile.setValue("DATA MANAGER", "STARTUP FILE OPTION", "Last Data File");
            } else if (commandName.equals("Specific File")) {
               iniFile.setValue("DATA MANAGER", "STARTUP FILE OPTION", "Specific File");
               // STARTUP FILE is written only for Specific File; for the other choices the
               // previously stored path is left in place.
               iniFile.setValue("DATA MANAGER", "STARTUP FILE", owner.startupFileField.getText());
            } else {
               iniFile.setValue("DATA MANAGER", "STARTUP FILE OPTION", "No File Open");
            }
            // Stores the displayed text, which loadSettings later matches exactly; for "<None>"
            // the text "<None>" itself is stored.
            iniFile.setValue("DATA MANAGER", "STARTUP ORDERBY", (String)owner.orderByCombo.getSelectedItem());
            iniFile.setValue("DATA MANAGER", "STARTUP CATEGORY", (String)owner.categoryCombo.getSelectedItem());
            // BACKUP OPTION
            commandName = owner.backupGroup.getSelection().getActionCommand();
            // Both radio buttons carry one of these two commands, so one of the two branches
            // always runs. The backup directory is saved for either choice.
            if (commandName.equals("No Backup")) {
               iniFile.setValue("DATA MANAGER", "BACKUP OPTION", "No Backup");
            } else if (commandName.equals("Take Backup")) {
               iniFile.setValue("DATA MANAGER", "BACKUP OPTION", "Take Backup");
            }
            iniFile.setValue("DATA MANAGER", "BACKUP DIRECTORY", owner.backupDirField.getText());

            // The center panel is refreshed once every value has been written, and the dialog is
            // disposed only after that.
            owner.dataManagerFrame.centerPanel.refresh();
            dialog.dispose();
         }
         else if ("Choose Startup File".equals(action)) {
            // The chooser filters on the .pwm extension. Cancelling leaves the field unchanged;
            // approving puts the absolute path of the chosen file in the field.
            JFileChooser fc = new JFileChooser();
            ExtensionFileFilter filter = new ExtensionFileFilter();
            filter.addExtension("pwm");
            fc.addChoosableFileFilter(filter);
            fc.setFileFilter(filter);
            filter.setDescription("Password Manager Files (*.pwm)");
            int returnVal = fc.showOpenDialog(owner.dataManagerFrame);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
               String absolutePath = fc.getSelectedFile().getAbsoluteFile().toString();
               owner.startupFileField.setText(absolutePath);
            }
         } else if ("CHOOSE Browser".equals(action)) {
            // The chooser filters on .exe files and writes the absolute path of the chosen file
            // into the browser field only on approval.
            JFileChooser fc = new JFileChooser();
            ExtensionFileFilter filter = new ExtensionFileFilter();
            filter.addExtension("exe");
            fc.addChoosableFileFilter(filter);
            fc.setFileFilter(filter);
            filter.setDescription("exe Files");
            int returnVal = fc.showOpenDialog(owner.dataManagerFrame);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
               String absolutePath = fc.getSelectedFile().getAbsoluteFile().toString();
               owner.webBrowserField.setText(absolutePath);
            }
         } else if ("Choose Backup Directory".equals(action)) {
            // Directories-only mode means the approved selection is a directory, and its absolute
            // path goes into the backup field.
            JFileChooser fc = new JFileChooser();
            ExtensionFileFilter filter = new ExtensionFileFilter();
            filter.addExtension("pwm");
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int returnVal = fc.showOpenDialog(owner.dataManagerFrame);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
               File file = fc.getSelectedFile();
               owner.backupDirField.setText(file.getAbsoluteFile().toString());
            }
         } else if ("Default Browser".equals(action)) {
            // Picking the default browser disables the path field and chooser; picking a specific
            // browser enables them.
            owner.chooseBrowserButton.setEnabled(false);
            owner.webBrowserField.setEnabled(false);
         } else if ("Specific Browser".equals(action)) {
            owner.chooseBrowserButton.setEnabled(true);
            owner.webBrowserField.setEnabled(true);
         } else if ("Specific File".equals(action)) {
            // Only Specific File enables the startup path controls; the other two startup choices
            // disable them.
            owner.chooseStartupFileButton.setEnabled(true);
            owner.startupFileField.setEnabled(true);
         } else if ("Last Data File".equals(action) || "No File Open".equals(action)) {
            owner.chooseStartupFileButton.setEnabled(false);
            owner.startupFileField.setEnabled(false);
         } else if ("No Backup".equals(action)) {
            owner.chooseBackupDirButton.setEnabled(false);
            owner.backupDirField.setEnabled(false);
         } else if ("Backup Directory".equals(action)) {
            owner.chooseBackupDirButton.setEnabled(true);
            owner.backupDirField.setEnabled(true);
         }
         else if ("EDIT COLUMN".equals(action)) {
            // Fills a CustomDialog from the selected row, with the name as the first field and the
            // default value as the second, and hides its third field. init selects row 0, so there
            // is a row to read when the tab first opens.
            CustomDialog columnDialog = new CustomDialog(dialog);
            columnDialog.setTitle( messages.getString("editColumnDetail"));
            columnDialog.setSize(300, 150);

            columnDialog.firstLabel.setText(messages.getString("columnName"));
            columnDialog.secondLabel.setText(messages.getString("defaultValue"));
            columnDialog.firstField.setText( (String) columnTable.getValueAt
                                              (columnTable.getSelectedRow(),0));
            columnDialog.secondField.setText( (String) columnTable.getValueAt
                                              (columnTable.getSelectedRow(),1));
            columnDialog.thirdField.setVisible(false);
            columnDialog.show();
            
            //wait until dialog goes invisible, then take over the edits
            // Edits are copied back, trimmed, only when okPressed is set. Otherwise the table is
            // left unchanged.
            if (columnDialog.okPressed) {
               columnTable.setValueAt(columnDialog.firstField.getText().trim(),
                                      columnTable.getSelectedRow(),0);
               columnTable.setValueAt(columnDialog.secondField.getText().trim(),
                                      columnTable.getSelectedRow(),1);
            }
         } else if ("COLUMN DEFAULT".equals(action)) {
            // Resets only the table contents; the ini file changes only if Save follows.
            owner.resetDefaults();
         }
      }
   }

   /**
    Stores the dialog size when the window is closed.
    */
   private class OptionWindowAction extends WindowAdapter {
      OptionDialog dialog;
      OptionWindowAction(OptionDialog newDialog) {
         dialog=newDialog;
      }
      /**
       * Writes the current height and width under the same keys the action handler uses. It does
       * not dispose the dialog or save any setting.
       */
      public void windowClosing(WindowEvent e) {
         int width = dialog.getWidth();
         int height = dialog.getHeight();
         IniFile iniFile = new IniFile(AppData.dataDirectory+
               "PasswordManager.ini");
         iniFile.setValue("DATA MANAGER", "OPTION HEIGHT", Integer.toString(height));
         iniFile.setValue("DATA MANAGER", "OPTION WIDTH", Integer.toString(width));

      } //windowClosing
   }
}
