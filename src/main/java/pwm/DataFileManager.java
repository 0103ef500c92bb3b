package pwm;

import BlowfishJ.BlowfishInputStream;
import BlowfishJ.BlowfishOutputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JButton;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Loads and saves the password data file.  XML data files are read with the SAX parser.
 * Older comma separated files, which start with a "PWM" line, are converted to the XML
 * format.  Encrypted files are decrypted into the temporary file tempfile.xml before
 * they are read.
 */
public class DataFileManager {

	/**
	 * The path that was opened, kept even while the decrypted temporary copy is read. It is
	 * recorded in the ini file after loading.
	 */
	public static String filePath;

	/**
	 * The key used to encrypt on save and on conversion. writeXml also stores it in the <system>
	 * element.
	 */
	public static String filePassword = ""; // default file password is empty
											// string ""

	public static String categoryList = ""; // categories

	public static int lineCount; // lines read while converting an old data file

	public static boolean converted; // whether data file was converted to new
										// format

	private static Messages labels = Messages.getInstance();

	public static final String PERSON = "PERSON";

	public static RecordTableModel loadFile(String filePathIn, boolean removeList, String role) {

		String convertedFileName = filePathIn; // just in case we convert the
												// file to xml format

		DataFileManager.filePath = filePathIn; // keep track so we can record in
												// ini file if file load is
												// successful
		int conversionState = 0;
		// AppData.records is cleared before anything is read, so rows from a previously opened
		// file never mix with this one, even when loading fails.
		AppData.records.clear(); // make sure we start out with an empty
										// list

		records = new RecordTableModel();

		try {

			if (AppData.encryptionEnabled) {
				File f = new File(filePathIn);
				FileInputStream fis = new FileInputStream(f);
				// The file is decrypted into tempfile.xml in the working directory with the
				// password from the open dialog. The decrypted copy stays on disk until
				// deleteTempFile runs.
				BlowfishInputStream dis = new BlowfishInputStream(PasswordDialog.openedPassword, fis);
				File tmpFile = new File("tempfile.xml");
				FileOutputStream fos = new FileOutputStream(tmpFile);
				int data;
				while ((data = dis.read()) > -1) {
					fos.write(data);
				}
				fos.close();
				fis.close();
				// From here on, the header check and the parser read the decrypted copy.
				// convertedFileName and filePath still hold the opened path, so a conversion
				// rewrites the original file and the ini file records that path.
				filePathIn = "tempfile.xml";
			}

			FileInputStream finStream = new FileInputStream(filePathIn);
			BufferedReader data = new BufferedReader(new InputStreamReader(finStream, "UTF-8"));

			int xmlState = 0;// initialize to false
			// Only the first line decides the format, and it must equal one of the two strings
			// exactly. An empty file or any other first line leaves both states at 0, so nothing
			// is parsed, but the file name is still recorded.
			if (data.ready()) {
				String header = data.readLine();
				// writeXml writes this exact declaration as its first line, so files saved by this
				// class are recognised here.
				if (header.equals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")) { // xml format - no conversion necessary
					conversionState = 0;
					xmlState = 1;
				} else if (header.equals("PWM")) { // old format - conversion necessary
					conversionState = 1;
					xmlState = 0;
				}
			}
			data.close();

			if (conversionState != 0) { // not an XML File
				// ***************************
				// Conversion Necessary
				// ***************************
				convertFile(convertedFileName, PasswordDialog.openedPassword);
				converted = true;
			} else if (xmlState != 0) { // already in XML format
				// ***************************
				// Already in XML Format
				// ***************************
				converted = false;
				// The category lists are reset before the parser runs. addedCategories always
				// starts with the two fixed entries "All" and "Edit Categories..".
				AppData.categories.removeAllElements();
				AppData.addedCategories.removeAllElements();
				AppData.addedCategories.addElement("All");
				AppData.addedCategories.addElement("Edit Categories..");
				DataHandler dataHandler = new DataHandler();
				SAXParserFactory spf = SAXParserFactory.newInstance();
				try {
					// External entities are turned off so that a data file cannot make the parser
					// read other files or URLs.
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					SAXParser parser = spf.newSAXParser();
					parser.parse(filePathIn, dataHandler);
				} catch (Throwable t) {
					// A parse failure is only printed. Loading goes on, the edit items are enabled
					// and the file name is recorded.
					t.printStackTrace();
				}
				MainFrame.setEditItemsEnabled(true);
			}
			// On success the decrypted copy is removed at once. On failure the catch below removes
			// it.
			if (AppData.encryptionEnabled) {
				deleteTempFile();
			}
			recordFileName(DataFileManager.filePath);

		} catch (Exception e) {
			// Runs whether or not encryption is on, because deleteTempFile creates and removes
			// tempfile.xml either way.
			deleteTempFile();
			// data file can't be read - return the empty record set
			return records;
		}
		// After any load, the category list holds at least one entry: "Unfiled" when the file gave
		// none.
		if (AppData.categories.size() == 0) {
			AppData.categories.addElement("Unfiled");
		}
		return records;
	}

	/************************************************************************************
	 * METHOD: getRecords
	 * 
	 * @param categorySelected
	 *            : comboBox Category selected
	 * @return records matching that category.
	 ************************************************************************************/
	public static RecordTableModel getRecords(String categorySelected) {
		RecordTableModel sList = new RecordTableModel();

		// "All" selects every record. Any other name must equal the record's category exactly,
		// case included.
		if (categorySelected.equals("All")) {
			int size = AppData.records.size();

			for (int xx = 0; xx < size; xx++) {
				PasswordRecord r = (PasswordRecord) AppData.records.get(xx);
				sList.addRecordToTable(r);
			}
		} else {
			int size = AppData.records.size();
			for (int xx = 0; xx < size; xx++) {
				PasswordRecord r = (PasswordRecord) AppData.records.get(xx);
				if (r.getCategory().equals(categorySelected)) {
					sList.addRecordToTable(r);
				}
			}
		}
		return sList;
	}

