/*
 * Test base for the Swing GUI tests: each test gets a fresh temporary data folder and an English
 * ini, builds the main frame on the event thread, and drives it by queuing clicks and then polling
 * `Window.getWindows()` for the dialogs those clicks open. Work that touches components goes
 * through `onEdt`, which blocks until the event thread has run it. The helpers search a
 * container's whole component tree, including menu popups, and wait with short sleeps. `writeFile`
 * builds a data file through the shared `AppData` lists and then empties them again.
 */
package pwm;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the real windows under Xvfb: clicks go through the event queue, dialogs are found
 * through Window.getWindows().
 */
public abstract class GuiTestSupport {
    /**
     * Each test gets its own folder, which holds the data directory and the ini, so settings and
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected DataManagerFrame frame;
    protected IniFile ini;

    /**
     * Runs before each test and before `start`. The trailing separator is needed because file
     * names are appended to `dataDirectory` by plain concatenation. English is set so the labels
     * and messages the tests compare are the English ones.
     */
    @Before
    public void settings() throws IOException {
        AppData.dataDirectory = tmp.getRoot().getPath() + File.separator;
        ini = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
        ini.setValue("DATA MANAGER", "LANGUAGE", "English");
    }

    /**
     * Disposes every window on the event thread, so an open modal dialog from a failed test does
     * not stay around for the next one.
     */
    @After
    public void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /** Builds the main window the way DataManagerFrame.main does. */
    protected DataManagerFrame start() throws Exception {
        // The frame is built on the event thread, as Swing requires.
        frame = onEdt(() -> new DataManagerFrame(false));
        return frame;
    }

    protected String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    /**
     * Runs the callable on the event thread and waits for it. An Exception it throws is captured
     * and rethrown unchanged in the caller, instead of arriving wrapped by `invokeAndWait`. This
     * must not be called from the event thread itself, where `invokeAndWait` throws an Error.
     */
    static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
    static void click(AbstractButton b) {
        // `doClick` runs later, so the caller returns at once and can then wait for the dialog
        // with `dialogWith` or `dialog`.
        EventQueue.invokeLater(b::doClick);
    }

    static void later(Runnable r) {
        EventQueue.invokeLater(r);
    }

