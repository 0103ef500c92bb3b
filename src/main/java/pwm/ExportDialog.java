/*
 * Runs a modal Swing dialog that exports password records as comma-separated text, HTML or XML,
 * and can instead show a table of record counts per category. The constructor picks the title from
 * exportType, and then either buildExportOptions or showCategoryCounts fills in the content. When
 * Export is pressed, MiscDialogAction copies the chosen radio buttons into rowsSelection and
 * layoutSelection. It then calls the chooser for the export type, which asks for a file name,
 * appends the extension and calls the matching writer. The writers read the field checkboxes and
 * take either every record in AppData.records or the rows selected in the frame's table. The HTML
 * row builders share currentRowColor, which keeps its value from one call to the next.
 */
package pwm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;

import pwm.html.HtmlElement;

// Export records dialog.
public class ExportDialog extends JDialog {
   /**
    * Field checkboxes, read at export time by the header, row, form, XML and text builders. Each
    * one maps to an entry of AppData.columnNames from index 1 (account name) to index 6
    * (category), and that entry is also used as its label and as its XML element name.
    */
   protected JCheckBox accountNameBox;
   protected JCheckBox userIdBox;
   protected JCheckBox passwordBox;
   protected JCheckBox notesBox;
   protected JCheckBox urlBox;
   protected JCheckBox categoryBox;
   /**
    * When selected, every format also gets ten attribute values per record (getField1 through
    * getField10), whichever field checkboxes are ticked.
    */
   protected JCheckBox attributesCheckBox;
    
   /**
    * Radio groups whose selected action command is copied into layoutSelection and rowsSelection
    * by the Export listener. Only the HTML export looks at the layout choice.
    */
   protected ButtonGroup layoutGroup;   
   protected ButtonGroup rowsGroup;
   
	/**
	 * 0 means text, 1 means HTML and 2 means XML. The constructor uses it to pick the title, and
	 * MiscDialogAction uses it to pick which file chooser to open. Any other value gets the
	 * record-count title, and pressing Export then exports nothing.
	 */
	public int exportType = 0;
	private JButton exportButton;
	private JButton cancelButton;
	
   /**
    * Row background attributes put on each HTML tr element. Both strings are "bgcolor=white", so
    * rows look the same even though currentRowColor switches between them.
    */
   private String evenRowColor = "bgcolor=white";
   private String oddRowColor = "bgcolor=white";
   /**
    * Switched once per record by buildFormTable and buildTabularRow and never reset by the
    * writers. The colour of the first exported row therefore depends on how many rows this dialog
    * has built before.
    */
   private String currentRowColor = evenRowColor;
   
   private Messages messages = Messages.getInstance();
   
   /**
    * These strings are set as the radio buttons' action commands and later compared with equals
    * against rowsSelection and layoutSelection. The two uses have to stay identical.
    */
   private String allRowsCommand = "All Rows";
   private String selectedRowsCommand = "Selected Rows";
   /**
    * Stays null until the Export listener runs. The file choosers and writers call equals on these
    * fields, so they must only run after that listener has set them.
    */
   private String rowsSelection;
   private String tabularCommand = "Tabular";
   private String formCommand = "Form";
   private String layoutSelection;
   
   /**
    * Set by showCategoryCounts or buildExportOptions. It is the parent for the choosers and
    * message boxes, and the source of the table selection for selected-rows exports.
    */
   protected DataManagerFrame dataFrame;
        
   /**
    * Only the title is set here. Nothing is added to the content pane until showCategoryCounts or
    * buildExportOptions is called, so one of them has to run before the dialog is shown.
    */
   public ExportDialog(int exportType) {
      this.exportType = exportType;
      if(this.exportType==0) {
         setTitle(messages.getString("exportToTextTitle"));
      } else if(this.exportType==1) {
         setTitle(messages.getString("exportToHtmlTitle"));
      } else if(this.exportType==2) {
         setTitle(messages.getString("exportToXmlTitle"));
      } else {
         setTitle(DataFileManager.stripMnemonic(messages.getString("recordCount")));
      }   
   }
      
   /**
    * Counts how many records match each category by running through every record once per category
    * and comparing with equals. The returned array has two more rows than there are categories:
    * one row per category, then a blank row, then the total. For example, categories Work and Home
    * with records Work, Work, Home, Misc give {Work,2}, {Home,1}, {"",""}, {total label,4}.
    */
   private String[][] buildCategoryCounts() {
      String recordCategory;
      PasswordRecord currentRecord;
		
      int recordCount = AppData.records.size();
      int recordsInCategory;
      int i = 0;
		
      int categoryCount = AppData.categories.size();		
      // The two extra rows leave room for the blank separator row and the total row that follow
      // the loop.
      String[][] categoryCounts = new String[categoryCount + 2][2];
      for(i=0; i < categoryCount; i++) {
         recordsInCategory = 0;
         for(int k=0; k < recordCount; k++) {
            currentRecord = (PasswordRecord)AppData.records.get(k);
            recordCategory = currentRecord.getCategory();
            Object theCategory = AppData.categories.elementAt(i);
            // A record whose category is not in AppData.categories adds to no category row, but it
            // is still counted in the total, because the total comes from the size of the record
            // list.
            if(recordCategory.equals(theCategory)) {
               recordsInCategory++;
            }
         }
         categoryCounts[i][0] = AppData.categories.elementAt(i).toString();
         categoryCounts[i][1] = Integer.toString(recordsInCategory);			
      }
      
      // When the loop ends, i equals categoryCount, so this fills the first extra row with blanks
      // as a visual gap before the total.
      categoryCounts[i][0] = "";
      categoryCounts[i][1] = "";
      i++;
      // The total is the number of records, not the sum of the category rows, so the two can
      // differ when some records carry unlisted categories.
      categoryCounts[i][0] = messages.getString("totalCount");
      categoryCounts[i][1] = Integer.toString(recordCount);
		
      return categoryCounts;
   }
      
