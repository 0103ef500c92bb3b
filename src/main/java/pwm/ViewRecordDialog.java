/*
 * Builds a modal dialog that shows every field of one record, found in AppData.records by row id,
 * as a two-column HTML table in a read-only editor pane. The constructor assembles the panels and
 * gets markup from buildHtml. It reads that markup into the pane's document with an HTMLEditorKit,
 * then packs and shows itself. Creating the object therefore already displays it, and because it
 * is modal, the constructor returns only after Cancel disposes it. buildHtml reads its masking
 * flag and attribute labels from PasswordManager.ini and calls buildRow once per label/value pair.
 */
package pwm;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

import pwm.html.HtmlElement;

/**
 * Modal dialog displays information (specified by a record id) stored in selected row
 * of database;
 */
public class ViewRecordDialog extends JDialog {
    /**
     * Holds the id passed to the constructor; buildHtml receives the id as an argument rather than
     * reading this field.
     */
    String recordId;
    private Messages messages = Messages.getInstance();

    public ViewRecordDialog(DataManagerFrame parent, String id) {
        super(parent);
        setModal(true);
        setTitle(messages.getString("viewRecord"));
        recordId = id;

        Container contentPane = getContentPane();
        JPanel infoPanel = new JPanel();
        JPanel buttonPanel = new JPanel();

        JButton cancelButton = new JButton();
        // The button returned by setMnemonicText replaces the new one, so later setup applies to
        // the returned instance.
        cancelButton = DataFileManager.setMnemonicText(cancelButton, messages.getString("cancel")); //this button has mnemonic
        // As the default button, Cancel also responds to Enter, closing the dialog from the
        // keyboard.
        getRootPane().setDefaultButton(cancelButton);

        //not yet implemented
        JButton txtBttn = new JButton("Copy to ClipBoard as TXT");
        JButton htmlBttn = new JButton("Copy to ClipBoard as HTML");

        buttonPanel.add(cancelButton);

        //set mnemonic
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        JEditorPane htmlArea = new JEditorPane();

        JScrollPane scrollPane = new JScrollPane();
        // The vertical bar stays visible even when the table fits.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        htmlArea.setContentType("text/html"); //set the editor kit type.

        try {
            HTMLEditorKit kit = new HTMLEditorKit();
            htmlArea.setEditable(false);
            htmlArea.setEditorKit(kit);

            // The markup is inserted at offset 0 of the pane's document. Any exception from
            // building or parsing only prints its message, and the dialog is still shown.
            kit.read(new BufferedReader(new StringReader(buildHtml(id))), htmlArea.getDocument(), 0);

        } catch (Exception exc) {
            System.out.println(exc.getMessage());
        }

        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        // pack uses this 500 by 470 preferred size to set the dialog's size.
        infoPanel.setPreferredSize(new Dimension(500, 470));

        scrollPane.getViewport().add(htmlArea);
        // Moving the caret to offset 0 makes the scroll pane open at the top of the table.
        htmlArea.setCaretPosition(0);
        infoPanel.add(scrollPane);
        infoPanel.add(buttonPanel);
        contentPane.add(infoPanel);
        pack();
        show();
    }

    /**
     * Nests the label as tr > td (nowrap, shaded) > font (blue) > b > name, and puts the value in
     * a second, lighter td of the same row.
     */
    private HtmlElement buildRow(String columnName, String columnValue) {
        HtmlElement rowItself = new HtmlElement("tr"),
                rowLabel = new HtmlElement("font", "color=#336699"),
                rowLabelBold = new HtmlElement("b"),
                rowLabelItself = new HtmlElement("td", "valign=top nowrap bgcolor=#cccc99"),
                rowValueItself = new HtmlElement("td", "bgcolor=#f7f7e7");

        rowLabelBold.add(columnName);
        rowLabel.add(rowLabelBold);
        rowLabelItself.add(rowLabel);
        rowValueItself.add(columnValue);
        rowItself.add(rowLabelItself);
        rowItself.add(rowValueItself);
        return rowItself;
    }

