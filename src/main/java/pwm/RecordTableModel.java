package pwm;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Implementation of TableModel interface. Concrete TableModel
 * implementations usually subclass AbstractTableModel.
 */
public class RecordTableModel implements TableModel {
    //column classes, every column (including row id) holds strings
    public static final Class[] columnClasses = new Class[]
            {
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
            };

    //constants to identify columns
    public final static int ROW_ID_COLUMN = 0;
    public final static int COLUMN_1 = 1;
    public final static int COLUMN_2 = 2;
    public final static int COLUMN_3 = 3;
    public final static int COLUMN_4 = 4;
    public final static int COLUMN_5 = 5;
    public final static int COLUMN_6 = 6;


    protected List tableModelListeners = new ArrayList();
    protected List records = new ArrayList();

    /**
     * Loads a class by name; a missing class is rethrown as NoClassDefFoundError.
     */
    static Class loadClass(String pName) {
        try {
            return Class.forName(pName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static void main(String args[]) {
        new RecordTableModel();

    }

    public RecordTableModel() {
    }


    /**
     * Service method returning column count.
     */
    public int getColumnCount() {
        return columnClasses.length;
    }


    /**
     * Service method returning record count.
     */
    public int getRowCount() {
        return records.size();
    }


    /**
     * Service method returning data value stored in record represented by columnIndex parameter.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        PasswordRecord record = (PasswordRecord) records.get(rowIndex);
        switch (columnIndex) {
            case ROW_ID_COLUMN:
                return record.getRowId();
            case COLUMN_1:
                return record.getAccountName();
            case COLUMN_2:
                return record.getUid();
            case COLUMN_3:
                IniFile ini = new IniFile(AppData.dataDirectory+"PasswordManager.ini");
                String maskColumn2 = ini.getValue("DATA MANAGER", "MASK COLUMN2", "FALSE");
                // Masked when the setting is "FALSE", which is also the default, so the column is
                // hidden unless the ini sets something else. The file is reread for every cell
                // drawn.
                if (maskColumn2.equals("FALSE")) return ("*****");
                return record.getPwd();
            case COLUMN_4:
                return record.getUrl();
            case COLUMN_5:
                return record.getComment();
            case COLUMN_6:
                return record.getCategory();
            default:
                return null;
        }
    }


    /**
     * Service method returning name of column specified by columnIndex field.
     */
    public String getColumnName(int columnIndex) {
        IniFile ini = new IniFile(AppData.dataDirectory+"PasswordManager.ini");

        switch (columnIndex) {
            case ROW_ID_COLUMN:
                return "Row Id";
            case COLUMN_1:
                return (ini.getValue("DATA MANAGER", "COLUMN0", AppData.defaultColumns[1]));
            case COLUMN_2:
                return (ini.getValue("DATA MANAGER", "COLUMN1", AppData.defaultColumns[2]));
            case COLUMN_3:
                return (ini.getValue("DATA MANAGER", "COLUMN2", AppData.defaultColumns[3]));
            case COLUMN_4:
                return (ini.getValue("DATA MANAGER", "COLUMN3", AppData.defaultColumns[4]));
            case COLUMN_5:
                return (ini.getValue("DATA MANAGER", "COLUMN4", AppData.defaultColumns[5]));
            case COLUMN_6:
                return (ini.getValue("DATA MANAGER", "COLUMN5", AppData.defaultColumns[6]));
            default:
                return "empty column";
        }
    }


    /**
     * Service method returning class of field specified by index.
     */
    public Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }


    /**
     * Service method returning true if field with rowIndex and columnIndex is editable
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }


    /**
     * Not used in this model; cells are read-only.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }


    /**
     * Registers a listener unless it is already registered.
     */
    public void addTableModelListener(TableModelListener l) {
        // Duplicate listeners are ignored so each receives one event per change.
        if (!tableModelListeners.contains(l))
            tableModelListeners.add(l);
    }


    /**
     * Unregisters a listener.
     */
    public void removeTableModelListener(TableModelListener l) {
        if (tableModelListeners.contains(l))
            tableModelListeners.remove(l);
    }


    /**
     * Add specified record to model databse and adjust shared array list correspondingly.
     */
    public void addRecord(PasswordRecord record) {
        // Records are appended to both this model and the shared list, keeping them in step;
        // addRecordToTable skips the shared list for records already there.
        records.add(record);
        //update shared array list
        addToSharedRecords(record);
        //warning... this can take much resources, if you want add a big sets of records, use flag and call this
        //method after complete modifications
        fireTableChanged();
    }


    public void addRecordToTable(PasswordRecord record) {
        records.add(record);
        //warning... this can take much resources, if you want add a big sets of records, use flag and call this
        //method after complete modifications
        fireTableChanged();
    }

    /**
     * Removes record specified by row index.
     */
    public void removeRecord(int rowIndex) {
        //update shared array list
        removeFromShared(rowIndex);
        records.remove(rowIndex);
        fireTableChanged();
    }

    /**
     * Removes records specified by String
     */
    public void removeRecord(String[] recToDel) {
        for (int i = 0; i < recToDel.length; i++) {
            // Scans backwards from the end; removing through the iterator keeps iteration valid.
            // Only the first match per id is removed, then the shared list is updated by id.
            ListIterator lit = records.listIterator(records.size());
            while (lit.hasPrevious()) {
                PasswordRecord rec = (PasswordRecord) lit.previous();
                if (recToDel[i].equals(rec.getRowId())) {
                    lit.remove();
                    //update shared array list
                    removeFromShared(recToDel[i]);
                    break;
                }
            }
        }
        // Listeners are notified once after the whole batch rather than per removed record.
        fireTableChanged();
    }

    /**
     * Replaces record specified by row index with new record.
     */
    public void setRecord(int rowIndex, PasswordRecord record) {
        // The shared list is updated by matching id, not by row index, since the two lists' orders
        // can differ after sorting.
        records.set(rowIndex, record);
        //update shared array list
        replaceInShared(record);
        fireTableChanged();
    }


    /**
     * This method returns PasswordRecord instance by given index in database.
     */
    public PasswordRecord getRecord(int rowIndex) {
        return (PasswordRecord) records.get(rowIndex);
    }


    /**
     * Service method for getting number of records stored in model.
     */
    public int getRecordCount() {
        return records.size();
    }

    /**
     * Export database records to the given file.
     */
    public void exportRecords(String filename) {
        DataFileManager.saveFile(filename, records);
    }

    /**
     * Print database.
     */
    public void printRecords() {
        DataFileManager.clearList(records);
    }

    public void fireTableChanged() {
        // One whole-table event is sent for any change, so views reload all rows.
        TableModelEvent event = new TableModelEvent(this);
        for (int index = 0; index < tableModelListeners.size(); index++) {
            ((TableModelListener) tableModelListeners.get(index)).tableChanged(event);
        }
    }

    private void addToSharedRecords(PasswordRecord rec) {
        // Appended at the end, so shared order matches insertion order until a sort reorders only
        // this model.
        AppData.records.add(rec);
    }

    private void removeFromShared(String recordId) {
        int len = AppData.records.size();
        for (int i = 0; i < len; i++) {
            PasswordRecord rec = (PasswordRecord) AppData.records.get(i);
            if (rec.getRowId().equals(recordId)) {
                AppData.records.remove(i);
                break;
            }
        }
    }

    private void removeFromShared(int rowIndex) {
        String recordId = ((PasswordRecord) records.get(rowIndex)).getRowId();
        int len = AppData.records.size();
        for (int i = 0; i < len; i++) {
            PasswordRecord rec = (PasswordRecord) AppData.records.get(i);
            if (rec.getRowId().equals(recordId)) {
                AppData.records.remove(i);
                break;
            }
        }
    }

    /**
     * Index-based replacement assumes both lists share order.
     */
    private void replaceInShared(int rowIndex, PasswordRecord record) {
        AppData.records.set(rowIndex, record);
    }

    private void replaceInShared(PasswordRecord record) {
        String recordId = record.getRowId();
        int len = AppData.records.size();
        for (int i = 0; i < len; i++) {
            PasswordRecord rec = (PasswordRecord) AppData.records.get(i);
            if (rec.getRowId().equals(recordId)) {
                AppData.records.set(i, record);
                break;
            }
        }
    }

    public void sortByColumn(int tableColumnId) {
        int len = records.size();
        PasswordRecord rec1;
        PasswordRecord rec2;
        String term1 = "";
        String term2 = "";
        int out, in;

        PasswordRecord tmp;

        // Bubble sort: each pass moves the largest remaining key to position out, comparing
        // neighbours in and in+1. With 3 records, passes compare up to indices 2, then 1, then
        // none. An unknown column id leaves both terms empty, so no swaps occur. A null value in
        // the chosen column throws NullPointerException.
        for (out = len; --out >= 0;) {
            for (in = 0; in < out; in++) { //for each element
                rec1 = (PasswordRecord) records.get(in);
                rec2 = (PasswordRecord) records.get(in + 1);
                switch (tableColumnId) {
                    case ROW_ID_COLUMN:
                        term1 = rec1.getRowId();
                        term2 = rec2.getRowId(); //get key
                        break;
                    case COLUMN_1:
                        term1 = rec1.getAccountName();
                        term2 = rec2.getAccountName();
                        break;
                    case COLUMN_2:
                        term1 = rec1.getUid();
                        term2 = rec2.getUid();
                        break;
                    case COLUMN_3:
                        term1 = rec1.getPwd();
                        term2 = rec2.getPwd();
                        break;
                    case COLUMN_4:
                        term1 = rec1.getUrl();
                        term2 = rec2.getUrl();
                        break;
                    case COLUMN_5:
                        term1 = rec1.getComment();
                        term2 = rec2.getComment();
                        break;
                    case COLUMN_6:
                        term1 = rec1.getCategory();
                        term2 = rec2.getCategory();
                        break;
                }
                // Case is ignored, so "abc" and "ABC" keep their relative order; the sort is
                // stable. Unlike the table, COLUMN_3 sorts by the real value even when masked.
                // Listeners are not notified here.
                if ((term1.compareToIgnoreCase(term2)) > 0) { //out of order?
                    tmp = (PasswordRecord) records.get(in); //...then swap them
                    records.set(in, rec2);
                    records.set(in + 1, tmp);
                }
            }
        }
    }


}