   /**
    * Builds the record-count view: a read-only two-column JTable inside a scroll pane, sized by
    * pack and centred on the frame. Because the dialog is modal, making it visible blocks the
    * caller until it is closed.
    */
   public void showCategoryCounts(DataManagerFrame dataFrame) {
      this.dataFrame = dataFrame;
      setModal(true);
      
      String[] columnNames = {DataFileManager.stripMnemonic(messages.getString("category")),
		                         messages.getString("count")};
      String[][] categoryCounts = buildCategoryCounts();
      
      // The two-dimensional array becomes the table data directly, so row order follows
      // AppData.categories, followed by the blank row and the total row.
      JTable categoryTable = new JTable(categoryCounts, columnNames);
      categoryTable.setGridColor(AppData.gridColor); 
      categoryTable.setSelectionBackground(AppData.selectionColor); 
      categoryTable.setBackground(AppData.background);
      // A disabled table cannot be selected or edited, so the counts can only be viewed.
      categoryTable.setEnabled(false);
      
      JPanel tablePanel = new JPanel();    
      tablePanel.setLayout(new BorderLayout());
      tablePanel.add(new JScrollPane(categoryTable), BorderLayout.CENTER);
      
      Container contentPane = getContentPane();
      contentPane.add(tablePanel);
      this.getRootPane().setDefaultButton(exportButton); 
      pack(); 
      setLocationRelativeTo(this.dataFrame);
   }
   
