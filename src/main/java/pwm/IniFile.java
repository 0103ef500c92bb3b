package pwm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.Vector;

/**
 * IniFile.java - Modify INI file contents using Java.
 */
public class IniFile {
    private String fileName;

    // vector of ini file contents (when caching)
    private Vector lines = new Vector();

    private boolean caching = false;

    private boolean modified;

    public IniFile(String fn) {
        this.fileName = fn;
    }

    public IniFile(String fn, boolean cache) {
        this.fileName = fn;
        this.caching = cache;
        this.load();
    }

    /**
     * Returns the 1-based position of str2 in str1, scanning from the 1-based position from, or 0
     * when absent or when str2 is longer than str1. Example: indexOfFrom("ab=c", "=", 1) gives 3.
     */
    private int indexOfFrom(String str1, String str2, int from) {
        int result = 0;

        if (str2.length() <= str1.length()) {
            int i = str1.length() - str2.length() + 1;
            // from must be at least 1; from of 0 starts at index -1 and substring throws.
            for (int index = from - 1;index < i;index++) {
                if (str1.substring(index, index + str2.length()).compareTo(str2) == 0) {
                    // found a str2 in str1
                    result = index + 1;
                    break;
                }
            }
        } else {
            result = 0;
        }
        return (result);
    }

    /**
     * Clears the cached lines and sets the caching mode
     * @param cache of type boolean
     */
    public void reset(boolean cache) {
        this.caching = cache;
        lines.clear();
        modified = false;
    }

    /**
     * Returns the caching mode
     * @return of type boolean
     */
    public boolean isCaching() {
        return caching;
    }

    /**
     * Set the ini file name
     * @param fn of type String
     */
    public void setFileName(String fn) {
        this.fileName = fn;
    }

