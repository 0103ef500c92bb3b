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

	public static String filePath;

	public static String filePassword = ""; // default file password is empty
											// string ""

	public static String categoryList = ""; // categories

	public static int lineCount; // lines read while converting an old data file

	public static boolean converted; // whether data file was converted to new
										// format

	private static ramix705 labels = ramix705.ramix706();

	public static final String PERSON = "PERSON";

	public static ramix810 loadFile(String filePathIn, boolean removeList, String role) {

		String convertedFileName = filePathIn; // just in case we convert the
												// file to xml format

		DataFileManager.filePath = filePathIn; // keep track so we can record in
												// ini file if file load is
												// successful
		int conversionState = 0;
		ramix412.ramix490.clear(); // make sure we start out with an empty
										// list

		records = new ramix810();

		try {

			if (ramix412.ramix501) {
				File f = new File(filePathIn);
				FileInputStream fis = new FileInputStream(f);
				BlowfishInputStream dis = new BlowfishInputStream(ramix7.ramix26, fis);
				File tmpFile = new File("tempfile.xml");
				FileOutputStream fos = new FileOutputStream(tmpFile);
				int data;
				while ((data = dis.read()) > -1) {
					fos.write(data);
				}
				fos.close();
				fis.close();
				filePathIn = "tempfile.xml";
			}

			FileInputStream finStream = new FileInputStream(filePathIn);
			BufferedReader data = new BufferedReader(new InputStreamReader(finStream, "UTF-8"));

			int xmlState = 0;// initialize to false
			if (data.ready()) {
				String header = data.readLine();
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
				convertFile(convertedFileName, ramix7.ramix26);
				converted = true;
			} else if (xmlState != 0) { // already in XML format
				// ***************************
				// Already in XML Format
				// ***************************
				converted = false;
				ramix412.ramix503.removeAllElements();
				ramix412.ramix504.removeAllElements();
				ramix412.ramix504.addElement("All");
				ramix412.ramix504.addElement("Edit Categories..");
				ramix512 dataHandler = new ramix512();
				SAXParserFactory spf = SAXParserFactory.newInstance();
				try {
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					SAXParser parser = spf.newSAXParser();
					parser.parse(filePathIn, dataHandler);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				ramix312.ramix316(true);
			}
			if (ramix412.ramix501) {
				deleteTempFile();
			}
			recordFileName(DataFileManager.filePath);

		} catch (Exception e) {
			deleteTempFile();
			// data file can't be read - return the empty record set
			return records;
		}
		if (ramix412.ramix503.size() == 0) {
			ramix412.ramix503.addElement("Unfiled");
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
	public static ramix810 getRecords(String categorySelected) {
		ramix810 sList = new ramix810();

		if (categorySelected.equals("All")) {
			int size = ramix412.ramix490.size();

			for (int xx = 0; xx < size; xx++) {
				ramix716 r = (ramix716) ramix412.ramix490.get(xx);
				sList.ramix813(r);
			}
		} else {
			int size = ramix412.ramix490.size();
			for (int xx = 0; xx < size; xx++) {
				ramix716 r = (ramix716) ramix412.ramix490.get(xx);
				if (r.ramix35().equals(categorySelected)) {
					sList.ramix813(r);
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
	public static ramix810 getRecords(String categorySelected, String sortColumn, String thisText, String thisColumn) {

		ramix810 sList = new ramix810();

		if (categorySelected.equals("All")) {
			int size = ramix412.ramix490.size();

			for (int xx = 0; xx < size; xx++) {
				ramix716 r1 = (ramix716) ramix412.ramix490.get(xx);
				if (matchesRecord(r1, thisText, thisColumn)) {
					sList.ramix813(r1);
				}
			}
		} else {
			int size = ramix412.ramix490.size();

			for (int xx = 0; xx < size; xx++) {
				ramix716 r = (ramix716) ramix412.ramix490.get(xx);
				if (r.ramix35().equals(categorySelected) && matchesRecord(r, thisText, thisColumn)) {
					sList.ramix813(r);
				}
			}
		}

		// Sort the list on the Column selected
		if (sortColumn.compareTo(labels.ramix710("accountName")) == 0) {
			sList.ramix822(1);
		} else if (sortColumn.compareTo(labels.ramix710("userId")) == 0) {
			sList.ramix822(2);
		} else if (sortColumn.compareTo(labels.ramix710("password")) == 0) {
			sList.ramix822(3);
		} else if (sortColumn.compareTo(labels.ramix710("url")) == 0) {
			sList.ramix822(4);
		} else if (sortColumn.compareTo(labels.ramix710("notes")) == 0) {
			sList.ramix822(5);
		} else if (sortColumn.compareTo(stripMnemonic(labels.ramix710("category"))) == 0) {
			sList.ramix822(6);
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

	public static ramix810 getRecords(String categorySelected, String sortColumn) {

		ramix810 sList = new ramix810();

		if (categorySelected.equals("All")) {
			int size = ramix412.ramix490.size();
			for (int xx = 0; xx < size; xx++) {
				sList.ramix813((ramix716) ramix412.ramix490.get(xx));
			}
		} else {
			int size = ramix412.ramix490.size();
			for (int xx = 0; xx < size; xx++) {
				ramix716 r = (ramix716) ramix412.ramix490.get(xx);
				if (r.ramix35().equals(categorySelected)) {
					sList.ramix813(r);
				}
			}
		}

		// Sort the list on the Column selected
		if (sortColumn.compareTo(labels.ramix710("accountName")) == 0) {
			sList.ramix822(1);
		} else if (sortColumn.compareTo(labels.ramix710("userId")) == 0) {
			sList.ramix822(2);
		} else if (sortColumn.compareTo(labels.ramix710("password")) == 0) {
			sList.ramix822(3);
		} else if (sortColumn.compareTo(labels.ramix710("url")) == 0) {
			sList.ramix822(4);
		} else if (sortColumn.compareTo(labels.ramix710("notes")) == 0) {
			sList.ramix822(5);
		} else if (sortColumn.compareTo(stripMnemonic(labels.ramix710("category"))) == 0) {
			sList.ramix822(6);
		}

		return sList;
	}

	public static void clearList(List theList) {
		int size = theList.size();
		for (int xx = 0; xx < size; xx++) {
			theList.remove(0);
		}
	}

	public static void backupFile(String aFileName) {
		String extension = ramix412.ramix507;

		ramix539 iniClass = new ramix539(ramix412.ramix475 + "PasswordManager.ini");
		String backupDir = iniClass.ramix548("DATA MANAGER", "BACKUP DIRECTORY", "");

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

	}// end method backupFile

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

	public static void backupIfEnabled(String aFileName) {

		ramix539 iniClass = new ramix539(ramix412.ramix475 + "PasswordManager.ini");
		String backupOption = iniClass.ramix548("DATA MANAGER", "BACKUP OPTION", "No Backup");
		if (backupOption.equals("No Backup")) {
			return;
		}

		String backupDir = iniClass.ramix548("DATA MANAGER", "BACKUP DIRECTORY", "");

		String extension = ramix412.ramix508;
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
		backupIfEnabled(aFileName);
		try {
			writeXml(aFileName);
			if (ramix412.ramix501) {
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
					System.out.println("Exception occurred." + e);
					e.printStackTrace();
				}

				File fileToBeDeleted = new File(aFileName);
				if (fileToBeDeleted.exists()) {
				}

				fileToBeDeleted.delete();

				if (fileToBeDeleted.exists()) {
				}

				File f1;
				f1 = new File("tempfile.xml");

				if (f1.canWrite()) {
				}
				// If file1 exists, rename it to file name.
				try {
					if (f1.exists()) {
					}
					File f2 = new File(aFileName);
					if (f2.canWrite()) {
					}
					f1.renameTo(f2);

				}// end try block
				catch (Exception e) {
					System.out.println("==>Rename exception..." + e);
				} // end catch

			}
			ramix539 iniClass = new ramix539(ramix412.ramix475 + "PasswordManager.ini");
			iniClass.ramix549("DATA MANAGER", "FILE NAME", aFileName);
			recordFileName(aFileName);
		} // end try block
		catch (Exception e) {
			System.out.println("Exception occurred");
			System.out.println(e);
		}
		return;
	} // end method saveFile

	public static boolean checkEncryptedHeader(String line) {

		boolean isEncryptedHeader = true;
		ramix357 st = new ramix357(line, ",");
		String tokenTxt = null;
		int tokenCount = 0;

		while (st.ramix359()) {
			tokenTxt = st.ramix358();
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

			if (tokenCount == 2) { // file password
				filePassword = tokenTxt;
			}

			++tokenCount;
		} // loop through line tokens
		return isEncryptedHeader;
	}// checkEncryptedHeader

	public static boolean parseCategoryHeader(String line) {

		boolean isCategoryHeader = true;
		ramix312.ramix316(true);
		ramix357 st = new ramix357(line, ",");
		String tokenTxt = null;
		int tokenCount = 0;

		while (st.ramix359()) {
			tokenTxt = st.ramix358();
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
		ramix357 cst = new ramix357(categoryList, ":");
		ramix412.ramix503.removeAllElements();
		ramix412.ramix504.removeAllElements();
		ramix412.ramix504.addElement("All");
		ramix412.ramix504.addElement("Edit Categories..");
		tokenCount = 0;
		while (cst.ramix359()) {
			tokenTxt = cst.ramix358();
			ramix412.ramix503.addElement(tokenTxt);
			ramix412.ramix504.addElement(tokenTxt);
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

	public static String buildCategoryString() {
		// join the categories with ':' separators
		String outputString = "";
		for (int xx = 0; xx < ramix412.ramix503.size(); xx++) {
			if (xx == 0) {
				outputString = (String) ramix412.ramix503.elementAt(xx);
			} else {
				outputString = outputString + ":" + (String) ramix412.ramix503.elementAt(xx);
			}
		}

		return escapeXml(outputString);
	}

	public static void recordFileName(String theFileName) {
		// Write the path of the file to the ini file
		ramix539 iniClass = new ramix539(ramix412.ramix475 + "PasswordManager.ini");

		String currentSetting = "";

		/*
		 * The last three loaded files are kept in FILE NAME1 to FILE NAME3.
		 * A file name that is already stored is not added again.
		 * A new file name goes into the first free slot; when all slots are used,
		 * FILE NAME1 moves to FILE NAME2, FILE NAME2 moves to FILE NAME3 and the
		 * new file name is stored in FILE NAME1.
		 */

		int fileCount = 3;
		String nextAvailableSlot = "FILE NAME1";
		// check if a match file name exists - if yes, set match variable
		for (int xx = 0; xx < fileCount; xx++) {
			if (xx == 0) {
				currentSetting = iniClass.ramix548("DATA MANAGER", "FILE NAME1", "<not set>");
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
				currentSetting = iniClass.ramix548("DATA MANAGER", "FILE NAME2", "<not set>");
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
				currentSetting = iniClass.ramix548("DATA MANAGER", "FILE NAME3", "<not set>");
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

		if (nextAvailableSlot.equals("append") == true) {
			// 1. move the 2 saved settings down
			// 2. store the file in the first slot
			firstSaved = iniClass.ramix548("DATA MANAGER", "FILE NAME1", "<not set>");
			secondSaved = iniClass.ramix548("DATA MANAGER", "FILE NAME2", "<not set>");
			iniClass.ramix549("DATA MANAGER", "FILE NAME2", firstSaved);
			iniClass.ramix549("DATA MANAGER", "FILE NAME3", secondSaved);
			iniClass.ramix549("DATA MANAGER", "FILE NAME1", theFileName);
		}

		else {
			if (nextAvailableSlot.equals("Duplicate") == false) {
				iniClass.ramix549("DATA MANAGER", nextAvailableSlot, theFileName);
			}
		}

	}

	public static ramix810 records;

	public static String escapeXml(String unescapedTxt) {

		// escape &, < and >

		String result = unescapedTxt;
		result = ramix194.ramix195(result, "&", "&amp;"); // has to be
																			// first
																			// to avoid
																			// double-substitutions
																			// of the
																			// ampersand
		result = ramix194.ramix195(result, "<", "&lt;");
		result = ramix194.ramix195(result, ">", "&gt;");

		return result;

	}// end method escapeXml

	public static ramix716 fillEmptyFields(ramix716 record) {
		if (record.ramix30() == null) {
			record.ramix718("");
		}

		if (record.ramix31() == null) {
			record.ramix719("");
		}

		if (record.ramix32() == null) {
			record.ramix720("");
		}

		if (record.ramix33() == null) {
			record.ramix721("");
		}

		if (record.ramix34() == null) {
			record.ramix722("");
		}

		if (record.ramix739() == null) {
			record.ramix724("");
		}

		if (record.ramix740() == null) {
			record.ramix725("");
		}

		if (record.ramix741() == null) {
			record.ramix726("");
		}

		if (record.ramix742() == null) {
			record.ramix727("");
		}

		if (record.ramix743() == null) {
			record.ramix728("");
		}

		if (record.ramix744() == null) {
			record.ramix729("");
		}

		if (record.ramix745() == null) {
			record.ramix730("");
		}

		if (record.ramix746() == null) {
			record.ramix731("");
		}
		if (record.ramix747() == null) {
			record.ramix732("");
		}
		if (record.ramix748() == null) {
			record.ramix733("");
		}

		if (record.ramix36() == null) {
			record.ramix734("");
		}

		if (record.ramix749() == null) {
			record.ramix735("");
		}

		return record;
	}

	public static void openUrl(String someUrl)
	{

		String savedOption = "";
		ramix539 iniClass = new ramix539(ramix412.ramix475 + "PasswordManager.ini");
		savedOption = iniClass.ramix548("DATA MANAGER", "DEFAULT BROWSER", "FALSE");
		if (savedOption.equals("TRUE")) {
			// open the URL in the default browser
			ramix199.ramix200(someUrl);

		} else // open specified browser
		{
			String webBrowser = iniClass.ramix548("DATA MANAGER", "WEB BROWSER", "");
			String command = webBrowser + " " + someUrl;
			try {
				Runtime.getRuntime().exec(command);
			} catch (IOException ioe) {
				// if specified web browser does not work, attempt to open the
				// URL in the default browser
				ramix199.ramix200(someUrl);
			}
		}

	} // end method openUrl

	public static boolean matchesRecord(ramix716 rec, String thisText, String thisColumn) {

		boolean theCellMatches = false;

		String allCols = "All Columns";
		String cellText = "nothing";

		if (thisColumn.equals(labels.ramix710("allColumns"))) {
			// check account name
			cellText = rec.ramix30();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// check user id
			cellText = rec.ramix31();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return true;
				}
			}

			// check password
			cellText = rec.ramix32();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// check url
			cellText = rec.ramix33();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// check notes
			cellText = rec.ramix34();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// check category
			cellText = rec.ramix35();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 1 for a match..
			cellText = rec.ramix739();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 2 for a match..
			cellText = rec.ramix740();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 3 for a match..
			cellText = rec.ramix741();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 4 for a match..
			cellText = rec.ramix742();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 5 for a match..
			cellText = rec.ramix743();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 6 for a match..
			cellText = rec.ramix744();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 7 for a match..
			cellText = rec.ramix745();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 8 for a match..
			cellText = rec.ramix746();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 9 for a match..
			cellText = rec.ramix747();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

			// Checking Attribute 10 for a match..
			cellText = rec.ramix748();
			if (cellText != null) {
				if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
					// match
					theCellMatches = true;
					return theCellMatches;
				}
			}

		}// end if clause - if we want to search through all fields
		else if (thisColumn.compareTo(labels.ramix710("accountName")) == 0) {
			cellText = rec.ramix30();
		} else if (thisColumn.compareTo(labels.ramix710("userId")) == 0) {
			cellText = rec.ramix31();
		} else if (thisColumn.compareTo(labels.ramix710("password")) == 0) {
			cellText = rec.ramix32();
		} else if (thisColumn.compareTo(labels.ramix710("url")) == 0) {
			cellText = rec.ramix33();
		} else if (thisColumn.compareTo(labels.ramix710("notes")) == 0) {
			cellText = rec.ramix34();
		} else if (thisColumn.compareTo(stripMnemonic(labels.ramix710("category"))) == 0) {
			cellText = rec.ramix35();
		}

		if (cellText != null) {
			if (cellText.toLowerCase().indexOf(thisText.toLowerCase()) >= 0) {
				// match
				theCellMatches = true;
			}
		}

		return theCellMatches;

	} // end method matchesRecord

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

	public static void convertFile(String aFileName, String dataFilePassword) {
		String filterForCategory = "All";
		// backup before conversion
		backupBeforeConvert(aFileName);
		// aFileName - the data file we are converting
		try {
			FileInputStream InStream = new FileInputStream("tempfile.xml");

			BufferedReader data = new BufferedReader(new InputStreamReader(InStream));
			int counter = 0;
			boolean newFormat = true;
			while (data.ready()) {
				++lineCount;
				String line = data.readLine();
				if (newFormat == false) {
					ramix357 st = null;
					try {
						st = new ramix357(line, ",");
					}// end try block
					catch (Exception e) {
					}
					// end catch
					String tokenTxt = null;
					ramix716 record = new ramix716();
					int x = 0;
					st.ramix360();
					while (st.ramix359()) {
						try {
							tokenTxt = st.ramix358();
						}// end try block
						catch (Exception e) {
						}
						// end catch
						if (x == 0) {
							record.ramix717(tokenTxt);
						} else if (x == 1) {
							record.ramix718(tokenTxt);
						} else if (x == 2) {
							record.ramix719(tokenTxt);

						} else if (x == 3) {
							record.ramix720(tokenTxt);
						} else if (x == 4) {
							record.ramix721(tokenTxt);
						} else if (x == 5) {
							record.ramix722(tokenTxt);
						} else if (x == 6) {
							record.ramix723(tokenTxt);

						} else if (x == 7) {
							record.ramix724(tokenTxt);

						} else if (x == 8) {
							record.ramix725(tokenTxt);
						} else if (x == 9) {
							record.ramix726(tokenTxt);
						} else if (x == 10) {
							record.ramix727(tokenTxt);
						} else if (x == 11) {
							record.ramix728(tokenTxt);
						} else if (x == 12) {
							record.ramix729(tokenTxt);

						} else if (x == 13) {
							record.ramix730(tokenTxt);
						} else if (x == 14) {
							record.ramix731(tokenTxt);
						} else if (x == 15) {
							record.ramix732(tokenTxt);
						} else if (x == 16) {
							record.ramix733(tokenTxt);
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
					if (addRecord) {
						addRecord = !parseCategoryHeader(line);
					}
					if (addRecord) {
						if (record.ramix35().equals(filterForCategory) || filterForCategory.equals("All")) {
							records.ramix812(record);
						}

						// the next record id follows the id of the record just read
						ramix412.ramix505 = Integer.parseInt(record.ramix29());
						ramix412.ramix505 = ramix412.ramix505 + 1;
					}// end if addRecord
				} else if (line.equals("PWM")) {
					// first line of old file, skip it , and read in the
					// records
					newFormat = false;
				} else {
					break;
				}// else
			}// end while
			data.close();

			// Convert Data File to xml format.
			writeXml("tempfile.xml");
			// Encrypt the File Contents.
			if (ramix412.ramix501) {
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
				}

				File fileToBeDeleted = new File(aFileName);
				if (fileToBeDeleted.exists()) {
				}

				fileToBeDeleted.delete();

				if (fileToBeDeleted.exists()) {
				}

				File f1;
				f1 = new File("tempfile1.xml");

				if (f1.canWrite()) {
				}
				// If file1 exists, rename it to file name.
				try {
					if (f1.exists()) {
					}
					File f2 = new File(aFileName);
					if (f2.canWrite()) {
					}

					f1.renameTo(f2);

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

			int size = ramix412.ramix490.size();
			for (int xx = 0; xx < size; xx++) {
				ramix716 rec = (ramix716) ramix412.ramix490.get(xx);
				rec.ramix750();
				DB.println("<record id=\"" + rec.ramix29() + "\">");
				DB.println ("<accountname>" +
						escapeXml(rec.ramix30()) + "</accountname>");
				DB.println ("<userid>" + escapeXml(rec.ramix31()) + "</userid>");
				DB.println ("<password>" +
						escapeXml(rec.ramix32()) + "</password>");
				DB.println("<url>" + escapeXml(rec.ramix33()) + "</url>");
				DB.println("<notes>" + escapeXml(rec.ramix34()) + "</notes>");
				DB.println ("<category>" +
						escapeXml(rec.ramix35()) + "</category>");

				DB.println ("<attribute1>" +
						escapeXml(rec.ramix739()) + "</attribute1>");
				DB.println ("<attribute2>" +
						escapeXml(rec.ramix740()) + "</attribute2>");
				DB.println ("<attribute3>" +
						escapeXml(rec.ramix741()) + "</attribute3>");
				DB.println ("<attribute4>" +
						escapeXml(rec.ramix742()) + "</attribute4>");
				DB.println ("<attribute5>" +
						escapeXml(rec.ramix743()) + "</attribute5>");
				DB.println ("<attribute6>" +
						escapeXml(rec.ramix744()) + "</attribute6>");
				DB.println ("<attribute7>" +
						escapeXml(rec.ramix745()) + "</attribute7>");
				DB.println ("<attribute8>" +
						escapeXml(rec.ramix746()) + "</attribute8>");
				DB.println ("<attribute9>" +
						escapeXml(rec.ramix747()) + "</attribute9>");
				DB.println ("<attribute10>" +
						escapeXml(rec.ramix748()) + "</attribute10>");

				DB.println ("<createdon>" +
						escapeXml(rec.ramix36()) + "</createdon>");
				DB.println ("<updatedon>" +
						escapeXml(rec.ramix749()) + "</updatedon>");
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
			for (int xx = 0; xx < ramix412.ramix503.size(); xx++) {
				DB.println ("<categoryname>" +
						escapeXml((String) ramix412.ramix503.elementAt(xx)) + "</categoryname>");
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

	private static void writeXml(String aFileName) {
		try {
			FileOutputStream OutStream = null;
			OutStream = new FileOutputStream(aFileName);

			OutputStreamWriter opStrm = null;
			opStrm = new OutputStreamWriter(OutStream, "UTF-8");

			BufferedWriter DB = null;
			DB = new BufferedWriter(opStrm);

			DB.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); // UTF-8
			DB.write("<pwm>\n");

			int size = ramix412.ramix490.size();
			for (int xx = 0; xx < size; xx++) {
				ramix716 rec = (ramix716) ramix412.ramix490.get(xx);
				rec.ramix750();
				DB.write("<record id=\"" + rec.ramix29() + "\">\n");
				DB.write ("<accountname>" +
						escapeXml(rec.ramix30()) + "</accountname>\n");
				DB.write ("<userid>" + escapeXml(rec.ramix31()) + "</userid>\n");
				DB.write ("<password>" +
						escapeXml(rec.ramix32()) + "</password>\n");
				DB.write("<url>" + escapeXml(rec.ramix33()) + "</url>\n");
				DB.write("<notes>" + escapeXml(rec.ramix34()) + "</notes>\n");
				DB.write ("<category>" +
						escapeXml(rec.ramix35()) + "</category>\n");

				DB.write ("<attribute1>" +
						escapeXml(rec.ramix739()) + "</attribute1>\n");
				DB.write ("<attribute2>" +
						escapeXml(rec.ramix740()) + "</attribute2>\n");
				DB.write ("<attribute3>" +
						escapeXml(rec.ramix741()) + "</attribute3>\n");
				DB.write ("<attribute4>" +
						escapeXml(rec.ramix742()) + "</attribute4>\n");
				DB.write ("<attribute5>" +
						escapeXml(rec.ramix743()) + "</attribute5>\n");
				DB.write ("<attribute6>" +
						escapeXml(rec.ramix744()) + "</attribute6>\n");
				DB.write ("<attribute7>" +
						escapeXml(rec.ramix745()) + "</attribute7>\n");
				DB.write ("<attribute8>" +
						escapeXml(rec.ramix746()) + "</attribute8>\n");
				DB.write ("<attribute9>" +
						escapeXml(rec.ramix747()) + "</attribute9>\n");
				DB.write ("<attribute10>" +
						escapeXml(rec.ramix748()) + "</attribute10>\n");

				DB.write ("<createdon>" +
						escapeXml(rec.ramix36()) + "</createdon>\n");
				DB.write ("<updatedon>" +
						escapeXml(rec.ramix749()) + "</updatedon>\n");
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
			for (int xx = 0; xx < ramix412.ramix503.size(); xx++) {
				DB.write ("<categoryname>" +
						escapeXml((String) ramix412.ramix503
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
		} // end catch
		return;
	}

	public static void deleteTempFile() {
		String filter = "xml";
		try {
			FileOutputStream oisStream = new FileOutputStream("tempfile." +
																filter);

			PrintStream TB = new PrintStream(oisStream);
			TB.println("Temporary file created by Password Manager");
			TB.close();
			oisStream.close();
			File deleteFile = new File("tempfile." + filter);
			deleteFile.delete();
		} catch (Exception e) {
			System.out.println("Exception in Delete temporary file..");
			e.printStackTrace();
		}
	}// end method deleteTempFile

	public static void backupBeforeConvert(String aFileName) {
		String extension = ramix412.ramix509;

		ramix539 iniClass = new ramix539(ramix412.ramix475 + "PasswordManager.ini");
		String backupDir = iniClass.ramix548("DATA MANAGER", "BACKUP DIRECTORY", "");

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
