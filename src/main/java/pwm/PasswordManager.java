/*
 * Runs an interactive console that reads commands from standard input, opens a password data file
 * and prints its records. The constructor loads display settings from an ini file and then loops.
 * parseCommand splits each line into a command word and an argument, kept in fields, and checks
 * the word against the commands list. executeCommand then passes it to a handler that prints
 * output and sets statusMessage. Every handler but open and help needs openFilePath, which a
 * successful open sets, and reads AppData.records; show and list also reread the raw input line
 * for their -v and -l options.
 */
package pwm;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class PasswordManager {
    /**
     * Set only by quit or exit.
     */
    private boolean exitRequested;
    /**
     * Text printed after each command by printStatus; null or empty prints nothing.
     */
    private String statusMessage;
    /**
     * Holds the raw line until parseCommand replaces it with the first word.
     */
    private String command;
    /**
     * Second space-separated word of the line, or empty; later words are ignored here.
     */
    private String argument;
    /**
     * Empty means no file is open; set only after the password check in open passes.
     */
    private String openFilePath;
    /**
     * Exact, case-sensitive names accepted by parseCommand, also printed by help.
     */
    private String[] commands = {
        "help",
        "open",
        "ls",
        "show",
        "fileinfo",
        "exit",
        "quit"};
    /**
     * Raw last line, kept so show and list can look for their options and take the last word.
     */
    private String input;
    private boolean showPassword;
    private boolean showPasswordInList;

    /**
     * Column widths used by pad; list cuts longer values to these widths.
     */
    private int idWidth = 5;
    private int nameWidth = 30;
    private int userIdWidth = 15;
    private int passwordWidth = 15;
    private int labelWidth = 12;

    public PasswordManager() throws IOException {
        openFilePath = "";
        printBanner();

        IniFile myIniFile = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
        String mskCol2InView = myIniFile.getValue("DATA MANAGER", "MASK COLUMN2_IN_VIEW", "FALSE");
        String mskCol2InList = myIniFile.getValue("DATA MANAGER", "MASK COLUMN2", "FALSE");

        // The password is shown in plain text only when the value is exactly TRUE; any other
        // value, including the FALSE passed as the third argument, gives a mask. MASK
        // COLUMN2_IN_VIEW drives show and MASK COLUMN2 drives the wide ls -l layout.
        if (mskCol2InView.equals("TRUE")) showPassword = true; else showPassword = false;
        if (mskCol2InList.equals("TRUE")) showPasswordInList = true; else showPasswordInList = false;

        // The constructor does not return until exit, quit or end of input, so main only needs to
        // build the object.
        while(true) {
            System.out.print("pwm>");
            InputStreamReader inputStreamReader = new InputStreamReader(System.in);
            BufferedReader bufferedReader       = new BufferedReader(inputStreamReader);
            input = bufferedReader.readLine();
            // the end of the input ends the console, as quit does
            if(input == null) return;

            command = input;
            argument = "";
            // Blank lines get no separator or status.
            if(command.trim().equals("")) continue;

            printSeparator();
            // parseCommand must run first: it rewrites command to the first word, and the argument
            // here is read after it returns, so executeCommand sees open rather than the whole
            // line open vault.dat.
            if(parseCommand(command))
                executeCommand(command);

            printStatus();
            printSeparator();

            // Checked after printing so the exit message still appears.
            if(exitRequested)
                return;
        }
    }

    private void printSeparator() {
        System.out.println("-------------------------");
    }

    private boolean parseCommand(String cmd) {
        boolean documentNameComing = true;
        StringTokenizer tokens = new StringTokenizer(cmd, " ");

        // With several words the first becomes command and the second argument, then the loop
        // stops; e.g. ls -l bank gives command ls and argument -l.
        if(tokens.countTokens() != 1) {
            //Command along with document name
            while(tokens.hasMoreTokens()) {

                if(documentNameComing == true) {
                    command = tokens.nextToken();
                    documentNameComing = false;
                    continue;
                }

                if(documentNameComing == false) {
                    argument = tokens.nextToken();
                    break;
                }
            }
        }
        else {
            //Command is alone i.e. no document name
            command = cmd.trim();
        }

        //Valid Command ?
        for(int i=0; i<commands.length; i++) {
            // Case-sensitive, so LS is rejected.
            if(command.equals(commands[i]))
                return true;
        }

        // On rejection the command is not run and this message is what gets printed.
        statusMessage = "Invalid Command. type help for more information.";
        return false;
    }

    private void executeCommand(String userCommand) {
        // Reset so the previous command's message is not printed again.
        exitRequested = false;
        statusMessage = "";

        // exit and quit act the same.
        if(userCommand.equals("quit") || userCommand.equals("exit")) {
            exitRequested = true;
            statusMessage = "Exiting Password Manager..";
        }
        else if(userCommand.equals("open")) {
            open();
        }
        else if(userCommand.equals("help")) {
            help();
        }
        else if(userCommand.equals("ls")) {
            list();
        }
        else if(userCommand.equals("show")) {
            show();
        }
        else if(userCommand.equals("fileinfo")) {
            fileInfo();
        }
    }

    public void show() {
        String  id = argument;
        boolean verboseMode = false;

        if(openFilePath.equals("")) {
            statusMessage = "PWM-001 : No file open. Please open a file to execute this command";
            return;
        }

        if(argument.equals("")) {
            statusMessage = "\nUsage : show [-v] id\nHint : run ls command to get id";
            return;
        }

        // With -v the id is the last word of the line, since argument would hold -v; e.g. show -v
        // 7 looks up 7 and also prints notes, attributes and dates.
        if(input.startsWith("show -v")) {
            StringTokenizer tokens = new StringTokenizer(input, " ");
            while (tokens.hasMoreTokens()) {
                id = tokens.nextToken();
            }
            verboseMode = true;
        }

        // Every record is scanned without stopping, so each record whose row id matches is
        // printed; no match prints only the blank line.
        for(int i=0; i<AppData.records.size(); i++) {
            PasswordRecord record = (PasswordRecord) AppData.records.get(i);

            if(id.equals(record.getRowId())) {
                System.out.println(pad("Account Name", labelWidth, ' ', false) + " : " + record.getAccountName());
                System.out.println(pad("User Id", labelWidth, ' ', false) + " : " + record.getUid());
                if(showPassword)
                    System.out.println(pad("Password", labelWidth, ' ', false) + " : " + record.getPwd());
                else
                    System.out.println(pad("Password", labelWidth, ' ', false) + " : ******");

                System.out.println(pad("URL", labelWidth, ' ', false) + " : " + record.getUrl());
                System.out.println(pad("Category", labelWidth, ' ', false) + " : " + record.getCategory());
                if(verboseMode == true) {
                    System.out.println(pad("Notes", labelWidth, ' ', false) + " : " + record.getComment());
                    System.out.println(pad("Attribute 1", labelWidth, ' ', false) + " : " + record.getField1());
                    System.out.println(pad("Attribute 2", labelWidth, ' ', false) + " : " + record.getField2());
                    System.out.println(pad("Attribute 3", labelWidth, ' ', false) + " : " + record.getField3());
                    System.out.println(pad("Attribute 4", labelWidth, ' ', false) + " : " + record.getField4());
                    System.out.println(pad("Attribute 5", labelWidth, ' ', false) + " : " + record.getField5());
                    System.out.println(pad("Attribute 6", labelWidth, ' ', false) + " : " + record.getField6());
                    System.out.println(pad("Attribute 7", labelWidth, ' ', false) + " : " + record.getField7());
                    System.out.println(pad("Attribute 8", labelWidth, ' ', false) + " : " + record.getField8());
                    System.out.println(pad("Attribute 9", labelWidth, ' ', false) + " : " + record.getField9());
                    System.out.println(pad("Attribute 10", labelWidth, ' ', false) + " : " + record.getField10());
                    System.out.println(pad("Created On", labelWidth, ' ', false) + " : " + record.getCreatedOn());
                    System.out.println(pad("Updated On", labelWidth, ' ', false) + " : " + record.getUpdatedOn());
                }
            }
        }

        System.out.println("");
    }


    public void fileInfo() {
        if(openFilePath.equals("")) {
            statusMessage = "PWM-001 : No file open. Please open a file to execute this command";
        }
        else {
            statusMessage = "Current Open File : " + openFilePath;
        }
    }

    public void list() {
        String  filter      = "";
        int     recFound    = 0;
        boolean fullDisplay = false;

        if(openFilePath.equals("")) {
            statusMessage = "PWM-001 : No file open. Please open a file to execute this command";
        }
        else {

            filter = argument;

            // With -l the filter is the last word, and when none follows it is -l itself, which is
            // reset to empty below; e.g. ls -l bank filters on bank in the wide layout, while ls
            // -l lists all.
            if(input.startsWith("ls -l")) {
                StringTokenizer tokens = new StringTokenizer(input, " ");
                while (tokens.hasMoreTokens()) {
                    filter = tokens.nextToken();
                }
                fullDisplay = true;
            }
            if(filter.equals("-l"))
                filter = "";


            //Display Header
            if(fullDisplay == false) {
                System.out.println(pad("Id", idWidth, ' ', false) + "Account Name");
                System.out.println(pad("=", idWidth, '=', false) + "==================");
            }
            else {
                System.out.println(pad("Id", idWidth, ' ', false) + " " + pad("Account Name", nameWidth, ' ', false) + " " + pad("UserId", userIdWidth, ' ', false) + " " + pad("Password", passwordWidth, ' ', false));
                System.out.println(pad("=", idWidth, '=', false) + "=" + pad("=", nameWidth, '=', false) + "=" + pad("=", userIdWidth, '=', false) + "=" + pad("=", passwordWidth, '=', false));
            }

            //Display Data
            String  columns = "";
            String  column2 = "";
            for(int i=0; i<AppData.records.size(); i++) {
                PasswordRecord record = (PasswordRecord) AppData.records.get(i);

                // An empty filter lists every record; otherwise only records whose account name
                // contains the filter, ignoring case, are shown by the branch below.
                if(filter.equals("")) {
                    if(fullDisplay == false) {
                        columns = pad(record.getRowId(), idWidth, ' ', false) + record.getAccountName();
                        System.out.println(columns);
                    }
                    else {
                        columns = pad(record.getRowId(), idWidth, ' ', false) + " ";

                        column2 = record.getAccountName();
                        // Values longer than the width are cut so the columns stay aligned,
                        // because pad returns longer strings unchanged.
                        if(column2.length() > nameWidth) column2 = column2.substring(0, nameWidth);
                        columns += pad(column2, nameWidth, ' ', false);
                        columns += " ";

                        column2 = record.getUid();
                        if(column2.length() > userIdWidth) column2 = column2.substring(0, userIdWidth);
                        columns += pad(column2, userIdWidth, ' ', false);
                        columns += " ";

                        // showPasswordInList comes from the MASK COLUMN2 ini value read in the
                        // constructor.
                        if(showPasswordInList)
                            column2 = record.getPwd();
                        else
                            column2 = "*****";
                        if(column2.length() > passwordWidth) column2 = column2.substring(0, passwordWidth);
                        columns += pad(column2, passwordWidth, ' ', false);
                        columns += " ";

                        System.out.println(columns);
                    }
                    recFound++;
                    continue;
                }

                if(record.getAccountName().toLowerCase().indexOf(filter.toLowerCase()) >= 0) {
                    if(fullDisplay == false) {
                        columns = pad(record.getRowId(), idWidth, ' ', false) + record.getAccountName();
                        System.out.println(columns);
                    }
                    else {
                        columns = pad(record.getRowId(), idWidth, ' ', false) + " ";

                        column2 = record.getAccountName();
                        if(column2.length() > nameWidth) column2 = column2.substring(0, nameWidth);
                        columns += pad(column2, nameWidth, ' ', false);
                        columns += " ";

                        column2 = record.getUid();
                        if(column2.length() > userIdWidth) column2 = column2.substring(0, userIdWidth);
                        columns += pad(column2, userIdWidth, ' ', false);
                        columns += " ";

                        if(showPasswordInList)
                            column2 = record.getPwd();
                        else
                            column2 = "*****";
                        if(column2.length() > passwordWidth) column2 = column2.substring(0, passwordWidth);
                        columns += pad(column2, passwordWidth, ' ', false);
                        columns += " ";

                        System.out.println(columns);
                    }
                    recFound++;
                }
            }

            System.out.println("");
            // Counts matched rows, so with a filter it can be lower than the record total.
            statusMessage = recFound + " records displayed";
        }
    }

    private void help() {
        statusMessage = "";
        System.out.println("Following commands are available :");
        for(int i=0; i<commands.length; i++)
            System.out.println("  " + commands[i]);
    }

    private void open() {
        // The usage text starts with a newline so it prints below the STATUS prefix.
        if(argument.equals("")) {
            statusMessage = "\nUsage : open filename";
            return;
        }

        boolean ok = (new File(argument)).exists();
        if(ok == false) {
            statusMessage = "File does not exist.";
            return;
        }

        try {
            // Both entries must be non-empty and equal before any load is tried.
            String p1 = PasswordReader.readPassword("Enter Password : ");
            String p2 = PasswordReader.readPassword("Confirm Password : ");

            // Cleared before any check so a failed attempt leaves no file open, even if one was
            // open before.
            openFilePath = "";
            if(p1.equals("") || p2.equals("")) {
                statusMessage = "Password and Confirm Password cannot be empty";
                return;
            }

            if(!p1.equals(p2)) {
                statusMessage = "Password and Confirm Password are not same";
                return;
            }
            else {
                PasswordDialog.openedPassword = p1;
                // Cleared before loading so a value left from an earlier load cannot match; after
                // loadFile, success means filePassword equals what was typed.
                DataFileManager.filePassword = "";
                DataFileManager.loadFile(argument, false, "");
                if(p1.equals("") == true || !p1.equals(DataFileManager.filePassword)) {
                    statusMessage = "Invalid password.";
                }
                else {
                    openFilePath = argument;
                    statusMessage = "File opened successfully.";
                }
            }
        } catch (Exception ex) {
            // Any failure while reading or loading becomes the status text instead of ending the
            // console.
            statusMessage = ex.toString();
        }
    }

    private void printStatus() {
        if(statusMessage != null) {
            if(statusMessage.equals(""))
                return;
            System.out.println("STATUS : " + statusMessage);
        }
    }

    /**
     * Returns inputString filled with padChar up to howLong characters, on the left or right;
     * strings already that long, and zero or negative howLong, come back unchanged. Right pad: Id
     * with 5 appends at t = 3, 4, 5, giving length 5; left pad inserts while t < howLong - length,
     * the same count.
     */
    public synchronized String pad(String inputString, int howLong, char padChar, boolean leftPad) {
        StringBuffer dataBuffer = new StringBuffer(inputString);
        int dataLength = dataBuffer.length();

        if(howLong > 0 && howLong > dataLength) {
            for(int t=0; t<= howLong; t++) {
                if(leftPad == true) {
                    //Left Pad
                    if(t<(howLong-dataLength)) {
                        dataBuffer.insert(0, padChar);
                    }
                }
                else {
                    //Right Pad
                    if(t>dataLength) {
                        dataBuffer.append(padChar);
                    }
                }
            }
        }

        return dataBuffer.toString();
    }

    private void printBanner() {
        System.out.println("---------------------------------------");
        System.out.println("Password Manager V4.0.3_Beta");
        System.out.println("---------------------------------------");
    }

    public static void main(String[] args) throws IOException {
        new PasswordManager();
    }

}
