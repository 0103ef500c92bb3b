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

import pwm.html.ramix529;

/**
 * Modal dialog displays information (specified by a record id) stored in selected row
 * of database;
 */
public class ViewRecordDialog extends JDialog {
    String recordId;
    private ramix705 messages = ramix705.ramix706();

    public ViewRecordDialog(DataManagerFrame parent, String id) {
        super(parent);
        setModal(true);
        setTitle(messages.ramix710("viewRecord"));
        recordId = id;

        Container contentPane = getContentPane();
        JPanel infoPanel = new JPanel();
        JPanel buttonPanel = new JPanel();

        JButton cancelButton = new JButton();
        cancelButton = ramix770.ramix401(cancelButton, messages.ramix710("cancel")); //this button has mnemonic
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

        JScrollPane jScrollPane1 = new JScrollPane();
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        htmlArea.setContentType("text/html"); //set the editor kit type.

        try {
            HTMLEditorKit kit = new HTMLEditorKit();
            htmlArea.setEditable(false);
            htmlArea.setEditorKit(kit);

            // The HTML is parsed into the document at offset 0; a failure prints only the message
            // and leaves the pane empty.
            kit.read(new BufferedReader(new StringReader(buildHtml(id))), htmlArea.getDocument(), 0);

        } catch (Exception exc) {
            System.out.println(exc.getMessage());
        }

        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        infoPanel.setPreferredSize(new Dimension(500, 470));

        jScrollPane1.getViewport().add(htmlArea);
        // Caret at 0 keeps the view scrolled to the top of the table.
        htmlArea.setCaretPosition(0);
        infoPanel.add(jScrollPane1);
        infoPanel.add(buttonPanel);
        contentPane.add(infoPanel);
        pack();
        // The constructor shows the dialog itself, and since it is modal this call blocks until
        // Cancel disposes it; callers must not call show again.
        show();
    }

    private ramix529 buildRow(String columnName, String columnValue) {
        ramix529 rowItself = new ramix529("tr"),
                rowLabel = new ramix529("font", "color=#336699"),
                rowLabelBold = new ramix529("b"),
                rowLabelItself = new ramix529("td", "valign=top nowrap bgcolor=#cccc99"),
                rowValueItself = new ramix529("td", "bgcolor=#f7f7e7");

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
        // The settings file is reopened on every call, so edits take effect the next time the
        // dialog opens.
        ramix539 ini = new ramix539(ramix412.ramix475+"PasswordManager.ini");
        String maskColumn2 = ini.ramix548("DATA MANAGER", "MASK COLUMN2_IN_VIEW", "FALSE");
        ramix529 html = new ramix529("html"),
                body = new ramix529("body"),
                head = new ramix529("head"),
                title = new ramix529("title");

        title.add("Password Manager");
        head.add(title);

        html.add(head);
        html.add(body);

        ramix529 table = new ramix529("table", "border=1 cellpadding=1 width=100% bgcolor=#999966");

        body.add(table);

        int recordNumber = 0;
        boolean found = false;

        for (int i = 0; i < ramix412.ramix490.size(); i++) {
            // The found flag stops matching after the first hit but the loop still walks the whole
            // shared list.
            if (!found) {
                ramix716 tmpRecord = (ramix716) ramix412.ramix490.get(i);
                // Ids are compared with ==, so a record matches only when the same String instance
                // that was passed in is stored; an equal but separate string is not found and the
                // table stays empty.
                if (tmpRecord.ramix29() == rowId) {
                    String column1Value = tmpRecord.ramix30().trim();
                    table.add(buildRow(ramix412.ramix506[1], column1Value));

                    String column2Value = tmpRecord.ramix31();
                    table.add(buildRow(ramix412.ramix506[2], column2Value));

                    // Here "TRUE" reveals the third column's real value and anything else shows
                    // asterisks; the table model reads a different key and treats "FALSE" as the
                    // masking value.
                    if (maskColumn2.equals("TRUE")) {
                        String column3Value = tmpRecord.ramix32();
                        table.add(buildRow(ramix412.ramix506[3], column3Value));
                    } else {
                        table.add(buildRow(ramix412.ramix506[3], "*****"));
                    }

                    String column3Value = tmpRecord.ramix33();
                    table.add(buildRow(ramix412.ramix506[4], column3Value));
                    String column4Value = tmpRecord.ramix34();
                    table.add(buildRow(ramix412.ramix506[5], column4Value));
                    String column5Value = tmpRecord.ramix35();
                    table.add(buildRow(ramix412.ramix506[6], column5Value));

                    String column7Value = tmpRecord.ramix739().trim();
                    // Each label is read from the ini file keyed by the name itself, falling back
                    // to that name when the key is absent.
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488[0], ramix412.ramix488[0]), column7Value));
                    String column8Value = tmpRecord.ramix740().trim();
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488[1], ramix412.ramix488[1]), column8Value));
                    String column9Value = tmpRecord.ramix741().trim();
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488[2], ramix412.ramix488[2]), column9Value));
                    String column10Value = tmpRecord.ramix742().trim();
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488 [3], ramix412.ramix488[3]), column10Value));
                    String column11Value = tmpRecord.ramix743().trim();
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488[4], ramix412.ramix488[4]), column11Value));
                    String column12Value = tmpRecord.ramix744().trim();
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488[5], ramix412.ramix488[5]), column12Value));
                    String column13Value = tmpRecord.ramix745().trim();
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488[6], ramix412.ramix488[6]), column13Value));
                    String column14Value = tmpRecord.ramix746().trim();
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488[7], ramix412.ramix488[7]), column14Value));
                    String column15Value = tmpRecord.ramix747().trim();
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488[8], ramix412.ramix488[8]), column15Value));
                    String column16Value;
                    // Only this field is null-checked; the other trimmed fields throw
                    // NullPointerException if null, which the caller's catch turns into a printed
                    // message.
                    if (tmpRecord.ramix748() != null) {
                        column16Value = tmpRecord.ramix748().trim();
                    } else {
                        column16Value = "";
                    }
                    table.add(buildRow(ini.ramix548("DATA MANAGER", ramix412.ramix488[9], ramix412.ramix488[9]), column16Value));

                    String column6Value = tmpRecord.ramix36();
                    table.add(buildRow(messages.ramix710("createdOn"), column6Value));

                    String column17Value = tmpRecord.ramix749();
                    table.add(buildRow(messages.ramix710("updatedOn"), column17Value));

                    found = true;
                }
            }
        }
        recordNumber = 0;
        return html.toString();
    }

}
