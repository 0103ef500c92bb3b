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
        RecordTableModel recordModel = new RecordTableModel();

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
        ramix716 record = (ramix716) records.get(rowIndex);
        switch (columnIndex) {
            case ROW_ID_COLUMN:
                return record.ramix29();
            case COLUMN_1:
                return record.ramix30();
            case COLUMN_2:
                return record.ramix31();
            case COLUMN_3:
                ramix539 ini = new ramix539(ramix412.ramix475+"PasswordManager.ini");
                String maskColumn2 = ini.ramix548("DATA MANAGER", "MASK COLUMN2", "FALSE");
                // Masked when the setting is "FALSE", which is also the default, so the column is
                // hidden unless the ini sets something else. The file is reread for every cell
                // drawn.
                if (maskColumn2.equals("FALSE")) return ("*****");
                return record.ramix32();
            case COLUMN_4:
                return record.ramix33();
            case COLUMN_5:
                return record.ramix34();
            case COLUMN_6:
                return record.ramix35();
            default:
                return null;
        }
    }


    /**
     * Service method returning name of column specified by columnIndex field.
     */
    public String getColumnName(int columnIndex) {
        ramix539 ini = new ramix539(ramix412.ramix475+"PasswordManager.ini");

        switch (columnIndex) {
            case ROW_ID_COLUMN:
                return "Row Id";
            case COLUMN_1:
                return (ini.ramix548("DATA MANAGER", "COLUMN0", ramix412.ramix487[1]));
            case COLUMN_2:
                return (ini.ramix548("DATA MANAGER", "COLUMN1", ramix412.ramix487[2]));
            case COLUMN_3:
                return (ini.ramix548("DATA MANAGER", "COLUMN2", ramix412.ramix487[3]));
            case COLUMN_4:
                return (ini.ramix548("DATA MANAGER", "COLUMN3", ramix412.ramix487[4]));
            case COLUMN_5:
                return (ini.ramix548("DATA MANAGER", "COLUMN4", ramix412.ramix487[5]));
            case COLUMN_6:
                return (ini.ramix548("DATA MANAGER", "COLUMN5", ramix412.ramix487[6]));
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
    public void addRecord(ramix716 record) {
        // Records are appended to both this model and the shared list, keeping them in step;
        // addRecordToTable skips the shared list for records already there.
        records.add(record);
        //update shared array list
        addToSharedRecords(record);
        //warning... this can take much resources, if you want add a big sets of records, use flag and call this
        //method after complete modifications
        fireTableChanged();
    }


    public void addRecordToTable(ramix716 record) {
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
                ramix716 rec = (ramix716) lit.previous();
                if (recToDel[i].equals(rec.ramix29())) {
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
    public void setRecord(int rowIndex, ramix716 record) {
        // The shared list is updated by matching id, not by row index, since the two lists' orders
        // can differ after sorting.
        records.set(rowIndex, record);
        //update shared array list
        replaceInShared(record);
        fireTableChanged();
    }


    /**
     * This method returns ramix716 instance by given index in database.
     */
    public ramix716 getRecord(int rowIndex) {
        return (ramix716) records.get(rowIndex);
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
        ramix770.ramix776(filename, records);
    }

    /**
     * Print database.
     */
    public void printRecords() {
        ramix770.ramix577(records);
    }

    public void fireTableChanged() {
        // One whole-table event is sent for any change, so views reload all rows.
        TableModelEvent event = new TableModelEvent(this);
        for (int index = 0; index < tableModelListeners.size(); index++) {
            ((TableModelListener) tableModelListeners.get(index)).tableChanged(event);
        }
    }

    private void addToSharedRecords(ramix716 rec) {
        // Appended at the end, so shared order matches insertion order until a sort reorders only
        // this model.
        ramix412.ramix490.add(rec);
        int len = ramix412.ramix490.size();
        for (int i = 0; i < len; i++) {
            ramix716 rec2 = (ramix716) ramix412.ramix490.get(i);
        }

    }

    private void removeFromShared(String id) {
        String recordId = id;
        int len = ramix412.ramix490.size();
        for (int i = 0; i < len; i++) {
            ramix716 rec = (ramix716) ramix412.ramix490.get(i);
            if (rec.ramix29().equals(recordId)) {
                ramix412.ramix490.remove(i);
                break;
            }
        }
    }

    private void removeFromShared(int rowIndex) {
        String recordId = ((ramix716) records.get(rowIndex)).ramix29();
        int len = ramix412.ramix490.size();
        for (int i = 0; i < len; i++) {
            ramix716 rec = (ramix716) ramix412.ramix490.get(i);
            if (rec.ramix29().equals(recordId)) {
                ramix412.ramix490.remove(i);
                break;
            }
        }
    }

    /**
     * Index-based replacement assumes both lists share order.
     */
    private void replaceInShared(int rowIndex, ramix716 record) {
        ramix412.ramix490.set(rowIndex, record);
    }

    private void replaceInShared(ramix716 record) {
        String recordId = record.ramix29();
        int len = ramix412.ramix490.size();
        for (int i = 0; i < len; i++) {
            ramix716 rec = (ramix716) ramix412.ramix490.get(i);
            if (rec.ramix29().equals(recordId)) {
                ramix412.ramix490.set(i, record);
                break;
            }
        }
    }

    public void sortByColumn(int tableColumnId) {
        int len = records.size();
        ramix716 rec1;
        ramix716 rec2;
        String term1 = "";
        String term2 = "";
        int out, in;

        ramix716 tmp;

        // Bubble sort: each pass moves the largest remaining key to position out, comparing
        // neighbours in and in+1. With 3 records, passes compare up to indices 2, then 1, then
        // none. An unknown column id leaves both terms empty, so no swaps occur. A null value in
        // the chosen column throws NullPointerException.
        for (out = len; --out >= 0;) {
            for (in = 0; in < out; in++) { //for each element
                rec1 = (ramix716) records.get(in);
                rec2 = (ramix716) records.get(in + 1);
                switch (tableColumnId) {
                    case ROW_ID_COLUMN:
                        term1 = rec1.ramix29();
                        term2 = rec2.ramix29(); //get key
                        break;
                    case COLUMN_1:
                        term1 = rec1.ramix30();
                        term2 = rec2.ramix30();
                        break;
                    case COLUMN_2:
                        term1 = rec1.ramix31();
                        term2 = rec2.ramix31();
                        break;
                    case COLUMN_3:
                        term1 = rec1.ramix32();
                        term2 = rec2.ramix32();
                        break;
                    case COLUMN_4:
                        term1 = rec1.ramix33();
                        term2 = rec2.ramix33();
                        break;
                    case COLUMN_5:
                        term1 = rec1.ramix34();
                        term2 = rec2.ramix34();
                        break;
                    case COLUMN_6:
                        term1 = rec1.ramix35();
                        term2 = rec2.ramix35();
                        break;
                }
                // Case is ignored, so "abc" and "ABC" keep their relative order; the sort is
                // stable. Unlike the table, COLUMN_3 sorts by the real value even when masked.
                // Listeners are not notified here.
                if ((term1.compareToIgnoreCase(term2)) > 0) { //out of order?
                    tmp = (ramix716) records.get(in); //...then swap them
                    records.set(in, rec2);
                    records.set(in + 1, tmp);
                }
            }
        }
    }


}
