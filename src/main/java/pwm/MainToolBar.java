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
	public JButton   saveButton;
	public JButton   saveAsButton;
	protected JButton   		  spareButton1;
	protected JButton   		  spareButton2;
	protected JButton   		  spareButton3;
	protected JButton   		  spareButton4;
	
	protected DataManagerFrame frame;
	protected ramix28 panel;
	public static boolean newFileCreated;
	
	private ramix705 resources = ramix705.ramix706();
	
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
		
		// Must run after the four buttons exist, since it configures and reassigns each of them;
		// it sets text and mnemonics from the same resource keys used for tooltips.
		refreshButtons();
		
		newButton.setIcon( imgNew );
		openButton.setIcon( imgOpen );
		saveButton.setIcon( imgSave );
		saveAsButton.setIcon( imgSaveAs );

		newButton.setToolTipText( ramix770.ramix317( resources.ramix710( "newFile" ) ) );
		openButton.setToolTipText( ramix770.ramix317( resources.ramix710( "openFile" ) ) );
		saveButton.setToolTipText( ramix770.ramix317( resources.ramix710( "saveFile" ) ) );
		saveAsButton.setToolTipText( ramix770.ramix317( resources.ramix710( "saveAsFile" ) ) );
				
		Color fillColor = ramix412.ramix492;

		newButton.setBackground( fillColor );
		openButton.setBackground( fillColor );
		saveButton.setBackground( fillColor );
		saveAsButton.setBackground( fillColor );
		
		newButton.addActionListener( new ToolBarAction( "NEW" ) );
		openButton.addActionListener( new ToolBarAction( "OPEN", this ) );
		saveButton.addActionListener( new ToolBarAction( "SAVE" ) );
		saveAsButton.addActionListener( new ToolBarAction( "SAVEAS" ) );
		
		this.add( newButton );
		this.add( openButton );
		this.add( saveButton );
		this.add( saveAsButton );
		
		// Save and save-as start disabled; creating a new file enables save-as, and a successful
		// save-as enables save.
		saveButton.setEnabled( false );
		saveAsButton.setEnabled( false );
	}
	
	public void refreshButtons()
	{
		newButton     	= configureButton( newButton, resources.ramix710( "newFile" ) );
		openButton    	= configureButton( openButton, resources.ramix710( "openFile" ) );
		saveButton    	= configureButton( saveButton, resources.ramix710( "saveFile" ) );
		saveAsButton 	= configureButton( saveAsButton, resources.ramix710( "saveAsFile" ) );
		
		newButton.setToolTipText( ramix770.ramix317( resources.ramix710( "newFile" ) ) );
		openButton.setToolTipText( ramix770.ramix317( resources.ramix710( "openFile" ) ) );
		saveButton.setToolTipText( ramix770.ramix317( resources.ramix710( "saveFile" ) ) );
		saveAsButton.setToolTipText( ramix770.ramix317( resources.ramix710( "saveAsFile" ) ) );
	}
	
	/**
	 * Only OPEN is built with the toolbar reference; the other actions leave toolBar null.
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
				if( !ramix412.ramix422( frame ) ) 
				{
					createNewFile();
				}
				// The timer is restarted whether or not a new file was created, so any toolbar
				// action counts as activity.
				frame.ramix300.ramix381.restart();
			}
			else if ( "OPEN".equals( action ) ) 
			{
				ramix539 profile = new ramix539( ramix412.ramix475 + "PasswordManager.ini" );
				String filename = profile.ramix548( "DATA MANAGER", "FILE NAME", "<not set>" );
				JFileChooser fileDialog = new JFileChooser( filename );
				
				// Sets up a filter which will only show .pwm files
				ramix93 filter = new ramix93();
				filter.ramix94( "pwm" );
				fileDialog.addChoosableFileFilter( filter );
				fileDialog.setFileFilter( filter );
				filter.ramix95( resources.ramix710( "applicationName" ) + " Files  (*.pwm)" );
				
				int returnVal = fileDialog.showOpenDialog( frame );
				
				if ( returnVal == JFileChooser.APPROVE_OPTION ) 
				{
					File file = fileDialog.getSelectedFile();
					String path = file.getAbsoluteFile().toString();
					
					// A path shorter than four characters makes substring throw; the approved
					// selection is otherwise checked only by its last four characters, so "x.PWM"
					// is rejected.
					if ( !path.substring( path.length() - 4 ).equals( ".pwm" ) ) 
					{
						JOptionPane.showMessageDialog( frame, resources.ramix710( "invalidFileExtenionMsg" ) + ".pwm", resources.ramix710( "applicationName" ), JOptionPane.WARNING_MESSAGE );
					} 
					else 
					{
						
						// The same guard as for NEW decides whether the chosen file is loaded;
						// when it returns true nothing is read and the stored file name is left
						// unchanged.
						if( !ramix412.ramix422( frame ) ) 
						{
							ramix412.ramix423( frame );
							// The chosen path is written to the profile before reading, so the
							// next open or save dialog starts from it.
							profile.ramix549( "DATA MANAGER", "FILE NAME", file.getAbsoluteFile().toString() );
							ramix7.ramix24 = true;
							ramix412.ramix480 = false;
							ramix7 reader = new ramix7( frame, file.getAbsoluteFile().toString(), toolBar );
						}
					}
				}
			}
			else if ( "SAVE".equals( action ) ) 
			{	
				frame.ramix300.ramix381.restart();
				// Save writes only when the flag is set and clears it afterwards, so a second
				// click without changes does nothing.
				if( ramix412.ramix498 ) 
				{
					ramix539 profile = new ramix539( ramix412.ramix475 + "PasswordManager.ini" );
					String filename = profile.ramix548( "DATA MANAGER", "FILE NAME", "default.dat" );
					frame.ramix296.ramix576( filename );
					ramix412.ramix498 = false;
				}
			}
			else if ( "SAVEAS".equals( action ) ) 
			{
				// The timer is stopped while the modal dialog is open and restarted afterwards, so
				// time spent choosing a file is not counted.
				frame.ramix300.ramix381.stop();
				saveAs( frame );
				frame.ramix300.ramix381.restart();
			}
		}
		
		private void createNewFile() 
		{
			ramix412.ramix439 = resources.ramix710( "newFileTitle" );
			frame.ramix296.ramix577();
			ramix412.ramix490.clear();
			ramix412.ramix503.removeAllElements();
			ramix412.ramix504.removeAllElements();
			
			ramix312.ramix316( true );
			ramix312.ramix331.setEnabled( false );
			
			ramix312.ramix332.setEnabled( false );
			
			ramix412.ramix505 = 0;
			// A new file starts with one entry in the first list, while the second list also gets
			// "All" and "Edit Categories.." around "Unfiled".
			ramix412.ramix503.addElement( "Unfiled" );
			
			ramix412.ramix504.addElement( "All" );
			ramix412.ramix504.addElement( "Unfiled" );
			ramix412.ramix504.addElement( "Edit Categories.." );
			
			saveAsButton.setEnabled( true );
			saveButton.setEnabled( false );
			MainToolBar.newFileCreated = true;
			
			frame.ramix296.ramix575();
			frame.ramix296.ramix59.setVisible( true );
			
			ramix412.ramix498 = false;
			frame.setTitle( resources.ramix710( "applicationName" ) + " " +  "V4.0" + " " +resources.ramix710( "newFileTitle" ) );
			ramix412.ramix481 = true;
			JOptionPane.showMessageDialog( frame, resources.ramix710( "newFileMsg"), resources.ramix710( "applicationName" ), JOptionPane.INFORMATION_MESSAGE );
		} 
	} 

	public static void saveAs( DataManagerFrame frame ) 
	{
		ramix539 profile = new ramix539( ramix412.ramix475 + "PasswordManager.ini" );
		String filename = profile.ramix548( "DATA MANAGER", "FILE NAME", "<not set>" );
		JFileChooser fileDialog = new JFileChooser( filename );

		// Sets up a filter which will only allow saving as .pwm files
		ramix93 filter = new ramix93();
		filter.ramix94( "pwm" );
		fileDialog.addChoosableFileFilter( filter );
		fileDialog.setFileFilter( filter );
		filter.ramix95( frame.ramix27.ramix710( "applicationName" ) + " Files (*.pwm)" );

		
		int returnVal = fileDialog.showSaveDialog( frame );

		
		if ( returnVal == JFileChooser.APPROVE_OPTION ) 
		{
			File file = fileDialog.getSelectedFile();
			String path = file.getAbsoluteFile().toString();

			// Unlike open, save-as appends the extension instead of refusing, so "vault" becomes
			// "vault.pwm" while "vault.pwm" is kept as is.
			if ( !path.substring( path.length() - 4 ).equals( ".pwm" ) ) 
			{
				path = path + ".pwm";
			}
			ramix412.ramix500 = path;
			ramix7.ramix24 = false;
			ramix7 reader = new ramix7( frame );

			// The file is written, save enabled and the title changed only when this flag is false
			// after constructing the reader.
			if ( !ramix412.ramix480 ) 
			{
				frame.ramix298.saveButton.setEnabled( true );
				frame.ramix296.ramix576( path );
				ramix412.ramix498 = false;
				frame.setTitle( frame.ramix27.ramix710( "applicationName" ) + " " +  "V4.0" + " - " + path );

			}
		}
	}
	
	// A '$' in the label marks the following character as the mnemonic
	public JButton configureButton( JButton tempButton, String label )
	{
		int mnemonicIndex = label.indexOf( '$' );
		if ( (mnemonicIndex != -1) && ( (label.length() - mnemonicIndex) > 1 ) )
		{
			String topString    = label.substring( 0, mnemonicIndex );
			tempButton.setText( topString.concat( label.substring( mnemonicIndex + 1 ) ) );
			tempButton.setMnemonic( Character.toLowerCase( label.charAt( mnemonicIndex + 1 ) ) );
		}
		else
		{
			tempButton.setText( label );
		}
		return tempButton;
	}
}
