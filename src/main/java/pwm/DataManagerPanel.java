/*
 * Shows password records in a JTable inside a Swing panel, with a search row and order-by and
 * category boxes above it, a hidden icon button row below it, and a right-click menu on the table.
 * Button clicks reach the inner PanelAction by a command string, while menu items reach this
 * class's actionPerformed by their text; both lead to the private record actions such as
 * editRecord, copyField and openUrl. Those actions check the table selection, store the row in
 * selectedRow and work on the RecordTableModel, setting AppData.dirty when data changes. add and
 * updateRecord read their values from the last addEditDialog, so addRecord or editRecord must have
 * created it first. Filtering, opening and loading replace the whole model from DataFileManager
 * and hide view column 0, and most actions stop the frame's inactivity timer while they run.
 */
package pwm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

/**
 * Serves as the ActionListener of every popup menu item; the buttons, search field and combo boxes
 * use PanelAction instead, and PanelMouseAction draws button borders on hover.
 */
public class DataManagerPanel extends JPanel implements ActionListener
{
    /**
     * Row of icon buttons placed at the bottom of the panel; it is public and starts hidden, so
     * nothing in it shows until some caller makes it visible.
     */
    public JPanel buttonPanel;
    
    /**
     * Prefix joined to configured column names to build the copy labels below, so a column named
     * User Id yields Copy User Id.
     */
    protected String copyPrefix = "Copy ";
    /**
     * Command strings given to PanelAction for the add, edit, delete and view buttons;
     * PanelAction.actionPerformed compares its command against these same fields.
     */
    protected String addLabel = "Add";
    protected String editLabel = "Edit";
    protected String deleteLabel = "Delete";
    protected String duplicateLabel = "Duplicate";
    protected String viewLabel = "View";
    /**
     * The three copy labels and goUrlLabel stay empty until the constructor fills them from the
     * configured column names; they serve both as PanelAction commands and as the selector that
     * copyField matches, so both sides must read the same values.
     */
    protected String copyUserIdLabel = "";
    protected String copyPasswordLabel = "";
    protected String copyUrlLabel = "";
    protected String goUrlLabel = "";    
    /**
     * Fixed label for copying a whole record; it is reached through the popup menu, by way of
     * actionPerformed and copyField.
     */
    protected String copyRecordLabel = copyPrefix + "Record";

    protected JTable table;

    protected JComboBox categoryBox;
    protected JComboBox orderByBox;
    protected JComboBox columnBox;
    protected JTextField searchField;
    
    protected JLabel searchLabel;
    protected JLabel orderByLabel;
    protected JLabel categoryLabel;
    protected JLabel spacerLabel;
    protected JList list; 
    
    /**
     * Parent frame; its inactivityTimer is stopped and restarted around user actions, and FIND,
     * CATEGORY and ORDERBY filter through its centerPanel rather than calling this object
     * directly.
     */
    protected DataManagerFrame frame;
    /**
     * Model behind the table, null until open, filter, loadCategory or the first add creates one;
     * those methods replace it as a whole, so a reference held elsewhere may point to an older
     * model.
     */
    protected RecordTableModel tableModel;

    protected JPopupMenu popupMenu;
    
    /**
     * Table row captured by each selection-checking action (edit, view, duplicate, delete, copy,
     * open URL and SEARCH); updateRecord and remove act on this stored index, not on whatever is
     * selected when they run.
     */
    protected int selectedRow;

    /**
     * Most recent add or edit dialog; add() and updateRecord() read every value back from it, so
     * addRecord or editRecord must have created it before either is called.
     */
    protected RecordEditDialog addEditDialog;
    protected ViewRecordDialog viewDialog;

    protected JButton addButton;
    protected JButton editButton;
    protected JButton deleteButton;
    protected JButton viewButton;
    protected JButton copyUserIdButton;
    protected JButton copyPasswordButton;
    protected JButton copyUrlButton;
    protected JButton goUrlButton;
    protected JButton findButton;
    protected JButton logoButton;

    /**
     * Category last applied by FIND or CATEGORY, starting as All; ORDERBY falls back to it when
     * the category box shows the edit-category entry.
     */
    protected String currentCategory = "All";
    protected String allColumnsText = "All Columns";

    private JMenuItem addItem;
    private JMenuItem editItem;
    private JMenuItem duplicateItem;
    private JMenuItem deleteItem;
    private JMenuItem viewItem;
    private JMenuItem copyUserIdItem;
    private JMenuItem copyPasswordItem;
    private JMenuItem copyUrlItem;
    private JMenuItem copyRecordItem;
    private JMenuItem goUrlItem;

    /**
     * Set by FIND, CATEGORY and ORDERBY before they stop the inactivity timer, so the timer is
     * restarted only if it was running when the action began.
     */
    private boolean timerWasRunning;

    /**
     * Localized string source; button texts, menu item texts and the dispatch in actionPerformed
     * all use values taken from it, so after a language change updateButtonTexts and
     * updateMenuItemTexts keep item texts matching what actionPerformed compares.
     */
    private Messages strings = Messages.getInstance();

   /********************************************************************
    * Constructor builds the panel's controls and layout.
    * 
    *********************************************************************/
    public DataManagerPanel(DataManagerFrame frame)
    {
        // Create a reference back to the parent frame
        this.frame = frame;

        // Create the data table
        table = new JTable();
        
        // Table colours come from the shared AppData settings and are read once here.
        table.setGridColor(AppData.gridColor);
        table.setSelectionBackground(AppData.selectionColor);
        table.setBackground(AppData.background);

        // Add the listeners.
        MouseAdapter mouseListener = new MouseAdapter(){
            // Depending on the platform the popup trigger is flagged on press or on release, so
            // all three mouse handlers pass the event to showPopup.
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseClicked(MouseEvent e) {
                // Any click on the table counts as activity and restarts the inactivity countdown.
                frame.inactivityTimer.timer.restart();
                showPopup(e);
                // See if they want to edit on a double click.
                if(e.getClickCount() == 2) {
                    // Stop the idle timer
                    frame.inactivityTimer.timer.stop();
                 
                    // Read the configuration file
                    IniFile configFile;
                    // The configuration is read again on every double click, so a changed DOUBLE
                    // CLICK ACTION value applies at once; the timer stays stopped while editRecord
                    // or viewRecord runs.
                    configFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");

                    String dataManagerSection = "DATA MANAGER";
                    String doubleClickActionKey = "DOUBLE CLICK ACTION";
                    // With the key absent the localized editRecord string is the default, so
                    // editing wins; any value that differs from that string in any way leads to
                    // viewRecord instead.
                    String doubleClickActionVal = configFile.getValue(dataManagerSection, 
                               doubleClickActionKey, 
                               strings.getString("editRecord"));
                    
                    // Edit the record or view the record.
                    if(doubleClickActionVal.equals(strings.getString("editRecord"))) {
                        editRecord();
                    } else {
                        viewRecord();
                    }
                    
                    // Start the idle timer.
                    frame.inactivityTimer.timer.start();
                }
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            // Enables every item only when exactly one row is selected; with no row or several
            // rows only Add and Delete stay enabled, since the other items need a single record.
            // Events that are not popup triggers do nothing here.
            private void showPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    if(table.getSelectedRowCount() == 1) {
                        addItem.setEnabled(true);
                        editItem.setEnabled(true);
                        duplicateItem.setEnabled(true);
                        deleteItem.setEnabled(true);
                        viewItem.setEnabled(true);
                        copyUserIdItem.setEnabled(true);
                        copyPasswordItem.setEnabled(true);
                        copyUrlItem.setEnabled(true);
                        copyRecordItem.setEnabled(true);
                        goUrlItem.setEnabled(true);
                    } else {
                        addItem.setEnabled(true);
                        editItem.setEnabled(false);
                        duplicateItem.setEnabled(false);
                        deleteItem.setEnabled(true);
                        viewItem.setEnabled(false);
                        copyUserIdItem.setEnabled(false);
                        copyPasswordItem.setEnabled(false);
                        copyUrlItem.setEnabled(false);
                        copyRecordItem.setEnabled(false);
                        goUrlItem.setEnabled(false);
                    }
                    
                    // The menu opens at the mouse position, relative to the component that
                    // received the event, which is the table.
                    popupMenu.show(e.getComponent(),
                               e.getX(), e.getY());
            
                }
            }
        };

