/*
 * Modal dialog for adding, renaming and deleting categories, working on a local list that holds
 * the entries of AppData.categories other than "Unfiled". Every button press goes through
 * actionPerformed, which keeps three lists in step: the dialog's vector, AppData.categories and
 * AppData.addedCategories. Renames and confirmed deletes also rewrite the category of matching
 * records through renameCategory. Changes set AppData.dirty, and after any button press the main
 * frame's combo boxes are refreshed.
 */
package pwm;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Dialog for adding, editing and deleting categories. */
class CategoryDialog extends JDialog implements ActionListener, ListSelectionListener {
	private JPanel mainPanel;
	private JList categoryList;  
	private JButton addButton, deleteButton, editButton, cancelButton;
	private JScrollPane scrollPane;
	/**
	 * Owner of the dialog, parent of the delete confirmation, and source of the centerPanel
	 * refreshed after changes.
	 */
	private DataManagerFrame frame;
	/**
	 * Filtered copy of the shared category list; its positions are the JList's indexes, which is
	 * why edits and deletes look names up by value in the shared lists.
	 */
	private Vector categories;
	private Messages resources;
		
  public CategoryDialog(DataManagerFrame frame) {
		super(frame);
		resources = Messages.getInstance();
		this.frame = frame;
		setTitle(DataFileManager.stripMnemonic(resources.getString("category")));
		setSize(300,400);	
		// Modal, so the owner frame is blocked while categories are edited.
		setModal(true);
		setBackground(AppData.panelBackground);
		setLocationRelativeTo(this.frame);
    mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		getContentPane().add(mainPanel);

		// Built as a separate vector so "Unfiled" never appears and so can be neither edited nor
		// deleted here.
		categories = new Vector();
		//Build category list
		for(int i=0; i<AppData.categories.size(); i++){
			String category=(String) AppData.categories.elementAt(i);
			if (!category.equals("Unfiled")){
				categories.addElement(AppData.categories.elementAt(i));
			}
		}		
		// After each later change to this vector, setListData is called again so the list shows
		// the new contents.
		categoryList = new JList(categories);
		categoryList.addListSelectionListener(this);
		categoryList.setBackground(AppData.panelBackground);   
		// Only preselect when there is something to select.
		if (categories.size() != 0){
			categoryList.setSelectedIndex(0);
		}
    scrollPane = new JScrollPane();
    scrollPane.getViewport().add(categoryList);
    mainPanel.add(scrollPane,BorderLayout.CENTER);

    initButtons();
  }

