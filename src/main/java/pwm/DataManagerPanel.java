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
 * This is the main record panel. It holds the table, the search, sort and category bar, the hidden
 * button row and the row popup menu, and it updates records through the add/edit dialog.
 */
public class DataManagerPanel extends JPanel implements ActionListener
{
    public JPanel buttonPanel;
    
    protected String copyPrefix = "Copy ";
    protected String addLabel = "Add";
    protected String editLabel = "Edit";
    protected String deleteLabel = "Delete";
    protected String duplicateLabel = "Duplicate";
    protected String viewLabel = "View";
    protected String copyUserIdLabel = "";
    protected String copyPasswordLabel = "";
    protected String copyUrlLabel = "";
    protected String goUrlLabel = "";    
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
    
    protected DataManagerFrame frame;
    protected RecordTableModel tableModel;

    protected JPopupMenu popupMenu;
    
    protected int selectedRow;

    protected RecordDialog addEditDialog;
    protected RecordViewDialog viewDialog;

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

    private boolean timerWasRunning;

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
        
        Color linen = new Color(255, 205, 12);
        Color silver = new Color(128, 128, 128);
        Color gray = new Color(204, 204, 204);

        table.setGridColor(Config.gridColor);
        table.setSelectionBackground(Config.selectionColor);
        table.setBackground(Config.background);