        table.addMouseListener(mouseListener);
        
        buttonPanel = new JPanel();
        JPanel topPanel = new JPanel();
        ImageIcon deleteImage;
        ImageIcon addImage;
        ImageIcon editImage;
        ImageIcon viewImage;
        ImageIcon copyUseridImage;
        ImageIcon copyPasswordImage;
        ImageIcon goUrlImage;
        ImageIcon findImage;
        ImageIcon logoImage;
        
        // Icons are loaded from the classpath under /images/gui, while the logo below is read from
        // a file path relative to the working directory.
        deleteImage   = new ImageIcon(getClass().getResource("/images/gui/Delete24.gif"));
        copyUseridImage   = new ImageIcon(getClass().getResource("/images/gui/Copy24.gif"));
        copyPasswordImage = new ImageIcon(getClass().getResource("/images/gui/CopyPWD24.gif"));
        addImage      = new ImageIcon(getClass().getResource("/images/gui/Add24.gif"));
        editImage     = new ImageIcon(getClass().getResource("/images/gui/Edit24.gif"));
        viewImage     = new ImageIcon(getClass().getResource("/images/gui/View24.gif"));
        goUrlImage    = new ImageIcon(getClass().getResource("/images/gui/Web24.gif"));
        findImage     = new ImageIcon(getClass().getResource("/images/gui/Find16.gif"));
        logoImage     = new ImageIcon("images/logo.gif");

        // Read the configuration file
        IniFile configFile;
        // Only the DATA MANAGER section is used; each getValue call supplies its own default for a
        // missing key.
        configFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");

        String dataManagerSection = "DATA MANAGER";
        String column1Key = "COLUMN1";
        String column2Key = "COLUMN2";
        String column3Key = "COLUMN3";
        
        // Key COLUMNn falls back to AppData.defaultColumns[n+1]: COLUMN1 to COLUMN3 map to entries
        // 2, 3 and 4, the same pairing buildRecordText uses for these keys.
        String column1Label = configFile.getValue(dataManagerSection, 
                               column1Key, 
                               AppData.defaultColumns[2]);
        String column2Label = configFile.getValue(dataManagerSection, 
                               column2Key, 
                               AppData.defaultColumns[3]);
        String column3Label = configFile.getValue(dataManagerSection, 
                               column3Key, 
                               AppData.defaultColumns[4]);
        
        // The built labels double as command strings; if COLUMN1 held User Id, copyUserIdLabel
        // becomes Copy User Id and the user-id button's PanelAction carries that exact text.
        copyUserIdLabel = copyPrefix + column1Label;
        copyPasswordLabel = copyPrefix + column2Label;
        copyUrlLabel = copyPrefix + column3Label;
        // Reads COLUMN3 again, so the go button's label names the same column as copyUrlLabel,
        // with Go in front.
        goUrlLabel = "Go " + configFile.getValue(dataManagerSection, 
                               column3Key, 
                               AppData.defaultColumns[4]);

        // Create the image buttons
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        viewButton = new JButton();
        copyUserIdButton = new JButton();
        copyPasswordButton = new JButton();
        // Only this button takes its text from a configured label at construction;
        // updateButtonTexts does not touch it, so its text follows the configuration rather than
        // the language strings.
        copyUrlButton = new JButton(copyUrlLabel);
        goUrlButton = new JButton();
        findButton = new JButton();
        
        // Must run after all the buttons above exist, because it dereferences each of them; it
        // sets their texts, mnemonics and tooltips from the language strings.
        updateButtonTexts();
        
        addButton.setIcon(addImage);
        editButton.setIcon(editImage);
        deleteButton.setIcon(deleteImage);
        viewButton.setIcon(viewImage);

