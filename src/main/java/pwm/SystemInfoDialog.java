/*
 * Shows a modal table of selected Java system properties, with name and value columns and an OK
 * button that closes the dialog. systemProperties builds the row data. initialize puts that data
 * in a styled JTable inside a scroll pane, within a bordered vertical panel. The inner
 * SystemInfoDialogAction disposes the dialog on OK. The owner constructor makes the dialog modal
 * and centers it on the owner; the no-argument constructor used by main does neither.
 */
package pwm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;

/**
 * SystemInfoDialog.java - This class lists Java system properties and handles
 *                   the OK functionality.
 *                   It extends JDialog, so that it can be Modal JDialog Box.
 *
 */

public class SystemInfoDialog extends JDialog {
    private JButton okButton;
    private JButton closeButton;

    private Messages messages = Messages.getInstance();

    public SystemInfoDialog() {
        initialize();
    }

    public SystemInfoDialog(DataManagerFrame owner) {
        super(owner);
        setModal(true);
        initialize();
        setLocationRelativeTo(owner);
    }

    /**
     * Each of the 27 listed keys becomes one {key, value} row. A key the running JVM does not
     * define gives a null value, which the table shows as an empty cell. Adding or removing a key
     * changes the row count with no other edits needed.
     */
    private Object[][] systemProperties() {
        String[] keys = { "file.encoding", "file.encoding.pkg", "file.separator",
                        "java.class.path", "java.class.version", "java.compiler",
                        "java.home", "java.io.tmpdir",
                        "java.version", "java.vendor", "java.vendor.url",
                        "java.vm.name", "java.vm.vendor", "java.vm.version",
                        "line.separator", "os.name", "os.arch", "os.version",
                        "path.separator", "sun.os.patch.level", "user.country",
                        "user.dir", "user.home", "user.language",
                        "user.name", "user.region", "user.timezone"  
                       };

        // A String[][] is returned as Object[][], so it can be passed straight to the JTable
        // constructor.
        String[][] values = new String[keys.length][2];
        for (int i = 0;i < keys.length;i++) {
            values[i][0] = keys[i];
            values[i][1] = System.getProperty(keys[i]);
        }
        return values;
    }

    private void initialize() {
        String[] columnNames = { messages.getString("name"), messages.getString("value") };
        final Object[][] data = systemProperties();

        JTable table = new JTable(data, columnNames);
        // Grid, selection and background colors are read from AppData once at construction, so
        // later reassignment of those fields does not restyle an open dialog.
        table.setGridColor(AppData.gridColor);
        table.setSelectionBackground(AppData.selectionColor);

        table.setBackground(AppData.background);
        // Equal preferred, minimum and maximum widths pin the name column at 120 pixels, leaving
        // all remaining width to the value column.
        TableColumn col = table.getColumnModel().getColumn(0);
        col.setPreferredWidth(120);
        col.setMinWidth(120);
        col.setMaxWidth(120);

        okButton = new JButton();
        okButton = DataFileManager.setMnemonicText(okButton, messages.getString("ok"));
        okButton.setMnemonic(KeyEvent.VK_O);
        // As the default button, OK fires when Enter is pressed in the dialog.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new SystemInfoDialogAction(this, "OK"));
        okButton.setAlignmentX(Component.CENTER_ALIGNMENT);

        JPanel panel = new JPanel();

        Border topBorder = BorderFactory.createRaisedBevelBorder();
        Border bottomBorder = BorderFactory.createLoweredBevelBorder();
        Border outsideBorder = BorderFactory.createLineBorder(Color.red);
        Border insideBorder = BorderFactory.createCompoundBorder(topBorder, bottomBorder);
        Border compoundBorder = BorderFactory.createCompoundBorder(outsideBorder, insideBorder);
        panel.setBorder(compoundBorder);
        Container contentPane = getContentPane();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // The scroll pane gives the table its column header and lets the 27 rows scroll within the
        // fixed 400 by 510 window.
        panel.add(new JScrollPane(table));
        panel.add(Box.createRigidArea(new Dimension(0, 10)));
        panel.add(okButton);

        setTitle(DataFileManager.stripMnemonic(messages.getString("systemInfo")));
        setSize(400, 510);
        contentPane.add(panel);
    }

    public static void main(String[] args) {
        new SystemInfoDialog().show();
    }

    /**
     * Class for referencing OK functionality
     */
    protected class SystemInfoDialogAction implements ActionListener {
        SystemInfoDialog dialog;
        private String command;

        public SystemInfoDialogAction(SystemInfoDialog d, String cmd) {
            this.dialog = d;
            this.command = cmd;
        }

        /**
         * Only "OK" is acted on; any other command is ignored.
         */
        public void actionPerformed(ActionEvent e) {

            if ("OK".equals(command)) {
                dialog.dispose();
            }
        }
    }
}