	/************************************************************************************
	 * METHOD: getRecords
	 * 
	 * @param categorySelected
	 *            : comboBox Category selected
	 * @param sortColumn
	 *            - sort the resultset on this column
	 * @param thisText
	 *            - find a record whose value matches this text
	 * @param thisColumn
	 *            - find a record whose value in this column matches thisText
	 * @return records matching that category and search.
	 ************************************************************************************/
	public static RecordTableModel getRecords(String categorySelected, String sortColumn, String thisText, String thisColumn) {

		RecordTableModel sList = new RecordTableModel();

		if (categorySelected.equals("All")) {
			int size = AppData.records.size();

			for (int xx = 0; xx < size; xx++) {
				PasswordRecord r = (PasswordRecord) AppData.records.get(xx);
				// The search is a case-insensitive substring test; see matchesRecord.
				if (matchesRecord(r, thisText, thisColumn)) {
					sList.addRecordToTable(r);
				}
			}
		} else {
			int size = AppData.records.size();

			for (int xx = 0; xx < size; xx++) {
				PasswordRecord r = (PasswordRecord) AppData.records.get(xx);
				if (r.getCategory().equals(categorySelected) && matchesRecord(r, thisText, thisColumn)) {
					sList.addRecordToTable(r);
				}
			}
		}

		// Sort the list on the Column selected
		if (sortColumn.compareTo(labels.getString("accountName")) == 0) {
			// The sort name is compared with the localized column labels, and the category label
			// is compared without its '$' marker. A name that matches no label leaves the rows in
			// the order of AppData.records.
			sList.sortByColumn(1);
		} else if (sortColumn.compareTo(labels.getString("userId")) == 0) {
			sList.sortByColumn(2);
		} else if (sortColumn.compareTo(labels.getString("password")) == 0) {
			sList.sortByColumn(3);
		} else if (sortColumn.compareTo(labels.getString("url")) == 0) {
			sList.sortByColumn(4);
		} else if (sortColumn.compareTo(labels.getString("notes")) == 0) {
			sList.sortByColumn(5);
		} else if (sortColumn.compareTo(stripMnemonic(labels.getString("category"))) == 0) {
			sList.sortByColumn(6);
		}

		return sList;
	}

	/************************************************************************************
	 * METHOD: getRecords
	 * 
	 * @param categorySelected
	 *            : comboBox Category selected
	 * @param sortColumn
	 *            - sort the resultset on this column
	 * @return records matching that category.
	 ************************************************************************************/

	public static RecordTableModel getRecords(String categorySelected, String sortColumn) {

		RecordTableModel sList = new RecordTableModel();

		if (categorySelected.equals("All")) {
			int size = AppData.records.size();
			for (int xx = 0; xx < size; xx++) {
				sList.addRecordToTable((PasswordRecord) AppData.records.get(xx));
			}
		} else {
			int size = AppData.records.size();
			for (int xx = 0; xx < size; xx++) {
				PasswordRecord r = (PasswordRecord) AppData.records.get(xx);
				if (r.getCategory().equals(categorySelected)) {
					sList.addRecordToTable(r);
				}
			}
		}

		// Sort the list on the Column selected
		if (sortColumn.compareTo(labels.getString("accountName")) == 0) {
			// Same column numbers as the searching variant: 1 account name through 6 category.
			sList.sortByColumn(1);
		} else if (sortColumn.compareTo(labels.getString("userId")) == 0) {
			sList.sortByColumn(2);
		} else if (sortColumn.compareTo(labels.getString("password")) == 0) {
			sList.sortByColumn(3);
		} else if (sortColumn.compareTo(labels.getString("url")) == 0) {
			sList.sortByColumn(4);
		} else if (sortColumn.compareTo(labels.getString("notes")) == 0) {
			sList.sortByColumn(5);
		} else if (sortColumn.compareTo(stripMnemonic(labels.getString("category"))) == 0) {
			sList.sortByColumn(6);
		}

		return sList;
	}

	public static void clearList(List theList) {
		// The size is read once and index 0 is removed that many times, so the list ends up empty.
		int size = theList.size();
		for (int xx = 0; xx < size; xx++) {
			theList.remove(0);
		}
	}

	/**
	 * Copies the file byte for byte into the configured backup directory or next to itself,
	 * appending AppData.backupExtension to the full file name. For dir/data.xml and an extension
	 * of .bak, the copy is dir/data.xml.bak. An existing copy of that name is overwritten.
	 * Failures are only printed.
	 */
	public static void backupFile(String aFileName) {
		String extension = AppData.backupExtension;

		IniFile iniClass = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
		String backupDir = iniClass.getValue("DATA MANAGER", "BACKUP DIRECTORY", "");

		try {
			File inputFile = new File(aFileName);
			File backupFile;
			String newName;

			if (directoryExists(backupDir) == true) {
				newName = backupDir + File.separator + inputFile.getName() + extension;
			} else {
				String dirPath = inputFile.getParent();
				// getParent is null for a bare file name, so the copy is made in the working
				// directory.
				if (dirPath == null) {
					newName = inputFile.getName() + extension;
				} else {
					newName = dirPath + File.separator + inputFile.getName() + extension;
				}
			}

			backupFile = new File(newName);
			FileOutputStream fos = new FileOutputStream(backupFile);

			FileInputStream fis = new FileInputStream(inputFile);
			byte buffer[] = new byte[1024];
			int numRead = 0;
			while ((numRead = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, numRead);
			}

			fis.close();
			fos.close();
			// Backup complete.
		} catch (FileNotFoundException fnfe) {
			// Could not copy the file.
			fnfe.printStackTrace();
		} catch (Exception e) {
			// Could not copy the file.
			e.printStackTrace();
		}

	}// end method backupFile

