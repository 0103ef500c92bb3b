/*
 * Builds the application's File, Tool and Help menu bar and carries out each menu command.
 * createMenuBar makes every item, fills a reopen submenu with up to three recent paths from
 * PasswordManager.ini, routes all items to actionPerformed, and then sets localized labels,
 * mnemonics and accelerators. actionPerformed finds the command by comparing the item's text, or
 * its name for reopen items, with the message labels after the '$' mnemonic marker is removed. It
 * pauses the shared inactivity timer while the command runs. Several items are static, so
 * setEditItemsEnabled can toggle the file-dependent ones, but only after createMenuBar has run.
 * importRecords reads comma-separated lines into records, and saveRecords writes them out after a
 * category line.
 */
package pwm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * The class is a JFrame, but the shown code uses it as the menu's ActionListener; every dialog it
 * opens is parented to dataManagerFrame, not to this frame.
 */
public class MainFrame extends JFrame implements ActionListener {

  /**
   * Holds the inactivity timer and the record panel that commands act on. actionPerformed reads
   * its timer before anything else, so it must be non-null before any menu event arrives.
   */
  protected DataManagerFrame dataManagerFrame;
  protected MainToolBar toolBar;

  /**
   * A new dialog is built on every Option or export command, so these fields only keep the most
   * recent one.
   */
  protected OptionDialog   optionDialog;
  protected ExportDialog   exportDialog;


  public JMenuItem clearListItem;
  public JMenuItem reOpenItem1;
  public JMenuItem reOpenItem2;
  public JMenuItem reOpenItem3;
  public JMenuItem toTextItem;
  public JMenuItem toHtmlItem;
  public JMenuItem toXmlItem;
  /**
   * These items are static so that setEditItemsEnabled can reach them without an instance. Each
   * call to createMenuBar replaces them, and they stay null until the first call.
   */
  public static JMenuItem importItem; 
  public static JMenuItem closeItem;
  public static JMenuItem changePasswordItem;
  public static JMenuItem lockItem;
  public static JMenuItem recordCountItem;  
  public JMenu reOpenMenu;
  public static JMenu exportMenu;
  private HelpSet  helpSet;
  private HelpBroker helpBroker;

  public static JMenuItem categoryItem;
  /**
   * Records whether the inactivity timer was running when the current command began, so the end of
   * actionPerformed knows whether to restart it.
   */
  private boolean timerWasRunning;

  private Messages messages = Messages.getInstance();
  public JMenu fileMenu ;
  public JMenu toolMenu ;
  public JMenu helpMenu ;



  public JMenuItem placeholderItem1;
  public JMenuItem placeholderItem2;
  public JMenuItem placeholderItem3;
  public JMenuItem placeholderItem4;
  public JMenuItem exitItem;
  public JMenuItem spareItem;
  public JMenuItem optionItem;
  public JMenuItem passwordGeneratorItem;
  public JMenuItem clearClipBoardItem;
  public JMenuItem helpItem;
  public JMenuItem aboutItem;
  public JMenuItem systemInfoItem;
  public JMenuItem licenseItem;
  public JMenuItem webSiteItem;



  /**
   * Only stores its collaborators; the menus exist only after createMenuBar is called.
   */
  public MainFrame(DataManagerFrame dataManagerFrame, MainToolBar toolBar) {
    this.dataManagerFrame  = dataManagerFrame;
    this.toolBar        = toolBar;
  }



  public JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    // Each icon is loaded from the classpath under /images/gui, so the images must ship with the
    // application.
    ImageIcon openIcon           = new ImageIcon(getClass().getResource("/images/gui/Open16.gif"));
    ImageIcon closeIcon          = new ImageIcon(getClass().getResource("/images/gui/Close16.gif"));
    ImageIcon importIcon         = new ImageIcon(getClass().getResource("/images/gui/Import16.gif"));
    ImageIcon exportIcon         = new ImageIcon(getClass().getResource("/images/gui/Export16.gif"));
    ImageIcon stopIcon           = new ImageIcon(getClass().getResource("/images/gui/Stop16.gif"));
    ImageIcon helpIcon           = new ImageIcon(getClass().getResource("/images/gui/Help16.gif"));
    ImageIcon aboutIcon          = new ImageIcon(getClass().getResource("/images/gui/About16.gif"));
    ImageIcon systemIcon         = new ImageIcon(getClass().getResource("/images/gui/System16.gif"));
    ImageIcon licenseIcon        = new ImageIcon(getClass().getResource("/images/gui/License16.gif"));
    ImageIcon webIcon            = new ImageIcon(getClass().getResource("/images/gui/Web16.gif"));
    new ImageIcon(getClass().getResource("/images/gui/Filler16.gif"));
    ImageIcon optionIcon         = new ImageIcon(getClass().getResource("/images/gui/Option16.gif"));
    ImageIcon lockIcon           = new ImageIcon(getClass().getResource("/images/gui/Lock16.gif"));
    ImageIcon menuKeyIcon        = new ImageIcon(getClass().getResource("/images/gui/MenuKey16.gif"));
    ImageIcon categoryIcon       = new ImageIcon(getClass().getResource("/images/gui/Category16.gif"));
    ImageIcon playIcon           = new ImageIcon(getClass().getResource("/images/gui/Play16.gif"));
    ImageIcon countIcon          = new ImageIcon(getClass().getResource("/images/gui/Count16.gif"));
    ImageIcon clearIcon          = new ImageIcon(getClass().getResource("/images/gui/Clear16.gif"));