    /**
     * Builds html for "View record..." dialog.
     */
    private String buildHtml(String rowId) {
        IniFile ini = new IniFile(AppData.dataDirectory+"PasswordManager.ini");
        // Only the exact value "TRUE" reveals the password. A missing key or any other value shows
        // "*****" instead.
        String maskColumn2 = ini.getValue("DATA MANAGER", "MASK COLUMN2_IN_VIEW", "FALSE");
        // The tree is html containing head (with title) and body; the table added to body receives
        // all the rows.
        HtmlElement html = new HtmlElement("html"),
                body = new HtmlElement("body"),
                head = new HtmlElement("head"),
                title = new HtmlElement("title");

        title.add("Password Manager");
        head.add(title);

        html.add(head);
        html.add(body);

        HtmlElement table = new HtmlElement("table", "border=1 cellpadding=1 width=100% bgcolor=#999966");

        body.add(table);

        // Once the first match has added its rows, found makes the rest of the loop skip every
        // record. If nothing matches, the table has no rows.
        boolean found = false;

        for (int i = 0; i < AppData.records.size(); i++) {
            if (!found) {
                PasswordRecord record = (PasswordRecord) AppData.records.get(i);
                if (record.getRowId() == rowId) {
                    String accountName = record.getAccountName().trim();
                    // Labels for the six main fields come from AppData.columnNames indexes 1 to 6,
                    // the same positions as RecordTableModel's COLUMN_1 to COLUMN_6.
                    table.add(buildRow(AppData.columnNames[1], accountName));

                    String userId = record.getUid();
                    table.add(buildRow(AppData.columnNames[2], userId));

                    if (maskColumn2.equals("TRUE")) {
                        String password = record.getPwd();
                        table.add(buildRow(AppData.columnNames[3], password));
                    } else {
                        table.add(buildRow(AppData.columnNames[3], "*****"));
                    }

                    String url = record.getUrl();
                    table.add(buildRow(AppData.columnNames[4], url));
                    String notes = record.getComment();
                    table.add(buildRow(AppData.columnNames[5], notes));
                    String category = record.getCategory();
                    table.add(buildRow(AppData.columnNames[6], category));

                    String attribute1 = record.getField1().trim();
                    // For each attribute, the ini key and its default are both attributeKeys[n],
                    // so an unset label shows the key itself. Fields 1 to 9 are trimmed with no
                    // null check.
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys[0], AppData.attributeKeys[0]), attribute1));
                    String attribute2 = record.getField2().trim();
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys[1], AppData.attributeKeys[1]), attribute2));
                    String attribute3 = record.getField3().trim();
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys[2], AppData.attributeKeys[2]), attribute3));
                    String attribute4 = record.getField4().trim();
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys [3], AppData.attributeKeys[3]), attribute4));
                    String attribute5 = record.getField5().trim();
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys[4], AppData.attributeKeys[4]), attribute5));
                    String attribute6 = record.getField6().trim();
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys[5], AppData.attributeKeys[5]), attribute6));
                    String attribute7 = record.getField7().trim();
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys[6], AppData.attributeKeys[6]), attribute7));
                    String attribute8 = record.getField8().trim();
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys[7], AppData.attributeKeys[7]), attribute8));
                    String attribute9 = record.getField9().trim();
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys[8], AppData.attributeKeys[8]), attribute9));
                    String attribute10;
                    // A null field 10 shows as an empty cell instead of being trimmed.
                    if (record.getField10() != null) {
                        attribute10 = record.getField10().trim();
                    } else {
                        attribute10 = "";
                    }
                    table.add(buildRow(ini.getValue("DATA MANAGER", AppData.attributeKeys[9], AppData.attributeKeys[9]), attribute10));

                    String createdOn = record.getCreatedOn();
                    // The created and updated labels come from the messages bundle, not the ini
                    // file.
                    table.add(buildRow(messages.getString("createdOn"), createdOn));

                    String updatedOn = record.getUpdatedOn();
                    table.add(buildRow(messages.getString("updatedOn"), updatedOn));

                    found = true;
                }
            }
        }
        // The markup string comes from the root element's HtmlElement.toString.
        return html.toString();
    }

}
