/*
 * Window that shows an HTML file from the working directory in a read-only editor pane inside a
 * scroll pane, loading activated hyperlinks into the same pane. If the first page cannot be
 * loaded, it prints the URL and stack trace and ends the JVM.
 */
package pwm;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HtmlFrame extends JFrame {
	protected String fileName;
	
	public HtmlFrame(String fileName) {
		super();
		this.fileName = fileName;
		// Create an editor pane.
		final JEditorPane htmlPane;
		String urlString = null;
		try {
			//file is resolved relative to the working directory
			urlString = new StringBuffer("file:").append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).append(this.fileName).toString();
			URL url = new URL(urlString);
			htmlPane = new JEditorPane(url);
			
			System.out.println(new StringBuffer("\n ContentType:").append(htmlPane.getContentType()).append("\n").toString());
		} 
		catch (Exception e){
			System.err.println(new StringBuffer("\nCouldn't Open URL: ").append(urlString).toString());
			System.err.println("\n IO Excp.1 error loading the html page\n");
			e.printStackTrace(System.err);
			System.exit(1);
			// Needed so the compiler sees htmlPane as definitely assigned after the catch, since
			// System.exit does not end flow analysis.
			return;                 
		}
		htmlPane.setEditable(false);
    
		// Follow activated hyperlinks within the pane.
		htmlPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent evt) {
				try {
					// Hover events are ignored; only a click on a link loads its target, and a
					// load failure is logged while the current page stays.
					if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						htmlPane.setPage(evt.getURL());
					}
				}
				catch (IOException e) {
					System.err.println("IO Exp.2 error loading the html page");
					e.printStackTrace(System.err);
				}
			} 
		});                        
		setContentPane(new JScrollPane(htmlPane));    
    }
	public static void main(String[] args) {
		// Opens jar-files.html from the working directory in a 350x400 window.
		HtmlFrame hf = new HtmlFrame("jar-files.html");
		hf.setSize(350,400);
		hf.setVisible(true);
	} 
}