    /**
     * Returns the ini file name
     * @return of type String
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Retrieve an INI integer value
     * @param section name
     * @param key name
     * @param dflt default if unable to read value
     */
    public int getInt(String section, String key, int dflt) {
        int i;
        String s;

        // The default goes through getValue as text, so a missing or blank key yields dflt parsed
        // back to an int.
        s = this.getValue(section, key, String.valueOf(dflt));
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // An unparsable stored value yields 0, not dflt.
            i = 0;
        }
        return (i);
    }

    /**
     * Retrieve an INI boolean value
     * @param section name
     * @param key name
     * @param dflt default if unable to read value
     */
    public boolean getBoolean(String section, String key, boolean dflt) {
        boolean result = false;
        String dfltstr;
        if (dflt == true) {
            dfltstr = "TRUE";
        } else {
            dfltstr = "FALSE";
        }
        // Matching is case-insensitive because the value is upper-cased first; only TRUE, ON, YES
        // and NORMAL count as true.
        String s = this.getValue(section, key, dfltstr).toUpperCase();

        if (s.compareTo("TRUE") == 0) {
            result = true;
        } else if (s.compareTo("ON") == 0) {
            result = true;
        } else if (s.compareTo("YES") == 0) {
            result = true;
        } else if (s.compareTo("NORMAL") == 0) {
            result = true;
        } else {
            result = false;
        }

        return (result);
    }

    /**
     * Load ini file into lines (for caching). Returns false when the file is there but could not
     * be read.
     */
    private synchronized boolean load() {
        // clear existing contents
        lines.clear();

        // load file if caching
        if (caching) {
            try {
                // Lines are stored trimmed, so save writes them back without their leading and
                // trailing whitespace.
                LineNumberReader inputStream = new LineNumberReader(new FileReader(fileName));

                String inLine;

                // loop if lines in file
                while ((inLine = inputStream.readLine()) != null) {
                    // store line
                    lines.add(inLine.trim());
                }
                inputStream.close();
            } catch (IOException ioe) {
                // A missing file leaves lines empty, as a new file; an unreadable one gives false.
                return !new File(fileName).exists();
            }
        }
        return true;
    }
    /*--------------------------------------------------------------------------*/
    // get value methods
    public String getValue(String section, String key, String dflt) {
        boolean found;
        String thisLine;

        String setSection = "";
        String setKey = "";
        String setVal = "";

        if (caching) {
            found = false;
            for (int i = 0;i < lines.size();i++) {
                thisLine = lines.elementAt(i).toString();
                if (thisLine.trim().length() > 0) {
                    // A line starting with "[" is a section header; its first and last characters
                    // are dropped, so "[Main]" gives "Main".
                    if (thisLine.trim().substring(0, 1).compareTo("[") == 0) {
                        // get section
                        thisLine = thisLine.trim();
                        setSection = thisLine.substring(1, thisLine.length() - 1);
                        // Clearing the key on a new header stops a key of the previous section
                        // from matching under the new one.
                        setKey = "";
                        setVal = "";
                    } else if (indexOfFrom(thisLine, "=", 1) > 1) {
                        // get key and value
                        setKey = thisLine.substring(0, indexOfFrom(thisLine, "=", 1) - 1);
                        setVal = thisLine.substring(setKey.length() + 1);
                    }
                } else {
                    // blank line
                    thisLine = "";
                    setVal = "";
                }

                if (setSection.compareToIgnoreCase(section) == 0 &&
                                setKey.compareToIgnoreCase(key) == 0) {
                    found = true;
                    break;
                }

            }
            // running off the end without a match gives dflt, not the last value seen
            if (!found) {
                setVal = "";
            }

        } else {

            // search for key without caching
            try {
                LineNumberReader inputStream = new LineNumberReader(new FileReader(fileName));

                // init search
                found = false;

                // loop if more lines to search and key not found
                synchronized (inputStream) {
                    while (!found) {
                        if ((thisLine = inputStream.readLine()) != null) {
                            if (thisLine.trim().length() > 0) {
                                if (thisLine.trim().substring(0, 1).compareTo("[") == 0) {
                                    // get section
                                    thisLine = thisLine.trim();
                                    setSection = thisLine.substring(1, thisLine.length() - 1);
                                    setKey = "";
                                    setVal = "";
                                } else if (indexOfFrom(thisLine, "=", 1) > 1) {
                                    // get key and value
                                    setKey = thisLine.substring(0,
                                                    indexOfFrom(thisLine, "=", 1) - 1);
                                    setVal = thisLine.substring(setKey.length() + 1);
                                }
                            } else {
                                // blank line
                                thisLine = "";
                                setVal = "";
                            }

                            if (setSection.compareToIgnoreCase(section) == 0 &&
                                            setKey.compareToIgnoreCase(key) == 0) {
                                found = true;
                                break;
                            }
                        } else {
                            // reached end of file
                            setVal = "";
                            found = true;
                        }
                    }
                }
                inputStream.close();
            } catch (IOException ioe) {
                setVal = "";
            }
        }

        if (setVal.trim().compareTo("") == 0) {
            setVal = dflt;
        }
        return (setVal);
    }
    /*--------------------------------------------------------------------------*/
    // set value methods

    // where Section = ?, Key = ?, put(delete(get))
    public void setValue(String section, String key, String value) {
        if (caching) {
            this.putValue(section, key, value);
        } else {
            this.caching = true;
            // a file that is there but could not be read is not overwritten
            if (this.load()) {
                this.putValue(section, key, value);
                this.save();
            }
            // reset(false) also clears lines, restoring the non-caching state this call started
            // from.
            this.reset(false);
        }
    }

    // synchronized save
    public synchronized void save() {
        FileWriter outputStream = null;

        if (caching) {
            try {
                outputStream = new FileWriter(fileName);

                int i;

                for (i = 0;i < lines.size();i++) {
                    outputStream.write((lines.elementAt(i)).toString());
                    if (i < lines.size() - 1) {
                        // Lines are joined with CR LF and the last line gets no terminator.
                        outputStream.write(13);
                        outputStream.write(10);
                    }
                }
                outputStream.flush();
                outputStream.close();

            } catch (IOException ioe) {
                ioe.printStackTrace();
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException closeError) {
                }
            }
        }
    }

    /**
     * Edits lines only; callers must save to persist. prevSection lags one line behind so an
     * insertion point can be chosen just before the next header.
     */
    private void putValue(String section, String key, String value) {
        String thisLine = "";
        String prevLine = "";
        String setSection = "";
        String prevSection = "";
        String setKey = "";
        String setVal = "";
        boolean done = false;

        // loop through vector
        for (int i = 0;i < lines.size();i++) {
            // store previous line data (for comparison later)
            prevLine = thisLine;
            prevSection = setSection;

            // get current line data
            // get search line
            thisLine = lines.elementAt(i).toString();
            if (thisLine.trim().length() > 0) {

                if (thisLine.trim().substring(0, 1).compareTo("[") == 0) {
                    // get section heading
                    thisLine = thisLine.trim();
                    setSection = thisLine.substring(1, thisLine.length() - 1);

                    setKey = "";
                    setVal = "";
                } else if (indexOfFrom(thisLine, "=", 1) > 1) {
                    // get key and value
                    setKey = thisLine.substring(0, indexOfFrom(thisLine, "=", 1) - 1);
                    setVal = thisLine.substring(setKey.length() + 1);
                }
            } else {
                // blank line
                thisLine = "";
                setVal = "";
            }
            // previous line belongs to the requested section
            if (prevSection.compareToIgnoreCase(section) == 0) {
                // A key line already in the section is replaced in place, keeping the stored key's
                // spelling.
                if (setKey.compareToIgnoreCase(key) == 0) {
                    lines.remove(i);

                    // insert new value
                    lines.insertElementAt(setKey + "=" + value, i);
                    done = true;
                    break;

                } else if (setSection.compareToIgnoreCase(section) != 0) {
                    // insert new key and value before the next header
                    lines.insertElementAt(key + "=" + value, i);

                    // insert new blank line
                    lines.insertElementAt("", i + 1);
                    done = true;
                    break;

                } else if (thisLine.trim().length() == 0) {
                    // add at current line
                    lines.insertElementAt(key + "=" + value, i);
                    done = true;
                    break;

                } else if (i == lines.size() - 1) {
                    // since at end of file, add new line
                    lines.add(key + "=" + value);
                    done = true;
                    break;
                }
            }
        }

        // the section's header is the last line: add the key under it
        if (!done && setSection.compareToIgnoreCase(section) == 0) {
            lines.add(key + "=" + value);
            done = true;
        }

        // section not found: append a new section with the key
        if (!done) {
            // A blank separator line is added only when the file's last line is not empty.
            if (thisLine.trim().length() > 0) {
                lines.add("");
            }
            lines.add("[" + section + "]");
            lines.add(key + "=" + value);
        }
    }

    // counts section headers
    public int countSections() {
        int count = 0;
        String thisLine = "";
        boolean wasCaching = caching;

        if (!wasCaching) {
            caching = true;
            this.load();
        }

        for (int i = 0;i < lines.size();i++) {
            thisLine = lines.elementAt(i).toString();
            if (thisLine.trim().length() > 0) {
                if (thisLine.trim().substring(0, 1).compareTo("[") == 0) {
                    // section heading
                    count++;
                }
            }
        }

        // counting leaves the file as it is
        if (!wasCaching) {
            this.reset(false);
        }

        return (count);
    }

    /**
     * Copies every line outside the named section into "tempfile.xml" in the working directory,
     * then deletes the original and renames the copy over it. The section name match here is
     * case-sensitive, unlike getValue.
     */
    public void removeSection(String section) {
        String thisLine = "";
        String setSection = "";
        boolean done = true;
        PrintStream output;

        try {

            FileOutputStream fstream = new FileOutputStream("tempfile.xml");
            output = new PrintStream(fstream);

            // Copy from the old file to the new file except those lines
            // which come under the given section
            LineNumberReader inputStream = new LineNumberReader(new FileReader(fileName));
            // loop through the file lines
            synchronized (inputStream) {
                boolean itemFound = false;
                while (!itemFound) {
                    if ((thisLine = inputStream.readLine()) != null) {
                        if (thisLine.trim().length() > 0) {

                            if (thisLine.trim().substring(0, 1).compareTo("[") == 0) {
                                // get section heading
                                thisLine = thisLine.trim();
                                setSection = thisLine.substring(1, thisLine.length() - 1);

                                // done stays false from the matching header until the next header,
                                // so that section's lines are skipped.
                                if (section.equals(setSection)) {
                                    done = false;
                                } else {
                                    done = true;
                                }
                            }
                        } else {
                            // blank line
                            thisLine = "";
                        }
                        if (done) {
                            output.println(thisLine);
                        }

                    } else {
                        // reached end of file
                        itemFound = true;
                    }
                }
            }
            inputStream.close();
            output.close();
        } catch (IOException ioe) {
            // the copy failed: the original stays
            ioe.printStackTrace();
            return;
        }

        // replace the original file with the temp file
        File oldFile = new File(fileName);
        boolean deleteStatus = oldFile.delete();
        System.out.println("Delete Original file Status : " + fileName + ":" + deleteStatus);

        File newFile = new File("tempfile.xml");
        newFile.canWrite();
        newFile.renameTo(oldFile);
    }

}