    // Missing help leaves helpSet and helpBroker null; the help item then only shows its message.
    try {
      // The help set is loaded with a null class loader, so it is found through the resource URL
      // alone.
      URL helpsetURL = getClass().getResource("/help/Master.hs");
      helpSet = new HelpSet(null, helpsetURL);
      helpBroker = helpSet.createHelpBroker();
    } catch (Exception ee) {
      System.out.println("HelpSet pwm not found");
    }

    // The same ini file is opened again in each method that needs it, and every method uses the
    // "DATA MANAGER" section.
    IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");

    fileMenu = new JMenu();
    toolMenu = new JMenu();
    helpMenu = new JMenu();

    menuBar.add(fileMenu);
    menuBar.add(toolMenu);
    menuBar.add(helpMenu);

    placeholderItem1 = new JMenuItem();
    placeholderItem2 = new JMenuItem();
    placeholderItem3 = new JMenuItem();
    placeholderItem4 = new JMenuItem();

    reOpenMenu = new JMenu();
    reOpenMenu.setIcon(openIcon);
    clearListItem = new JMenuItem();
    // FILE NAME1 to FILE NAME3 hold the recent-file list. The default "<not set>" is the marker
    // for an empty slot. The name "ReOpen" lets actionPerformed recognise these items even though
    // their text is a file path.
    String fileName1 = iniFile.getValue("DATA MANAGER", "FILE NAME1", "<not set>");
    reOpenItem1      = new JMenuItem(fileName1);
    reOpenItem1.setName("ReOpen");
    String fileName2 = iniFile.getValue("DATA MANAGER", "FILE NAME2", "<not set>");
    reOpenItem2      = new JMenuItem(fileName2);
    reOpenItem2.setName("ReOpen");
    String fileName3 = iniFile.getValue("DATA MANAGER", "FILE NAME3", "<not set>");
    reOpenItem3      = new JMenuItem(fileName3);
    reOpenItem3.setName("ReOpen");

    // Empty slots are hidden rather than removed, so MenuMouseAction can show them again once a
    // path is stored.
    if (reOpenItem1.getText().equals("<not set>")) {
      reOpenItem1.setVisible(false);
    }
    if (reOpenItem2.getText().equals("<not set>")) {
      reOpenItem2.setVisible(false);
    }
    if (reOpenItem3.getText().equals("<not set>")) {
      reOpenItem3.setVisible(false);
    }

    // Mode 1 makes the submenu reread the ini file each time the pointer enters it, so changes
    // such as Clear List show up without rebuilding the menu bar.
    reOpenMenu.addMouseListener(this.new MenuMouseAction(1));
    reOpenMenu.add(clearListItem);
    reOpenMenu.addSeparator();
    reOpenMenu.add(reOpenItem1);
    reOpenMenu.add(reOpenItem2);
    reOpenMenu.add(reOpenItem3);

    toTextItem         = new JMenuItem();
    toHtmlItem         = new JMenuItem();
    toXmlItem          = new JMenuItem();
    exitItem           = new JMenuItem();
    exportMenu         = new JMenu();
    importItem         = new JMenuItem();
    closeItem          = new JMenuItem();

    // ----- Icons ------
    exitItem.setIcon(stopIcon);
    exportMenu.setIcon(exportIcon);
    importItem.setIcon(importIcon);
    closeItem.setIcon(closeIcon);

    exportMenu.add(toTextItem);
    exportMenu.add(toHtmlItem);
    exportMenu.add(toXmlItem);

    changePasswordItem = new JMenuItem();
    lockItem           = new JMenuItem();
    lockItem.setIcon(lockIcon);
    changePasswordItem.setIcon(menuKeyIcon);