   /**
    * Builds the export options form: radio groups for rows and layout, a column of field
    * checkboxes, and Export and Cancel buttons. They are stacked vertically in that order.
    * Pressing Export starts the flow described for MiscDialogAction.
    */
   public void buildExportOptions(DataManagerFrame dataFrame) {
      this.dataFrame = dataFrame;
      setModal(true);
        
      // The defaults are attributes and password off, and the other five fields on. These initial
      // states decide what an export includes if the user changes nothing.
      attributesCheckBox = new JCheckBox(messages.getString("additionalAttributes"));
      attributesCheckBox.setMnemonic(KeyEvent.VK_A);
      attributesCheckBox.setSelected(false);
      
      accountNameBox = new JCheckBox(AppData.columnNames[1]);
      accountNameBox.setSelected(true);
      userIdBox = new JCheckBox(AppData.columnNames[2]);
      userIdBox.setSelected(true);
      passwordBox = new JCheckBox(AppData.columnNames[3]);
      passwordBox.setSelected(false);
      
      // Only the password checkbox gets this listener, so ticking it shows a warning message; the
      // other boxes change silently.
      CheckBoxListener checkListener = new CheckBoxListener();
      checkListener.setDialog(this);
      passwordBox.addItemListener(checkListener);         
      
      urlBox = new JCheckBox(AppData.columnNames[4]);
      urlBox.setSelected(true);
      
      notesBox = new JCheckBox(AppData.columnNames[5]);
      notesBox.setSelected(true);
      categoryBox = new JCheckBox(AppData.columnNames[6]);
      categoryBox.setSelected(true);
      
      exportButton = new JButton();
      cancelButton = new JButton();
      // setMnemonicText returns a button, and that return value is kept in the field, so the
      // listeners below are attached to the returned instance.
      exportButton = DataFileManager.setMnemonicText(exportButton, messages.getString("export"));
      cancelButton = DataFileManager.setMnemonicText(cancelButton, messages.getString("cancel"));
      // Both buttons share the MiscDialogAction class, told apart by the command string passed
      // here.
      exportButton.addActionListener(new MiscDialogAction(this, "EXPORT"));
      cancelButton.addActionListener(new MiscDialogAction(this, "CANCEL"));
		
      Border outsideBevel = BorderFactory.createRaisedBevelBorder();
      Border insideBevel = BorderFactory.createLoweredBevelBorder();
      Border compound = BorderFactory.createCompoundBorder(outsideBevel, insideBevel);
      compound = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.red), compound);
		
      // Panel for checkboxes.
      JPanel checkPanel = new JPanel();
      // Zero rows with one column lets the grid grow to fit all seven checkboxes in a single
      // column.
      checkPanel.setLayout(new GridLayout(0,1)); // multiple rows, one column
      checkPanel.setBorder(BorderFactory.createTitledBorder(messages.getString("fields")));
      checkPanel.add(accountNameBox);
      checkPanel.add(userIdBox);
      checkPanel.add(passwordBox);
      checkPanel.add(urlBox);
      checkPanel.add(notesBox);
      checkPanel.add(categoryBox);
      checkPanel.add(attributesCheckBox);
		
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridLayout(1,0)); 
      buttonPanel.add(exportButton);
      buttonPanel.add(cancelButton);
		
      // Row options panel.
      JPanel rowsPanel = new JPanel();
      rowsPanel.setLayout(new GridLayout(2,1)); // two rows, one column
      rowsPanel.setBorder(BorderFactory.createTitledBorder(messages.getString("rows")));
      rowsGroup = new ButtonGroup();
      JRadioButton allRows = new JRadioButton(messages.getString("allRows"));
      allRows.setActionCommand(allRowsCommand);
      // Pre-selecting All Rows means the group always has a selection, because radio buttons in a
      // ButtonGroup cannot be cleared by clicking. The Export listener therefore always gets a
      // non-null ButtonModel here.
      allRows.setSelected(true);
      rowsGroup.add(allRows);
      rowsPanel.add(allRows); 
		
      JRadioButton selectedRows = new JRadioButton(messages.getString("selectedRows"));
		selectedRows.setActionCommand(selectedRowsCommand);
      rowsGroup.add(selectedRows);
      rowsPanel.add(selectedRows); 
				
      // Layout options panel.
      JPanel layoutPanel = new JPanel();
      layoutPanel.setLayout(new GridLayout(2,1)); // two rows, one column
      layoutPanel.setBorder(BorderFactory.createTitledBorder(messages.getString("layout")));
      layoutGroup = new ButtonGroup();
      JRadioButton tabular = new JRadioButton(messages.getString("tabular"));
      tabular.setActionCommand(tabularCommand);
      // Tabular is pre-selected for the same reason, so layoutGroup.getSelection always returns a
      // button.
      tabular.setSelected(true);
      layoutGroup.add(tabular);
      layoutPanel.add(tabular); 
		
      JRadioButton form = new JRadioButton(messages.getString("form"));
      form.setActionCommand(formCommand);
      layoutGroup.add(form);
      layoutPanel.add(form); 
		
      JPanel dialogPanel = new JPanel();
      // BoxLayout on the Y axis stacks the panels top to bottom in the order they are added: rows,
      // layout, fields, buttons.
      dialogPanel.setLayout(new BoxLayout(dialogPanel, BoxLayout.Y_AXIS));
      dialogPanel.add(rowsPanel);
      dialogPanel.add(layoutPanel);
      dialogPanel.add(checkPanel);
      dialogPanel.add(buttonPanel);
		
      // Set up dialog.
      Container contentPane = getContentPane();
      contentPane.add(dialogPanel);
      // With Export as the root pane's default button, pressing Enter in the dialog starts the
      // export.
      this.getRootPane().setDefaultButton(exportButton); 
      pack();  // calc window size
      setLocationRelativeTo(this.dataFrame);
   }
   
   // Ask for an HTML file name and export to it.
   public void chooseHtmlFile() {
      // The file name stored under DATA MANAGER / FILE NAME in the ini file is used as the
      // chooser's starting location. "<not set>" is the fallback when the key is missing.
      IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
      String fileName = iniFile.getValue("DATA MANAGER", "FILE NAME", "<not set>");
      JFileChooser fileChooser = new JFileChooser(fileName);
      ExtensionFileFilter filter = new ExtensionFileFilter();
      filter.addExtension("html");
      fileChooser.addChoosableFileFilter(filter);
      fileChooser.setFileFilter(filter);
      filter.setDescription("HTML Files (*.html)");
      // showSaveDialog blocks until the user picks a file or closes the chooser. Only
      // APPROVE_OPTION writes anything; cancel and any other result leave the switch without
      // writing.
      int result = fileChooser.showSaveDialog(dataFrame);
   
      switch(result) {
      case JFileChooser.APPROVE_OPTION:
         fileName = fileChooser.getSelectedFile().getAbsoluteFile().toString();  
         String ext = ".html";  
         // Compares the last five characters with ".html" and appends the extension when they
         // differ. For example, "report" becomes "report.html" and "report.html" stays as it is.
         // The check is case-sensitive, so "REPORT.HTML" becomes "REPORT.HTML.html".
         String substring = fileName.substring(fileName.length() - 5 ); 
         if(!substring.equals(ext)) {
            fileName = fileName + ext; 
         }
         // layoutSelection must already have been set by the Export listener. Any value other than
         // the tabular command produces the form layout.
         if(layoutSelection.equals(tabularCommand)) {
            writeHtmlTabular(fileName);	
         } else {
            writeHtmlForm(fileName);
         }
         break;
      case JFileChooser.CANCEL_OPTION:
         break;
      }
   }
   
   // Ask for an XML file name and export to it.
   public void chooseXmlFile() {
      IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
      String fileName = iniFile.getValue("DATA MANAGER", "FILE NAME", "<not set>");
      JFileChooser fileChooser = new JFileChooser(fileName);
      ExtensionFileFilter filter = new ExtensionFileFilter();
      filter.addExtension("xml");
      fileChooser.addChoosableFileFilter(filter);
      fileChooser.setFileFilter(filter);
      filter.setDescription("XML Files (*.xml)");
      int result = fileChooser.showSaveDialog(dataFrame);
   
      switch(result) {
      case JFileChooser.APPROVE_OPTION:
         fileName = fileChooser.getSelectedFile().getAbsoluteFile().toString();  
         String ext = ".xml";  
         // The same extension check as the HTML chooser, using four characters for ".xml". For
         // example, "data" becomes "data.xml".
         String substring = fileName.substring(fileName.length() - 4 ); 
         if(!substring.equals(ext)) {
            fileName = fileName + ext; 
         }
         writeXml(fileName);
         break;
      case JFileChooser.CANCEL_OPTION:
         break;
      }
   }
   
   // Ask for a text file name and export to it.
   public void chooseTextFile() {
      IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
      String fileName = iniFile.getValue("DATA MANAGER", "FILE NAME", "<not set>");
      JFileChooser fileChooser = new JFileChooser(fileName);
      ExtensionFileFilter filter = new ExtensionFileFilter();
      filter.addExtension("txt");
      fileChooser.addChoosableFileFilter(filter);
      fileChooser.setFileFilter(filter);
      filter.setDescription("Text Files (*.txt)");
      int result = fileChooser.showSaveDialog(dataFrame);
   
      switch(result) {
      case JFileChooser.APPROVE_OPTION:
         fileName = fileChooser.getSelectedFile().getAbsoluteFile().toString();  
         String ext = ".txt";  
         // ".txt" is also four characters long, so "export" becomes "export.txt" and "export.txt"
         // stays unchanged.
         String substring = fileName.substring(fileName.length() - 4 ); 
         if(!substring.equals(ext)) {
            fileName = fileName + ext; 
         }
         writeText(fileName);
         break;
      case JFileChooser.CANCEL_OPTION:
         break;
      }
   }
      
   // Create HTML form layout file.
   public void writeHtmlForm(String fileName) {
      try {
         // FileOutputStream creates the file, or truncates it if it already exists, before
         // anything is built. If the export fails later, an empty or partial file can be left
         // behind.
         FileOutputStream fileStream = new FileOutputStream(fileName);
         PrintStream outputStream = new PrintStream(fileStream);
			
         categoryHeader();
			
         HtmlElement htmlElement = new HtmlElement("html");
         HtmlElement bodyElement = new HtmlElement("body");
          // Specify head title bar.
         HtmlElement headElement = new HtmlElement("head");
         HtmlElement titleElement = new HtmlElement("title");
         titleElement.add(messages.getString("applicationName"));
         headElement.add(titleElement);
         htmlElement.add(headElement);
        
         // Line break at top.
         HtmlElement brElement = new HtmlElement("br", false);
         bodyElement.add(brElement);
			
         // HTML document body.  
         htmlElement.add(bodyElement);
                
         // Empty table; each record gets its own form table followed by a line break.
         HtmlElement tableElement = new HtmlElement("table", "border=1 cellpadding=0 cellspacing=0");
         bodyElement.add(tableElement);
			
         PasswordRecord thisRecord;
         HtmlElement formElement;
			
         // Any rows selection other than the selected-rows command exports every record in
         // AppData.records. writeText makes the same choice by testing for the all-rows command
         // instead.
         if(!rowsSelection.equals(selectedRowsCommand)) {
            for(int i=0; i < AppData.records.size(); i++) {
               thisRecord = (PasswordRecord)AppData.records.get(i);
                        
               // The boolean passed to buildFormTable decides whether the ten attribute rows are
               // added under the regular fields.
               if(!attributesCheckBox.isSelected()) {
                  formElement = buildFormTable(thisRecord, false);
                  bodyElement.add(formElement);
                  brElement = new HtmlElement("br", false); 
                  bodyElement.add(brElement);
               } else {
                  formElement = buildFormTable(thisRecord, true);
                  bodyElement.add(formElement); 
                  brElement = new HtmlElement("br", true);
                  bodyElement.add(brElement);
               }
            }
         } else {
            // The indexes returned by the JTable are passed straight to the table model's
            // getRecord, so the records come out in the order getSelectedRows reports them.
            int[] selectedRowIndexes = dataFrame.centerPanel.table.getSelectedRows();
            for(int i=0; i < selectedRowIndexes.length; i++) {
               thisRecord = dataFrame.centerPanel.tableModel.getRecord(selectedRowIndexes[i]);
                        
               if(!attributesCheckBox.isSelected()) {
                  formElement = buildFormTable(thisRecord, false);
                  bodyElement.add(formElement);
                  brElement = new HtmlElement("br", false); 
                  bodyElement.add(brElement);
               } else {
                  formElement = buildFormTable(thisRecord, true);
                  bodyElement.add(formElement); 
                  brElement = new HtmlElement("br", true);
                  bodyElement.add(brElement);
               }
            }
         }
			
         // Line break at end.
         brElement = new HtmlElement("br", false); 
         bodyElement.add(brElement);
			
         // Signature.
         String logoString = messages.getString("generatedBy") + " " + 
                             "<a href=\"" + "http://www.homepage.example/passwordmanager.html" + "\">" +
                             messages.getString("applicationName") +
                             " " + "V4.0" + "</a>";
         bodyElement.add(logoString); 
			
         // println writes the tree's string form, so the entire document is produced by
         // HtmlElement's rendering of the nested elements.
         outputStream.println(htmlElement);
         outputStream.close();
			
         // The file is only opened after the stream is closed, so the viewer sees the complete
         // document.
         DataFileManager.openUrl(fileName);
			
      } catch (Exception exception) { 
         JOptionPane.showMessageDialog(dataFrame, exception.toString(),
            messages.getString("applicationName"), JOptionPane.WARNING_MESSAGE);
      }
   }
      
   // Create tabular HTML file.
   public void writeHtmlTabular(String fileName) {
      try {
         FileOutputStream fileStream = new FileOutputStream(fileName);
         PrintStream outputStream = new PrintStream(fileStream);
			
         categoryHeader();	
			
         HtmlElement htmlElement = new HtmlElement("html");
         HtmlElement bodyElement = new HtmlElement("body");
          // Specify head title bar.
         HtmlElement headElement = new HtmlElement("head");
         HtmlElement titleElement = new HtmlElement("title");
         titleElement.add(messages.getString("applicationName"));
         headElement.add(titleElement);
         htmlElement.add(headElement);
        
         // Line break at top.
         HtmlElement brElement = new HtmlElement("br", false);
         bodyElement.add(brElement);
			
         // HTML document body. 
         htmlElement.add(bodyElement);
                
         // Table of records.
         HtmlElement tableElement = new HtmlElement("table", "border=1 cellpadding=0 cellspacing=0");
         bodyElement.add(tableElement);
			
         // Add column headers.
         HtmlElement headerRow = buildHeaderRow();
         tableElement.add(headerRow);
			
         PasswordRecord thisRecord;
         HtmlElement rowElement;
			
         if(!rowsSelection.equals(selectedRowsCommand)) {
            for(int i=0; i < AppData.records.size(); i++) {
               thisRecord = (PasswordRecord)AppData.records.get(i);
                        
               // Exports with attributes get ten more cells per row, which line up with the ten
               // attribute headers buildHeaderRow adds when the same checkbox is ticked.
               if(!attributesCheckBox.isSelected()) {
                  rowElement = buildTabularRow(thisRecord, false);
                  tableElement.add(rowElement); 
               } else {
                  rowElement = buildTabularRow(thisRecord, true);
                  tableElement.add(rowElement); 
               }
            }
         } else {  
            int[] selectedRowIndexes = dataFrame.centerPanel.table.getSelectedRows();
            for(int i=0; i < selectedRowIndexes.length; i++) {
               thisRecord = dataFrame.centerPanel.tableModel.getRecord(selectedRowIndexes[i]);
                        
               if(!attributesCheckBox.isSelected()) {
                  rowElement = buildTabularRow(thisRecord, false);
                  tableElement.add(rowElement); 
               } else {
                  rowElement = buildTabularRow(thisRecord, true);
                  tableElement.add(rowElement); 
               }
            }
         }
			
         // Line break at end.
         brElement = new HtmlElement("br", false); 
         bodyElement.add(brElement);
         
         // Signature.
         String logoString = messages.getString("generatedBy") + " " + 
                             "<a href=\"" + "http://www.homepage.example/passwordmanager.html" + "\">" +
                             messages.getString("applicationName") +
                             " " + "V4.0" + "</a>";
         bodyElement.add(logoString); 
			
         outputStream.println(htmlElement);
         outputStream.close();
			
         DataFileManager.openUrl(fileName);
			
      } catch (Exception exception) { 
         JOptionPane.showMessageDialog(dataFrame, exception.toString(),
            messages.getString("applicationName"), JOptionPane.WARNING_MESSAGE);
      }
   }
   
   /**
    * Writes a UTF-8 XML document with a PasswordManager root and one record element per exported
    * row. A failure is shown, the same as in the HTML writers.
    */
   public void writeXml(String fileName) {
      try {
         FileOutputStream fileStream = new FileOutputStream(fileName);
         // The stream encodes as UTF-8 to match the encoding named in the XML declaration written
         // below.
         PrintStream outputStream = new PrintStream(fileStream, false, "UTF-8");
			
         categoryHeader();
			
         outputStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
         outputStream.println("<PasswordManager>");
			
         // One record element per exported row.
         PasswordRecord thisRecord;
			
         // Chooses between all records and the table selection the same way the HTML writers do.
         // Each record becomes one record element holding one child per selected field.
         if(!rowsSelection.equals(selectedRowsCommand)) {
            for(int i=0; i < AppData.records.size(); i++) {
               thisRecord = (PasswordRecord)AppData.records.get(i);
                        
               if(!attributesCheckBox.isSelected()) {
                  writeXmlRecord(thisRecord, outputStream);
               } else {
                  writeXmlRecordWithAttributes(thisRecord, outputStream);
               }
            }
         } else {
            int[] selectedRowIndexes = dataFrame.centerPanel.table.getSelectedRows();
            for(int i=0; i < selectedRowIndexes.length; i++) {
               thisRecord = dataFrame.centerPanel.tableModel.getRecord(selectedRowIndexes[i]);
                        
               if(!attributesCheckBox.isSelected()) {
                  writeXmlRecord(thisRecord, outputStream);
               } else {
                  writeXmlRecordWithAttributes(thisRecord, outputStream);
               }
            }
         }   
			
         // The root element is closed after the last record. An exception thrown before this point
         // goes to the catch, and the closing tag is not written.
         outputStream.println("</PasswordManager>");
         outputStream.close();
			
         DataFileManager.openUrl(fileName);
      } catch (Exception exception) { 
         JOptionPane.showMessageDialog(dataFrame, exception.toString(),
            messages.getString("applicationName"), JOptionPane.WARNING_MESSAGE);
      }
   }
   
   // Replace " " with "-".
   private String toXmlName(String inputString) {
      String xmlName = inputString;
      String blank = " ";
      String hyphen = "-";
      xmlName = Strings.replaceAll(xmlName, blank, hyphen);
      return xmlName;
   }
   
   /**
    * The ampersand is replaced first, so the entities added afterwards are not escaped a second
    * time. "a<b&c" becomes "a&lt;b&amp;c".
    */
   private String escapeXml(String inputString) {
      String escapedString = inputString;
      escapedString = Strings.replaceAll(escapedString, "&", "&amp;");
      escapedString = Strings.replaceAll(escapedString, "\"", "&quot;");
      escapedString = Strings.replaceAll(escapedString, "'", "&apos;");
      escapedString = Strings.replaceAll(escapedString, "<", "&lt;");
      escapedString = Strings.replaceAll(escapedString, ">", "&gt;");
      return escapedString;
   }    
      
   // Write out one XML record without attributes.
   public void writeXmlRecord(PasswordRecord currentRecord, PrintStream outputStream) {
      outputStream.println("  <record>");
      try {
         if(accountNameBox.isSelected()) {
            outputStream.print("    <" + toXmlName(AppData.columnNames[1]) + ">");
            outputStream.print(escapeXml(currentRecord.getAccountName()));
            outputStream.println("</" + toXmlName(AppData.columnNames[1]) + ">");
         } 
         if(userIdBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[2]) + ">");
            outputStream.print(escapeXml(currentRecord.getUid()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[2]) + ">");
         }
         if(passwordBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[3]) + ">");
            outputStream.print(escapeXml(currentRecord.getPwd()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[3]) + ">");
         }
         if(urlBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[4]) + ">");
            outputStream.print(escapeXml(currentRecord.getUrl()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[4]) + ">");
         }
         if(notesBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[5]) + ">");
            outputStream.print(escapeXml(currentRecord.getComment()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[5]) + ">");
         }
         if(categoryBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[6]) + ">");
            outputStream.print(escapeXml(currentRecord.getCategory()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[6]) + ">");
         }
      } catch(Exception e) {
      }
      outputStream.println("  </record>");
   }
   
   // Write out one XML record with attributes.
   public void writeXmlRecordWithAttributes(PasswordRecord record, PrintStream outputStream) {
      IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
      // The ini file is read again for every record, so changes to the labels between records
      // would show up in the output.
      String key0 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[0], AppData.attributeKeys[0]);
      String key1 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[1], AppData.attributeKeys[1]);
      String key2 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[2], AppData.attributeKeys[2]);
      String key3 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[3], AppData.attributeKeys[3]);
      String key4 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[4], AppData.attributeKeys[4]);
      String key5 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[5], AppData.attributeKeys[5]);
      String key6 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[6], AppData.attributeKeys[6]);
      String key7 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[7], AppData.attributeKeys[7]);
      String key8 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[8], AppData.attributeKeys[8]);
      String key9 = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[9], AppData.attributeKeys[9]);
		
      outputStream.println("  <record>");
      try {
         if(accountNameBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[1]) + ">");
            outputStream.print(escapeXml(record.getAccountName()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[1]) + ">");
         }
         if(userIdBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[2]) + ">");
            outputStream.print(escapeXml(record.getUid()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[2]) + ">");
         }
         if(passwordBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[3]) + ">");
            outputStream.print(escapeXml(record.getPwd()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[3]) + ">");
         }
         if(urlBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[4]) + ">");
            outputStream.print(escapeXml(record.getUrl()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[4]) + ">");
         }
         if(notesBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[5]) + ">");
            outputStream.print(escapeXml(record.getComment()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[5]) + ">");
         }
         if(categoryBox.isSelected()) {
            outputStream.print("    <" +  toXmlName(AppData.columnNames[6]) + ">");
            outputStream.print(escapeXml(record.getCategory()));
            outputStream.println("</" +  toXmlName(AppData.columnNames[6]) + ">");
         }
         
         // The attribute elements are written whatever the field checkboxes say; only the
         // attributes checkbox, tested by the caller, controls them.
         outputStream.print("    <" +  toXmlName(key0) + ">");
         outputStream.print(escapeXml(record.getField1()));
         outputStream.println("</" +  toXmlName(key0) + ">");	
			
         outputStream.print("    <" +  toXmlName(key1) + ">");
         outputStream.print(escapeXml(record.getField2()));
         outputStream.println("</" +  toXmlName(key1) + ">");		
			
         outputStream.print("    <" +  toXmlName(key2) + ">");
         outputStream.print(escapeXml(record.getField3()));
         outputStream.println("</" +  toXmlName(key2) + ">");	
			
         outputStream.print("    <" +  toXmlName(key3) + ">");
         outputStream.print(escapeXml(record.getField4()));
         outputStream.println("</" +  toXmlName(key3) + ">");	
			
         outputStream.print("    <" +  toXmlName(key4) + ">");
         outputStream.print(escapeXml(record.getField5()));
         outputStream.println("</" +  toXmlName(key4) + ">");	
			
         outputStream.print("    <" +  toXmlName(key5) + ">");
         outputStream.print(escapeXml(record.getField6()));
         outputStream.println("</" +  toXmlName(key5) + ">");	
		
         outputStream.print("    <" +  toXmlName(key6) + ">");
         outputStream.print(escapeXml(record.getField7()));
         outputStream.println("</" +  toXmlName(key6) + ">");
			
         outputStream.print("    <" +  toXmlName(key7) + ">");
         outputStream.print(escapeXml(record.getField8()));
         outputStream.println("</" +  toXmlName(key7) + ">");
			
         outputStream.print("    <" +  toXmlName(key8) + ">");
         outputStream.print(escapeXml(record.getField9()));
         outputStream.println("</" +  toXmlName(key8) + ">");
			
         outputStream.print("    <" +  toXmlName(key9) + ">");
         outputStream.print(escapeXml(record.getField10()));
         outputStream.println("</" +  toXmlName(key9) + ">");
      } catch(Exception e) {
      }
      outputStream.println("  </record>");
      
   }
      
   // Write the chosen records to a comma separated text file.
   public void writeText(String fileName) {
      try {
         FileOutputStream fileStream = new FileOutputStream(fileName);
         PrintStream outputStream = new PrintStream(fileStream);
			
         categoryHeader();
			
         // File body.
         PasswordRecord thisRecord;
         
         // This test is the reverse of the HTML and XML writers' test: only the all-rows command
         // exports every record, and anything else uses the table selection.
         if(rowsSelection.equals(allRowsCommand)) {
         	for(int i=0; i < AppData.records.size(); i++) {
               thisRecord = (PasswordRecord)AppData.records.get(i);
            	           	
               String textLine;
               if(!attributesCheckBox.isSelected()) {
         	      textLine = buildTextLine(thisRecord, false);
         	      outputStream.println(textLine);
               } else {
         	      textLine = buildTextLine(thisRecord, true);
         	      outputStream.println(textLine);
               }
            }
         } else {
         	// Selected-rows exports rely on the Export listener having already checked that at
         	// least one row is selected.
         	int[] selectedRowIndexes = dataFrame.centerPanel.table.getSelectedRows();
            for(int i=0; i < selectedRowIndexes.length; i++) {
               thisRecord = dataFrame.centerPanel.tableModel.getRecord(selectedRowIndexes[i]);
            	           	
               String textLine;
               if(!attributesCheckBox.isSelected()) {
         	      textLine = buildTextLine(thisRecord, false);
         	      outputStream.println(textLine);
               } else {
         	      textLine = buildTextLine(thisRecord, true);
         	      outputStream.println(textLine);
               }
            }	
         
         }
			
         outputStream.close();
			
      } catch (Exception exception) { 
         JOptionPane.showMessageDialog(dataFrame, exception.toString(),
            messages.getString("applicationName"), JOptionPane.WARNING_MESSAGE);
      }
   
   }
           
   // --------------------------------------------------------------------------------
   // HTML functions.
   // --------------------------------------------------------------------------------
 
   // Build column header row.
   public HtmlElement buildHeaderRow() {
      HtmlElement tableRow = new HtmlElement("tr");
      if(accountNameBox.isSelected()) {
         tableRow.add(headerCell(AppData.columnNames[1]));
      }
      if(userIdBox.isSelected()) {
         tableRow.add(headerCell(AppData.columnNames[2]));
      }
      if(passwordBox.isSelected()) {
         tableRow.add(headerCell(AppData.columnNames[3]));
      }
      if(urlBox.isSelected()) {
         tableRow.add(headerCell(AppData.columnNames[4]));
      }
      if(notesBox.isSelected()) {
         // The fifteen non-breaking spaces widen the notes header column.
         String label = AppData.columnNames[5] + nbsps(15);
         tableRow.add(headerCell(label));
      }
      if(categoryBox.isSelected()) {
         tableRow.add(headerCell(AppData.columnNames[6]));
      }
		
      if(attributesCheckBox.isSelected()) {
         IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
         // Reads ten labels, one for each of AppData.attributeKeys[0] to [9], with the key itself
         // as the fallback. These line up with the ten attribute cells in each data row.
         for(int i=0; i<10; i++) {
            String key = iniFile.getValue("DATA MANAGER", AppData.attributeKeys[i], AppData.attributeKeys[i]);
            tableRow.add(headerCell(key)); 
         }
      }
		
      return tableRow;
   }
      
   // Add ten blank html cells to the given element.
   public HtmlElement addBlankCells(HtmlElement htmlElement) {
		
      String firstpart = "bgcolor";
      String lastpart =  "#f7f7e7"; 
      String color = firstpart + "=" + lastpart;
		
      // Add empty cells.
      for(int i=0; i<10; i++) {
         HtmlElement rowCell = new HtmlElement("td", color);
         rowCell.add(cellValue("")); 
         htmlElement.add(rowCell);
      }
      return htmlElement;
   }
   
   // Build an HTML table with one record and field name column.
   public HtmlElement buildFormTable(PasswordRecord currentRecord, boolean isAttFile) {
   	
      HtmlElement formTable = new HtmlElement("table","border=1 cellpadding=0 cellspacing=0");	
		
      String firstpart = "bgcolor";
      String middlepart = "#f7f7e7"; 
		
      String fieldColor = firstpart + "=" + middlepart;
      String valueColor = firstpart + "=" + middlepart;
      
      // Switches the shared row colour before any rows are built. Two records in a row would get
      // different colours if the even and odd values differed.
      if(currentRowColor.equals(evenRowColor)) {
         currentRowColor = oddRowColor;
      } else {
         currentRowColor = evenRowColor;
      }   
		
      // Add Account Name label and value.
      if(accountNameBox.isSelected()) {
         HtmlElement rowElement = new HtmlElement("tr", currentRowColor);
         HtmlElement fieldCell = new HtmlElement("td", fieldColor);
         HtmlElement valueCell = new HtmlElement("td", valueColor);
         // headerCell returns a complete td element, so the label column holds that header cell
         // nested inside the outer td.
         fieldCell.add(headerCell(AppData.columnNames[1])); 
         valueCell.add(cellValue(currentRecord.getAccountName()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
      }
		
      // Add User Id.
      if(userIdBox.isSelected()) {
         HtmlElement rowElement = new HtmlElement("tr", currentRowColor);
         HtmlElement fieldCell = new HtmlElement("td", fieldColor);
         HtmlElement valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(AppData.columnNames[2])); 
         valueCell.add(cellValue(currentRecord.getUid()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
      }
		
      // Add Password.
      if(passwordBox.isSelected()) {
         HtmlElement rowElement = new HtmlElement("tr", currentRowColor);
         HtmlElement fieldCell = new HtmlElement("td", fieldColor);
         HtmlElement valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(AppData.columnNames[3])); 
         valueCell.add(cellValue(currentRecord.getPwd()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell); 
         formTable.add(rowElement);
      }
		
      // Add URL.
      if(urlBox.isSelected()) {
         HtmlElement rowElement = new HtmlElement("tr", currentRowColor);
         HtmlElement fieldCell = new HtmlElement("td", fieldColor);
         HtmlElement valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(AppData.columnNames[4])); 
         // The escaped URL serves as both the link target and the link text. An empty URL yields
         // "&nbsp" in both places.
         valueCell.add("<a href=\"" + cellValue(currentRecord.getUrl()) + "\">" + cellValue(currentRecord.getUrl()) + "</a>");
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
      }
		
      // Add Notes.
      if(notesBox.isSelected()) {
         HtmlElement rowElement = new HtmlElement("tr", currentRowColor);
         HtmlElement fieldCell = new HtmlElement("td", fieldColor);
         HtmlElement valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(AppData.columnNames[5])); 
         valueCell.add(cellValue(currentRecord.getComment()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
      }
		
      // Add Category.
      if(categoryBox.isSelected()) {
         HtmlElement rowElement = new HtmlElement("tr", currentRowColor);
         HtmlElement fieldCell = new HtmlElement("td", fieldColor);
         HtmlElement valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(AppData.columnNames[6])); 
         valueCell.add(cellValue(currentRecord.getCategory()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
      }
		
      // The ini file is opened once per record here, and each attribute label is looked up with
      // its key as the fallback, the same rule buildHeaderRow uses.
      if(isAttFile) {
         // Add optional attributes as cells.
         IniFile iniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
		  	
         HtmlElement rowElement = new HtmlElement("tr", currentRowColor);
         HtmlElement fieldCell = new HtmlElement("td", fieldColor);
         HtmlElement valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[0], AppData.attributeKeys[0]))); 
         valueCell.add(cellValue(currentRecord.getField1()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
		
         rowElement = new HtmlElement("tr", currentRowColor);
         fieldCell = new HtmlElement("td", fieldColor);
         valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[1], AppData.attributeKeys[1]))); 
         valueCell.add(cellValue(currentRecord.getField2()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
	
         rowElement = new HtmlElement("tr", currentRowColor);
         fieldCell = new HtmlElement("td", fieldColor);
         valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[2], AppData.attributeKeys[2]))); 
         valueCell.add(cellValue(currentRecord.getField3()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
			
         rowElement = new HtmlElement("tr", currentRowColor);
         fieldCell = new HtmlElement("td", fieldColor);
         valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[3], AppData.attributeKeys[3]))); 
         valueCell.add(cellValue(currentRecord.getField4()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
			
         rowElement = new HtmlElement("tr", currentRowColor);
         fieldCell = new HtmlElement("td", fieldColor);
         valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[4], AppData.attributeKeys[4]))); 
         valueCell.add(cellValue(currentRecord.getField5()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
			
         rowElement = new HtmlElement("tr", currentRowColor);
         fieldCell = new HtmlElement("td", fieldColor);
         valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[5], AppData.attributeKeys[5]))); 
         valueCell.add(cellValue(currentRecord.getField6()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
			
         rowElement = new HtmlElement("tr", currentRowColor);
         fieldCell = new HtmlElement("td", fieldColor);
         valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[6], AppData.attributeKeys[6]))); 
         valueCell.add(cellValue(currentRecord.getField7()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
			
         rowElement = new HtmlElement("tr", currentRowColor);
         fieldCell = new HtmlElement("td", fieldColor);
         valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[7], AppData.attributeKeys[7]))); 
         valueCell.add(cellValue(currentRecord.getField8()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
			
         rowElement = new HtmlElement("tr", currentRowColor);
         fieldCell = new HtmlElement("td", fieldColor);
         valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[8], AppData.attributeKeys[8]))); 
         valueCell.add(cellValue(currentRecord.getField9()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
			
         rowElement = new HtmlElement("tr", currentRowColor);
         fieldCell = new HtmlElement("td", fieldColor);
         valueCell = new HtmlElement("td", valueColor);
         fieldCell.add(headerCell(iniFile.getValue("DATA MANAGER", AppData.attributeKeys[9], AppData.attributeKeys[9]))); 
         valueCell.add(cellValue(currentRecord.getField10()));
         rowElement.add(fieldCell);
         rowElement.add(valueCell);
         formTable.add(rowElement);
      }
         
      return formTable;
   }      
      
   // Build row for tabular html file.
   public HtmlElement buildTabularRow(PasswordRecord currentRecord, boolean isAttFile) {
      String firstpart = "bgcolor";
      String middlepart = "#f7f7e7"; 
		
      String fieldColor = firstpart + "=" + middlepart;
	   
      // Switched once per row, so consecutive rows would alternate between evenRowColor and
      // oddRowColor.
      if(currentRowColor.equals(evenRowColor)) {
         currentRowColor = oddRowColor;
      } else {
         currentRowColor = evenRowColor;
      }   
		
      HtmlElement rowElement = new HtmlElement("tr", currentRowColor);
      HtmlElement cellElement;
		
      // Add Account Name.
      if(accountNameBox.isSelected()) {
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getAccountName()));
         rowElement.add(cellElement);
      }
		
      // Add User Id.
      if(userIdBox.isSelected()) {
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getUid()));
         rowElement.add(cellElement);
      }
		
      // Add Password.
      if(passwordBox.isSelected()) {
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getPwd()));
         rowElement.add(cellElement); 
      }
		
      // Add URL.
      if(urlBox.isSelected()) {
         cellElement = new HtmlElement("td", fieldColor);
         // As in the form layout, the escaped URL is used both as the href and as the visible link
         // text.
         cellElement.add("<a href=\"" + cellValue(currentRecord.getUrl()) + "\">" + cellValue(currentRecord.getUrl()) + "</a>");
         rowElement.add(cellElement);
      }
		
      // Add Notes.
      if(notesBox.isSelected()) {
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getComment()));
         rowElement.add(cellElement);
      }
		
      // Add Category.
      if(categoryBox.isSelected()) {
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getCategory()));
         rowElement.add(cellElement);
      }
		
      // No labels are needed here, because the header row already supplies the ten attribute
      // labels.
      if(isAttFile) {
         // Add optional attributes as cells.	
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField1()));
         rowElement.add(cellElement);
		
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField2()));
         rowElement.add(cellElement);
	
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField3()));
         rowElement.add(cellElement);
			
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField4()));
         rowElement.add(cellElement);
			
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField5()));
         rowElement.add(cellElement);
			
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField6()));
         rowElement.add(cellElement);
			
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField7()));
         rowElement.add(cellElement);
			
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField8()));
         rowElement.add(cellElement);
			
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField9()));
         rowElement.add(cellElement);
			
         cellElement = new HtmlElement("td", fieldColor);
         cellElement.add(cellValue(currentRecord.getField10()));
         rowElement.add(cellElement);
      }
         
      return rowElement;
   }
   
