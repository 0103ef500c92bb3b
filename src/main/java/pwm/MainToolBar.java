/*
 * Builds the main toolbar of new, open, save and save-as buttons, and sends every click through
 * one listener class that branches on an action string. Button labels and mnemonics come from the
 * Messages bundle through configureButton, and refreshButtons can be called again to relabel them
 * from the current strings. The actions work on static state in AppData (dirty flag, records,
 * category lists, file name), on the owning frame's panels and inactivity timer, and on the file
 * name stored in the PasswordManager.ini profile. Open and save-as hand off to PasswordDialog, and
 * save-as reads the outcome back from AppData.passwordCancelled.
 */
package pwm;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

public class MainToolBar extends JToolBar
{	
	protected JButton   newButton;
	protected JButton   		  openButton;
	/**
	 * Public because saveAs reaches this button through frame.northPanel to enable it after a
	 * successful save-as.
	 */
	public JButton   saveButton;
	public JButton   saveAsButton;
	protected JButton   		  spareButton1;
	protected JButton   		  spareButton2;
	protected JButton   		  spareButton3;
	protected JButton   		  spareButton4;
	
	protected DataManagerFrame frame;
	protected RecordEditDialog panel;
	/**
	 * Static, so it is shared by all toolbars; createNewFile sets it to true.
	 */
	public static boolean newFileCreated;
	
	private Messages resources = Messages.getInstance();
	
	public MainToolBar( DataManagerFrame frame )
	{
		this.frame = frame;
		ImageIcon imgSaveAs = new ImageIcon( getClass().getResource( "/images/gui/SaveAs24.gif" ) );
		ImageIcon imgSave   = new ImageIcon( getClass().getResource( "/images/gui/Save24.gif"   ) );
		ImageIcon imgOpen   = new ImageIcon( getClass().getResource( "/images/gui/Open24.gif"   ) );
		ImageIcon imgNew    = new ImageIcon( getClass().getResource( "/images/gui/New24.gif"    ) );
		
		newButton  	= new JButton();
		openButton  	= new JButton();
		saveButton  	= new JButton();
		saveAsButton  	= new JButton();
		
		// Must run after the four buttons exist, because configureButton sets text on the instance
		// it is given and returns that same instance.
		refreshButtons();
		
		newButton.setIcon( imgNew );
		openButton.setIcon( imgOpen );
		saveButton.setIcon( imgSave );
		saveAsButton.setIcon( imgSaveAs );

		newButton.setToolTipText( DataFileManager.stripMnemonic( resources.getString( "newFile" ) ) );
		openButton.setToolTipText( DataFileManager.stripMnemonic( resources.getString( "openFile" ) ) );
		saveButton.setToolTipText( DataFileManager.stripMnemonic( resources.getString( "saveFile" ) ) );
		saveAsButton.setToolTipText( DataFileManager.stripMnemonic( resources.getString( "saveAsFile" ) ) );
				
		Color fillColor = AppData.buttonColor;

		newButton.setBackground( fillColor );
		openButton.setBackground( fillColor );
		saveButton.setBackground( fillColor );
		saveAsButton.setBackground( fillColor );
		
		// Only OPEN receives the toolbar, because that branch passes it on to PasswordDialog.
		newButton.addActionListener( new ToolBarAction( "NEW" ) );
		openButton.addActionListener( new ToolBarAction( "OPEN", this ) );
		saveButton.addActionListener( new ToolBarAction( "SAVE" ) );
		saveAsButton.addActionListener( new ToolBarAction( "SAVEAS" ) );
		
		this.add( newButton );
		this.add( openButton );
		this.add( saveButton );
		this.add( saveAsButton );
		
		// Save and save-as start disabled; createNewFile enables save-as, and a save-as that is
		// not cancelled enables save.
		saveButton.setEnabled( false );
		saveAsButton.setEnabled( false );
	}
	
	/**
	 * Sets each button's text and mnemonic from the '$'-marked label, and sets its tooltip from
	 * the same label with the mnemonic marker stripped.
	 */
	public void refreshButtons()
	{
		newButton     	= configureButton( newButton, resources.getString( "newFile" ) );
		openButton    	= configureButton( openButton, resources.getString( "openFile" ) );
		saveButton    	= configureButton( saveButton, resources.getString( "saveFile" ) );
		saveAsButton 	= configureButton( saveAsButton, resources.getString( "saveAsFile" ) );
		
		newButton.setToolTipText( DataFileManager.stripMnemonic( resources.getString( "newFile" ) ) );
		openButton.setToolTipText( DataFileManager.stripMnemonic( resources.getString( "openFile" ) ) );
		saveButton.setToolTipText( DataFileManager.stripMnemonic( resources.getString( "saveFile" ) ) );
		saveAsButton.setToolTipText( DataFileManager.stripMnemonic( resources.getString( "saveAsFile" ) ) );
	}
	