        // Add the listeners.
        MouseAdapter mouseListener = new MouseAdapter(){
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseClicked(MouseEvent e) {
                // Any click restarts the idle timer. A double click stops it while the dialog is
                // open and starts it again afterwards.
                frame.timers.idleTimer.restart();
                showPopup(e);
                // See if they want to edit on a double click.
                if(e.getClickCount() == 2) {
                    // Stop the idle timer
                    frame.timers.idleTimer.stop();
                 
                    // Read the configuration file
                    IniFile configFile;
                    configFile = new IniFile(Config.dataDirectory + "PasswordManager.ini");

                    String dataManagerSection = "DATA MANAGER";
                    String doubleClickActionKey = "DOUBLE CLICK ACTION";
                    // The double-click action is read from the ini file on every double click. Any
                    // value other than the localized "editRecord" opens the view instead.
                    String doubleClickActionVal = configFile.getValue(dataManagerSection, 
                               doubleClickActionKey, 
                               strings.get("editRecord"));
                    
                    // Edit the record or view the record.
                    if(doubleClickActionVal.equals(strings.get("editRecord"))) {
                        editRecord();
                    } else {
                        viewRecord();
                    }
                    
                    // Start the idle timer.
                    frame.timers.idleTimer.start();
                }
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                // The popup is checked on press, release and click, because the event that counts
                // as a popup trigger differs between platforms.
                if (e.isPopupTrigger()) {
                    // With exactly one row selected, every item is enabled. Otherwise only Add and
                    // Delete stay enabled.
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
        configFile = new IniFile(Config.dataDirectory + "PasswordManager.ini");

        String dataManagerSection = "DATA MANAGER";
        String column1Key = "COLUMN1";
        String column2Key = "COLUMN2";
        String column3Key = "COLUMN3";
        
        // The column labels default to columnNames[2] to [4]. They become the copy labels, which
        // also serve as the action commands matched in PanelAction and copyField.
        String column1Label = configFile.getValue(dataManagerSection, 
                               column1Key, 
                               Config.columnNames[2]);
        String column2Label = configFile.getValue(dataManagerSection, 
                               column2Key, 
                               Config.columnNames[3]);
        String column3Label = configFile.getValue(dataManagerSection, 
                               column3Key, 
                               Config.columnNames[4]);
        
        copyUserIdLabel = copyPrefix + column1Label;
        copyPasswordLabel = copyPrefix + column2Label;
        copyUrlLabel = copyPrefix + column3Label;
        // The Go label reuses the COLUMN3 key, so it follows the same configured label as copy
        // URL.
        goUrlLabel = "Go " + configFile.getValue(dataManagerSection, 
                               column3Key, 
                               Config.columnNames[4]);

        // Create the image buttons
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        viewButton = new JButton();
        copyUserIdButton = new JButton();
        copyPasswordButton = new JButton();
        copyUrlButton = new JButton(copyUrlLabel);
        goUrlButton = new JButton();
        findButton = new JButton();
        
        updateButtonTexts();
        
        addButton.setIcon(addImage);
        editButton.setIcon(editImage);
        deleteButton.setIcon(deleteImage);
        viewButton.setIcon(viewImage);

        copyUserIdButton.setIcon(copyUseridImage);
        copyPasswordButton.setIcon(copyPasswordImage);
        goUrlButton.setIcon(goUrlImage);
        findButton.setIcon(findImage);
        
        
        addButton.setToolTipText(Utils.stripMnemonic(strings.get("add")));
        editButton.setToolTipText(Utils.stripMnemonic(strings.get("edit")));
        deleteButton.setToolTipText(Utils.stripMnemonic(strings.get("delete")));
        viewButton.setToolTipText(Utils.stripMnemonic(strings.get("view")));
        copyUserIdButton.setToolTipText(Utils.stripMnemonic(strings.get("copyUserId")));
        copyPasswordButton.setToolTipText(Utils.stripMnemonic(strings.get("copyPassword")));
        goUrlButton.setToolTipText(Utils.stripMnemonic(strings.get("goUrl")));
        findButton.setToolTipText(Utils.stripMnemonic(strings.get("find")));

        
        
        logoButton = new JButton(logoImage);

        // The button background color.
        Color buttonColor = Config.buttonColor;
        
        // Set the button colors and hide their borders
        addButton.setBackground(buttonColor);
        editButton.setBackground(buttonColor);
        deleteButton.setBackground(buttonColor);
        viewButton.setBackground(buttonColor);
        copyUserIdButton.setBackground(buttonColor);
        copyPasswordButton.setBackground(buttonColor);
        copyUrlButton.setBackground(buttonColor);
        goUrlButton.setBackground(buttonColor);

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

        addButton.addActionListener(new PanelAction(addLabel));
        editButton.addActionListener(new PanelAction(editLabel));
        deleteButton.addActionListener(new PanelAction(deleteLabel));
        viewButton.addActionListener(new PanelAction(viewLabel));
        // Each command is the label string captured at this point. Changing a label later does not
        // change the commands already registered.
        copyPasswordButton.addActionListener(new PanelAction(copyPasswordLabel));
        copyUserIdButton.addActionListener(new PanelAction(copyUserIdLabel));
        copyUrlButton.addActionListener(new PanelAction(copyUrlLabel));
        goUrlButton.addActionListener(new PanelAction(goUrlLabel));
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

        // The menu texts must be set before showPopup can enable the items and before
        // actionPerformed can match on their text.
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
        // The button panel is built but hidden. The popup menu and the search bar remain the
        // visible controls.
        buttonPanel.setVisible(false);
        
        // Create the category selection box
        categoryBox  = new JComboBox();
        // Construction appends the localized "all" to the shared category list. Only element 0 is
        // shown in the box at first.
        Config.categories.addElement(strings.get("all"));
        
        // Load up the categories.
        categoryBox.addItem(Config.categories.elementAt(0));
        categoryBox.setSelectedIndex(0);

        // Create the sort-by combo box
        orderByBox = new JComboBox();
        orderByBox.addItem("<None>");        
        orderByBox.setSelectedIndex(0);        
        orderByBox.addActionListener( new PanelAction("ORDERBY"));
        orderByBox.setSize(30,30);

        // Create the search in column combo box
        columnBox = new JComboBox();
        columnBox.addItem(strings.get("allColumns"));
        columnBox.setSelectedIndex(0);

        // Listen for category changes and create the labels
        categoryBox.addActionListener(new PanelAction("CATEGORY"));
        searchLabel = new JLabel(strings.get("search"), SwingConstants.CENTER);
	spacerLabel = new JLabel(" ", SwingConstants.RIGHT);
	categoryLabel = new JLabel(Utils.stripMnemonic(strings.get("category")), SwingConstants.RIGHT);
	orderByLabel = new JLabel(strings.get("orderBy"), SwingConstants.RIGHT);
        
        // Create the search in text field
        searchField = new JTextField(strings.get("enterValue"),2);
        searchField.addActionListener( new PanelAction("FIND"));

	// Now set the sizes
	int fieldHeight = 25;
	int fieldWidth = 150;
    	columnBox.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
    	columnBox.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
    	// The unbounded maximum size lets BoxLayout stretch the boxes across the free width. The
    	// minimum keeps them at 150x25.
    	columnBox.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    	orderByBox.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
    	orderByBox.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
    	orderByBox.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
    	categoryBox.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
    	categoryBox.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
    	categoryBox.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));

        // Enable the add button
        addButton.setEnabled(true);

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
        this.add(buttonPanel, BorderLayout.SOUTH);
        this.add(topPanel, BorderLayout.NORTH);
        this.add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Reloads the bar labels from Messages, for use after the language changes.
     */
    public void updateLabels() {
        searchLabel.setText(strings.get("search"));
        orderByLabel.setText(strings.get("orderBy"));
        categoryLabel.setText(Utils.stripMnemonic(strings.get("category")));
    }

    /**
     * Resets every popup item text and mnemonic from Messages, using the '$' rule.
     */
    public void updateMenuItemTexts() {
        addItem = setMenuItemText(addItem, strings.get("add"));
        editItem = setMenuItemText(editItem, strings.get("edit"));
        duplicateItem = setMenuItemText(duplicateItem, strings.get("duplicate"));
        deleteItem = setMenuItemText(deleteItem, strings.get("delete"));
        viewItem = setMenuItemText(viewItem, strings.get("view"));
        copyUserIdItem = setMenuItemText(copyUserIdItem, strings.get("copyUserId"));
        copyPasswordItem = setMenuItemText(copyPasswordItem, strings.get("copyPassword"));
        copyUrlItem = setMenuItemText(copyUrlItem, strings.get("copyUrl"));
        copyRecordItem = setMenuItemText(copyRecordItem, strings.get("copyRecord"));
        goUrlItem = setMenuItemText(goUrlItem, strings.get("goUrl"));
    }

    /**
     * Resets the button texts and mnemonics, and sets tooltips without the '$' marker.
     */
    public void updateButtonTexts() {
        addButton = setButtonText(addButton, strings.get("add"));
        editButton = setButtonText(editButton, strings.get("edit"));
        deleteButton = setButtonText(deleteButton, strings.get("delete"));
        viewButton = setButtonText(viewButton, strings.get("view"));
        copyUserIdButton = setButtonText(copyUserIdButton, strings.get("copyUserId"));
        copyPasswordButton = setButtonText(copyPasswordButton, strings.get("copyPassword"));
        goUrlButton = setButtonText(goUrlButton, strings.get("goUrl"));
        findButton = setButtonText(findButton, strings.get("find"));
        
        addButton.setToolTipText(Utils.stripMnemonic(strings.get("add")));
        editButton.setToolTipText(Utils.stripMnemonic(strings.get("edit")));
        deleteButton.setToolTipText(Utils.stripMnemonic(strings.get("delete")));
        viewButton.setToolTipText(Utils.stripMnemonic(strings.get("view")));
        copyUserIdButton.setToolTipText(Utils.stripMnemonic(strings.get("copyUserId")));
        copyPasswordButton.setToolTipText(Utils.stripMnemonic(strings.get("copyPassword")));
        goUrlButton.setToolTipText(Utils.stripMnemonic(strings.get("goUrl")));
        findButton.setToolTipText(Utils.stripMnemonic(strings.get("find")));
    }

  public String sanitize(String dirty)
  {
      String clean = dirty;
      return clean;
  }
  
  private String collapseDoubleCommas(String input)
  {
      String recursionResult = "";
      // A null or blank input gives an empty string.
      if(input == null || input.trim().equals("")) {
          return recursionResult;
      }
      
      // Each pass replaces ",," with "," until nothing changes. For example, "a,,,,b" becomes
      // "a,,b" and then "a,b".
      String newInput = TextUtils.replace(input, ",,", ",");
      if(newInput.equals(input)) {
          return newInput;
      }
      
      recursionResult = collapseDoubleCommas(newInput);
      
      return recursionResult;
  }
  
  private String commasToSpaces(String input)
  {
      String output = "";
      // Every comma becomes a space, so "a,b" becomes "a b".
      output = sanitize(TextUtils.replace(sanitize(input), ",", " "));
      return output;
  }


    public void add()
    {
        // Create a new record using the results from the add/edit dialog
        Record newRecord = new Record();
        newRecord.setAccountName(sanitize(addEditDialog.getAccountName()));
        newRecord.setUserId(sanitize(addEditDialog.getUserId()));
        newRecord.setPassword(sanitize(addEditDialog.getPassword()));
        newRecord.setUrl(sanitize(addEditDialog.getUrl()));
        newRecord.setNotes(sanitize(addEditDialog.getNotes()));
        newRecord.setCategory(sanitize(addEditDialog.getCategory()));

        newRecord.setId(Config.nextId());
        newRecord.setCreated(TextUtils.timestamp());
        newRecord.setModified(TextUtils.timestamp());

        Vector tempVector = addEditDialog.getExtras();
        // A non-empty extras vector must hold at least ten strings, because indexes 0 to 9 are
        // read without checking. An empty vector leaves the extras unset.
        if(tempVector.size() != 0) {
            newRecord.setExtra0(sanitize((String)tempVector.elementAt(0)));
            newRecord.setExtra1(sanitize((String)tempVector.elementAt(1)));
            newRecord.setExtra2(sanitize((String)tempVector.elementAt(2)));
            newRecord.setExtra3(sanitize((String)tempVector.elementAt(3)));
            newRecord.setExtra4(sanitize((String)tempVector.elementAt(4)));
            newRecord.setExtra5(sanitize((String)tempVector.elementAt(5)));
            newRecord.setExtra6(sanitize((String)tempVector.elementAt(6)));
            newRecord.setExtra7(sanitize((String)tempVector.elementAt(7)));
            newRecord.setExtra8(sanitize((String)tempVector.elementAt(8)));
            newRecord.setExtra9(sanitize((String)tempVector.elementAt(9)));
        }


        // The model is created on the first add when no file has been loaded into this panel.
        if (tableModel == null) {
            tableModel = new RecordTableModel();
            table.setModel(tableModel);
            table.sizeColumnsToFit(0);
        }
        tableModel.addRecord(newRecord);

        // Set the dirty bit.
        Config.dirty = true;
            
        // Column 0 is hidden only while its header is "Row Id", so repeated adds never remove a
        // visible data column.
        TableColumn col = table.getColumnModel().getColumn(0);
        String columnName = (String)col.getHeaderValue();
        if(columnName.equals("Row Id")) {
            table.removeColumn(col);
        }
    } 

    /******************************************************************
     *  Add a new record to the table using the given record as the model.
     *******************************************************************/

    public void add(Record theRecord, char mode)
    {
        // Create a new record as a copy of the given record
        Record newRecord = Utils.copyRecord(theRecord);
        
        newRecord.setId(Config.nextId());

        if (tableModel == null) {
            tableModel = new RecordTableModel();
            table.setModel(tableModel);
            table.sizeColumnsToFit(0);
        }
        tableModel.addRecord(newRecord);
    
        // Set the dirty bit.
        Config.dirty = true;
           
        // This only sets the flag. The column is fetched but its width is not changed.
        if(!Config.columnsSized) {
            TableColumn col = table.getColumnModel().getColumn(0);
            Config.columnsSized = true;
        }
    } 

    /********************************************************************
     * Update a record.    
     *********************************************************************/
    public void updateRecord()
    {
        // Create a new record using the results from the edit dialog
        Record newRecord = new Record();
        // The id and the creation time come from the dialog, so the edited record replaces the old
        // one at the same identity. Only the modified time is refreshed.
        newRecord.setId(addEditDialog.getId());
        newRecord.setAccountName(sanitize(addEditDialog.getAccountName()));
        newRecord.setUserId(sanitize(addEditDialog.getUserId()));
        newRecord.setPassword(sanitize(addEditDialog.getPassword()));
        newRecord.setUrl(sanitize(addEditDialog.getUrl()));
        newRecord.setNotes(sanitize(addEditDialog.getNotes()));
        newRecord.setCategory(sanitize(addEditDialog.getCategory()));
        newRecord.setCreated(addEditDialog.getCreated());
        newRecord.setModified(TextUtils.timestamp());

        // The record is stored before its extras are set below, and the extras are written to that
        // same object afterwards.
        tableModel.setRecord(selectedRow, newRecord);

        
        // Set the dirty bit.
        Config.dirty = true;
        
        // The extras rule is the same as in add(): ten strings, or none.
        Vector tempVector = addEditDialog.getExtras();
        if(tempVector.size() != 0) {
            newRecord.setExtra0(sanitize((String)tempVector.elementAt(0)));
            newRecord.setExtra1(sanitize((String)tempVector.elementAt(1)));
            newRecord.setExtra2(sanitize((String)tempVector.elementAt(2)));
            newRecord.setExtra3(sanitize((String)tempVector.elementAt(3)));
            newRecord.setExtra4(sanitize((String)tempVector.elementAt(4)));
            newRecord.setExtra5(sanitize((String)tempVector.elementAt(5)));
            newRecord.setExtra6(sanitize((String)tempVector.elementAt(6)));
            newRecord.setExtra7(sanitize((String)tempVector.elementAt(7)));
            newRecord.setExtra8(sanitize((String)tempVector.elementAt(8)));
            newRecord.setExtra9(sanitize((String)tempVector.elementAt(9)));
        }

    } 
    /********************************************************************
     * Remove a record    
     *********************************************************************/
    public void remove()
    {
      tableModel.removeRecord(selectedRow);
      Config.dirty = true;
    }

    public Dimension getPreferredSize()
    {
      // The preferred size is fixed, whatever the content.
      return new java.awt.Dimension(600, 300);
    }

    public Dimension getMinimumPanelSize()
    {
      return new java.awt.Dimension(200, 200);
    }


    /**
     * Records the file name in Config and replaces the model with the loaded one.
     */
    public void open(String fileName, boolean filtered, String category)
    {
        Config.fileName = fileName;
        tableModel = Utils.load(fileName, filtered, category); 
        table.setModel(tableModel);
        table.sizeColumnsToFit(0);
        // Column 0 is removed from the view only. Its data stays in the model, and view column
        // indexes shift down by one.
        TableColumn col = table.getColumnModel().getColumn(0);
        table.removeColumn(col);
        Config.columnsSized = true;
    }

    public void selectRow(int row) {
        table.getSelectionModel().setSelectionInterval(row, row);
        table.grabFocus();
    }

    public void selectRow(int row, boolean setFocus) {
        table.getSelectionModel().setSelectionInterval(row, row);
        if (setFocus) {
            table.grabFocus();
        }   
    }

    public void filter(String category, String orderBy)
    {
        // The localized "all" entry is mapped to the fixed key "All" before it is passed on.
        if (category.equals(strings.get("all"))) {
            category = "All";
        }

        tableModel = Utils.filter(category, orderBy);
        table.setModel(tableModel);
        table.sizeColumnsToFit(0);
        // Every new model brings column 0 back into the view, so it is hidden again after each
        // setModel.
        TableColumn col = table.getColumnModel().getColumn(0);
        table.removeColumn(col);
    }

    public void filter(String category, String orderBy, String searchText, String columnName)
    {
        
        String localTargetCol = columnName;
        String localCategory = category;

        // The localized "all" entry is mapped to the fixed key "All" before it is passed on.
        if (category.equals(strings.get("all"))) {
            category = "All";
        }
        RecordTableModel localReturnedRecordTableModel = Utils.filter(category, orderBy, searchText, columnName); 
        
        // When the search finds nothing, the current model and view are kept, and only a warning
        // is shown. The message shows the category as passed in, before any mapping to "All".
        if(localReturnedRecordTableModel.getRecordCount() == 0) {
            String outputMessage = Utils.stripMnemonic(strings.get("category")) + " = " + localCategory + "\n"
                    + strings.get("column") + " = " + localTargetCol + "\n"
                    + strings.get("searchString") + " = " + searchText + "\n\n"
                    + strings.get("noRecordsFound");

            JOptionPane.showMessageDialog(frame, outputMessage, strings.get("applicationName"), JOptionPane.WARNING_MESSAGE);

        } else {
            tableModel = localReturnedRecordTableModel;
            table.setModel(tableModel);
            table.sizeColumnsToFit(0);
            TableColumn col = table.getColumnModel().getColumn(0);
            table.removeColumn(col);
        }
    }

    public void refresh()
    {
        // Reloads the category that is currently shown, then rebuilds the combo boxes from
        // Config.categories.
        loadCategory((String)categoryBox.getSelectedItem());
        refreshComboBoxes();
    }

    public void loadCategory(String category)
    {
        tableModel = Utils.loadCategory(category); 
        table.setModel(tableModel);
        table.sizeColumnsToFit(0);
        TableColumn col = table.getColumnModel().getColumn(0);
        table.removeColumn(col);
    }
    
    public void refreshComboBoxes()
    {
        Vector tempV = new Vector();
        tempV = Config.categories; 

        if (categoryBox != null) {
            // The category box is only repopulated when it already has items. An empty box is left
            // as it is.
            if (categoryBox.getItemCount() > 0) {
                categoryBox.removeAllItems();

                for (int i = 0; i < Config.categories.size(); i++) {
		    // Category slots 0 and 1 are shown as the localized "all" and "editCategory" entries.
		    // Every later slot is shown as stored in Config.categories.
		    if (i == 0) {
                        categoryBox.addItem(strings.get("all"));
		    } else if (i == 1) {
		        categoryBox.addItem(strings.get("editCategory"));
		    } else {
                        categoryBox.addItem(Config.categories.elementAt(i));
		    }
                } // end loop
                categoryBox.grabFocus();                
            } // end if the category box has some items.
        } else {
            // When no box exists yet, a fresh one is filled with the raw category entries, without
            // the localized replacements used above.
            categoryBox = new JComboBox();

            for (int i = 0; i < Config.categories.size(); i++) {
                categoryBox.addItem(Config.categories.elementAt(i));
            }                
            categoryBox.grabFocus();                
        }

        if (orderByBox != null) {
            
            // The order-by box is only rebuilt when it already holds items.
            if (orderByBox.getItemCount() > 0) {
                int boxItemCount = orderByBox.getItemCount();
                // Item 0 ("<None>") is kept. Item 1 is removed count-1 times, so only the first
                // entry remains before the column names are added again. For example, 7 items take
                // 6 removals.
                for (int i=1; i<boxItemCount; i++) {
                    orderByBox.removeItemAt(1);
                }
                
                orderByBox.addItem(strings.get("accountName"));
                orderByBox.addItem(strings.get("userId"));
                orderByBox.addItem(strings.get("password"));
                orderByBox.addItem(strings.get("url"));
                orderByBox.addItem(strings.get("notes"));
                orderByBox.addItem(Utils.stripMnemonic(strings.get("category")));

                orderByBox.grabFocus();

            } // end if the orderByBox combo box has some items.
        } // end if the orderByBox is not null

        if (columnBox != null) {            
            if (columnBox.getItemCount() > 0) {
                int localColumnBoxItemCount = columnBox.getItemCount();
                columnBox.removeAllItems();
                columnBox.addItem(strings.get("allColumns"));
                columnBox.addItem(strings.get("accountName"));
                columnBox.addItem(strings.get("userId"));
                columnBox.addItem(strings.get("password"));
                columnBox.addItem(strings.get("url"));
                columnBox.addItem(strings.get("notes"));
                columnBox.addItem(Utils.stripMnemonic(strings.get("category")));
                columnBox.grabFocus();
            } // end if columnBox has at least one item
        } // end if columnBox is not null
        
    }

    public void sortBy(String column)
    {
        tableModel.sortBy(column);
    }

    public void clearRows()
    {
        // The count is read once before the loop, because each removal shrinks the table. Index 0
        // is always removed, so the rows are emptied front to back.
        int rowCount = table.getRowCount(); 
        for (int i = 0; i < rowCount; i++) {
          tableModel.removeRecord(0);
        }
    }

    /**
     * Unlike open and filter, this keeps column 0 visible.
     */
    public void setTableModel(RecordTableModel tableModel) 
    {
        table.setModel(tableModel);
        table.sizeColumnsToFit(0);
    }

    private void addRecord() 
    {
        String currentCategory = (String)categoryBox.getSelectedItem();

        // Create some blank default record.
        Record newRecord = new Record();
        newRecord.setCategory(currentCategory);
        
        // Records can only be added after a data file is open. Otherwise only a message is shown.
        if (!DataFile.opened) {
            JOptionPane.showMessageDialog(frame, strings.get("newFileMsg"));
        } else {
            addEditDialog = new RecordDialog(frame, this, newRecord, "Add");

            // Load up the saved size of the add/edit dialog.
            try {
                IniFile configFile = null;
                String iniFile = "PasswordManager.ini";
                configFile = new IniFile(Config.dataDirectory + iniFile);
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
                // The dialog size is read from the ini file. A missing key falls back to 475x700,
                // and a value that is not a number reaches the catch and gets the same size.
                addEditDialog.setSize(Integer.parseInt(width), Integer.parseInt(height));
            } catch (Exception e) {
                addEditDialog.setSize(475, 700);
            }
            
            addEditDialog.show();
            // After adding, the last row is selected, on the assumption that the new record was
            // appended at the end.
            selectRow(table.getRowCount()-1);
        }
    }

    private void editRecord()    
    {
        selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount();

        // An index of -1 means no row is selected. The range check runs before the
        // single-selection check.
        if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.get("selectRecordMsg"));
        }
        else if(table.getSelectedRowCount() != 1) {
            JOptionPane.showMessageDialog(frame, strings.get("multipleSelectionNotAllowedMsg"));
        } else {
            Record currentRecord = tableModel.getRecord(selectedRow);
            addEditDialog = new RecordDialog(frame, this, currentRecord, "Edit");

            // Load up the saved size of the add/edit dialog.
            try {
                IniFile configFile = null;
                String iniFile = "PasswordManager.ini";
                configFile = new IniFile(Config.dataDirectory + iniFile);
                String dataManagerSection = "DATA MANAGER";
                
                String widthKey = "ADD_EDIT WIDTH";
                String heightKey = "ADD_EDIT HEIGHT";

                String initialSize = "475";

                String width = configFile.getValue(dataManagerSection, 
                               widthKey, 
                               initialSize);

                String height = configFile.getValue(dataManagerSection, 
                               heightKey, 
                               "650");
                // The edit dialog uses a default height of 650, which is shorter than the add
                // dialog's 700.
                addEditDialog.setSize(Integer.parseInt(width), Integer.parseInt(height));
            } catch (Exception e) {
                addEditDialog.setSize(475, 650);
            }
               

            addEditDialog.show();
            selectRow(selectedRow);
        }
    }

    private void viewRecord()    
    {
        selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount();

        if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.get("selectRecordMsg"));
        }
        else if(table.getSelectedRowCount() != 1) {
            JOptionPane.showMessageDialog(frame, strings.get("multipleSelectionNotAllowedMsg"));
        } else {
            Record currentRecord = tableModel.getRecord(selectedRow);
            // The view dialog receives the record id, not the row index.
            viewDialog = new RecordViewDialog(frame, currentRecord.getId());
            selectRow(selectedRow);
        }
    }

    private void duplicateRecord()    
    {
        selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount();

        if ((selectedRow >= table.getRowCount()) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.get("selectRecordMsg"));
        }
        else if(table.getSelectedRowCount() != 1) {
            JOptionPane.showMessageDialog(frame, strings.get("multipleSelectionNotAllowedMsg"));
        } else {
            Record currentRecord = tableModel.getRecord(selectedRow);
            Record newRecord;
            newRecord = new Record();
            newRecord.setAccountName(currentRecord.getAccountName());
            newRecord.setUserId(currentRecord.getUserId());
            newRecord.setPassword(currentRecord.getPassword());
            newRecord.setUrl(currentRecord.getUrl());
            newRecord.setNotes(currentRecord.getNotes());
            newRecord.setCategory(currentRecord.getCategory());
            newRecord.setExtra0(currentRecord.getExtra0());
            newRecord.setExtra1(currentRecord.getExtra1());
            newRecord.setExtra2(currentRecord.getExtra2());
            newRecord.setExtra3(currentRecord.getExtra3());
            newRecord.setExtra4(currentRecord.getExtra4());
            newRecord.setExtra5(currentRecord.getExtra5());
            newRecord.setExtra6(currentRecord.getExtra6());
            newRecord.setExtra7(currentRecord.getExtra7());
            newRecord.setExtra8(currentRecord.getExtra8());
            newRecord.setExtra9(currentRecord.getExtra9());

            // The duplicate gets a new id. It gets no created or modified timestamps here, unlike
            // in add().
            newRecord.setId(Config.nextId());
            tableModel.addRecord(newRecord);
            Config.dirty = true;
            // The last row is selected, on the assumption that addRecord appends, and focus is
            // moved to the table.
            selectRow(table.getRowCount()-1, true);
        }
    }

    private void deleteRecords()
    {
        selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount(); 
        
        // Only the lead selection is checked for range. Multiple selected rows are allowed here,
        // unlike in edit, view and copy.
        if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.get("selectRecordMsg"));
        }
        else {
            int choice = JOptionPane.showConfirmDialog(frame, strings.get("confirmDeleteMsg"), strings.get("confirmDelete"), JOptionPane.YES_NO_OPTION);
           // 0 is the Yes choice of a YES_NO dialog.
           if (choice == 0) {
             // Records are collected by id before anything is removed, because removing rows one
             // by one would shift the later row indexes.
             int rows[] = table.getSelectedRows();
             String[] ids = new String[rows.length];
             for (int i = 0; i < rows.length; i++) {
               Record r = tableModel.getRecord(rows[i]);
               ids[i] = r.getId();
             }
             tableModel.removeRecords(ids);  
             Config.dirty = true;
             // After deleting, the old selected index is reused. If that index now equals the row
             // count, it is past the end, so the row before it is selected. For example, with 5
             // rows, deleting row 4 leaves 4 rows and selects row 3.
             if (selectedRow != table.getRowCount()) {
                selectRow(selectedRow);
             } else { 
                selectRow(selectedRow-1);
             }

           }
        }
    }
    
    private void copyField(String field)
    {
        selectedRow = table.getSelectedRow();

        int rowCount = table.getRowCount();
        
        if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
           JOptionPane.showMessageDialog(frame, strings.get("selectRecordMsg"));
        }
        else if(table.getSelectedRowCount() != 1) {
            JOptionPane.showMessageDialog(frame, strings.get("multipleSelectionNotAllowedMsg"));
        } else {
            Record currentRecord = tableModel.getRecord(selectedRow);
            String data = "";

            // The field is matched against the label strings built in the constructor, so the
            // button commands and these labels must stay identical. Any other value copies
            // nothing.
            if(copyPasswordLabel.equals(field)) {
                data = currentRecord.getCopyPassword();
                ClipboardCopy clipboardOwner = new ClipboardCopy(data);
            } else if(copyUserIdLabel.equals(field)) {
                data = currentRecord.getCopyUserId();
                ClipboardCopy clipboardOwner = new ClipboardCopy(data);
            } else if(copyUrlLabel.equals(field)) {
                data = currentRecord.getCopyUrl();
                ClipboardCopy clipboardOwner = new ClipboardCopy(data);
            } else if(copyRecordLabel.equals(field)) {
                data = buildRecordText(currentRecord);
                ClipboardCopy clipboardOwner = new ClipboardCopy(data);
            }
        }

    }

    private void openUrl()
    {
      // Read the configuration file
      IniFile configFile;
      
      configFile = new IniFile(Config.dataDirectory + "PasswordManager.ini");
      String dataManagerSection = "DATA MANAGER";
      String onUrlLaunchKey = "ON URL LAUNCH";
      
      selectedRow = table.getSelectedRow();
      int rowCount = table.getRowCount();

      if ((selectedRow >= rowCount) || (selectedRow < 0) ) {
         JOptionPane.showMessageDialog(frame, strings.get("selectRecordMsg"));
      }
      else if(table.getSelectedRowCount() != 1) {
          JOptionPane.showMessageDialog(frame, strings.get("multipleSelectionNotAllowedMsg"));
      } else {
         Record r = tableModel.getRecord(selectedRow);
         
         // The URL is launched first. The optional clipboard copy happens afterwards.
         Utils.launchUrl(r.getUrl());

         // Get the value for On URL LAUNCH from the configuration
         String configValue;

         configValue = configFile.getValue(dataManagerSection, 
                            onUrlLaunchKey, 
                            "Copy Nothing");

         // Copy the data corrersponding to the configuration key value.
         String data = "";
         

         // Only the exact values "Copy UserId" and "Copy Password" copy anything. The default
         // "Copy Nothing", or any other value, copies nothing.
         if(configValue.equals("Copy UserId")) {
            data = r.getCopyUserId();
            ClipboardCopy clipboardOwner = new ClipboardCopy(data);

         } else if(configValue.equals("Copy Password")) {
            data = r.getCopyPassword();
            ClipboardCopy clipboardOwner = new ClipboardCopy(data);

         }


      }

    }
    
    private String buildRecordText(Record theRecord){

         IniFile configFile;
      
         configFile = new IniFile(Config.dataDirectory + "PasswordManager.ini");
         String dataManagerSection = "DATA MANAGER";

         // The keys COLUMN0 to COLUMN5 use the default names columnNames[1] to [6]. This is one
         // step lower than the constructor, where COLUMN1 defaults to columnNames[2].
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
                               Config.columnNames[1]);
         column1Label = column1Label + colon;

         String column2Label = configFile.getValue(dataManagerSection, 
                               column2Key, 
                               Config.columnNames[2]);
         column2Label = column2Label + colon;

         String column3Label = configFile.getValue(dataManagerSection, 
                               column3Key, 
                               Config.columnNames[3]);
         column3Label = column3Label + colon;

         String column4Label = configFile.getValue(dataManagerSection, 
                               column4Key, 
                               Config.columnNames[4]);
         column4Label = column4Label + colon;

         String column5Label = configFile.getValue(dataManagerSection, 
                               column5Key, 
                               Config.columnNames[5]);
         column5Label = column5Label + colon;

         String column6Label = configFile.getValue(dataManagerSection, 
                               column6Key, 
                               Config.columnNames[6]);
         column6Label = column6Label + colon;


         String col1Data = theRecord.getAccountName();
         String col2Data = theRecord.getUserId();
         String col3Data = theRecord.getPassword();
         String col4Data = theRecord.getUrl();
         String col5Data = theRecord.getNotes();
         String col6Data = theRecord.getCategory();

         // This produces six lines of the form "label : value", for example "Account : mybank".
         // The notes value is inserted unchanged, even if it contains line breaks.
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
        // The idle timer is paused while the chosen action runs, then started again after any
        // branch, including when nothing matched.
        frame.timers.idleTimer.stop();
        // This listener is registered only on the popup menu items, so the cast holds for every
        // source wired up here.
        JMenuItem menuItem = (JMenuItem)event.getSource();
        String actionCommand = menuItem.getText();
        String itemName = "";
        
        // A named menu item is matched by its name instead of its text.
        if (menuItem.getName() != null) {
            actionCommand = menuItem.getName();
            itemName = menuItem.getText();
        }

        // The branches compare localized strings, so the menu texts and these lookups must come
        // from the same Messages keys.
        if(actionCommand.equals(Utils.stripMnemonic(strings.get("add")))) {
            addRecord();
        }
        else if(actionCommand.equals(Utils.stripMnemonic(strings.get("edit")))) {
            editRecord();
        }
        else if(actionCommand.equals(Utils.stripMnemonic(strings.get("duplicate")))) {
            duplicateRecord();
        }
        else if(actionCommand.equals(Utils.stripMnemonic(strings.get("delete")))) {
            deleteRecords();
        }
        else if(actionCommand.equals(Utils.stripMnemonic(strings.get("view")))) {
            viewRecord();
        }
        else if(actionCommand.equals(Utils.stripMnemonic(strings.get("copyUserId")))) {
            copyField(copyUserIdLabel);
        }
        else if(actionCommand.equals(Utils.stripMnemonic(strings.get("copyPassword")))) {
            copyField(copyPasswordLabel);
        }
        else if(actionCommand.equals(Utils.stripMnemonic(strings.get("copyUrl")))) {
            copyField(copyUrlLabel);
        }
        else if(actionCommand.equals(Utils.stripMnemonic(strings.get("copyRecord")))) {
            copyField(copyRecordLabel);
        }
        else if(actionCommand.equals(Utils.stripMnemonic(strings.get("goUrl")))) {
            openUrl();
        }
        frame.timers.idleTimer.start();
    }
    
    
   /********************************************************************
    * Inner class to act as a listener for events from the record
    * buttons and the search, filter and order fields.
    *********************************************************************/
    public class PanelAction implements ActionListener
    {
        
        /**
         * owner is never assigned. Actions go through the enclosing panel's fields.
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
            // Each button branch pauses the idle timer while its dialog or action runs.
            if(addLabel.equals(command)) {
                frame.timers.idleTimer.stop();
                addRecord();
                frame.timers.idleTimer.start();
            } 
            else if (editLabel.equals(command)) {
                frame.timers.idleTimer.stop();
                editRecord();
                frame.timers.idleTimer.start();
            }
            else if (deleteLabel.equals(command)) {
                frame.timers.idleTimer.stop();
                deleteRecords();
                frame.timers.idleTimer.start();
            }
            else if (viewLabel.equals(command)) {
                frame.timers.idleTimer.stop();
                viewRecord();
                frame.timers.idleTimer.start();
            }
            else if(copyUserIdLabel.equals(command) || 
                    copyPasswordLabel.equals(command) ||
                    copyUrlLabel.equals(command))
            {
                frame.timers.idleTimer.stop();
                copyField(command);
                frame.timers.idleTimer.start();
            }
            else if (goUrlLabel.equals(command)) {
                frame.timers.idleTimer.stop();
                openUrl();
                frame.timers.idleTimer.start();
            }
            else if ("SEARCH".equals(command)) {
            
                JTextField source = (JTextField)event.getSource();
                String searchString = source.getText();
                
                selectedRow = table.getSelectedRow();

                // The prefix search starts on the row after the current selection, or on row 0
                // when nothing is selected, so repeated searches step through the matches.
                int firstRow = 0;
                if(selectedRow != -1) {
                    firstRow = selectedRow + 1;
                }
                int rowCount = table.getRowCount();
                
                boolean matchFound=false;
                
                for(int i=firstRow; i<rowCount; i++) {

                    Record r = tableModel.getRecord(i);
                    String accName;
                    accName = r.getAccountName();

                    int searchStringLength = searchString.length();
        
                    // The length check keeps substring from throwing when the search text is
                    // longer than the account name. The match is case-sensitive and on the prefix
                    // only, so "Ba" matches "Bank".
                    if(searchStringLength <= accName.length()) {
                        String result = accName.substring(0, searchStringLength);
            
                        if(searchString.equals(result)) {
                            matchFound = true;
                            selectRow(i, false);
                            break;
                        }
                    }
                }                        
    
                // The second pass wraps to row 0 and scans every row, so a single matching row,
                // even the selected one, is still found.
                if(!matchFound) {
                    // Wrap around and search from the first row.
                    for(int i=0; i<rowCount; i++) {
                        Record r = tableModel.getRecord(i);
                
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
                
                if(!matchFound) {
                     JOptionPane.showMessageDialog(frame, "No Match Found for [" + searchString + "].", 
                                                   strings.get("applicationName"), JOptionPane.WARNING_MESSAGE);
                }

            } else if ("FIND".equals(command)) {
                // The timer state is remembered so the timer is restarted only if it was running
                // before. An already stopped timer stays stopped.
                if(frame.timers.idleTimer.isRunning()) {
                    timerWasRunning = true;
                } else {
                    timerWasRunning = false;
                }
                if(timerWasRunning) frame.timers.idleTimer.stop();

                String orderBy = (String)orderByBox.getSelectedItem();
                String targetCol = (String)columnBox.getSelectedItem();
                String searchText = searchField.getText();

                String categoryName = (String)categoryBox.getSelectedItem();
                if(categoryName != null) {
                    // If the "editCategory" entry is selected, the box is reset to index 0 before
                    // searching, so the search runs on the first category rather than opening the
                    // editor.
                    if (categoryName.equals(strings.get("editCategory"))) {
                        categoryBox.setSelectedIndex(0);
                        categoryName = (String)categoryBox.getSelectedItem();
                        frame.recordStore.filter(categoryName, orderBy, searchText.trim(), targetCol);
                        currentCategory = categoryName;
                    } else {
                        frame.recordStore.filter(categoryName, orderBy, searchText.trim(), targetCol);
                        currentCategory = categoryName;
                    }                
               }
               
                if(timerWasRunning) frame.timers.idleTimer.start();

            } else if ("CATEGORY".equals(command)) {
                if(frame.timers.idleTimer.isRunning()) {
                    timerWasRunning = true;
                } else {
                    timerWasRunning = false;
                }
                if(timerWasRunning) frame.timers.idleTimer.stop();

                String orderBy = (String)orderByBox.getSelectedItem();
                // The category is taken from the box that fired the event, not from the
                // categoryBox field.
                String categoryName = (String)((JComboBox)event.getSource()).getSelectedItem();
                
                if(categoryName != null) {
                    // Choosing "editCategory" opens the category editor instead of filtering, and
                    // currentCategory keeps its last real value.
                    if (categoryName.equals(strings.get("editCategory"))) {
                        CategoryEditDialog ced = new CategoryEditDialog(frame);
                        ced.setVisible(true);
                    } else {
                        frame.recordStore.filter(categoryName, orderBy);
                        currentCategory = categoryName;
                    }                
                }
                if(timerWasRunning) frame.timers.idleTimer.start();

            } else if ("ORDERBY".equals(command)) {
                if(frame.timers.idleTimer.isRunning()) {
                    timerWasRunning = true;
                } else {
                    timerWasRunning = false;
                }
                if(timerWasRunning) frame.timers.idleTimer.stop();

                // If "editCategory" is selected in the category box, the last real category is
                // used for reordering. The check below then can no longer match through this path.
                String categoryName = (String)categoryBox.getSelectedItem();
                if (categoryName.equals(strings.get("editCategory"))) {
                    categoryName = currentCategory;
                }
                String orderBy = (String)((JComboBox)event.getSource()).getSelectedItem();
                
                if(categoryName != null) {
                    if (categoryName.equals(strings.get("editCategory"))) {
                        CategoryEditDialog ced = new CategoryEditDialog(frame);
                        ced.setVisible(true);
                    } else {
                        frame.recordStore.filter(categoryName, orderBy);
                    }                
                }
                if(timerWasRunning) frame.timers.idleTimer.start();
            }
        }
    }

    public void setColumnWidth(int column, int width)
    {
        // The index is a view column index, which is one lower than the model index once column 0
        // is hidden.
        TableColumn wideCol = table.getColumnModel().getColumn(column);
        wideCol.setPreferredWidth(width);
    }


   /********************************************************************
    * Inner class representing the mouse action on the buttons in the
    * data manager.
    *********************************************************************/
    public class PanelMouseAction implements MouseListener
    {
        private int actionId;
        
        public PanelMouseAction(int actionId) 
        {
            this.actionId = actionId;
        }
        
        public void mouseEntered(MouseEvent event) 
        {
            // These ids pair with the registrations in the constructor. Hovering shows a border,
            // and leaving hides it again.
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

    public JButton setButtonText(JButton button, String mnemonicString) {

        JButton tempButton = button;
        String tempString = mnemonicString;
        int mnemonicIndex = tempString.indexOf('$');
        // A '$' marks the next character as the mnemonic, and it only counts when at least one
        // character follows it. For example, "E$dit" shows "Edit" with mnemonic 'd'. "Add$" has
        // nothing after the '$', so the text is set unchanged, '$' included.
        if((mnemonicIndex != -1) && (tempString.length() - mnemonicIndex) > 1) {
            String firstStr = tempString.substring(0, mnemonicIndex);
            // The pre-increment moves the index past the '$', so the same index then picks the
            // mnemonic character. Only the first '$' is handled.
            String secondStr = tempString.substring(++mnemonicIndex);
            tempButton.setText(firstStr.concat(secondStr));

            char m = tempString.charAt(mnemonicIndex);
            // The character is lowercased before it is passed to setMnemonic.
            int key = Character.toLowerCase(m);
            tempButton.setMnemonic(key);
        } else {
            tempButton.setText(tempString);
        }
        return tempButton;
    }

    public JMenuItem setMenuItemText(JMenuItem item, String mnemonicString) {

        JMenuItem tempItem = item;
        String tempString = mnemonicString;
        int mnemonicIndex = tempString.indexOf('$');
        // Same '$' rule as setButtonText. For example, "$View" shows "View" with mnemonic 'v'.
        if((mnemonicIndex != -1) && (tempString.length() - mnemonicIndex) > 1) {
            String firstStr = tempString.substring(0, mnemonicIndex);
            String secondStr = tempString.substring(++mnemonicIndex);
            tempItem.setText(firstStr.concat(secondStr));

            char m = tempString.charAt(mnemonicIndex);
            int key = Character.toLowerCase(m);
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
        /**
         * This listener only reads the event indexes and does nothing with them.
         */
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