    // These items need an open file and stay disabled until setEditItemsEnabled(true) is called.
    exportMenu.setEnabled(false);
    importItem.setEnabled(false);
    changePasswordItem.setEnabled(false);
    lockItem.setEnabled(false);
    closeItem.setEnabled(false);
    placeholderItem1.setEnabled(false);
    placeholderItem2.setEnabled(false);
    placeholderItem3.setEnabled(false);
    placeholderItem4.setEnabled(false);

    optionItem             = new JMenuItem();
    passwordGeneratorItem  = new JMenuItem();
    clearClipBoardItem     = new JMenuItem();
    recordCountItem        = new JMenuItem();
    categoryItem           = new JMenuItem();

    recordCountItem.setEnabled(false);
    categoryItem.setEnabled(false);

    optionItem.setIcon(optionIcon);
    passwordGeneratorItem.setIcon(playIcon);
    clearClipBoardItem.setIcon(clearIcon);
    recordCountItem.setIcon(countIcon);
    categoryItem.setIcon(categoryIcon);

    helpItem        = new JMenuItem();
    aboutItem       = new JMenuItem();
    systemInfoItem  = new JMenuItem();
    licenseItem     = new JMenuItem();
    webSiteItem     = new JMenuItem();

    helpItem.setIcon(helpIcon);
    aboutItem.setIcon(aboutIcon);
    systemInfoItem.setIcon(systemIcon);
    licenseItem.setIcon(licenseIcon);
    webSiteItem.setIcon(webIcon);

    // Every item, including both submenus, reports to actionPerformed, which tells them apart by
    // label.
    placeholderItem1.addActionListener(this);
    placeholderItem2.addActionListener(this);
    placeholderItem3.addActionListener(this);
    placeholderItem4.addActionListener(this);
    clearListItem.addActionListener(this);
    reOpenItem1.addActionListener(this);
    reOpenMenu.addActionListener(this);
    reOpenItem2.addActionListener(this);
    reOpenItem3.addActionListener(this);
    exitItem.addActionListener(this);
    exportMenu.addActionListener(this);
    toTextItem.addActionListener(this);
    toHtmlItem.addActionListener(this);
    toXmlItem.addActionListener(this);
    importItem.addActionListener(this);
    changePasswordItem.addActionListener(this);
    lockItem.addActionListener(this);
    closeItem.addActionListener(this);
    optionItem.addActionListener(this);
    passwordGeneratorItem.addActionListener(this);
    clearClipBoardItem.addActionListener(this);
    recordCountItem.addActionListener(this);
    categoryItem.addActionListener(this);
    //Using JavaHelp
    if (helpBroker != null) {
      // When help loaded, the help item has two listeners: the JavaHelp viewer and this frame,
      // whose branch still shows the English-only notice.
      helpItem.addActionListener(new CSH.DisplayHelpFromSource(helpBroker));
    }
    helpItem.addActionListener(this);

    aboutItem.addActionListener(this);
    systemInfoItem.addActionListener(this);
    licenseItem.addActionListener(this);
    webSiteItem.addActionListener(this);

    fileMenu.add(reOpenMenu);
    fileMenu.add(closeItem);
    fileMenu.addSeparator();
    fileMenu.add(changePasswordItem);
    fileMenu.add(lockItem);
    fileMenu.addSeparator();
    fileMenu.add(importItem);
    fileMenu.add(exportMenu);
    fileMenu.addSeparator();
    fileMenu.add(exitItem);

    toolMenu.add(optionItem);
    toolMenu.add(categoryItem);
    toolMenu.add(passwordGeneratorItem);
    toolMenu.addSeparator();
    toolMenu.add(clearClipBoardItem);
    toolMenu.add(recordCountItem);

    helpMenu.add(helpItem);
    helpMenu.add(webSiteItem);
    helpMenu.addSeparator();
    helpMenu.add(systemInfoItem);
    helpMenu.addSeparator();
    helpMenu.add(licenseItem);
    helpMenu.add(aboutItem);