        copyUserIdButton.setIcon(copyUseridImage);
        copyPasswordButton.setIcon(copyPasswordImage);
        goUrlButton.setIcon(goUrlImage);
        findButton.setIcon(findImage);
        
        
        addButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("add")));
        editButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("edit")));
        deleteButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("delete")));
        viewButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("view")));
        copyUserIdButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("copyUserId")));
        copyPasswordButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("copyPassword")));
        goUrlButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("goUrl")));
        findButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("find")));

        
        
        logoButton = new JButton(logoImage);

        // The button background color.
        Color buttonColor = AppData.buttonColor;
        
        // Set the button colors and hide their borders
        addButton.setBackground(buttonColor);
        editButton.setBackground(buttonColor);
        deleteButton.setBackground(buttonColor);
        viewButton.setBackground(buttonColor);
        copyUserIdButton.setBackground(buttonColor);
        copyPasswordButton.setBackground(buttonColor);
        copyUrlButton.setBackground(buttonColor);
        goUrlButton.setBackground(buttonColor);

        // Borders start hidden; PanelMouseAction paints a button's border while the mouse is over
        // it and hides it again on exit.
        addButton.setBorderPainted(false);
        editButton.setBorderPainted(false);
        deleteButton.setBorderPainted(false);
        viewButton.setBorderPainted(false);
        copyUserIdButton.setBorderPainted(false);
        copyPasswordButton.setBorderPainted(false);
        copyUrlButton.setBorderPainted(false);
        goUrlButton.setBorderPainted(false);

        // Create the button listeners
        addButton.addMouseListener(new PanelMouseAction(1));
        editButton.addMouseListener(new PanelMouseAction(2));
        deleteButton.addMouseListener(new PanelMouseAction(3));
        viewButton.addMouseListener(new PanelMouseAction(8));
        copyUserIdButton.addMouseListener(new PanelMouseAction(4));
        copyPasswordButton.addMouseListener(new PanelMouseAction(5));
        goUrlButton.addMouseListener(new PanelMouseAction(6));
        copyUrlButton.addMouseListener(new PanelMouseAction(7));

        // Each button sends its label as the command. If two configured column names are equal,
        // copyUserIdLabel and copyPasswordLabel hold the same text and both buttons reach
        // copyField's password branch, which is tested first.
        addButton.addActionListener(new PanelAction(addLabel));
        editButton.addActionListener(new PanelAction(editLabel));
        deleteButton.addActionListener(new PanelAction(deleteLabel));
        viewButton.addActionListener(new PanelAction(viewLabel));
        copyPasswordButton.addActionListener(new PanelAction(copyPasswordLabel));
        copyUserIdButton.addActionListener(new PanelAction(copyUserIdLabel));
        copyUrlButton.addActionListener(new PanelAction(copyUrlLabel));
        goUrlButton.addActionListener(new PanelAction(goUrlLabel));
        // The find button and Enter in the search field share the FIND command, so both run the
        // same filter.
        findButton.addActionListener(new PanelAction("FIND"));
        
        // Create the popup menu items
        addItem = new JMenuItem();              // Add
        editItem = new JMenuItem();              // Edit
        duplicateItem = new JMenuItem();              // Duplicate
        deleteItem = new JMenuItem();           // Delete
        viewItem = new JMenuItem();             // View
        copyUserIdItem = new JMenuItem();        // Copy User Id
        copyPasswordItem = new JMenuItem();     // Copy Password
        copyUrlItem = new JMenuItem();          // Copy URL
        copyRecordItem = new JMenuItem();       // Copy Record
        goUrlItem = new JMenuItem();            // Go URL

        updateMenuItemTexts();
        
        // Add action listeners
        addItem.addActionListener(this);
        editItem.addActionListener(this);
        duplicateItem.addActionListener(this);
        deleteItem.addActionListener(this);
        viewItem.addActionListener(this);
        copyUserIdItem.addActionListener(this);
        copyPasswordItem.addActionListener(this);
        copyUrlItem.addActionListener(this);
        copyRecordItem.addActionListener(this);
        goUrlItem.addActionListener(this);
        
        // Create the popup menu
        popupMenu = new JPopupMenu("Menu");
        popupMenu.add(addItem);
        popupMenu.add(editItem);
        popupMenu.add(deleteItem);
        popupMenu.add(viewItem);
        popupMenu.add(duplicateItem);
        popupMenu.addSeparator();
        popupMenu.add(copyUserIdItem);
        popupMenu.add(copyPasswordItem);
        popupMenu.add(copyUrlItem);
        popupMenu.add(copyRecordItem);
        popupMenu.addSeparator();
        popupMenu.add(goUrlItem);
        table.add(popupMenu);
        
        // Create the button panel
        buttonPanel.setLayout(new GridLayout(1,3));

        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(viewButton);
        buttonPanel.add(copyUserIdButton);
        buttonPanel.add(copyPasswordButton);
        buttonPanel.add(goUrlButton);
        buttonPanel.setVisible(false);
        
        // Create the category selection box
        categoryBox  = new JComboBox();
        // Appends the localized all entry to the shared category vector and shows its element 0,
        // which is that new entry only when the vector was empty beforehand.
        AppData.addedCategories.addElement(strings.getString("all"));
        
        // Load up the categories.
        categoryBox.addItem(AppData.addedCategories.elementAt(0));
        categoryBox.setSelectedIndex(0);

        // Create the sort-by combo box
        orderByBox = new JComboBox();
        // Index 0 is a no-order entry that refreshComboBoxes always keeps; later entries are the
        // localized column names it appends.
        orderByBox.addItem("<None>");        
        orderByBox.setSelectedIndex(0);        
        // The listener is attached after the initial selection, so building the box does not fire
        // an ORDERBY action.
        orderByBox.addActionListener( new PanelAction("ORDERBY"));
        orderByBox.setSize(30,30);

        // Create the search in column combo box
        columnBox = new JComboBox();
        // Index 0 means search every column; refreshComboBoxes rebuilds the list with this entry
        // first.
        columnBox.addItem(strings.getString("allColumns"));
        columnBox.setSelectedIndex(0);

        // Listen for category changes and create the labels
        categoryBox.addActionListener(new PanelAction("CATEGORY"));
        searchLabel = new JLabel(strings.getString("search"), SwingConstants.CENTER);
	spacerLabel = new JLabel(" ", SwingConstants.RIGHT);
	categoryLabel = new JLabel(DataFileManager.stripMnemonic(strings.getString("category")), SwingConstants.RIGHT);
	orderByLabel = new JLabel(strings.getString("orderBy"), SwingConstants.RIGHT);
        
        // Create the search in text field
        searchField = new JTextField(strings.getString("enterValue"),2);
        // The prompt passed to the constructor above is real text, not a placeholder, so pressing
        // Enter before editing searches for the prompt itself.
        searchField.addActionListener( new PanelAction("FIND"));

	// Now set the sizes
	int fieldHeight = 25;
	int fieldWidth = 150;
    	// The three boxes share a 150 by 25 minimum and preferred size; the maximum is left
    	// unbounded so the horizontal BoxLayout can stretch them when the panel widens.
    	columnBox.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
    	columnBox.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
    	columnBox.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    	orderByBox.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
    	orderByBox.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
    	orderByBox.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    	categoryBox.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
    	categoryBox.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
    	categoryBox.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));

        // Enable the add button
        addButton.setEnabled(true);

	// Search controls, the order box and the category box sit in one horizontal row, with
	// five-pixel gaps between the three groups.
	topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
	topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
	topPanel.add(searchLabel);
	topPanel.add(searchField);
	topPanel.add(columnBox);
	topPanel.add(findButton);
	topPanel.add(Box.createRigidArea(new Dimension(5,0)));
	topPanel.add(orderByLabel);
	topPanel.add(orderByBox);
	topPanel.add(Box.createRigidArea(new Dimension(5,0)));
	topPanel.add(categoryLabel);
	topPanel.add(categoryBox);

        // Create the data table panel and add the table to it.        
        this.setLayout(new BorderLayout());
        // Buttons go south, the control row north and the table in the centre; the scroll pane
        // also shows the table's column headers.
        this.add(buttonPanel, BorderLayout.SOUTH);
        this.add(topPanel, BorderLayout.NORTH);
        this.add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Refreshes only the three static labels after a language change; button, menu and combo box
     * texts have their own update methods.
     */
    public void updateLabels() {
        searchLabel.setText(strings.getString("search"));
        orderByLabel.setText(strings.getString("orderBy"));
        categoryLabel.setText(DataFileManager.stripMnemonic(strings.getString("category")));
    }

    /**
     * setMenuItemText returns the item it is given, so each field keeps the same object and its
     * listener and place in the popup menu stay intact.
     */
    public void updateMenuItemTexts() {
        addItem = setMenuItemText(addItem, strings.getString("add"));
        editItem = setMenuItemText(editItem, strings.getString("edit"));
        duplicateItem = setMenuItemText(duplicateItem, strings.getString("duplicate"));
        deleteItem = setMenuItemText(deleteItem, strings.getString("delete"));
        viewItem = setMenuItemText(viewItem, strings.getString("view"));
        copyUserIdItem = setMenuItemText(copyUserIdItem, strings.getString("copyUserId"));
        copyPasswordItem = setMenuItemText(copyPasswordItem, strings.getString("copyPassword"));
        copyUrlItem = setMenuItemText(copyUrlItem, strings.getString("copyUrl"));
        copyRecordItem = setMenuItemText(copyRecordItem, strings.getString("copyRecord"));
        goUrlItem = setMenuItemText(goUrlItem, strings.getString("goUrl"));
    }

    /**
     * Same pattern as updateMenuItemTexts, applied to the buttons; tooltips use the string with
     * its mnemonic marker removed by DataFileManager.stripMnemonic. The copy-URL button is not
     * included.
     */
    public void updateButtonTexts() {
        addButton = setButtonText(addButton, strings.getString("add"));
        editButton = setButtonText(editButton, strings.getString("edit"));
        deleteButton = setButtonText(deleteButton, strings.getString("delete"));
        viewButton = setButtonText(viewButton, strings.getString("view"));
        copyUserIdButton = setButtonText(copyUserIdButton, strings.getString("copyUserId"));
        copyPasswordButton = setButtonText(copyPasswordButton, strings.getString("copyPassword"));
        goUrlButton = setButtonText(goUrlButton, strings.getString("goUrl"));
        findButton = setButtonText(findButton, strings.getString("find"));
        
        addButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("add")));
        editButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("edit")));
        deleteButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("delete")));
        viewButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("view")));
        copyUserIdButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("copyUserId")));
        copyPasswordButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("copyPassword")));
        goUrlButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("goUrl")));
        findButton.setToolTipText(DataFileManager.stripMnemonic(strings.getString("find")));
    }

  public String sanitize(String dirty)
  {
      return dirty;
  }
  
  private String collapseDoubleCommas(String input)
  {
      String recursionResult = "";
      if(input == null || input.trim().equals("")) {
          return recursionResult;
      }
      
      String newInput = Strings.replaceAll(input, ",,", ",");
      if(newInput.equals(input)) {
          return newInput;
      }
      
      recursionResult = collapseDoubleCommas(newInput);
      
      return recursionResult;
  }
  
  private String commasToSpaces(String input)
  {
      String output = "";
      output = sanitize(Strings.replaceAll(sanitize(input), ",", " "));
      return output;
  }


    /**
     * Builds a new record from the current addEditDialog values, gives it the next id from
     * AppData.nextId and stamps both the created and updated dates with the current date string.
     */
    public void add()
    {
        // Create a new record using the results from the add/edit dialog
        PasswordRecord newRecord = new PasswordRecord();
        newRecord.setAccountName(sanitize(addEditDialog.getRecordTitle()));
        newRecord.setUid(sanitize(addEditDialog.getUser()));
        newRecord.setPwd(sanitize(addEditDialog.getPassword()));
        newRecord.setUrl(sanitize(addEditDialog.getUrl()));
        newRecord.setComment(sanitize(addEditDialog.getNotes()));
        newRecord.setCategory(sanitize(addEditDialog.getCategory()));

        newRecord.setRowId(AppData.nextId());
        newRecord.setCreatedOn(Strings.currentDateString());
        newRecord.setUpdatedOn(Strings.currentDateString());

        Vector tempVector = addEditDialog.getAttributes();
        // A non-empty extras vector must hold at least ten strings, because indexes 0 to 9 are
        // read without checking. An empty vector leaves the extras empty.
        if(tempVector.size() != 0) {
            newRecord.setField1(sanitize((String)tempVector.elementAt(0)));
            newRecord.setField2(sanitize((String)tempVector.elementAt(1)));
            newRecord.setField3(sanitize((String)tempVector.elementAt(2)));
            newRecord.setField4(sanitize((String)tempVector.elementAt(3)));
            newRecord.setField5(sanitize((String)tempVector.elementAt(4)));
            newRecord.setField6(sanitize((String)tempVector.elementAt(5)));
            newRecord.setField7(sanitize((String)tempVector.elementAt(6)));
            newRecord.setField8(sanitize((String)tempVector.elementAt(7)));
            newRecord.setField9(sanitize((String)tempVector.elementAt(8)));
            newRecord.setField10(sanitize((String)tempVector.elementAt(9)));
        }
        // Whatever the dialog left unset, including the extras when the vector was empty, is
        // filled by fillEmptyFields before the record enters the model.
        newRecord.fillEmptyFields();


        // With no file opened yet there is no model, so the first add creates an empty one and
        // attaches it to the table.
        if (tableModel == null) {
            tableModel = new RecordTableModel();
            table.setModel(tableModel);
            table.sizeColumnsToFit(0);
        }
        tableModel.addRecord(newRecord);

        // Set the dirty bit.
        AppData.dirty = true;
            
        // Column 0 is hidden only when its header reads Row Id, so repeated adds do not remove a
        // visible column once the id column is gone.
        TableColumn col = table.getColumnModel().getColumn(0);
        String columnName = (String)col.getHeaderValue();
        if(columnName.equals("Row Id")) {
            table.removeColumn(col);
        }
    } 

    /******************************************************************
     *  Add a new record to the table using the given record as the model.
     *******************************************************************/

    public void add(PasswordRecord theRecord, char mode)
    {
        // Create a new record as a copy of the given record
        PasswordRecord newRecord = DataFileManager.fillEmptyFields(theRecord);
        
        // Any id carried by the given record is replaced with the next one from AppData.nextId.
        newRecord.setRowId(AppData.nextId());

        // Same lazy model creation as in add(); unlike there, no column is hidden here.
        if (tableModel == null) {
            tableModel = new RecordTableModel();
            table.setModel(tableModel);
            table.sizeColumnsToFit(0);
        }
        tableModel.addRecord(newRecord);
    
        // Set the dirty bit.
        AppData.dirty = true;
           
        // Sets the shared columnsSized flag on the first call that finds it unset; open sets it
        // too.
        if(!AppData.columnsSized) {
            TableColumn col = table.getColumnModel().getColumn(0);
            AppData.columnsSized = true;
        }
    } 

    /********************************************************************
     * Update a record.    
     *********************************************************************/
    public void updateRecord()
    {
        // Create a new record using the results from the edit dialog
        PasswordRecord newRecord = new PasswordRecord();
        // Keeps the row id and created date the dialog was opened with; only the updated date is
        // set to now.
        newRecord.setRowId(addEditDialog.getId());
        newRecord.setAccountName(sanitize(addEditDialog.getRecordTitle()));
        newRecord.setUid(sanitize(addEditDialog.getUser()));
        newRecord.setPwd(sanitize(addEditDialog.getPassword()));
        newRecord.setUrl(sanitize(addEditDialog.getUrl()));
        newRecord.setComment(sanitize(addEditDialog.getNotes()));
        newRecord.setCategory(sanitize(addEditDialog.getCategory()));
        newRecord.setCreatedOn(addEditDialog.getCreated());
        newRecord.setUpdatedOn(Strings.currentDateString());

        // Writes to the model row stored in selectedRow; any selection-checking action run while
        // the edit dialog is open changes that index first.
        tableModel.setRecord(selectedRow, newRecord);

        
        // Set the dirty bit.
        AppData.dirty = true;
        
        Vector tempVector = addEditDialog.getAttributes();
        if(tempVector.size() != 0) {
            newRecord.setField1(sanitize((String)tempVector.elementAt(0)));
            newRecord.setField2(sanitize((String)tempVector.elementAt(1)));
            newRecord.setField3(sanitize((String)tempVector.elementAt(2)));
            newRecord.setField4(sanitize((String)tempVector.elementAt(3)));
            newRecord.setField5(sanitize((String)tempVector.elementAt(4)));
            newRecord.setField6(sanitize((String)tempVector.elementAt(5)));
            newRecord.setField7(sanitize((String)tempVector.elementAt(6)));
            newRecord.setField8(sanitize((String)tempVector.elementAt(7)));
            newRecord.setField9(sanitize((String)tempVector.elementAt(8)));
            newRecord.setField10(sanitize((String)tempVector.elementAt(9)));
        }
        newRecord.fillEmptyFields();

    } 
    /********************************************************************
     * Remove a record    
     *********************************************************************/
    public void remove()
    {
      // Removes the row stored in selectedRow, not the current table selection, and marks the data
      // dirty.
      tableModel.removeRecord(selectedRow);
      AppData.dirty = true;
    }

    public Dimension getPreferredSize()
    {
      // A fixed preferred size of 600 by 300, independent of the number of rows.
      return new java.awt.Dimension(600, 300);
    }

    /**
     * The name differs from getMinimumSize, so Swing layout managers do not consult it; only
     * direct callers receive 200 by 200.
     */
    public Dimension getMinimumPanelSize()
    {
      return new java.awt.Dimension(200, 200);
    }


    /**
     * Records the file name in AppData and replaces the model with the loaded one.
     */
    public void open(String fileName, boolean filtered, String category)
    {
        AppData.fileName = fileName;
        // The loaded model replaces any earlier one; filtered and category are passed on to
        // DataFileManager as given.
        tableModel = DataFileManager.loadFile(fileName, filtered, category); 
        table.setModel(tableModel);
        table.sizeColumnsToFit(0);
        // removeColumn takes the column out of the table's view only; the model keeps it, so
        // getRecord still returns records with their row ids.
        TableColumn col = table.getColumnModel().getColumn(0);
        table.removeColumn(col);
        // Shared flag, also set by add(PasswordRecord, char) when it is still unset.
        AppData.columnsSized = true;
    }

    /**
     * Selects exactly one row and moves keyboard focus to the table; the default selection model
     * ignores a row of -1, which is what callers pass when the table is empty.
     */
    public void selectRow(int row) {
        table.getSelectionModel().setSelectionInterval(row, row);
        table.grabFocus();
    }

    /**
     * With setFocus false the selection moves but focus stays where it was; the SEARCH action uses
     * this so typing continues in the search field.
     */
    public void selectRow(int row, boolean setFocus) {
        table.getSelectionModel().setSelectionInterval(row, row);
        if (setFocus) {
            table.grabFocus();
        }   
    }

    /**
     * Replaces the model with the records of one category in the chosen order. The localized all
     * entry becomes the fixed word All before the query, while other names pass unchanged.
     */
    public void filter(String category, String orderBy)
    {
        if (category.equals(strings.getString("all"))) {
            category = "All";
        }

        tableModel = DataFileManager.getRecords(category, orderBy);
        table.setModel(tableModel);
        table.sizeColumnsToFit(0);
        TableColumn col = table.getColumnModel().getColumn(0);
        table.removeColumn(col);
    }

    /**
     * Runs a search within a category; localCategory keeps the name as shown for the message,
     * while category may be turned into All for the query.
     */
    public void filter(String category, String orderBy, String searchText, String columnName)
    {
        
        String localCategory = category;

        if (category.equals(strings.getString("all"))) {
            category = "All";
        }
        RecordTableModel foundModel = DataFileManager.getRecords(category, orderBy, searchText, columnName); 
        
        // An empty result keeps the current model and rows on screen and shows a warning listing
        // category, column and search text; only a non-empty result replaces the model.
        if(foundModel.getRecordCount() == 0) {
            String outputMessage = DataFileManager.stripMnemonic(strings.getString("category")) + " = " + localCategory + "\n"
                    + strings.getString("column") + " = " + columnName + "\n"
                    + strings.getString("searchString") + " = " + searchText + "\n\n"
                    + strings.getString("noRecordsFound");

            JOptionPane.showMessageDialog(frame, outputMessage, strings.getString("applicationName"), JOptionPane.WARNING_MESSAGE);

        } else {
            tableModel = foundModel;
            table.setModel(tableModel);
            table.sizeColumnsToFit(0);
            TableColumn col = table.getColumnModel().getColumn(0);
            table.removeColumn(col);
        }
    }

    /**
     * The selected category is read before refreshComboBoxes clears and refills the box, which
     * would reset the selection.
     */
    public void refresh()
    {
        // Reloads the category that is currently shown, then rebuilds the combo boxes from
        // AppData.addedCategories.
        loadCategory((String)categoryBox.getSelectedItem());
        refreshComboBoxes();
    }

    /**
     * Loads one category in stored order and hides view column 0; unlike filter, the name is
     * passed through without mapping the localized all entry.
     */
    public void loadCategory(String category)
    {
        tableModel = DataFileManager.getRecords(category); 
        table.setModel(tableModel);
        table.sizeColumnsToFit(0);
        TableColumn col = table.getColumnModel().getColumn(0);
        table.removeColumn(col);
    }
    
    public void refreshComboBoxes()
    {
        if (categoryBox != null) {
            // The box is rebuilt only when it already has items; an empty box stays empty.
            if (categoryBox.getItemCount() > 0) {
                categoryBox.removeAllItems();

                for (int i = 0; i < AppData.addedCategories.size(); i++) {
		    // Category slots 0 and 1 are shown as the localized "all" and "editCategory" entries.
		    // Every later slot is shown as stored in AppData.addedCategories.
		    if (i == 0) {
                        categoryBox.addItem(strings.getString("all"));
		    } else if (i == 1) {
		        categoryBox.addItem(strings.getString("editCategory"));
		    } else {
                        categoryBox.addItem(AppData.addedCategories.elementAt(i));
		    }
                } // end loop
                // Each rebuilt box grabs focus in turn, so with all three present focus ends on
                // the column box.
                categoryBox.grabFocus();                
            } // end if the category box has some items.
        } else {
            // This path copies every stored category as it is, without the slot 0 and 1
            // substitution above, and the new box is not added to any panel here.
            categoryBox = new JComboBox();

            for (int i = 0; i < AppData.addedCategories.size(); i++) {
                categoryBox.addItem(AppData.addedCategories.elementAt(i));
            }                
            categoryBox.grabFocus();                
        }

        if (orderByBox != null) {
            
            if (orderByBox.getItemCount() > 0) {
                // Removing index 1 repeatedly keeps the no-order entry at 0; with 7 items the loop
                // runs for i = 1 to 6 and removes six entries, leaving one before the six names
                // are appended.
                int boxItemCount = orderByBox.getItemCount();
                for (int i=1; i<boxItemCount; i++) {
                    orderByBox.removeItemAt(1);
                }
                
                orderByBox.addItem(strings.getString("accountName"));
                orderByBox.addItem(strings.getString("userId"));
                orderByBox.addItem(strings.getString("password"));
                orderByBox.addItem(strings.getString("url"));
                orderByBox.addItem(strings.getString("notes"));
                orderByBox.addItem(DataFileManager.stripMnemonic(strings.getString("category")));

                orderByBox.grabFocus();

            } // end if the orderByBox combo box has some items.
        } // end if the orderByBox is not null

        if (columnBox != null) {            
            if (columnBox.getItemCount() > 0) {
                // The column box is cleared and refilled completely: the all-columns entry first,
                // then the same six column names as the order box, seven items in all.
                columnBox.removeAllItems();
                columnBox.addItem(strings.getString("allColumns"));
                columnBox.addItem(strings.getString("accountName"));
                columnBox.addItem(strings.getString("userId"));
                columnBox.addItem(strings.getString("password"));
                columnBox.addItem(strings.getString("url"));
                columnBox.addItem(strings.getString("notes"));
                columnBox.addItem(DataFileManager.stripMnemonic(strings.getString("category")));
                columnBox.grabFocus();
            } // end if columnBox has at least one item
        } // end if columnBox is not null
        
    }

    public void exportRecords(String column)
    {
        // Delegates to the current model; column is passed on as given.
        tableModel.exportRecords(column);
    }

    public void clearRows()
    {
        // The count is read once because each removal shifts the rows up; with 3 rows, index 0 is
        // removed three times.
        int rowCount = table.getRowCount(); 
        for (int i = 0; i < rowCount; i++) {
          tableModel.removeRecord(0);
        }
    }

    public void setTableModel(RecordTableModel tableModel) 
    {
        // Attaches the given model without storing it in the tableModel field or hiding column 0;
        // record lookups in this class keep using the model held in the field.
        table.setModel(tableModel);
        table.sizeColumnsToFit(0);
    }

    private void addRecord() 
    {
        // This local hides the field of the same name; the new blank record starts in whichever
        // category the box shows, which may be the localized all or edit-category entry.
        String currentCategory = (String)categoryBox.getSelectedItem();

        // Create some blank default record.
        PasswordRecord newRecord = new PasswordRecord();
        newRecord.setCategory(currentCategory);
        
        // Adding is refused with a message until a data file has been created, as flagged by
        // MainToolBar.newFileCreated.
        if (!MainToolBar.newFileCreated) {
            JOptionPane.showMessageDialog(frame, strings.getString("newFileMsg"));
        } else {
            addEditDialog = new RecordEditDialog(frame, this, newRecord, "Add");

            // Load up the saved size of the add/edit dialog.
            try {
                // The dialog size comes from ADD_EDIT WIDTH and ADD_EDIT HEIGHT, default 475 by
                // 700; a non-numeric value makes parseInt throw and the catch applies the same
                // defaults.
                IniFile configFile = null;
                String iniFile = "PasswordManager.ini";
                configFile = new IniFile(AppData.dataDirectory + iniFile);
                String dataManagerSection = "DATA MANAGER";
                
                String widthKey = "ADD_EDIT WIDTH";
                String heightKey = "ADD_EDIT HEIGHT";

                String initialSize = "475";

                String width = configFile.getValue(dataManagerSection, 
                               widthKey, 
                               initialSize);

                String height = configFile.getValue(dataManagerSection, 
                               heightKey, 
                               "700");
                addEditDialog.setSize(Integer.parseInt(width), Integer.parseInt(height));
            } catch (Exception e) {
                addEditDialog.setSize(475, 700);
            }
            
            addEditDialog.show();
            // Selects the last row, where an added record is expected; on an empty table this
            // passes -1.
            selectRow(table.getRowCount()-1);
        }
    }

    /**
     * Opens the edit dialog for the one selected record. getSelectedRow returns -1 with no
     * selection, which the first test reports; a multi-row selection is refused next.
     */
    private void editRecord()    
    {
        selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount();

        if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.getString("selectRecordMsg"));
        }
        else if(table.getSelectedRowCount() != 1) {
            JOptionPane.showMessageDialog(frame, strings.getString("multipleSelectionNotAllowedMsg"));
        } else {
            PasswordRecord currentRecord = tableModel.getRecord(selectedRow);
            addEditDialog = new RecordEditDialog(frame, this, currentRecord, "Edit");

            // Load up the saved size of the add/edit dialog.
            try {
                IniFile configFile = null;
                String iniFile = "PasswordManager.ini";
                configFile = new IniFile(AppData.dataDirectory + iniFile);
                String dataManagerSection = "DATA MANAGER";
                
                String widthKey = "ADD_EDIT WIDTH";
                String heightKey = "ADD_EDIT HEIGHT";

                String initialSize = "475";

                String width = configFile.getValue(dataManagerSection, 
                               widthKey, 
                               initialSize);

                // Same size keys as addRecord, but with a default height of 650 instead of 700.
                String height = configFile.getValue(dataManagerSection, 
                               heightKey, 
                               "650");
                addEditDialog.setSize(Integer.parseInt(width), Integer.parseInt(height));
            } catch (Exception e) {
                addEditDialog.setSize(475, 650);
            }
               

            addEditDialog.show();
            // Selects the edited row again and returns focus to the table.
            selectRow(selectedRow);
        }
    }

    private void viewRecord()    
    {
        selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount();

        if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.getString("selectRecordMsg"));
        }
        else if(table.getSelectedRowCount() != 1) {
            JOptionPane.showMessageDialog(frame, strings.getString("multipleSelectionNotAllowedMsg"));
        } else {
            PasswordRecord currentRecord = tableModel.getRecord(selectedRow);
            // The view dialog gets only the row id, not the record object; it is kept in
            // viewDialog.
            viewDialog = new ViewRecordDialog(frame, currentRecord.getRowId());
            selectRow(selectedRow);
        }
    }

    private void duplicateRecord()    
    {
        selectedRow = table.getSelectedRow();

        if ((selectedRow >= table.getRowCount()) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.getString("selectRecordMsg"));
        }
        else if(table.getSelectedRowCount() != 1) {
            JOptionPane.showMessageDialog(frame, strings.getString("multipleSelectionNotAllowedMsg"));
        } else {
            // Copies each visible field and the ten extras through their getters into a fresh
            // record.
            PasswordRecord currentRecord = tableModel.getRecord(selectedRow);
            PasswordRecord newRecord = new PasswordRecord();
            newRecord.setAccountName(currentRecord.getAccountName());
            newRecord.setUid(currentRecord.getUid());
            newRecord.setPwd(currentRecord.getPwd());
            newRecord.setUrl(currentRecord.getUrl());
            newRecord.setComment(currentRecord.getComment());
            newRecord.setCategory(currentRecord.getCategory());
            newRecord.setField1(currentRecord.getField1());
            newRecord.setField2(currentRecord.getField2());
            newRecord.setField3(currentRecord.getField3());
            newRecord.setField4(currentRecord.getField4());
            newRecord.setField5(currentRecord.getField5());
            newRecord.setField6(currentRecord.getField6());
            newRecord.setField7(currentRecord.getField7());
            newRecord.setField8(currentRecord.getField8());
            newRecord.setField9(currentRecord.getField9());
            newRecord.setField10(currentRecord.getField10());

            // The duplicate gets a new id. It gets no created or modified timestamps here, unlike
            // in add(); like there, the fields left unset are filled with empty strings.
            newRecord.setRowId(AppData.nextId());
            newRecord.fillEmptyFields();
            tableModel.addRecord(newRecord);
            AppData.dirty = true;
            // Selects the new last row, where the duplicate was appended, and focuses the table.
            selectRow(table.getRowCount()-1, true);
        }
    }

    /**
     * Unlike the other actions, deletion accepts several selected rows; the check only needs some
     * row to be selected, and getSelectedRow gives the lowest selected index.
     */
    private void deleteRecords()
    {
        selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount(); 
        
        if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.getString("selectRecordMsg"));
        }
        else {
            int choice = JOptionPane.showConfirmDialog(frame, strings.getString("confirmDeleteMsg"), strings.getString("confirmDelete"), JOptionPane.YES_NO_OPTION);
           if (choice == JOptionPane.YES_OPTION) {
             // Row ids are collected before anything is removed, because deleting by index would
             // shift the later rows and leave the remaining indexes pointing at other records.
             int rows[] = table.getSelectedRows();
             String[] ids = new String[rows.length];
             for (int i = 0; i < rows.length; i++) {
               PasswordRecord r = tableModel.getRecord(rows[i]);
               ids[i] = r.getRowId();
             }
             tableModel.removeRecord(ids);  
             AppData.dirty = true;
             // Reselects the same index unless it now lies past the end. Example: with 5 rows and
             // row 4 deleted, 4 equals the new count 4, so row 3 is selected; deleting every row
             // leaves index 0 and count 0, so -1 is passed and nothing is selected.
             if (selectedRow != table.getRowCount()) {
                selectRow(selectedRow);
             } else { 
                selectRow(selectedRow-1);
             }

           }
        }
    }
    
    /**
     * Copies one value of the single selected record to the clipboard; field must equal one of the
     * four copy labels, tested in the order password, user id, URL, whole record, and any other
     * text copies nothing.
     */
    private void copyField(String field)
    {
        selectedRow = table.getSelectedRow();

        int rowCount = table.getRowCount();
        
        if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.getString("selectRecordMsg"));
        }
        else if(table.getSelectedRowCount() != 1) {
            JOptionPane.showMessageDialog(frame, strings.getString("multipleSelectionNotAllowedMsg"));
        } else {
            PasswordRecord currentRecord = tableModel.getRecord(selectedRow);
            String data = "";

            if(copyPasswordLabel.equals(field)) {
                // Field values go through the Copy getters, while the whole-record text is built
                // from the plain getters in buildRecordText.
                data = currentRecord.getPwdCopy();
                new ClipboardCopier(data);
            } else if(copyUserIdLabel.equals(field)) {
                data = currentRecord.getUidCopy();
                new ClipboardCopier(data);
            } else if(copyUrlLabel.equals(field)) {
                data = currentRecord.getUrlCopy();
                new ClipboardCopier(data);
            } else if(copyRecordLabel.equals(field)) {
                data = buildRecordText(currentRecord);
                new ClipboardCopier(data);
            }
        }

    }

    /**
     * Opens the selected record's URL, then copies the user id or password to the clipboard when
     * ON URL LAUNCH says so. The configuration is read before the selection is checked.
     */
    private void openUrl()
    {
      // Read the configuration file
      IniFile configFile;
      
      configFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
      String dataManagerSection = "DATA MANAGER";
      String onUrlLaunchKey = "ON URL LAUNCH";
      
      selectedRow = table.getSelectedRow();
      int rowCount = table.getRowCount();

      if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
         JOptionPane.showMessageDialog(frame, strings.getString("selectRecordMsg"));
      }
      else if(table.getSelectedRowCount() != 1) {
          JOptionPane.showMessageDialog(frame, strings.getString("multipleSelectionNotAllowedMsg"));
      } else {
         PasswordRecord r = tableModel.getRecord(selectedRow);
         
         // The URL is opened before the copy step, using the plain URL getter.
         DataFileManager.openUrl(r.getUrl());

         // Get the value for On URL LAUNCH from the configuration
         String configValue;

         // Only the exact values Copy UserId and Copy Password copy anything; the default Copy
         // Nothing and any other value leave the clipboard alone.
         configValue = configFile.getValue(dataManagerSection, 
                            onUrlLaunchKey, 
                            "Copy Nothing");

         // Copy the data corrersponding to the configuration key value.
         String data = "";
         

         if(configValue.equals("Copy UserId")) {
            data = r.getUidCopy();
            new ClipboardCopier(data);

         } else if(configValue.equals("Copy Password")) {
            data = r.getPwdCopy();
            new ClipboardCopier(data);

         }


      }

    }
    
    /**
     * Builds six lines of label, the separator " : " and value, each ending in a newline; if
     * COLUMN0 is Account and the name is Bank, the first line reads Account : Bank. Labels come
     * from COLUMN0 to COLUMN5, with defaults AppData.defaultColumns[1] to [6].
     */
    private String buildRecordText(PasswordRecord theRecord){

         IniFile configFile;
      
         configFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
         String dataManagerSection = "DATA MANAGER";

         String column1Key = "COLUMN0";
         String column2Key = "COLUMN1";
         String column3Key = "COLUMN2";
         String column4Key = "COLUMN3";
         String column5Key = "COLUMN4";
         String column6Key = "COLUMN5";

         String colon = " : ";
         String newLine = "\n";
         
         String column1Label = configFile.getValue(dataManagerSection, 
                               column1Key, 
                               AppData.defaultColumns[1]);
         column1Label = column1Label + colon;

         String column2Label = configFile.getValue(dataManagerSection, 
                               column2Key, 
                               AppData.defaultColumns[2]);
         column2Label = column2Label + colon;

         String column3Label = configFile.getValue(dataManagerSection, 
                               column3Key, 
                               AppData.defaultColumns[3]);
         column3Label = column3Label + colon;

         String column4Label = configFile.getValue(dataManagerSection, 
                               column4Key, 
                               AppData.defaultColumns[4]);
         column4Label = column4Label + colon;

         String column5Label = configFile.getValue(dataManagerSection, 
                               column5Key, 
                               AppData.defaultColumns[5]);
         column5Label = column5Label + colon;

         String column6Label = configFile.getValue(dataManagerSection, 
                               column6Key, 
                               AppData.defaultColumns[6]);
         column6Label = column6Label + colon;


         // Values are paired with labels by position: account name, user id, password, URL,
         // comment, category.
         String col1Data = theRecord.getAccountName();
         String col2Data = theRecord.getUid();
         String col3Data = theRecord.getPwd();
         String col4Data = theRecord.getUrl();
         String col5Data = theRecord.getComment();
         String col6Data = theRecord.getCategory();

         String recordText = ""
                 + column1Label + col1Data + newLine           
                 + column2Label + col2Data + newLine           
                 + column3Label + col3Data + newLine           
                 + column4Label + col4Data + newLine           
                 + column5Label + col5Data + newLine           
                 + column6Label + col6Data + newLine           
                  ;

         return recordText;
    }

    /********************************************************************
     * Respond to the popup menu selection items.
     *********************************************************************/
    public void actionPerformed(ActionEvent event) 
    {
        // Stops the idle timer for the duration of the action and starts it again at the end in
        // every case, even when no branch matches.
        frame.inactivityTimer.timer.stop();
        // Sources are taken to be menu items, as registered in the constructor; any other source
        // would fail this cast.
        JMenuItem menuItem = (JMenuItem)event.getSource();
        String actionCommand = menuItem.getText();
        
        // A named menu item is matched by its name instead of its text.
        if (menuItem.getName() != null) {
            actionCommand = menuItem.getName();
        }

        // Item text was set by setMenuItemText with the $ marker removed, so each branch compares
        // against the localized string with stripMnemonic applied to it.
        if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("add")))) {
            addRecord();
        }
        else if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("edit")))) {
            editRecord();
        }
        else if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("duplicate")))) {
            duplicateRecord();
        }
        else if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("delete")))) {
            deleteRecords();
        }
        else if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("view")))) {
            viewRecord();
        }
        else if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("copyUserId")))) {
            copyField(copyUserIdLabel);
        }
        else if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("copyPassword")))) {
            copyField(copyPasswordLabel);
        }
        else if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("copyUrl")))) {
            copyField(copyUrlLabel);
        }
        else if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("copyRecord")))) {
            copyField(copyRecordLabel);
        }
        else if(actionCommand.equals(DataFileManager.stripMnemonic(strings.getString("goUrl")))) {
            openUrl();
        }
        frame.inactivityTimer.timer.start();
    }
    
    
   /********************************************************************
    * Inner class to act as a listener for events from the record
    * buttons and the search, filter and order fields.
    *********************************************************************/
    public class PanelAction implements ActionListener
    {
        
        /**
         * Command string given at construction: either the value of one of the label fields or one
         * of the fixed keywords SEARCH, FIND, CATEGORY or ORDERBY.
         */
        protected String command;
        protected DataManagerPanel owner;
        
        public PanelAction(String command)
        {
            this.command = command;
        }
    
       /****************************************************************
        * Respond to actions from the various buttons and the fields
        * in the search area.
        *****************************************************************/
        public void actionPerformed(ActionEvent event) 
        {
            // Label commands are compared with the current field values on each event, and they
            // are tested before the fixed keywords.
            if(addLabel.equals(command)) {
                frame.inactivityTimer.timer.stop();
                addRecord();
                frame.inactivityTimer.timer.start();
            } 
            else if (editLabel.equals(command)) {
                frame.inactivityTimer.timer.stop();
                editRecord();
                frame.inactivityTimer.timer.start();
            }
            else if (deleteLabel.equals(command)) {
                frame.inactivityTimer.timer.stop();
                deleteRecords();
                frame.inactivityTimer.timer.start();
            }
            else if (viewLabel.equals(command)) {
                frame.inactivityTimer.timer.stop();
                viewRecord();
                frame.inactivityTimer.timer.start();
            }
            else if(copyUserIdLabel.equals(command) || 
                    copyPasswordLabel.equals(command) ||
                    copyUrlLabel.equals(command))
            {
                // Copy commands pass the label straight through as copyField's field selector.
                frame.inactivityTimer.timer.stop();
                copyField(command);
                frame.inactivityTimer.timer.start();
            }
            else if (goUrlLabel.equals(command)) {
                frame.inactivityTimer.timer.stop();
                openUrl();
                frame.inactivityTimer.timer.start();
            }
            else if ("SEARCH".equals(command)) {
            
                // The source is cast to a text field, so this command suits only text fields; the
                // entered text is matched as a case-sensitive prefix of each account name.
                JTextField source = (JTextField)event.getSource();
                String searchString = source.getText();
                
                selectedRow = table.getSelectedRow();

                // Scanning starts just after the selected row, or at 0 with none. Example: with 5
                // rows and row 2 selected, rows 3 and 4 are tried, then the wrap-around pass tries
                // 0 to 4.
                int firstRow = 0;
                if(selectedRow != -1) {
                    firstRow = selectedRow + 1;
                }
                int rowCount = table.getRowCount();
                
                boolean matchFound=false;
                
                for(int i=firstRow; i<rowCount; i++) {

                    PasswordRecord r = tableModel.getRecord(i);
                    String accName;
                    accName = r.getAccountName();

                    int searchStringLength = searchString.length();
        
                    // Names shorter than the search text are skipped, which also keeps substring
                    // within bounds.
                    if(searchStringLength <= accName.length()) {
                        String result = accName.substring(0, searchStringLength);
            
                        if(searchString.equals(result)) {
                            matchFound = true;
                            // Selection moves without taking focus, so further typing stays in the
                            // field.
                            selectRow(i, false);
                            break;
                        }
                    }
                }                        
    
                if(!matchFound) {
                    // Wrap around and search from the first row.
                    for(int i=0; i<rowCount; i++) {
                        PasswordRecord r = tableModel.getRecord(i);
                
                        String accName;

                        accName = r.getAccountName();

                        if(searchString.length() <= accName.length()) {
                            String result = accName.substring(0, searchString.length());
                    
                            if(searchString.equals(result)) {
                                matchFound = true;
                                selectRow(i, false);
                                break;
                            }
                        }
                    
                    }
                }
                
                // When both passes fail, a warning names the searched text.
                if(!matchFound) {
                     JOptionPane.showMessageDialog(frame, "No Match Found for [" + searchString + "].", 
                                                   strings.getString("applicationName"), JOptionPane.WARNING_MESSAGE);
                }

            } else if ("FIND".equals(command)) {
                // FIND reads the order, target column, trimmed search text and category, then
                // filters through the frame's centerPanel.
                if(frame.inactivityTimer.timer.isRunning()) {
                    timerWasRunning = true;
                } else {
                    timerWasRunning = false;
                }
                if(timerWasRunning) frame.inactivityTimer.timer.stop();

                String orderBy = (String)orderByBox.getSelectedItem();
                String targetCol = (String)columnBox.getSelectedItem();
                String searchText = searchField.getText();

                String categoryName = (String)categoryBox.getSelectedItem();
                // A null category, as with an empty box, skips the filter, but the timer is still
                // restarted if it was running.
                if(categoryName != null) {
                    // When the box shows the edit-category entry, it is switched to index 0,
                    // normally the all entry, and the search runs over that category instead.
                    if (categoryName.equals(strings.getString("editCategory"))) {
                        categoryBox.setSelectedIndex(0);
                        categoryName = (String)categoryBox.getSelectedItem();
                        frame.centerPanel.filter(categoryName, orderBy, searchText.trim(), targetCol);
                        currentCategory = categoryName;
                    } else {
                        frame.centerPanel.filter(categoryName, orderBy, searchText.trim(), targetCol);
                        currentCategory = categoryName;
                    }                
               }
               
                if(timerWasRunning) frame.inactivityTimer.timer.start();

            } else if ("CATEGORY".equals(command)) {
                if(frame.inactivityTimer.timer.isRunning()) {
                    timerWasRunning = true;
                } else {
                    timerWasRunning = false;
                }
                if(timerWasRunning) frame.inactivityTimer.timer.stop();

                String orderBy = (String)orderByBox.getSelectedItem();
                // Reads the category from the box that fired the event; the edit-category entry
                // opens CategoryDialog and leaves currentCategory unchanged, while any other entry
                // is filtered on and becomes currentCategory.
                String categoryName = (String)((JComboBox)event.getSource()).getSelectedItem();
                
                if(categoryName != null) {
                    if (categoryName.equals(strings.getString("editCategory"))) {
                        CategoryDialog categoryDialog = new CategoryDialog(frame);
                        categoryDialog.setVisible(true);
                    } else {
                        frame.centerPanel.filter(categoryName, orderBy);
                        currentCategory = categoryName;
                    }                
                }
                if(timerWasRunning) frame.inactivityTimer.timer.start();

            } else if ("ORDERBY".equals(command)) {
                if(frame.inactivityTimer.timer.isRunning()) {
                    timerWasRunning = true;
                } else {
                    timerWasRunning = false;
                }
                if(timerWasRunning) frame.inactivityTimer.timer.stop();

                // The edit-category entry is replaced by currentCategory, so re-ordering keeps
                // showing the last real category; the dialog branch below runs only if
                // currentCategory itself equals that entry.
                String categoryName = (String)categoryBox.getSelectedItem();
                if (categoryName.equals(strings.getString("editCategory"))) {
                    categoryName = currentCategory;
                }
                String orderBy = (String)((JComboBox)event.getSource()).getSelectedItem();
                
                if(categoryName != null) {
                    if (categoryName.equals(strings.getString("editCategory"))) {
                        CategoryDialog categoryDialog = new CategoryDialog(frame);
                        categoryDialog.setVisible(true);
                    } else {
                        frame.centerPanel.filter(categoryName, orderBy);
                    }                
                }
                if(timerWasRunning) frame.inactivityTimer.timer.start();
            }
        }
    }

    /**
     * Column indexes count view columns, so after column 0 has been hidden, index 0 is the first
     * visible column.
     */
    public void setColumnWidth(int column, int width)
    {
        TableColumn wideCol = table.getColumnModel().getColumn(column);
        wideCol.setPreferredWidth(width);
    }


   /********************************************************************
    * Inner class representing the mouse action on the buttons in the
    * data manager.
    *********************************************************************/
    public class PanelMouseAction implements MouseListener
    {
        /**
         * Button id from 1 to 8 as assigned in the constructor; other values make both handlers do
         * nothing.
         */
        private int actionId;
        
        public PanelMouseAction(int actionId) 
        {
            this.actionId = actionId;
        }
        
        /**
         * Shows the matching button's border while the mouse is over it; mouseExited hides it
         * again.
         */
        public void mouseEntered(MouseEvent event) 
        {
            switch(this.actionId) {
                case 1:
                    addButton.setBorderPainted(true);
                    break;
                case 2:
                    editButton.setBorderPainted(true);
                    break;
                case 3:
                    deleteButton.setBorderPainted(true);
                    break;
                case 4:
                    copyUserIdButton.setBorderPainted(true);
                    break;
                case 5:
                    copyPasswordButton.setBorderPainted(true);
                    break;
                case 6:
                    goUrlButton.setBorderPainted(true);
                    break;
                case 7:
                    copyUrlButton.setBorderPainted(true);
                    break;
                case 8:
                    viewButton.setBorderPainted(true);
                    break;
            }
        }

        public void mouseExited(MouseEvent event) 
        {
            switch(this.actionId) {
                case 1:
                    addButton.setBorderPainted(false);
                    break;
                case 2:
                    editButton.setBorderPainted(false);
                    break;
                case 3:
                    deleteButton.setBorderPainted(false);
                    break;
                case 4:
                    copyUserIdButton.setBorderPainted(false);
                    break;
                case 5:
                    copyPasswordButton.setBorderPainted(false);
                    break;
                case 6:
                    goUrlButton.setBorderPainted(false);
                    break;
                case 7:
                    copyUrlButton.setBorderPainted(false);
                    break;
                case 8:
                    viewButton.setBorderPainted(false);
                    break;
            }
        }

        /**
         * Press, release and click need nothing here; the buttons act through their PanelAction
         * listeners.
         */
        public void mouseReleased(MouseEvent e) 
        {
        }
        
        public void mousePressed(MouseEvent e) 
        {
        }
        
        public void mouseClicked(MouseEvent e) 
        {
        }
    }

    /**
     * The first $ marks the mnemonic: E$dit gives the text Edit and the mnemonic D. A $ as the
     * last character, as in Add$, does not count, and the whole string including $ becomes the
     * text; without $ the string is used as is. The same button is returned.
     */
    public JButton setButtonText(JButton button, String mnemonicString) {

        JButton tempButton = button;
        String tempString = mnemonicString;
        int mnemonicIndex = tempString.indexOf('$');
        if((mnemonicIndex != -1) && (tempString.length() - mnemonicIndex) > 1) {
            String firstStr = tempString.substring(0, mnemonicIndex);
            // The pre-increment moves the index past the $, so both the tail substring and the
            // mnemonic character start at the letter after it.
            String secondStr = tempString.substring(++mnemonicIndex);
            tempButton.setText(firstStr.concat(secondStr));

            char m = tempString.charAt(mnemonicIndex);
            // setMnemonic(int) takes a key code, which for a letter is its upper case.
            int key = Character.toUpperCase(m);
            tempButton.setMnemonic(key);
        } else {
            tempButton.setText(tempString);
        }
        return tempButton;
    }

    /**
     * Same parsing as setButtonText, for menu items: Copy $Record gives the text Copy Record with
     * mnemonic R, and the item passed in is returned.
     */
    public JMenuItem setMenuItemText(JMenuItem item, String mnemonicString) {

        JMenuItem tempItem = item;
        String tempString = mnemonicString;
        int mnemonicIndex = tempString.indexOf('$');
        if((mnemonicIndex != -1) && (tempString.length() - mnemonicIndex) > 1) {
            String firstStr = tempString.substring(0, mnemonicIndex);
            String secondStr = tempString.substring(++mnemonicIndex);
            tempItem.setText(firstStr.concat(secondStr));

            char m = tempString.charAt(mnemonicIndex);
            // Upper-casing turns a letter into its key code, as setMnemonic(int) expects.
            int key = Character.toUpperCase(m);
            tempItem.setMnemonic(key);
        } else {
            tempItem.setText(tempString);
        }
        return tempItem;
    }

   /********************************************************************
    * Inner class listening for column model changes.
    *********************************************************************/
    public class MyTableColumnModelListener implements TableColumnModelListener
    {
        JTable table;
        
        public MyTableColumnModelListener(JTable table)
        {
            this.table = table;
        }
    
        public void columnAdded(TableColumnModelEvent e)
        {
            int fromIndex = e.getFromIndex();
            int toIndex = e.getToIndex();
        }
    
        public void columnRemoved(TableColumnModelEvent e)
        {
            int fromIndex = e.getFromIndex();
            int toIndex = e.getToIndex();
        }
    
        public void columnMoved(TableColumnModelEvent e)
        {
            int fromIndex = e.getFromIndex();
            int toIndex = e.getToIndex();
        }
    
        public void columnMarginChanged(ChangeEvent e)
        {
            
        }
    
        public void columnSelectionChanged(ListSelectionEvent e)
        {
            
        }
    
    } // end of MyTableColumnModelListener class



}