	/**
	 * A single listener type serves all four buttons; the string passed to the constructor selects
	 * the branch in actionPerformed.
	 */
	protected class ToolBarAction	implements ActionListener 
	{
		protected String action;
		protected MainToolBar toolBar;
		
		public ToolBarAction( String action ) 
		{
			this.action = action;
		}
		
		public ToolBarAction( String action, MainToolBar toolBar) 
		{	
			this.toolBar = toolBar;
			this.action = action;
		}
		
		public void actionPerformed( ActionEvent ev ) 
		{		
			if ( "NEW".equals( action ) ) 
			{
				// The new file is created only when checkSaveCancelled returns false; the
				// inactivity timer is restarted either way.
				if( !AppData.checkSaveCancelled( frame ) ) 
				{
					createNewFile();
				}
				frame.inactivityTimer.timer.restart();
			}
			else if ( "OPEN".equals( action ) ) 
			{
				IniFile profile = new IniFile( AppData.dataDirectory + "PasswordManager.ini" );
				// The last file name stored in the profile sets where the chooser starts, and
				// "<not set>" is used when nothing is stored.
				String filename = profile.getValue( "DATA MANAGER", "FILE NAME", "<not set>" );
				JFileChooser fileDialog = new JFileChooser( filename );
				
				// Sets up a filter which will only show .pwm files
				ExtensionFileFilter filter = new ExtensionFileFilter();
				filter.addExtension( "pwm" );
				fileDialog.addChoosableFileFilter( filter );
				fileDialog.setFileFilter( filter );
				filter.setDescription( resources.getString( "applicationName" ) + " Files  (*.pwm)" );
				
				int returnVal = fileDialog.showOpenDialog( frame );
				
				if ( returnVal == JFileChooser.APPROVE_OPTION ) 
				{
					File file = fileDialog.getSelectedFile();
					String path = file.getAbsoluteFile().toString();
					
					// The filter only limits what the chooser lists, and a typed name can still be
					// anything, so the last four characters are checked. This test is
					// case-sensitive: "keys.pwm" passes, but "keys.PWM" shows the warning.
					if ( !path.substring( path.length() - 4 ).equals( ".pwm" ) ) 
					{
						JOptionPane.showMessageDialog( frame, resources.getString( "invalidFileExtenionMsg" ) + ".pwm", resources.getString( "applicationName" ), JOptionPane.WARNING_MESSAGE );
					} 
					else 
					{
						
						// The pending-save check comes before closing the current file. The chosen
						// path is then written to the profile, so the next chooser starts there
						// and SAVE writes to it.
						if( !AppData.checkSaveCancelled( frame ) ) 
						{
							AppData.closeFile( frame );
							profile.setValue( "DATA MANAGER", "FILE NAME", file.getAbsoluteFile().toString() );
							// These two statics are set before the dialog is built: openExisting
							// selects the open mode, and passwordCancelled is reset so an earlier
							// cancel does not carry over.
							PasswordDialog.openExisting = true;
							AppData.passwordCancelled = false;
							new PasswordDialog( frame, file.getAbsoluteFile().toString(), toolBar );
						}
					}
				}
			}
			else if ( "SAVE".equals( action ) ) 
			{	
				frame.inactivityTimer.timer.restart();
				// Writes only when there are unsaved changes. The target is the profile's FILE
				// NAME, or "default.dat" when none is stored.
				if( AppData.dirty ) 
				{
					IniFile profile = new IniFile( AppData.dataDirectory + "PasswordManager.ini" );
					String filename = profile.getValue( "DATA MANAGER", "FILE NAME", "default.dat" );
					frame.centerPanel.exportRecords( filename );
					AppData.dirty = false;
				}
			}
			else if ( "SAVEAS".equals( action ) ) 
			{
				// The timer is stopped while the chooser and password dialogs are open, and
				// restarted when saveAs returns.
				frame.inactivityTimer.timer.stop();
				saveAs( frame );
				frame.inactivityTimer.timer.restart();
			}
		}
		
