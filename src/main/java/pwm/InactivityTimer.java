package pwm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class InactivityTimer implements ActionListener {
	public Timer timer;
	private DataManagerFrame frame;
	
	InactivityTimer(DataManagerFrame frame){
		
		ramix539 properties = new ramix539(ramix412.ramix475 + "PasswordManager.ini");
		String defaultTimeout = properties.ramix548("DATA MANAGER", "INACTIVE TIMEOUT", "30");
		int timeout;

		try {
			// A non-numeric setting falls back to the same 30 minutes as a missing one.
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
		if (!ramix412.ramix422(frame)){
			ramix412.ramix423(frame);
			// Stopped before the dialog opens so the timeout does not fire again while it is
			// shown.
			timer.stop();
			if (!ramix412.ramix439.equals("<New File>")){
				ramix539 properties = new ramix539(ramix412.ramix475 + "PasswordManager.ini");
				String defaultFileName = properties.ramix548("DATA MANAGER", "FILE NAME", "<not set>");				
				ramix7.ramix24 = true;
				ramix412.ramix480 = false;
				ramix7 l = new ramix7(frame,defaultFileName,frame.ramix298);				
			}
		}		
	}
}