	/**
	 * True for any path that exists, whether file or directory. An empty path gives false, so
	 * backups then go beside the data file.
	 */
	public static boolean directoryExists(String dirPath) {
		boolean dirExists = false;
		try {
			File f = new File(dirPath);

			if (f.exists()) {
				dirExists = true;
			} else {
				dirExists = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			dirExists = false;
		}
		return dirExists;
	}

	/**
	 * A missing setting counts as "No Backup", so nothing is copied until a backup option is
	 * chosen. The copy uses AppData.saveBackupExtension and the same location rules as backupFile.
	 */
	public static void backupIfEnabled(String aFileName) {

		IniFile iniClass = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
		String backupOption = iniClass.getValue("DATA MANAGER", "BACKUP OPTION", "No Backup");
		if (backupOption.equals("No Backup")) {
			return;
		}

		String backupDir = iniClass.getValue("DATA MANAGER", "BACKUP DIRECTORY", "");

		String extension = AppData.saveBackupExtension;
		try {
			File inputFile = new File(aFileName);
			File backupFile;
			String newName;

			if (directoryExists(backupDir) == true) {
				newName = backupDir + File.separator + inputFile.getName() + extension;
			} else {
				String dirPath = inputFile.getParent();
				if (dirPath == null) {
					newName = inputFile.getName() + extension;
				} else {
					newName = dirPath + File.separator + inputFile.getName() + extension;
				}
			}
			backupFile = new File(newName);
			FileOutputStream fos = new FileOutputStream(backupFile);

			FileInputStream fis = new FileInputStream(inputFile);
			byte buffer[] = new byte[1024];
			int numRead = 0;
			while ((numRead = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, numRead);
			}

			fis.close();
			fos.close();

			// Backup complete.
		} catch (FileNotFoundException fnfe) {
			// Could not copy the file.
			fnfe.printStackTrace();
		} catch (Exception e) {
			// Could not copy the file.
			e.printStackTrace();
		}

	}

	public static void saveFile(String aFileName, List someRecords) {
		// The backup is made before writeXml overwrites the file, so it holds the previous save.
		backupIfEnabled(aFileName);
		try {
			writeXml(aFileName);
			// writeXml has written plain XML to aFileName. That XML is encrypted into tempfile.xml
			// with filePassword, then the original is deleted and the temporary file is renamed to
			// its name.
			if (AppData.encryptionEnabled) {
				try {
					File f = new File(aFileName);
					FileInputStream fis = new FileInputStream(f);
					File tmpFile = new File("tempfile.xml");
					FileOutputStream fos = new FileOutputStream(tmpFile);
					BlowfishOutputStream dos = new BlowfishOutputStream(filePassword, fos);
					int data;
					while ((data = fis.read()) > -1) {
						dos.write(data);
					}
					dos.close();
					fis.close();
					fos.close();
				} catch (Exception e) {
					// The rethrow reaches the outer catch, which skips the delete, the rename and
					// the ini updates.
					System.out.println("Exception occurred." + e);
					e.printStackTrace();
					throw e; // the file is not replaced by a partial one
				}

				File fileToBeDeleted = new File(aFileName);
				fileToBeDeleted.delete();

				File tempFile = new File("tempfile.xml");
				// rename the temporary file to the file name
				try {
					tempFile.renameTo(new File(aFileName));

				}// end try block
				catch (Exception e) {
					System.out.println("==>Rename exception..." + e);
				} // end catch

			}
			// Only reached when writing succeeded. FILE NAME holds the last saved file, and
			// recordFileName adds it to the recent list.
			IniFile iniClass = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
			iniClass.setValue("DATA MANAGER", "FILE NAME", aFileName);
			recordFileName(aFileName);
		} // end try block
		catch (Exception e) {
			System.out.println("Exception occurred");
			System.out.println(e);
		}
		return;
	} // end method saveFile

	/**
	 * A line counts as the encryption header when token 0 is 55555 and tokens 1, 3 and 4 are the
	 * matching markers. Tokens after position 4 are ignored, and a line that ends early passes as
	 * long as the tokens it has match.
	 */
	public static boolean checkEncryptedHeader(String line) {

		boolean isEncryptedHeader = true;
		CsvTokenizer st = new CsvTokenizer(line, ",");
		String tokenTxt = null;
		int tokenCount = 0;

		while (st.hasMoreTokens()) {
			tokenTxt = st.nextToken();
			if (tokenCount == 0) { // record id -- should always be 55555
				if (!"55555".equals(tokenTxt)) {
					return false; // not an encryption header line since the record id is not 55555
				}
			}

			if (tokenCount == 1) { // header marker
				if (!"COLUMN1ENCRYPTKEY".equals(tokenTxt)) {
					return false; // not an encryption header line since the marker is missing at this position
				}
			}

			if (tokenCount == 3) {
				if (!"COLUMN3ENCRYPTKEY".equals(tokenTxt)) {
					return false; // not an encryption header line since the marker is missing at this position
				}
			}

			if (tokenCount == 4) {
				if (!"COLUMN4ENCRYPTKEY".equals(tokenTxt)) {
					return false; // not an encryption header line since the marker is missing at this position
				}
			}

			// filePassword is set from token 2 as soon as that token is read, before tokens 3 and
			// 4 are checked. A line that fails at those positions still changes it.
			if (tokenCount == 2) { // file password
				filePassword = tokenTxt;
			}

			++tokenCount;
		} // loop through line tokens
		return isEncryptedHeader;
	}// checkEncryptedHeader

	/**
	 * Uses the same layout as the encryption header, with the CATEGORYKEY markers. Token 2 holds
	 * the category names separated by ':'. On a match, both category lists are rebuilt from it.
	 */
	public static boolean parseCategoryHeader(String line) {

		boolean isCategoryHeader = true;
		// Edit items are enabled for every line checked, before it is known whether the line is a
		// header.
		MainFrame.setEditItemsEnabled(true);
		CsvTokenizer st = new CsvTokenizer(line, ",");
		String tokenTxt = null;
		int tokenCount = 0;

		while (st.hasMoreTokens()) {
			tokenTxt = st.nextToken();
			if (tokenCount == 0) { // record id -- should always be 55555
				if (!"55555".equals(tokenTxt)) {
					return false; // not a category header line since the record id is not 55555
				}
			}

			if (tokenCount == 1) { // header marker
				if (!"COLUMN1CATEGORYKEY".equals(tokenTxt)) {
					return false; // not a category header line since the marker is missing at this position
				}
			}

			if (tokenCount == 3) {
				if (!"COLUMN3CATEGORYKEY".equals(tokenTxt)) {
					return false; // not a category header line since the marker is missing at this position
				}
			}

			if (tokenCount == 4) {
				if (!"COLUMN4CATEGORYKEY".equals(tokenTxt)) {
					return false; // not a category header line since the marker is missing at this position
				}
			}

			if (tokenCount == 2) { // ':' separated category list
				categoryList = tokenTxt;
			}

			++tokenCount;
		} // loop through line tokens

		// parse the categories out of categoryList
		CsvTokenizer cst = new CsvTokenizer(categoryList, ":");
		// categoryList is static, so a matching line without a token 2 rebuilds the lists from the
		// value left by an earlier call.
		AppData.categories.removeAllElements();
		AppData.addedCategories.removeAllElements();
		AppData.addedCategories.addElement("All");
		AppData.addedCategories.addElement("Edit Categories..");
		tokenCount = 0;
		while (cst.hasMoreTokens()) {
			tokenTxt = cst.nextToken();
			AppData.categories.addElement(tokenTxt);
			AppData.addedCategories.addElement(tokenTxt);
			++tokenCount;
		}

		return isCategoryHeader;
	} // end method parseCategoryHeader

	public static void log(String text) {
		// without a flag nothing is logged
	}

	public static void log(boolean turnOn, String message) {
		if (turnOn == true) {
			System.out.println(message);
		}
	}

	/**
	 * Example: the categories Web and Mail give "Web:Mail", and no categories give an empty
	 * string. The result is XML-escaped, so '&' in a name comes out as "&amp;".
	 */
	public static String buildCategoryString() {
		// join the categories with ':' separators
		String outputString = "";
		for (int xx = 0; xx < AppData.categories.size(); xx++) {
			if (xx == 0) {
				outputString = (String) AppData.categories.elementAt(xx);
			} else {
				outputString = outputString + ":" + (String) AppData.categories.elementAt(xx);
			}
		}

		return escapeXml(outputString);
	}

	public static void recordFileName(String theFileName) {
		// Write the path of the file to the ini file
		IniFile iniClass = new IniFile(AppData.dataDirectory + "PasswordManager.ini");

		String currentSetting = "";

		/*
		 * The last three loaded files are kept in FILE NAME1 to FILE NAME3.
		 * A file name that is already stored is not added again.
		 * A new file name goes into the first free slot; when all slots are used,
		 * FILE NAME1 moves to FILE NAME2, FILE NAME2 moves to FILE NAME3 and the
		 * new file name is stored in FILE NAME1.
		 */

		int fileCount = 3;
		// Slots are checked in order, and the walk stops at the first slot that holds this name or
		// is unset. A new name therefore fills a free slot without moving to the front, and a name
		// already stored keeps its place.
		String nextAvailableSlot = "FILE NAME1";
		// check if a match file name exists - if yes, set match variable
		for (int xx = 0; xx < fileCount; xx++) {
			if (xx == 0) {
				currentSetting = iniClass.getValue("DATA MANAGER", "FILE NAME1", "<not set>");
				if (currentSetting.equals(theFileName) == true) {
					// match
					nextAvailableSlot = "Duplicate";
					break;
				} else {
					if (currentSetting.equals("<not set>") == true) {
						nextAvailableSlot = "FILE NAME1";
						break;
					}
				}
			}
			if (xx == 1) {
				currentSetting = iniClass.getValue("DATA MANAGER", "FILE NAME2", "<not set>");
				if (currentSetting.equals(theFileName) == true) {
					// match
					nextAvailableSlot = "Duplicate";
					break;
				} else {
					if (currentSetting.equals("<not set>") == true) {
						nextAvailableSlot = "FILE NAME2";
						break;
					}
				}
			}
			if (xx == 2) {
				currentSetting = iniClass.getValue("DATA MANAGER", "FILE NAME3", "<not set>");
				if (currentSetting.equals(theFileName) == true) {
					// match
					nextAvailableSlot = "Duplicate";
					break;
				} else {
					if (currentSetting.equals("<not set>") == true) {
						nextAvailableSlot = "FILE NAME3";
						break;
					}
				}
			}

			// if we didn't break out of previous if statements, then match
			// file name was not found
			// can be appended
			nextAvailableSlot = "append";

		} // end for loop

		String firstSaved = "";
		String secondSaved = "";

		// Reached only when all three slots hold other names. The entry in FILE NAME3 is dropped.
		// Example: slots a, b, c and the new name d give d, a, b.
		if (nextAvailableSlot.equals("append") == true) {
			// 1. move the 2 saved settings down
			// 2. store the file in the first slot
			firstSaved = iniClass.getValue("DATA MANAGER", "FILE NAME1", "<not set>");
			secondSaved = iniClass.getValue("DATA MANAGER", "FILE NAME2", "<not set>");
			iniClass.setValue("DATA MANAGER", "FILE NAME2", firstSaved);
			iniClass.setValue("DATA MANAGER", "FILE NAME3", secondSaved);
			iniClass.setValue("DATA MANAGER", "FILE NAME1", theFileName);
		}

		else {
			if (nextAvailableSlot.equals("Duplicate") == false) {
				iniClass.setValue("DATA MANAGER", nextAvailableSlot, theFileName);
			}
		}

	}

	/**
	 * The model returned by loadFile. It is recreated on each load, and convertFile adds the
	 * converted rows to it.
	 */
	public static RecordTableModel records;

	/**
	 * Only &, < and > are replaced; quotes are kept. Example: "a<b & c" becomes "a&lt;b &amp; c".
	 */
	public static String escapeXml(String unescapedTxt) {

		// escape &, < and >

		String result = unescapedTxt;
		result = Strings.replaceAll(result, "&", "&amp;"); // has to be
																			// first
																			// to avoid
																			// double-substitutions
																			// of the
																			// ampersand
		result = Strings.replaceAll(result, "<", "&lt;");
		result = Strings.replaceAll(result, ">", "&gt;");

		return result;

	}// end method escapeXml

	/**
	 * Replaces null text fields with empty strings and returns the same record. The category and
	 * the row id are not touched.
	 */
	public static PasswordRecord fillEmptyFields(PasswordRecord record) {
		if (record.getAccountName() == null) {
			record.setAccountName("");
		}

		if (record.getUid() == null) {
			record.setUid("");
		}

		if (record.getPwd() == null) {
			record.setPwd("");
		}

		if (record.getUrl() == null) {
			record.setUrl("");
		}

		if (record.getComment() == null) {
			record.setComment("");
		}

		if (record.getField1() == null) {
			record.setField1("");
		}

		if (record.getField2() == null) {
			record.setField2("");
		}

		if (record.getField3() == null) {
			record.setField3("");
		}

		if (record.getField4() == null) {
			record.setField4("");
		}

		if (record.getField5() == null) {
			record.setField5("");
		}

		if (record.getField6() == null) {
			record.setField6("");
		}

		if (record.getField7() == null) {
			record.setField7("");
		}

		if (record.getField8() == null) {
			record.setField8("");
		}
		if (record.getField9() == null) {
			record.setField9("");
		}
		if (record.getField10() == null) {
			record.setField10("");
		}

		if (record.getCreatedOn() == null) {
			record.setCreatedOn("");
		}

		if (record.getUpdatedOn() == null) {
			record.setUpdatedOn("");
		}

		return record;
	}

	/**
	 * The default browser is used only when DEFAULT BROWSER is exactly "TRUE". Otherwise the
	 * configured WEB BROWSER is run with the URL appended.
	 */
	public static void openUrl(String someUrl)
	{

		IniFile iniClass = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
		String savedOption = iniClass.getValue("DATA MANAGER", "DEFAULT BROWSER", "FALSE");
		if (savedOption.equals("TRUE")) {
			// open the URL in the default browser
			BrowserLauncher.openUrl(someUrl);

		} else // open specified browser
		{
			String webBrowser = iniClass.getValue("DATA MANAGER", "WEB BROWSER", "");
			// Runtime.exec(String) splits the command at whitespace, so spaces in the browser path
			// or the URL produce extra arguments.
			String command = webBrowser + " " + someUrl;
			try {
				// Only an IOException from starting the program falls back to the default browser.
				Runtime.getRuntime().exec(command);
			} catch (IOException ioe) {
				// if specified web browser does not work, attempt to open the
				// URL in the default browser
				BrowserLauncher.openUrl(someUrl);
			}
		}

	} // end method openUrl

	/**
	 * The match is a case-insensitive substring test, so an empty search text matches any non-null
	 * field. With the all-columns label, the text fields, the category and attributes 1 to 10 are
	 * tried in turn, and the first hit returns true.
	 */
	public static boolean matchesRecord(PasswordRecord rec, String thisText, String thisColumn) {

		boolean theCellMatches = false;

		String cellText = "nothing";

		if (thisColumn.equals(labels.getString("allColumns"))) {
			// check account name
			cellText = rec.getAccountName();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// check user id
			cellText = rec.getUid();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return true;
				}
			}

			// check password
			cellText = rec.getPwd();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// check url
			cellText = rec.getUrl();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// check notes
			cellText = rec.getComment();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// check category
			cellText = rec.getCategory();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 1 for a match..
			cellText = rec.getField1();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 2 for a match..
			cellText = rec.getField2();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 3 for a match..
			cellText = rec.getField3();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 4 for a match..
			cellText = rec.getField4();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 5 for a match..
			cellText = rec.getField5();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 6 for a match..
			cellText = rec.getField6();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 7 for a match..
			cellText = rec.getField7();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 8 for a match..
			cellText = rec.getField8();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 9 for a match..
			cellText = rec.getField9();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 10 for a match..
			cellText = rec.getField10();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

		}// end if clause - if we want to search through all fields
		else if (thisColumn.compareTo(labels.getString("accountName")) == 0) {
			cellText = rec.getAccountName();
		} else if (thisColumn.compareTo(labels.getString("userId")) == 0) {
			cellText = rec.getUid();
		} else if (thisColumn.compareTo(labels.getString("password")) == 0) {
			cellText = rec.getPwd();
		} else if (thisColumn.compareTo(labels.getString("url")) == 0) {
			cellText = rec.getUrl();
		} else if (thisColumn.compareTo(labels.getString("notes")) == 0) {
			cellText = rec.getComment();
		} else if (thisColumn.compareTo(stripMnemonic(labels.getString("category"))) == 0) {
			cellText = rec.getCategory();
		}