  /**
   * Lays out the four buttons in a single row at the bottom. Each button is registered with this
   * dialog as its listener and given a keyboard mnemonic.
   */
  public void initButtons() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(1,4));
    mainPanel.add(panel, BorderLayout.SOUTH);
    addButton = new JButton();
		addButton = DataFileManager.setMnemonicText(addButton,resources.getString("add"));        
    panel.add(addButton);
    addButton.addActionListener(this);            
		addButton.setMnemonic(KeyEvent.VK_A);		
    editButton = new JButton();
		editButton = DataFileManager.setMnemonicText(editButton,resources.getString("edit"));        
    panel.add(editButton);
    editButton.addActionListener(this);
    editButton.setMnemonic(KeyEvent.VK_E);		
    deleteButton = new JButton();
		deleteButton = DataFileManager.setMnemonicText(deleteButton,resources.getString("delete"));        
    panel.add(deleteButton);
    deleteButton.addActionListener(this);        
		deleteButton.setMnemonic(KeyEvent.VK_D);				
    cancelButton = new JButton();
		cancelButton = DataFileManager.setMnemonicText(cancelButton,resources.getString("cancel"));        
    panel.add(cancelButton);
    cancelButton.addActionListener(this);        
		cancelButton.setMnemonic(KeyEvent.VK_C);				
  }

  /**
   * Selection changes need no handling; the buttons read the current selection when pressed.
   */
  public void valueChanged(ListSelectionEvent evt) {
  }

  public void actionPerformed(ActionEvent evt) {
 		//Add Category
    if (evt.getSource() == addButton) {
			CustomDialog categoryAddEditDialog = new CustomDialog(this);
			categoryAddEditDialog.setTitle(resources.getString("addCategory"));
			categoryAddEditDialog.setSize(300,150);
			categoryAddEditDialog.firstLabel.setText(DataFileManager.stripMnemonic(resources.getString("category")));
			categoryAddEditDialog.thirdField.setVisible(false);
			categoryAddEditDialog.secondField.setVisible(false);
			categoryAddEditDialog.show();
			// Stays empty unless OK was pressed, so a cancelled input dialog fails the blank check
			// below and changes nothing.
			String category = "";
			if (categoryAddEditDialog.okPressed){
				category = categoryAddEditDialog.firstField.getText();
			}
			// The blank test uses the trimmed text, but the untrimmed text is what gets stored and
			// checked for duplicates.
			if (category!=null && !category.trim().equals("")){
				if (category.indexOf(":") == -1){ //cannot have a colon(:)
					if (!categoryExists(category)){
						// A new name goes into the shared list, the list of added categories and
						// this dialog's list.
						AppData.categories.addElement(category);
						AppData.addedCategories.addElement(category);
						categories.addElement(category);
						categoryList.setListData(categories);
						// Selects the entry just appended at the end.
						categoryList.setSelectedIndex(categories.size()-1);
						scrollPane.revalidate();
						scrollPane.repaint();					
						AppData.dirty = true;						
					}else{
						JOptionPane.showMessageDialog(this, resources.getString("categoryExist"), resources.getString("applicationName"), JOptionPane.INFORMATION_MESSAGE);                 						
					}
				}else{
					JOptionPane.showMessageDialog(this, resources.getString("categoryCannotHaveColon"), resources.getString("applicationName"), JOptionPane.INFORMATION_MESSAGE);                 					
				}				
			}						
    }//End Add Category
		//Cancel
    if (evt.getSource() == cancelButton) {
      // Closes the dialog, but the combo box refresh at the end of this method still runs.
      dispose();
    }		
		//Delete
    if (evt.getSource() == deleteButton) {
			int[] selectedCategories = categoryList.getSelectedIndices();
			Vector deletedCategories  = new Vector();//categories confirmed for deletion, removed from the list afterwards
			int selectedCount = selectedCategories.length;
			if (selectedCount > 0){
				for(int i=0; i < selectedCount; i++){
					// Selected indexes refer to the dialog's list, not to AppData.categories.
					String category = (String) categories.get(selectedCategories[i]); //Get category					
					if (confirmDeleteCategory(category)){//Confirm delete of category
						//Remove category from the category lists
						deletedCategories.add(category);
						// Only the first matching entry is removed from each shared list.
						for(int j=0; j<AppData.categories.size(); j++){
							if(((String)AppData.categories.elementAt(j)).equals(category)){
								AppData.categories.removeElementAt(j);
								break;
							}
						}
						for(int j=0; j<AppData.addedCategories.size(); j++){
							if(((String)AppData.addedCategories.elementAt(j)).equals(category)){
								AppData.addedCategories.removeElementAt(j);
								break;
							}
						}
					}						
				}				
				// Removing names after the confirmation loop keeps the selected indexes valid
				// while it runs; removing inside it would shift later positions.
				for(int k=0; k < deletedCategories.size(); k++){
					for(int j=0; j<categories.size(); j++){
						if(((String) categories.elementAt(j)).equals((String) deletedCategories.elementAt(k))){
							categories.removeElementAt(j);
							break;
						}
					}		
				}
				categoryList.setListData(categories);	
				scrollPane.revalidate();
				scrollPane.repaint();
				// Set whenever something was selected, even if every confirmation was declined.
				AppData.dirty = true;						
				if (categories.size() >= 1){
					categoryList.setSelectedIndex(0);
				}				
			}		
			else{
                JOptionPane.showMessageDialog(this, resources.getString("selectCategory"), resources.getString("applicationName"), JOptionPane.WARNING_MESSAGE);                 
			}			
    }//End Delete
		//Edit
    if (evt.getSource() == editButton) {
			int selectedCategory = categoryList.getSelectedIndex();
			if (selectedCategory >= 0){//If a category selected
				CustomDialog categoryAddEditDialog = new CustomDialog(this);
 				categoryAddEditDialog.setTitle(resources.getString("editCategory"));
				categoryAddEditDialog.setSize(300,150);
				categoryAddEditDialog.firstLabel.setText(DataFileManager.stripMnemonic(resources.getString("category")));
				// Reads the shared list one position past the dialog's index; the dialog list
				// leaves out "Unfiled", which is why the two sets of indexes can be offset.
				String currentCategory = (String) AppData.categories.elementAt(selectedCategory+1);
				categoryAddEditDialog.firstField.setText(currentCategory);
				categoryAddEditDialog.secondField.setVisible(false);
				categoryAddEditDialog.thirdField.setVisible(false);
				categoryAddEditDialog.show();
				String category = "";
				if (categoryAddEditDialog.okPressed){
					category = categoryAddEditDialog.firstField.getText();
				}
				// An unchanged name is skipped by comparing the trimmed input: current "Work" with
				// typed " Work " makes no change.
				if (category!=null && !category.trim().equals("") && !currentCategory.equals(category.trim())){
					if (category.indexOf(":") == -1){
						// The dialog list is updated by position and the shared lists by the first
						// matching name. The records are then renamed, so every place holding the
						// old name moves together.
						categories.set(selectedCategory, category);
						for(int i=0; i<AppData.categories.size(); i++){
							if(((String)AppData.categories.elementAt(i)).equals(currentCategory)){
								AppData.categories.set(i, category);
								break;
							}
						}
						for(int i=0; i<AppData.addedCategories.size(); i++){
							if(((String)AppData.addedCategories.elementAt(i)).equals(currentCategory)){
								AppData.addedCategories.set(i, category);
								break;
							}
						}
						renameCategory(currentCategory,category);
						categoryList.setListData(categories);						
						scrollPane.revalidate();
						scrollPane.repaint();
						AppData.dirty = true;
						// Redraws the main view so records show their new category.
						frame.centerPanel.refresh();
					}
					else{
						JOptionPane.showMessageDialog(this, resources.getString("categoryCannotHaveColon"), resources.getString("applicationName"), JOptionPane.INFORMATION_MESSAGE);                 											
					}			            
				}
				// Keeps the index within the shared list's size before reselecting.
				if (selectedCategory >= AppData.categories.size()){
					selectedCategory = AppData.categories.size() - 1;
				}
				categoryList.setSelectedIndex(selectedCategory);
			}				
			else{
				JOptionPane.showMessageDialog(this, resources.getString("selectCategory"), resources.getString("applicationName"), JOptionPane.WARNING_MESSAGE);                 
			}		
    }//End Edit    	
		// Runs after every button action, including Cancel and rejected input.
		frame.centerPanel.refreshComboBoxes();	
  }

  /**
   * Returns whether the category may be removed. With no records in it, it returns true without
   * asking. Otherwise the user is asked, with #COUNT# and #CATEGORY# filled in: three records in
   * "Work" give a count of 3. On Yes those records are moved to "Unfiled" before returning true;
   * on No, nothing changes.
   */
  private boolean confirmDeleteCategory(String category) {
		int count=0;
		int size = AppData.records.size();

		for(int i=0;i<size;i++){
			if (category.equals(((PasswordRecord)AppData.records.get(i)).getCategory())){
				count++;
			}
		}
		if (count == 0){
			return true;
		}					
		else{
			String msg = resources.getString("deleteCategoryMsg");
			msg = Strings.replaceRecursively(msg,"#COUNT#",Integer.toString(count));
			msg = Strings.replaceRecursively(msg,"#CATEGORY#",category);
			int n = JOptionPane.showConfirmDialog(frame, msg, resources.getString("confirmDelete"), JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				renameCategory(category,"Unfiled");
				return true;
			} else {
				return false;
			}
		}
  }		

	/**
	 * Gives every record whose category equals oldName the category newName. Comparing with
	 * oldName.equals skips records whose category is null. Each changed record is written back
	 * into its own position.
	 */
	public void renameCategory(String oldName,String newName){
		PasswordRecord record = null;
		int size = AppData.records.size();
		for(int i=0;i<size;i++){
			record = (PasswordRecord)AppData.records.get(i);
			if (oldName.equals(record.getCategory())){
				record.setCategory(newName);
				AppData.records.set(i,record);
			}
		}		
	}

	/**
	 * Exact, case-sensitive match against the full shared list, so "work" and "Work" count as
	 * different names.
	 */
	private boolean categoryExists(String category){
		for(int i=0; i<AppData.categories.size(); i++){
			if(category.equals((String) AppData.categories.elementAt(i))){
				return true;
			}
		}
		return false;
  }
	
	public static void main(String[] args) {
	}	
 }