		/**
		 * Clears the table, the records and both category lists, rebuilds the default categories,
		 * and sets up the menus, buttons and title for an unsaved file.
		 */
		private void createNewFile() 
		{
			AppData.fileName = resources.getString( "newFileTitle" );
			frame.centerPanel.clearRows();
			AppData.records.clear();
			AppData.categories.removeAllElements();
			AppData.addedCategories.removeAllElements();
			
			MainFrame.setEditItemsEnabled( true );
			MainFrame.changePasswordItem.setEnabled( false );
			
			MainFrame.lockItem.setEnabled( false );
			
			// Record ids for the new file count again from 0.
			AppData.nextRecordId = 0;
			// A new file starts with one entry in the first list, while the second list gets
			// "All" and "Edit Categories.." before "Unfiled", in the order a loaded file uses.
			AppData.categories.addElement( "Unfiled" );
			
			AppData.addedCategories.addElement( "All" );
			AppData.addedCategories.addElement( "Edit Categories.." );
			AppData.addedCategories.addElement( "Unfiled" );
			
			saveAsButton.setEnabled( true );
			saveButton.setEnabled( false );
			MainToolBar.newFileCreated = true;
			
			frame.centerPanel.refreshComboBoxes();
			frame.centerPanel.buttonPanel.setVisible( true );
			
			// Marked clean so the empty new file does not count as having unsaved changes.
			AppData.dirty = false;
			frame.setTitle( resources.getString( "applicationName" ) + " " +  "V4.0" + " " +resources.getString( "newFileTitle" ) );
			AppData.newFile = true;
			JOptionPane.showMessageDialog( frame, resources.getString( "newFileMsg"), resources.getString( "applicationName" ), JOptionPane.INFORMATION_MESSAGE );
		} 
	} 

	/**
	 * Static and given the frame, so it needs no toolbar instance; it reaches the panels and the
	 * message strings through the frame.
	 */
	public static void saveAs( DataManagerFrame frame ) 
	{
		IniFile profile = new IniFile( AppData.dataDirectory + "PasswordManager.ini" );
		String filename = profile.getValue( "DATA MANAGER", "FILE NAME", "<not set>" );
		JFileChooser fileDialog = new JFileChooser( filename );

		// Sets up a filter which will only allow saving as .pwm files
		ExtensionFileFilter filter = new ExtensionFileFilter();
		filter.addExtension( "pwm" );
		fileDialog.addChoosableFileFilter( filter );
		fileDialog.setFileFilter( filter );
		filter.setDescription( frame.messages.getString( "applicationName" ) + " Files (*.pwm)" );

		
		int returnVal = fileDialog.showSaveDialog( frame );

		
		if ( returnVal == JFileChooser.APPROVE_OPTION ) 
		{
			File file = fileDialog.getSelectedFile();
			String path = file.getAbsoluteFile().toString();

			// Adds the extension when it is missing, so "backup" becomes "backup.pwm" and
			// "backup.PWM" becomes "backup.PWM.pwm".
			if ( !path.substring( path.length() - 4 ).equals( ".pwm" ) ) 
			{
				path = path + ".pwm";
			}
			// The target path is stored in AppData and openExisting is cleared before the password
			// dialog is constructed.
			AppData.saveAsPath = path;
			PasswordDialog.openExisting = false;
			new PasswordDialog( frame );

			// The file is written, save enabled and the title changed only when this flag is false
			// after constructing the dialog.
			if ( !AppData.passwordCancelled ) 
			{
				frame.northPanel.saveButton.setEnabled( true );
				frame.centerPanel.exportRecords( path );
				AppData.dirty = false;
				frame.setTitle( frame.messages.getString( "applicationName" ) + " " +  "V4.0" + " - " + path );

			}
		}
	}
	
	// A '$' in the label marks the following character as the mnemonic
	public JButton configureButton( JButton button, String label )
	{
		// Only the first '$' counts. With "$New" the text is "New" and the mnemonic 'n'; with
		// "Open$" the marker is last, 5 - 4 = 1 fails the test, so the text stays "Open$".
		int mnemonicIndex = label.indexOf( '$' );
		if ( (mnemonicIndex != -1) && ( (label.length() - mnemonicIndex) > 1 ) )
		{
			String topString    = label.substring( 0, mnemonicIndex );
			button.setText( topString.concat( label.substring( mnemonicIndex + 1 ) ) );
			button.setMnemonic( Character.toLowerCase( label.charAt( mnemonicIndex + 1 ) ) );
		}
		else
		{
			button.setText( label );
		}
		return button;
	}
}
