/*
 * Closes the open data file after a period of inactivity read in minutes from PasswordManager.ini,
 * defaulting to 30. When the timer fires and checkSaveCancelled returns false, it closes the file
 * and stops itself. For a named file it then opens the password dialog on the ini's default file.
 * The timer is created but not started here; callers start it through the public field.
 */
package pwm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class InactivityTimer implements ActionListener {
	public Timer timer;
	private DataManagerFrame frame;
	
	InactivityTimer(DataManagerFrame frame){
		
		IniFile properties = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
		String defaultTimeout = properties.getValue("DATA MANAGER", "INACTIVE TIMEOUT", "30");
		int timeout;

		try {
			timeout = Integer.parseInt(defaultTimeout);		
		}catch (Exception e){
			timeout = 30; //default 30 minutes
		}
		
		// Set the Timer Delay Init Time
		timer = new Timer(1000 * 60 * timeout, this);

		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent evt) {
		timeout();
	}
	
	private void timeout(){
		// If checkSaveCancelled returns true the timer is left running, and as a repeating Swing
		// timer it fires again after the same delay.
		if (!AppData.checkSaveCancelled(frame)){
			AppData.closeFile(frame);
			timer.stop();
			if (!AppData.fileName.equals("<New File>")){
				IniFile properties = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
				String defaultFileName = properties.getValue("DATA MANAGER", "FILE NAME", "<not set>");				
				PasswordDialog.openExisting = true;
				AppData.passwordCancelled = false;
				new PasswordDialog(frame,defaultFileName,frame.northPanel);				
			}
		}		
	}
}
