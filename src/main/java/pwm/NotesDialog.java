/*
 * Modal editor for a notes text with OK and Cancel buttons. Built with an owner, it starts from
 * the owner's notes text, and after the dialog closes the caller reads textArea and the okPressed
 * and cancelPressed flags. The title comes from the ini key COLUMN4 in section DATA MANAGER,
 * falling back to AppData.defaultColumns[5]. Each button press and each window close writes the
 * dialog's current width and height back to the same ini file.
 */
package pwm;

import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NotesDialog extends JDialog {
	private javax.swing.JLabel label;
	public javax.swing.JTextArea textArea;
	/**
	 * Set only by the OK handler; closing the window leaves both flags false.
	 */
	public boolean okPressed;
	public boolean cancelPressed;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private Messages messages = Messages.getInstance();

	public NotesDialog() {
			super();
			initComponents();
			}

	public NotesDialog( RecordEditDialog owner )
	{
			super( owner );	// Use the same frame as this is a child of.
			initComponents();
		// Must come after initComponents, which creates textArea; before that the field is null.
		this.textArea.setText(owner.notesArea.getText());
	 }

	private void initComponents() {
			// Being modal, show() blocks until dispose(), so callers can read the flags right
			// after it returns.
			this.setModal(true);
		String iniPath = AppData.dataDirectory + "PasswordManager.ini" ;
		IniFile ini = new IniFile( iniPath );
		String title   = ini.getValue ( "DATA MANAGER", "COLUMN4", AppData.defaultColumns[5] );
		this.setTitle(title);
		this.label  = new JLabel(title);

		textArea = new JTextArea("");
		textArea.setRows(20);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		this.okButton = new JButton();
		// The button returned by setMnemonicText replaces the field, and that returned object is
		// the one wired and laid out below.
		this.okButton = DataFileManager.setMnemonicText( okButton, messages.getString("ok") );
		this.cancelButton = new JButton();
		this.cancelButton = DataFileManager.setMnemonicText( cancelButton, messages.getString("cancel") );

		// Pressing Enter in the dialog fires OK.
		this.getRootPane().setDefaultButton(okButton);
		this.okButton.addActionListener(new NotesDialogAction(this, "OK"));
		this.cancelButton.addActionListener(new NotesDialogAction(this, "CANCEL"));

		javax.swing.JPanel  panel  = new javax.swing.JPanel  ();
		panel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

		java.awt.Container container = this.getContentPane();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		panel.add(scrollPane);
		panel.add(buttonPanel);
		container.add( panel );
		this.addWindowListener(new NotesWindowAction(this));
		}


	public static void main( String[] args )
	{
			// Without an owner no notes are copied in, so the text area starts empty.
			NotesDialog notesDialog = new NotesDialog( );
			notesDialog.setSize( 300, 150 );
			notesDialog.show();
			return;
	}

	protected class  NotesDialogAction implements ActionListener {
	NotesDialog dialog;
			private java.lang.String command;

			public NotesDialogAction( NotesDialog dialog, String cmd )
			{
					this.dialog = dialog;
					this.command = cmd;
			}

			public void actionPerformed(java.awt.event.ActionEvent e)
			{
					int w = dialog.getWidth();
					int h = dialog.getHeight();

					String iniPath = AppData.dataDirectory + "PasswordManager.ini" ;
					IniFile ini = new IniFile( iniPath );
					// The size is saved before any command check, so it is written even for an
					// unrecognised command and before dispose() runs.
					ini.setValue( "DATA MANAGER" , "COMMENT HEIGHT"   , Integer.toString(h) );
					ini.setValue( "DATA MANAGER" , "COMMENT WIDTH"   , Integer.toString(w) );

					if ( "OK".equals( command ) )
					{
							dialog.dispose();
							// The flag is set on the enclosing NotesDialog instance, which is the
							// same object as dialog because initComponents passes this.
							okPressed = true;
			}
					else if ( "CANCEL".equals( command ) )
					{
							dialog.dispose();
							cancelPressed = true;
			}
			}
	}

	private class NotesWindowAction extends java.awt.event.WindowAdapter
	{
			// Stores the dialog size in the ini file when the window is closed.

			private NotesDialog dialog;
			NotesWindowAction( NotesDialog dialog )
			{
					this.dialog = dialog;
			}

			/**
			 * This saves only the size; it sets neither flag, so the caller sees this as neither
			 * OK nor Cancel.
			 */
			public void windowClosing(final java.awt.event.WindowEvent e)
			{
					int w = dialog.getWidth();
					int h = dialog.getHeight();

					String iniPath = AppData.dataDirectory + "PasswordManager.ini" ;
					IniFile ini = new IniFile( iniPath );
					ini.setValue( "DATA MANAGER" , "COMMENT HEIGHT"   , Integer.toString(h) );
					ini.setValue( "DATA MANAGER" , "COMMENT WIDTH"   , Integer.toString(w) );
			}
	}
}