		// A null field never matches.
		if (cellText != null) {
			if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
				// match
				theCellMatches = true;
			}
		}

		return theCellMatches;

	} // end method matchesRecord

	/**
	 * With filterIn false, the characters in theseChars are removed; with true, only they are
	 * kept. Example: "a-b-c" with "-" gives "abc" and "--" respectively.
	 */
	public static String filterChars(String thisString, String theseChars, boolean filterIn) {

		StringBuffer sb;
		int length = thisString.length();
		sb = new StringBuffer(length);
		if (filterIn == false) {
			for (int xx = 0; xx < length; xx++) {
				if (theseChars.indexOf(thisString.charAt(xx)) == -1) {
					sb.append(thisString.charAt(xx));
				}
			}
		} else {
			for (int xx = 0; xx < length; xx++) {
				if (theseChars.indexOf(thisString.charAt(xx)) != -1) {
					sb.append(thisString.charAt(xx));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Only the first '$' is dropped, and only when a character follows it. Example: "$Category"
	 * gives "Category", while "Cost$" is returned unchanged.
	 */
	public static String stripMnemonic(String someString) {

		int indexOfMnemonic;
		indexOfMnemonic = someString.indexOf('$');
		if ((indexOfMnemonic == -1) || (someString.length() - indexOfMnemonic <= 1)) {

		} else {
			someString = someString.substring(0, indexOfMnemonic) +
						someString.substring(indexOfMnemonic + 1); // drop the '$' marker
		}

		return someString;
	}

	/**
	 * The character after the first '$' becomes the button's mnemonic in lower case. Example:
	 * "$Save" shows "Save" with mnemonic 's'. Without a usable '$', the text is set as given and
	 * the mnemonic is not changed.
	 */
	public static JButton setMnemonicText(JButton b, String someString) {

		int indexOfMnemonic;
		indexOfMnemonic = someString.indexOf('$');
		if ((indexOfMnemonic == -1) || (someString.length() - indexOfMnemonic <= 1)) {
			b.setText(someString);
		} else {
			b.setText(someString.substring(0, indexOfMnemonic) +
						someString.substring(indexOfMnemonic + 1)); // set label
																	// text
			b.setMnemonic(Character.toLowerCase(someString
					.charAt(indexOfMnemonic + 1)));
		}
		return b;
	}

	/**
	 * Converts an old comma separated file and adds its rows to records. With encryption on, the
	 * file is rewritten as encrypted XML under the same name. The original is copied with
	 * AppData.convertBackupExtension first. Failures are only printed.
	 */
	public static void convertFile(String aFileName, String dataFilePassword) {
		String filterForCategory = "All";
		// backup before conversion
		backupBeforeConvert(aFileName);
		// aFileName - the data file we are converting
		try {
			// the decrypted copy, or the file itself when encryption is off
			FileInputStream InStream = new FileInputStream(AppData.encryptionEnabled ? "tempfile.xml" : aFileName);

			BufferedReader data = new BufferedReader(new InputStreamReader(InStream));
			boolean newFormat = true;
			// The first line must be "PWM". Any other first line ends the loop at once, so no rows
			// are converted.
			while (data.ready()) {
				++lineCount;
				String line = data.readLine();
				if (newFormat == false) {
					CsvTokenizer st = null;
					try {
						st = new CsvTokenizer(line, ",");
					}// end try block
					catch (Exception e) {
					}
					// end catch
					String tokenTxt = null;
					PasswordRecord record = new PasswordRecord();
					int x = 0;
					st.countTokens();
					// Token positions: 0 row id, 1 account, 2 user id, 3 password, 4 URL, 5 notes,
					// 6 category, 7 to 16 attributes 1 to 10. Extra tokens are ignored.
					while (st.hasMoreTokens()) {
						try {
							tokenTxt = st.nextToken();
						}// end try block
						catch (Exception e) {
						}
						// end catch
						if (x == 0) {
							record.setRowId(tokenTxt);
						} else if (x == 1) {
							record.setAccountName(tokenTxt);
						} else if (x == 2) {
							record.setUid(tokenTxt);

						} else if (x == 3) {
							record.setPwd(tokenTxt);
						} else if (x == 4) {
							record.setUrl(tokenTxt);
						} else if (x == 5) {
							record.setComment(tokenTxt);
						} else if (x == 6) {
							record.setCategory(tokenTxt);

						} else if (x == 7) {
							record.setField1(tokenTxt);

						} else if (x == 8) {
							record.setField2(tokenTxt);
						} else if (x == 9) {
							record.setField3(tokenTxt);
						} else if (x == 10) {
							record.setField4(tokenTxt);
						} else if (x == 11) {
							record.setField5(tokenTxt);
						} else if (x == 12) {
							record.setField6(tokenTxt);

						} else if (x == 13) {
							record.setField7(tokenTxt);
						} else if (x == 14) {
							record.setField8(tokenTxt);
						} else if (x == 15) {
							record.setField9(tokenTxt);
						} else if (x == 16) {
							record.setField10(tokenTxt);
						}
						++x;
					}// TokenLoop
					// Time to add this row to the table!

					boolean addRecord = true;

					// header lines are not records
					if (checkEncryptedHeader(line) == true) {
						addRecord = false;
					} else {
						addRecord = true;
					}
					// The category header is only parsed when the line is not the encryption
					// header. Parsing it also rebuilds the category lists.
					if (addRecord) {
						addRecord = !parseCategoryHeader(line);
					}
					if (addRecord) {
						// filterForCategory is fixed to "All", so every data row is added.
						if (record.getCategory().equals(filterForCategory) || filterForCategory.equals("All")) {
							records.addRecord(record);
						}

						// the next record id follows the id of the record just read
						AppData.nextRecordId = Integer.parseInt(record.getRowId());
						// The next record id is the id of the last data row plus one, so a last id
						// of 41 gives 42. It follows file order, not the largest id.
						AppData.nextRecordId = AppData.nextRecordId + 1;
					}// end if addRecord
				} else if (line.equals("PWM")) {
					// first line of old file, skip it , and read in the
					// records
					newFormat = false;
				} else {
					break;
				}// else
			}// end while
			// The reader is closed before writeXml overwrites tempfile.xml, which with encryption
			// on is the decrypted file just read.
			data.close();

			// Convert Data File to xml format.
			writeXml("tempfile.xml");
			// Encrypt the File Contents.
			if (AppData.encryptionEnabled) {
				// Encrypted with filePassword, which an encryption header in the file may have
				// set. tempfile1.xml is used because tempfile.xml is the input of this step.
				try {
					File f = new File("tempfile.xml");
					FileInputStream fis = new FileInputStream(f);
					File tmpFile = new File("tempfile1.xml");
					FileOutputStream fos = new FileOutputStream(tmpFile);
					BlowfishOutputStream dos = new BlowfishOutputStream(filePassword, fos);
					int data1;
					while ((data1 = fis.read()) > -1) {
						dos.write(data1);
					}
					dos.close();
					fis.close();
					fos.close();

				} catch (Exception e) {
					System.out.println("Exception occurred." + e);
					e.printStackTrace();
					throw e; // the file is not replaced by a partial one
				}

				File fileToBeDeleted = new File(aFileName);
				fileToBeDeleted.delete();

				File tempFile = new File("tempfile1.xml");
				// rename the temporary file to the file name
				try {
					tempFile.renameTo(new File(aFileName));

				}// end try block
				catch (Exception e) {
					System.out.println("==>Rename exception..." + e);
				} // end catch

			}// end if

			converted = true;
		} catch (Exception e) {
			System.out.println("Exception in convertFile : " + e);
		}// end catch
		return;
	}

	private static void writeXmlPrint(String aFileName) {
		try {
			FileOutputStream OutStream = new FileOutputStream(aFileName);
			PrintStream DB = new PrintStream(OutStream);
			DB.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			DB.println("<pwm>");

			int size = AppData.records.size();
			for (int xx = 0; xx < size; xx++) {
				PasswordRecord rec = (PasswordRecord) AppData.records.get(xx);
				rec.fillEmptyFields();
				DB.println("<record id=\"" + rec.getRowId() + "\">");
				DB.println ("<accountname>" +
						escapeXml(rec.getAccountName()) + "</accountname>");
				DB.println ("<userid>" + escapeXml(rec.getUid()) + "</userid>");
				DB.println ("<password>" +
						escapeXml(rec.getPwd()) + "</password>");
				DB.println("<url>" + escapeXml(rec.getUrl()) + "</url>");
				DB.println("<notes>" + escapeXml(rec.getComment()) + "</notes>");
				DB.println ("<category>" +
						escapeXml(rec.getCategory()) + "</category>");

				DB.println ("<attribute1>" +
						escapeXml(rec.getField1()) + "</attribute1>");
				DB.println ("<attribute2>" +
						escapeXml(rec.getField2()) + "</attribute2>");
				DB.println ("<attribute3>" +
						escapeXml(rec.getField3()) + "</attribute3>");
				DB.println ("<attribute4>" +
						escapeXml(rec.getField4()) + "</attribute4>");
				DB.println ("<attribute5>" +
						escapeXml(rec.getField5()) + "</attribute5>");
				DB.println ("<attribute6>" +
						escapeXml(rec.getField6()) + "</attribute6>");
				DB.println ("<attribute7>" +
						escapeXml(rec.getField7()) + "</attribute7>");
				DB.println ("<attribute8>" +
						escapeXml(rec.getField8()) + "</attribute8>");
				DB.println ("<attribute9>" +
						escapeXml(rec.getField9()) + "</attribute9>");
				DB.println ("<attribute10>" +
						escapeXml(rec.getField10()) + "</attribute10>");

				DB.println ("<createdon>" +
						escapeXml(rec.getCreatedOn()) + "</createdon>");
				DB.println ("<updatedon>" +
						escapeXml(rec.getUpdatedOn()) + "</updatedon>");
				DB.println("<dummy1></dummy1>");
				DB.println("</record>");
			}

			// save system data - file password
			DB.println("<system>"); // start system data
			DB.println ("<filepassword>" +
					escapeXml(filePassword) + "</filepassword>");
			DB.println("<version>4.0</version>");
			DB.println("</system>"); // end system data

			// save categories header
			DB.println("<categories>"); // start categories
			for (int xx = 0; xx < AppData.categories.size(); xx++) {
				DB.println ("<categoryname>" +
						escapeXml((String) AppData.categories.elementAt(xx)) + "</categoryname>");
			}
			DB.println("</categories>"); // end categories
			DB.println("<dummy></dummy>");
			DB.println("</pwm>");
			DB.close();
		}// end try block
		catch (Exception e) {
			System.out.println("WriteXMLFile Exception : " + e);
		} // end catch
	}

	/**
	 * Writes all of AppData.records, then the file password and version in <system>, then the
	 * categories. The first line is the exact declaration loadFile looks for, and the writer uses
	 * UTF-8 to match it. Errors are printed and rethrown.
	 */
	private static void writeXml(String aFileName) throws IOException {
		try {
			FileOutputStream OutStream = new FileOutputStream(aFileName);
			OutputStreamWriter opStrm = new OutputStreamWriter(OutStream, "UTF-8");
			BufferedWriter DB = new BufferedWriter(opStrm);

			DB.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); // UTF-8
			DB.write("<pwm>\n");

			int size = AppData.records.size();
			for (int xx = 0; xx < size; xx++) {
				PasswordRecord rec = (PasswordRecord) AppData.records.get(xx);
				rec.fillEmptyFields();
				DB.write("<record id=\"" + rec.getRowId() + "\">\n");
				DB.write ("<accountname>" +
						escapeXml(rec.getAccountName()) + "</accountname>\n");
				DB.write ("<userid>" + escapeXml(rec.getUid()) + "</userid>\n");
				DB.write ("<password>" +
						escapeXml(rec.getPwd()) + "</password>\n");
				DB.write("<url>" + escapeXml(rec.getUrl()) + "</url>\n");
				DB.write("<notes>" + escapeXml(rec.getComment()) + "</notes>\n");
				DB.write ("<category>" +
						escapeXml(rec.getCategory()) + "</category>\n");

				DB.write ("<attribute1>" +
						escapeXml(rec.getField1()) + "</attribute1>\n");
				DB.write ("<attribute2>" +
						escapeXml(rec.getField2()) + "</attribute2>\n");
				DB.write ("<attribute3>" +
						escapeXml(rec.getField3()) + "</attribute3>\n");
				DB.write ("<attribute4>" +
						escapeXml(rec.getField4()) + "</attribute4>\n");
				DB.write ("<attribute5>" +
						escapeXml(rec.getField5()) + "</attribute5>\n");
				DB.write ("<attribute6>" +
						escapeXml(rec.getField6()) + "</attribute6>\n");
				DB.write ("<attribute7>" +
						escapeXml(rec.getField7()) + "</attribute7>\n");
				DB.write ("<attribute8>" +
						escapeXml(rec.getField8()) + "</attribute8>\n");
				DB.write ("<attribute9>" +
						escapeXml(rec.getField9()) + "</attribute9>\n");
				DB.write ("<attribute10>" +
						escapeXml(rec.getField10()) + "</attribute10>\n");

				DB.write ("<createdon>" +
						escapeXml(rec.getCreatedOn()) + "</createdon>\n");
				DB.write ("<updatedon>" +
						escapeXml(rec.getUpdatedOn()) + "</updatedon>\n");
				DB.write("<dummy1></dummy1>\n");
				DB.write("</record>\n");
			}

			// save system data - file password
			DB.write("<system>\n"); // start system data
			DB.write ("<filepassword>" +
					escapeXml(filePassword) + "</filepassword>\n");
			DB.write("<version>4.0</version>\n");
			DB.write("</system>\n"); // end system data

			// save categories header
			DB.write("<categories>\n"); // start categories
			for (int xx = 0; xx < AppData.categories.size(); xx++) {
				DB.write ("<categoryname>" +
						escapeXml((String) AppData.categories
								.elementAt(xx)) + "</categoryname>\n");
			}
			DB.write("</categories>\n"); // end categories
			DB.write("<dummy></dummy>\n");

			DB.write("</pwm>\n");
			DB.flush(); // writes out all buffered data
			DB.close(); // also flushes the data
		}// end try block
		catch (Exception e) {
			System.out.println("WriteXMLFile Exception : " + e);
			throw e; // the caller does not go on with a partial file
		} // end catch
		return;
	}

	/**
	 * Overwrites tempfile.xml in the working directory with a fixed line before deleting it, so if
	 * the delete fails the file no longer holds decrypted data. The file is created if none
	 * existed.
	 */
	public static void deleteTempFile() {
		String extension = "xml";
		try {
			FileOutputStream tempStream = new FileOutputStream("tempfile." +
																extension);

			PrintStream TB = new PrintStream(tempStream);
			TB.println("Temporary file created by Password Manager");
			TB.close();
			tempStream.close();
			File deleteFile = new File("tempfile." + extension);
			deleteFile.delete();
		} catch (Exception e) {
			System.out.println("Exception in Delete temporary file..");
			e.printStackTrace();
		}
	}// end method deleteTempFile

	/**
	 * The same copy as backupFile, using AppData.convertBackupExtension, made before a conversion
	 * rewrites the file.
	 */
	public static void backupBeforeConvert(String aFileName) {
		String extension = AppData.convertBackupExtension;

		IniFile iniClass = new IniFile(AppData.dataDirectory + "PasswordManager.ini");
		String backupDir = iniClass.getValue("DATA MANAGER", "BACKUP DIRECTORY", "");

		try {
			File inputFile = new File(aFileName);
			File backupFile;
			String newName;

			if (directoryExists(backupDir) == true) {
				newName = backupDir + File.separator + inputFile.getName() + extension;
			} else {
				String dirPath = inputFile.getParent();
				if (dirPath == null) {
					newName = inputFile.getName() + extension;
				} else {
					newName = dirPath + File.separator + inputFile.getName() + extension;
				}
			}

			backupFile = new File(newName);
			FileOutputStream fos = new FileOutputStream(backupFile);

			FileInputStream fis = new FileInputStream(inputFile);
			byte buffer[] = new byte[1024];
			int numRead = 0;
			while ((numRead = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, numRead);
			}

			fis.close();
			fos.close();
			// Backup complete.
		} catch (FileNotFoundException fnfe) {
			// Could not copy the file.
			fnfe.printStackTrace();
		} catch (Exception e) {
			// Could not copy the file.
			e.printStackTrace();
		}
	}
}