// ------------------------------------------------------------------------------
// Text file functions.
// ------------------------------------------------------------------------------
   private String buildTextLine(PasswordRecord currentRecord, boolean isAttFile) {
   	String line;
   	
   	if(!isAttFile) {
         line = 
                (accountNameBox.isSelected() ? quoteCsv(currentRecord.getAccountName()) : "")
   
            +   (userIdBox.isSelected() ? "," + quoteCsv(currentRecord.getUid()) : "")
	
            +   (passwordBox.isSelected() ? "," + quoteCsv(currentRecord.getPwd()) : "")
            +   (urlBox.isSelected() ? "," + quoteCsv(currentRecord.getUrl()) : "")
        
            +   (notesBox.isSelected() ? "," + quoteCsv(currentRecord.getComment()) : "")
              	
            +   (categoryBox.isSelected() ? "," + quoteCsv(currentRecord.getCategory()) : "");        
   	} else {
         // The attribute branch adds all ten attribute values, each with a leading comma. The
         // attribute columns always follow the regular fields whichever of those are ticked.
         line =
               
                (accountNameBox.isSelected() ? quoteCsv(currentRecord.getAccountName()) : "")
   
            +   (userIdBox.isSelected() ? "," + quoteCsv(currentRecord.getUid()) : "")
	
            +   (passwordBox.isSelected() ? "," + quoteCsv(currentRecord.getPwd()) : "")
            +   (urlBox.isSelected() ? "," + quoteCsv(currentRecord.getUrl()) : "")
        
            +   (notesBox.isSelected() ? "," + quoteCsv(currentRecord.getComment()) : "")
              	
            +   (categoryBox.isSelected() ? "," + quoteCsv(currentRecord.getCategory()) : "")

            +   "," + quoteCsv(currentRecord.getField1())
            +   "," + quoteCsv(currentRecord.getField2())
            +   "," + quoteCsv(currentRecord.getField3())
            +   "," + quoteCsv(currentRecord.getField4())
            +   "," + quoteCsv(currentRecord.getField5())
            +   "," + quoteCsv(currentRecord.getField6())
            +   "," + quoteCsv(currentRecord.getField7())
            +   "," + quoteCsv(currentRecord.getField8())
            +   "," + quoteCsv(currentRecord.getField9())
            +   "," + quoteCsv(currentRecord.getField10());
   	}
   	
   	return line;
   }
    
   // Quote a value for comma separated output.
   private String quoteCsv(String inputString) {
      String escapedString = inputString;
            
      // Leave null and blank values unchanged.
      if(escapedString == null || escapedString.trim().equals("")) {
         return escapedString;
      }  
            
      // Escape any quotes that already exist.
      escapedString = DataFileManager.filterChars(escapedString, "\"", false);
            
      // Quote a single string containing a comma.
      if(!(escapedString.indexOf(",") == -1)) {
         escapedString = "\"" + escapedString + "\"";
      }
         
      return escapedString;
   }
      
   // Convert empty string to html space.
   private String cellValue(String inputString) {
      String value = inputString;
      if(value.equals("")) {
         return "&nbsp";
      } else {
         return escapeXml(value);
      }
   }
    
