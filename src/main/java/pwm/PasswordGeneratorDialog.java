package pwm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Non-modal window that hosts the PasswordGeneratorPanel generator panel, opened either from the main frame or
 * from a RecordEditDialog panel.
 */
public class PasswordGeneratorDialog extends JDialog {

  protected PasswordGeneratorPanel generatorPanel;
  protected RecordEditDialog recordDialog;

  private Messages messages = Messages.getInstance();
  public String title = messages.getString("passwordGenerator");

  public static void main(String args[]) {

  }

  /**
   * recordDialog stays null on this path and is still handed to setTarget.
   */
  public PasswordGeneratorDialog(DataManagerFrame f) {
    super(f);
    initialize(false);
  }

  public PasswordGeneratorDialog(RecordEditDialog recordDialog) {
    super(recordDialog);
    this.recordDialog = recordDialog;
    initialize(true);
  }

  /**
   * fromPanel tells the generator panel which owner opened it.
   */
  public void initialize(boolean fromPanel) {
    setTitle(title);
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    generatorPanel = new PasswordGeneratorPanel(this, fromPanel);
    generatorPanel.setTarget(recordDialog);
    contentPane.add(generatorPanel, BorderLayout.CENTER);
    pack();
    show();

    // Added after show(); since the dialog is not modal, the listener is still attached before any
    // close event arrives.
    addWindowListener(new WindowAction());

  }

  private class WindowAction extends WindowAdapter {

    /**
     * Empty, so closing relies on the dialog's default close operation.
     */
    public void windowClosing(WindowEvent e) {

    }
  }
}