    // The labels are set only after every item exists, because setMenuTexts relabels each one. The
    // reopen items are not relabelled, so they keep their file paths.
    setMenuTexts();
    setAccelerators();
    return menuBar;
  }



  public void actionPerformed(ActionEvent e) {
    // The cast accepts the two submenus as well, since JMenu is a JMenuItem.
    JMenuItem source = (JMenuItem) (e.getSource());

    // For most items the visible text is the command key. An item with an explicit name, such as a
    // reopen item, uses the name as the key and keeps its text, the file path, in buttonText.
    String buttonString = source.getText();
    String buttonText = "";

    // The timer is paused while a menu action runs and restarted at the end, except after close or
    // lock, which end the session and must leave it stopped; a cancelled close or lock restarts it.
    if (dataManagerFrame.inactivityTimer.timer.isRunning()) {
      timerWasRunning = true;
    } else {
      timerWasRunning = false;
    }

    if (timerWasRunning) {
      dataManagerFrame.inactivityTimer.timer.stop();
    }

    if (source.getName() != null) {
      buttonString = source.getName();
      buttonText = source.getText();
    }

    // Each branch compares against the localized label with the first '$' removed, which matches
    // the text setMenuLabel put on the item. For example, "E$xit" becomes "Exit". The branches are
    // separate ifs, so a label shared by two messages would run both.
    if (buttonString.equals(stripMnemonic(messages.getString("exit")))) {
      AppData.exitApp(dataManagerFrame);
    }

    if (buttonString.equals(stripMnemonic(messages.getString("option")))) {
      optionDialog = new OptionDialog(dataManagerFrame);
      optionDialog.init(dataManagerFrame);
      // The dialog size comes from OPTION WIDTH and OPTION HEIGHT, which default to 800 by 600. A
      // value that is not a number, such as "wide", makes parseInt throw, and the dialog falls
      // back to 500 by 570.
      try {
        IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
        String width = iniFile.getValue("DATA MANAGER", "OPTION WIDTH", "800");
        String height = iniFile.getValue("DATA MANAGER", "OPTION HEIGHT", "600");
        int currentWidth = Integer.parseInt(width);
        int currentHeight = Integer.parseInt(height);
        optionDialog.setSize(currentWidth, currentHeight);
      } catch (Exception ex) {
        optionDialog.setSize(500, 570);
      }
      optionDialog.show();
    }


    if (buttonString.equals(stripMnemonic(messages.getString("passwordGenerator")))) {
      PasswordGeneratorDialog dialog = new PasswordGeneratorDialog(dataManagerFrame);
      dialog.show();
    }

    if (buttonString.equals(stripMnemonic(messages.getString("clearClipBoard")))) {
      // Copying an empty string replaces whatever the clipboard held.
      new ClipboardCopier("");
    }


    if (buttonString.equals(stripMnemonic(messages.getString("recordCount")))) {
      // Mode 3 is used here for the per-category count view. The export branches below use 0 for
      // text, 1 for HTML and 2 for XML.
      ExportDialog countDialog = new ExportDialog(3);
      countDialog.showCategoryCounts(dataManagerFrame);
      countDialog.setSize(250, 400);
      countDialog.show();
    }

    if (buttonString.equals(stripMnemonic(messages.getString("about")))) {
      AboutDialog dialog = new AboutDialog(dataManagerFrame);
      dialog.show();
    }

    // This notice appears on every Help click, whether or not the help set loaded.
    if (buttonString.equals(stripMnemonic(messages.getString("help")))) {
      JOptionPane.showMessageDialog(
      dataManagerFrame,
      "Help is available only in English in this version.",
      messages.getString("applicationName"),
      JOptionPane.WARNING_MESSAGE);
    }


    if (buttonString.equals(stripMnemonic(messages.getString("systemInfo")))) {
      new SystemInfoDialog(dataManagerFrame).show();
    }

    if (buttonString.equals(stripMnemonic(messages.getString("license")))) {
      new LicenseDialog(dataManagerFrame).show();
    }

    if (buttonString.equals(stripMnemonic(messages.getString("webSite")))) {
      // Hands the page to the system browser through BrowserLauncher.
      BrowserLauncher.openUrl("http://www.maker.example/passwordmanager.html");
    }

    if (buttonString.equals(stripMnemonic(messages.getString("toText")))) {
      // The mode is passed to the constructor and also assigned to exportType before
      // buildExportOptions reads the dialog's settings.
      exportDialog = new ExportDialog(0);
      exportDialog.exportType = 0;
      exportDialog.buildExportOptions(dataManagerFrame);
      exportDialog.setSize(250, 300);
      exportDialog.show();
    }

    if (buttonString.equals(stripMnemonic(messages.getString("toHtml")))) {
      exportDialog = new ExportDialog(1);
      exportDialog.exportType = 1;
      exportDialog.buildExportOptions(dataManagerFrame);
      exportDialog.setSize(250, 400);
      exportDialog.show();
    }

    if (buttonString.equals(stripMnemonic(messages.getString("toXml")))) {
      exportDialog = new ExportDialog(2);
      exportDialog.exportType = 2;
      exportDialog.buildExportOptions(dataManagerFrame);
      exportDialog.setSize(250, 300);
      exportDialog.show();
    }

    // Set only when a close or lock actually went ahead, so that the final step leaves the timer
    // stopped.
    boolean fileClosed = false;
    // checkSaveCancelled returning false means the user did not cancel the save prompt; only then
    // is the file closed.
    if (
      buttonString.equals(stripMnemonic(messages.getString("close"))) &&
      AppData.checkSaveCancelled(dataManagerFrame) == false
    ) {
      AppData.closeFile(dataManagerFrame);
      fileClosed = true;
    }

    if (
      buttonString.equals(stripMnemonic(messages.getString("lock"))) &&
      AppData.checkSaveCancelled(dataManagerFrame) == false
    ) {
      AppData.closeFile(dataManagerFrame);
      fileClosed = true;
      // After the file closes, lock reopens the password prompt for the last opened file, stored
      // under FILE NAME.
      IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
      String filePath = iniFile.getValue("DATA MANAGER", "FILE NAME", "<not set>");
      // openExisting and the cleared passwordCancelled flag are set before the dialog is built,
      // since the dialog is created for its side effects and the reference is not used.
      PasswordDialog.openExisting = true;
      AppData.passwordCancelled = false;
      new PasswordDialog(dataManagerFrame, filePath, toolBar);
    }

    if (buttonString.equals(stripMnemonic(messages.getString("import")))) {
      importRecords();
    }

    if (buttonString.equals(stripMnemonic(messages.getString("category")))) {
      new CategoryDialog(dataManagerFrame).setVisible(true);
    }

    // "ReOpen" is the component name given to the three recent-file items, and buttonText holds
    // the path.
    if (buttonString.equals("ReOpen")) {
      File file = new File(buttonText);
      String path = file.getAbsoluteFile().toString();
      // The last four characters of the absolute path must be ".pwm", compared case-sensitively.
      // For example, "/data/keys.pwm" passes, while "keys.txt" or "keys.PWM" show the warning.
      if (!path.substring(path.length()-4).equals(".pwm")) {
        JOptionPane.showMessageDialog(dataManagerFrame,
        "Invalid File Extension. Valid File Extension is : .pwm",
        messages.getString("applicationName"),
        JOptionPane.WARNING_MESSAGE);
      } else if (!file.exists()) {
        JOptionPane.showMessageDialog(dataManagerFrame,
        "File does not exist.",
        messages.getString("applicationName"),
        JOptionPane.WARNING_MESSAGE);
      } else if (AppData.checkSaveCancelled(dataManagerFrame) == false) {
        AppData.closeFile(dataManagerFrame);
        IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
        // FILE NAME is updated before the password dialog opens, so a later lock reopens this same
        // file.
        iniFile.setValue("DATA MANAGER", "FILE NAME", buttonText);
        PasswordDialog.openExisting = true;
        AppData.passwordCancelled = false;
        new PasswordDialog(dataManagerFrame, buttonText, toolBar);
      }
    }

    if (buttonString.equals(stripMnemonic(messages.getString("changePassword")))) {
      // The boolean constructor opens the dialog for changing the master password rather than
      // opening a file.
      new PasswordDialog(dataManagerFrame, true);
    }

    // Writing the empty-slot marker into all three slots hides the items the next time the pointer
    // enters the reopen menu.
    if (buttonString.equals(stripMnemonic(messages.getString("clearList")))) {
      IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
      iniFile.setValue("DATA MANAGER", "FILE NAME1", "<not set>");
      iniFile.setValue("DATA MANAGER", "FILE NAME2", "<not set>");
      iniFile.setValue("DATA MANAGER", "FILE NAME3", "<not set>");
    }



    // A close or lock that went through leaves the timer stopped; a cancelled one restarts it.
    if (!fileClosed &&
    timerWasRunning) {
      dataManagerFrame.inactivityTimer.timer.restart();
    }
  }



  /**
   * The chooser starts at the last opened file. If the user cancels, nothing is written.
   */
  public void saveAs() {
    IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
    String fileName = iniFile.getValue("DATA MANAGER", "FILE NAME", "<not set>");
    JFileChooser fileChooser = new JFileChooser(fileName);
    ExtensionFileFilter fileFilter = new ExtensionFileFilter();
    fileFilter.addExtension("dat");

    int rc = fileChooser.showSaveDialog(dataManagerFrame);
    if (rc == JFileChooser.APPROVE_OPTION) {
      String path = "";
      File file = fileChooser.getSelectedFile();
      path = file.getAbsoluteFile().toString();
      saveRecords(path);
    }
  }



  /**
   * COLUMN0 supplies the account name for lines that begin with a comma. It defaults to
   * AppData.defaultColumns[1].
   */
  public void importRecords() {
    IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
    String colName = iniFile.getValue("DATA MANAGER", "COLUMN0", AppData.defaultColumns[1]);
    String fileName = iniFile.getValue("DATA MANAGER", "FILE NAME", "<not set>");
    JFileChooser fileChooser = new JFileChooser(fileName);

    // If the chooser is cancelled, path stays empty, FileInputStream throws, and the catch block
    // ends the import without adding anything.
    String path = "";
    int rc = fileChooser.showOpenDialog(dataManagerFrame);
    if (rc == JFileChooser.APPROVE_OPTION) {
      File file = fileChooser.getSelectedFile();
      path = file.getAbsoluteFile().toString();
    }

    FileInputStream fis;
    BufferedReader ds;
    String line;

    try {
      fis = new FileInputStream(path);

      ds = new BufferedReader(new InputStreamReader(fis));

      // Reading continues while the reader reports buffered input as ready.
      while (ds.ready()) {
        line = ds.readLine();

        // A line starting with a comma has no first column; use the configured default
        if (line.startsWith(",")) {
          // For example, ",bob,secret" becomes colName followed by ",bob,secret", so the user name
          // still lands in the second token.
          line = colName + line;
        }


        CsvTokenizer st = new CsvTokenizer(line, ",");

        PasswordRecord record = new PasswordRecord();
        // The token position fixes the field: 0 account, 1 user id, 2 password, 3 URL, 4 comment,
        // 5 category, and 6 to 15 Field1 to Field10. Tokens after position 15 are dropped.
        int tokenCount = st.countTokens();
        int token = 0;
        while (st.hasMoreTokens()) {
          String s = st.nextToken();

          if (token == 0) {
            record.setAccountName(s);
          } else if (token == 1) {
            record.setUid(s);
          } else if (token == 2) {
            record.setPwd(s);
          } else if (token == 3) {
            record.setUrl(s);
          } else if (token == 4) {
            record.setComment(s);
          } else if (token == 5) {
            record.setCategory(s);
            // The category is added to the application's list as well, so imported categories can
            // be chosen later.
            addCategory(s);
          } else if (token == 6) {
            record.setField1(s);
          } else if (token == 7) {
            record.setField2(s);
          } else if (token == 8) {
            record.setField3(s);
          } else if (token == 9) {
            record.setField4(s);
          } else if (token == 10) {
            record.setField5(s);
          } else if (token == 11) {
            record.setField6(s);
          } else if (token == 12) {
            record.setField7(s);
          } else if (token == 13) {
            record.setField8(s);
          } else if (token == 14) {
            record.setField9(s);
          } else if (token == 15) {
            record.setField10(s);
          }
          token = token + 1;
        }

        // The flag depends only on the token count. For example, a seven-token line is added with
        // 'y', and a six-token line with 'n'.
        if (tokenCount > 6) {
          dataManagerFrame.centerPanel.add(record, 'y');
        } else {
          dataManagerFrame.centerPanel.add(record, 'n');
        }

        // The panel is refreshed after each record, so records read before a failing line stay
        // visible.
        dataManagerFrame.centerPanel.refresh();
      }
    } catch (Exception e) {
      System.out.println("Exception Occurred " + e);
    }
  }



  /**
   * Adds a category only if no equal string is already in AppData.categories; new ones also go to
   * addedCategories. A null category throws here.
   */
  private void addCategory(String category) {
    boolean add = true;

    // The scan does not stop at a match; it only clears the add flag.
    for (int i = 0; i < AppData.categories.size(); i++) {
      if (category.equals((String)AppData.categories.elementAt(i))) {
        add = false;
      }
    }

    if (add) {
      AppData.addedCategories.addElement(category);
      AppData.categories.addElement(category);
    }
  }



  /**
   * Writes a category line first, then one line per record: id followed by columns 0 to 5. A
   * failure, such as a bad path, is shown and may leave a partly written file.
   */
  public void saveRecords(String path) {
    try {
      FileOutputStream fos = new FileOutputStream(path);
      PrintStream ps = new PrintStream(fos);
      // The category line must come first, ahead of the record lines.
      ps.println(buildCategoryLine());
      for (int i=0; i<AppData.records.size(); i++) {
        // Records are written in the order they appear in AppData.records, each starting with its
        // row id.
        PasswordRecord record = (PasswordRecord)AppData.records.get(i);
        // A value that holds a comma is put in quotes, so it stays one field when read back.
        String line = record.getRowId()+","+
                      quoteComma(replaceEntity(record.getAccountName())) + "," +
                      quoteComma(replaceEntity(record.getUid())) + "," +
                      quoteComma(replaceEntity(record.getPwd())) + "," +
                      quoteComma(replaceEntity(record.getUrl())) + "," +
                      quoteComma(replaceEntity(record.getComment())) + "," +
                      quoteComma(replaceEntity(record.getCategory()));
        ps.println(line);
      }
      ps.close();
      // PrintStream does not throw on write errors, so checkError after close is the only way to
      // detect them. The error is raised as an IOException carrying the path, so the catch block
      // shows it.
      if (ps.checkError()) {
        throw new IOException(path);
      }
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(dataManagerFrame, ex.toString(),
      messages.getString("applicationName"), JOptionPane.WARNING_MESSAGE);
    }
  }



  /**
   * Puts a value that holds a comma in quotes.
   */
  private String quoteComma(String value) {
    // For example, "a,b" is written as "\"a,b\"" while "ab" is unchanged. A null value throws.
    return value.indexOf(',') == -1 ? value : "\"" + value + "\"";
  }



  /**
   * Turns "&amp;" back into "&" before writing.
   */
  private String replaceEntity(String line) {
    return Strings.replaceAll(line,"&amp;","&");
  }



  /**
   * For example, the categories Web and Bank give "CATEGORY RECORD,Web,Bank", and an empty list
   * gives "CATEGORY RECORD,". Category names are not quoted, unlike record values.
   */
  public String buildCategoryLine() {
    String categoryLine = "";

    for (int i = 0; i < AppData.categories.size(); i++) {
      if (i == 0) {
        categoryLine = (String)AppData.categories.elementAt(i);
      } else {
        categoryLine = categoryLine + "," +
        (String)AppData.categories.elementAt(i);
      }
    }
    return replaceEntity("CATEGORY RECORD," + categoryLine);
  }

  /**
   * Enables or disables, together, the items that need an open file. It must run after
   * createMenuBar, or the static fields are still null.
   */
  public static void setEditItemsEnabled(boolean b) {
    recordCountItem.setEnabled(b);
    categoryItem.setEnabled(b);
    exportMenu.setEnabled(b);
    importItem.setEnabled(b);
    changePasswordItem.setEnabled(b);
    lockItem.setEnabled(b);
    closeItem.setEnabled(b);
    recordCountItem.setEnabled(b);
  }



  /**
   * Removes only the first '$', and only when a character follows it. For example, "E$xit" gives
   * "Exit" and "Cost$" stays "Cost$". A null text throws.
   */
  public static String stripMnemonic(String text) {
    String newText = "";
    int position   = -1;
    position       = text.indexOf('$');

    if ( (position == -1) || (text.length() - position <= 1)) {
      newText = text;
    } else {
      String first  = text.substring(0, position);
      String next   = text.substring(position + 1);
      newText       = first.concat(next);
    }
    return newText;
  }



  /**
   * Applies the same '$' rule as stripMnemonic and also uses the character after the '$' as the
   * mnemonic. For example, "$File" gives the text "File" and the mnemonic f. setMnemonic(char)
   * maps lowercase letters to their key codes.
   */
  public JMenu setMenuLabel(JMenu menu, String text) {
    String newText = "";
    int position   = -1;
    position = text.indexOf('$');
    if ( (position == -1) || (text.length() - position <= 1)) {
      newText = text;
      menu.setText(newText);
    } else {
      String first = text.substring(0, position);
      String next = text.substring(position + 1);
      newText = first.concat(next);
      menu.setText(newText);
      menu.setMnemonic(Character.toLowerCase(text.charAt(position + 1)));
    }
    return menu;
  }



  /**
   * Does the same for a plain item and returns the item it was given, so callers can reassign the
   * field unchanged.
   */
  public JMenuItem setMenuLabel(JMenuItem menuItem, String text) {
    String newText = "";
    int position   = -1;
    position = text.indexOf('$');
    if ( (position == -1) || (text.length() - position <= 1)) {
      newText = text;
      menuItem.setText(newText);
    } else {
      String first = text.substring(0, position);
      String next = text.substring(position + 1);
      newText = first.concat(next);
      menuItem.setText(newText);
      menuItem.setMnemonic(Character.toLowerCase(text.charAt(position + 1)));
    }
    return menuItem;
  }



  //-------------------------------------------------------------------
  //                        setMenuTexts
  //-------------------------------------------------------------------
  public void setMenuTexts() {
    // Each label comes from Messages. The "help" text is shared by the Help menu and the Help
    // item, so both get the same mnemonic. The reopen file items are left out here so that they
    // keep their file paths.
    fileMenu = setMenuLabel(fileMenu, messages.getString("file"));
    toolMenu = setMenuLabel(toolMenu, messages.getString("tool"));
    helpMenu = setMenuLabel(helpMenu, messages.getString("help"));
    reOpenMenu = setMenuLabel(reOpenMenu, messages.getString("reOpen"));
    clearListItem = setMenuLabel(clearListItem, messages.getString("clearList"));
    closeItem = setMenuLabel(closeItem, messages.getString("close"));
    changePasswordItem = setMenuLabel(changePasswordItem, messages.getString("changePassword"));
    lockItem = setMenuLabel(lockItem, messages.getString("lock"));
    importItem = setMenuLabel(importItem, messages.getString("import"));
    exportMenu = setMenuLabel(exportMenu, messages.getString("export"));
    toTextItem = setMenuLabel(toTextItem, messages.getString("toText"));
    toHtmlItem = setMenuLabel(toHtmlItem, messages.getString("toHtml"));
    toXmlItem = setMenuLabel(toXmlItem, messages.getString("toXml"));
    exitItem = setMenuLabel(exitItem, messages.getString("exit"));
    optionItem = setMenuLabel(optionItem, messages.getString("option"));
    categoryItem = setMenuLabel(categoryItem, messages.getString("category"));
    passwordGeneratorItem = setMenuLabel(passwordGeneratorItem, messages.getString("passwordGenerator"));
    clearClipBoardItem = setMenuLabel(clearClipBoardItem, messages.getString("clearClipBoard"));
    recordCountItem = setMenuLabel(recordCountItem, messages.getString("recordCount"));
    helpItem = setMenuLabel(helpItem, messages.getString("help"));
    webSiteItem = setMenuLabel(webSiteItem, messages.getString("webSite"));
    systemInfoItem = setMenuLabel(systemInfoItem, messages.getString("systemInfo"));
    licenseItem = setMenuLabel(licenseItem, messages.getString("license"));
    aboutItem = setMenuLabel(aboutItem, messages.getString("about"));
  }



  private void setAccelerators() {
    // The accelerators are Alt+F4 for exit, F1 for help and Alt+L for lock.
    exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK));
    helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    lockItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.ALT_MASK));
  }



  /**
   * Listens for the mouse on a menu and does nothing unless its mode is 1.
   */
  public class MenuMouseAction implements MouseListener {

    private int mode;



    public MenuMouseAction(int mode) {
      this.mode = mode;
    }



    /**
     * In mode 1, rereads the three recent-file slots, resets the names that actionPerformed relies
     * on, and shows only the slots that hold a path. Any other mode matches no case and does
     * nothing.
     */
    public void mouseEntered(MouseEvent e) {
      switch (mode) {
        case 1 :
        IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
        String fileName1 = iniFile.getValue("DATA MANAGER", "FILE NAME1", "<not set>");
        reOpenItem1.setText(fileName1);
        reOpenItem1.setName("ReOpen");
        String fileName2 = iniFile.getValue("DATA MANAGER", "FILE NAME2", "<not set>");
        reOpenItem2.setText(fileName2);
        reOpenItem2.setName("ReOpen");
        String fileName3 = iniFile.getValue("DATA MANAGER", "FILE NAME3", "<not set>");
        reOpenItem3.setText(fileName3);
        reOpenItem3.setName("ReOpen");

        if (reOpenItem1.getText().equals("<not set>")) {
          reOpenItem1.setVisible(false);
        } else {
          reOpenItem1.setVisible(true);
        }
        if (reOpenItem2.getText().equals("<not set>")) {
          reOpenItem2.setVisible(false);
        } else {
          reOpenItem2.setVisible(true);
        }
        if (reOpenItem3.getText().equals("<not set>")) {
          reOpenItem3.setVisible(false);
        } else {
          reOpenItem3.setVisible(true);
        }
        break;
      }
    }



    /**
     * No mode acts on exit, press, release or click.
     */
    public void mouseExited(MouseEvent e) {
      switch (mode) {
        default:
        break;
      }
    }



    public void mouseReleased(MouseEvent e) {}



    public void mousePressed(MouseEvent e) {
      switch (mode) {
        default:
        break;
      }
    }



    public void mouseClicked(MouseEvent e) {
      switch (mode) {
        default:
        break;
      }
    }
  }
}