    /** Waits until the event queue has run what was queued before. */
    static void sync() throws Exception {
        // `invokeAndWait` queues behind all earlier events, so returning here means those events
        // have run.
        onEdt(() -> null);
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Wrapping the interrupt lets the polling helpers go without a throws clause.
            throw new RuntimeException(e);
        }
    }

    /** The showing dialog that holds a component matching the predicate. */
    static JDialog dialogWith(Predicate<Component> has) {
        // Polls up to 200 times, 50 ms apart, which is about 10 s. On timeout it returns null, so
        // the caller can assert with its own message.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, Component.class, has) != null) {
                    return (JDialog) w;
                }
            }
            pause(50);
        }
        return null;
    }

    /**
     * Matches on part of the title and waits up to about 10 s, then fails with an AssertionError
     * instead of returning null.
     */
    static JDialog dialog(String titlePart) {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().contains(titlePart)) {
                    return (JDialog) w;
                }
            }
            pause(50);
        }
        throw new AssertionError("no dialog " + titlePart);
    }

    static boolean noDialogShowing() {
        // Waits up to 100 × 50 ms, about 5 s, for every dialog to close. It returns false if one
        // is still showing at the end.
        for (int i = 0; i < 100; i++) {
            boolean any = false;
            for (Window w : Window.getWindows()) {
                any |= w instanceof Dialog && w.isShowing();
            }
            if (!any) {
                return true;
            }
            pause(50);
        }
        return false;
    }

    /** Answers the showing message dialog with the given button and returns its message. */
    static String answer(String button) throws Exception {
        // Finds the dialog that holds a `JOptionPane` and reads the message before clicking.
        // `String.valueOf` also covers messages that are not Strings. The 100 ms pause gives the
        // queued click time to run.
        JDialog d = dialogWith(c -> c instanceof JOptionPane);
        assertNotNull("no message dialog", d);
        JOptionPane pane = find(d, JOptionPane.class, p -> true);
        String message = String.valueOf(pane.getMessage());
        click(button(d, button));
        pause(100);
        return message;
    }

    /**
     * Returns the first match in the depth-first order built by `all`, and the container itself
     * comes first. It returns null when nothing matches.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<? super T> p) {
        for (Component child : all(c)) {
            if (type.isInstance(child) && p.test(type.cast(child))) {
                return type.cast(child);
            }
        }
        return null;
    }

    static <T extends Component> List<T> findAll(Container c, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (Component child : all(c)) {
            if (type.isInstance(child)) {
                list.add(type.cast(child));
            }
        }
        return list;
    }

    /**
     * Lists the container first, then each child's subtree in order. A `JMenu`'s items live in its
     * popup menu, which is not among its children, so the popup is added explicitly. This is what
     * lets `find` reach menu and popup items.
     */
    private static List<Component> all(Container c) {
        List<Component> list = new ArrayList<Component>();
        list.add(c);
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                list.addAll(all((Container) child));
            } else {
                list.add(child);
            }
        }
        if (c instanceof javax.swing.JMenu) {
            list.addAll(all(((javax.swing.JMenu) c).getPopupMenu()));
        }
        return list;
    }

    static AbstractButton button(Container c, String text) {
        // Needs an exact text match and takes the first such button in traversal order.
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
        assertNotNull("no button " + text, b);
        return b;
    }

    /** Chooses the file in the showing file chooser. */
    static void choose(String path) throws Exception {
        JDialog d = dialogWith(c -> c instanceof JFileChooser);
        assertNotNull("no file chooser", d);
        JFileChooser chooser = find(d, JFileChooser.class, x -> true);
        // Selecting and approving run on the event thread. The pause lets the chooser close and
        // the caller's action go on.
        later(() -> {
            chooser.setSelectedFile(new File(path));
            chooser.approveSelection();
        });
        pause(100);
    }

    /** Types into the text fields of the showing dialog with that title, in order, then clicks the button. */
    static void fill(String titlePart, String button, String... texts) throws Exception {
        JDialog d = dialog(titlePart);
        // Fields are filled in traversal order, and only the first `texts.length` of them. If
        // there are more texts than fields, the `IndexOutOfBoundsException` comes back out through
        // `onEdt`.
        List<JTextComponent> fields = findAll(d, JTextComponent.class);
        onEdt(() -> {
            for (int i = 0; i < texts.length; i++) {
                fields.get(i).setText(texts[i]);
            }
            return null;
        });
        click(button(d, button));
        pause(100);
    }

    static String clipboard() throws Exception {
        // Fails with an exception when the clipboard holds no text.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /** Writes a data file through DataFileManager; each row is "id,account,user,password,url,notes,category". */
    static void writeFile(String path, String password, String... rows) {
        // `saveFile` is given the shared `AppData.records`, so the lists are filled first.
        // Afterwards the lists are cleared and the password is reset, so the GUI starts empty.
        // With `ROWS` the categories become Unfiled, Web, Money.
        AppData.records.clear();
        AppData.categories.clear();
        AppData.categories.add("Unfiled");
        for (String row : rows) {
            // The limit -1 keeps trailing empty fields, so "0,a,,,,," still yields seven parts. A
            // row with fewer than six commas fails on the array index.
            String[] v = row.split(",", -1);
            PasswordRecord r = new PasswordRecord();
            r.setRowId(v[0]);
            r.setAccountName(v[1]);
            r.setUid(v[2]);
            r.setPwd(v[3]);
            r.setUrl(v[4]);
            r.setComment(v[5]);
            r.setCategory(v[6]);
            AppData.records.add(r);
            if (!AppData.categories.contains(v[6])) {
                AppData.categories.add(v[6]);
            }
        }
        DataFileManager.filePassword = password;
        DataFileManager.saveFile(path, AppData.records);
        AppData.records.clear();
        AppData.categories.clear();
        DataFileManager.filePassword = "";
    }

    /**
     * Ids 0 to 2 are used, so a record added or duplicated by a test gets id "3". Two rows share
     * the Web category.
     */
    static final String[] ROWS = {
        "0,Mail,joe,pw-mail,http://mail.example,first,Web",
        "1,Bank,jane,pw-bank,http://bank.example,second,Money",
        "2,Auction,ann,pw-auction,http://auction.example,third,Web"};

    /** Opens the file through the toolbar, the chooser and the password dialog. */
    protected void open(String path, String password) throws Exception {
        // Each step waits for the window that the previous queued click opens. The password goes
        // into the first text field of the "Open File" dialog.
        click(frame.northPanel.openButton);
        choose(path);
        fill("Open File", "OK", password);
        sync();
    }

    protected int rows() throws Exception {
        // The table is read on the event thread.
        return onEdt(() -> frame.centerPanel.table.getRowCount());
    }

    /** The value shown in the table; view column 0 is the account name. */
    protected Object cell(int row, int column) throws Exception {
        // Row and column are view indices, so filtering, sorting and column order change what they
        // address.
        return onEdt(() -> frame.centerPanel.table.getValueAt(row, column));
    }

    /** Records System.exit calls instead of ending the test JVM. */
    static class ExitTrap extends SecurityManager {
        volatile Integer status;

        public void checkPermission(java.security.Permission perm) {
        }

        public void checkExit(int code) {
            status = code;
            throw new SecurityException("exit " + code);
        }
    }
}