// --------------------------------------------------------------------------------
// Category functions.
// --------------------------------------------------------------------------------
   public String categoryHeader() {
   	String catString = "";
	      	
      for(int i=0; i < AppData.categories.size(); i++) {
         // The first category is added without a comma before it, and each later one is prefixed
         // with a comma, so names are separated by single commas.
         if(i==0) {
            catString = (String)AppData.categories.elementAt(i);
         } else {
            catString = catString + "," + (String)AppData.categories.elementAt(i);
         }
      }		
      catString = "CATEGORY RECORD" + "," + catString;
      return quoteCsv(catString);
   }
    
// --------------------------------------------------------------------------------
// Utility functions.
// --------------------------------------------------------------------------------
   private HtmlElement headerCell(String inputString) {
      String fontColor = "color=#336699";
      HtmlElement fontElement = new HtmlElement("font", fontColor);
   		
      String bgColor = "bgcolor=#cccc99";
      String middle = "valign=top nowrap"; 
      String attributes = "" + middle + " " + bgColor;
   	
      HtmlElement cellElement = new HtmlElement("td", attributes);
   	
      HtmlElement boldElement = new HtmlElement("b");
      boldElement.add(inputString);
      fontElement.add(boldElement); 
      cellElement.add(fontElement); 
      return cellElement;
   }
     
   /**
    * Returns the given number of "&nbsp;" entities. Zero or a negative number returns an empty
    * string.
    */
   private String nbsps(int number) {
      String spaces = "";
      for(int i=0; i<number; i++) {
         spaces = spaces + "&nbsp;";
      }
      return spaces;
   }
      
   /**
    * Handles both buttons, told apart by the command string given to the constructor. EXPORT
    * closes the dialog, records the chosen rows and layout, checks the selection and starts the
    * file chooser for exportType. CANCEL only closes the dialog.
    */
   protected class MiscDialogAction implements ActionListener {
      ExportDialog dialog;
      private String action;
    
      public MiscDialogAction(ExportDialog dialog, String whichButton) {
         this.dialog = dialog;
         this.action = whichButton;
      }
      
      public void actionPerformed(ActionEvent e) {
         if("EXPORT".equals(action)) {
            // The dialog is closed before the selections are read. The button groups stay readable
            // after dispose, and the file chooser then appears over the frame rather than over
            // this dialog.
            dialog.dispose();
            ButtonModel selectedButton = layoutGroup.getSelection();  // finds selected radio button  
            layoutSelection = selectedButton.getActionCommand();
            selectedButton = rowsGroup.getSelection();
            rowsSelection = selectedButton.getActionCommand();
            
            // A selected-rows export with nothing selected in the frame's table stops here with a
            // warning, before any file chooser opens.
            if(rowsSelection.equals(selectedRowsCommand) &&
            	dataFrame.centerPanel.table.getSelectedRowCount() == 0) {
	            JOptionPane.showMessageDialog(dataFrame, 
   	         messages.getString("noRecordsForExport"),
	            messages.getString("applicationName"), JOptionPane.WARNING_MESSAGE);
	            return;
            }
            // Separate ifs rather than else-if, but only one export type can match, so at most one
            // chooser opens.
            if(exportType == 0) {
               chooseTextFile();
            }
            if(exportType == 1) {
               chooseHtmlFile();
            }
            if(exportType == 2) {
               chooseXmlFile();
            }
         } else if("CANCEL".equals(action)) {
               dialog.dispose();	
         }
      }
   }
    
   /**
    * Watches the password checkbox and shows a warning, parented to the stored dialog, each time
    * the box becomes ticked. Unticking it shows nothing.
    */
   class CheckBoxListener implements ItemListener {    
      ExportDialog dialog;
      
      public void setDialog(ExportDialog dialog) {
         this.dialog = dialog;
      }     
      
      public void itemStateChanged(ItemEvent e) {
         Object source = e.getItemSelectable();
         // Compares the event source by identity with this dialog's password box, so events from
         // any other checkbox are ignored.
         if(source == ExportDialog.this.passwordBox) {
            if(passwordBox.isSelected()) {
               String msg = messages.getString("passwordExportWarningMsg");
               JOptionPane.showMessageDialog(dialog, 
               msg, messages.getString("applicationName"), JOptionPane.WARNING_MESSAGE);
            }
         }
      }
   }   
}
