/*
 * Builds PasswordRecord objects from the SAX events of a data file. startElement starts a record
 * and clears the text buffer, and characters collects the element text. endElement then files the
 * finished record, the file password or a category, or passes the text to setField for the record
 * in progress. Loading a record also raises AppData.nextRecordId past its numeric id.
 */
package pwm;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a data file in the XML format: the records, the file password and the categories.
 */
public class DataHandler extends DefaultHandler {

	/**
	 * Null outside a record element, so field elements met there are ignored.
	 */
	private PasswordRecord record;

	private StringBuffer text = new StringBuffer();

	public DataHandler() {
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equals("record")) {
			record = new PasswordRecord();
			record.setRowId(attributes.getValue("id"));
		}
	}

	public void characters(char[] ch, int start, int length) {
		// The parser may deliver one text in several calls, so the pieces are appended.
		text.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) {
		String value = text.toString();
		text.setLength(0);

		if (qName.equals("record")) {
			DataFileManager.records.addRecord(record);
			try {
				int id = Integer.parseInt(record.getRowId());
				// Only a larger id moves the counter: after ids 4 and then 2, it is 5.
				if (id >= AppData.nextRecordId) {
					AppData.nextRecordId = id + 1;
				}
			} catch (NumberFormatException e) {
				// a record id that is not a number does not move the next id
			}
			record = null;
		} else if (qName.equals("filepassword")) {
			DataFileManager.filePassword = value;
		} else if (qName.equals("categoryname")) {
			// Each category name goes into both lists; duplicates are kept.
			AppData.categories.addElement(value);
			AppData.addedCategories.addElement(value);
		} else if (record != null) {
			setField(qName, value);
		}
	}

	/**
	 * Element names not listed here are dropped without error.
	 */
	private void setField(String name, String value) {
		if (name.equals("accountname")) {
			record.setAccountName(value);
		} else if (name.equals("userid")) {
			record.setUid(value);
		} else if (name.equals("password")) {
			record.setPwd(value);
		} else if (name.equals("url")) {
			record.setUrl(value);
		} else if (name.equals("notes")) {
			record.setComment(value);
		} else if (name.equals("category")) {
			record.setCategory(value);
		} else if (name.equals("attribute1")) {
			record.setField1(value);
		} else if (name.equals("attribute2")) {
			record.setField2(value);
		} else if (name.equals("attribute3")) {
			record.setField3(value);
		} else if (name.equals("attribute4")) {
			record.setField4(value);
		} else if (name.equals("attribute5")) {
			record.setField5(value);
		} else if (name.equals("attribute6")) {
			record.setField6(value);
		} else if (name.equals("attribute7")) {
			record.setField7(value);
		} else if (name.equals("attribute8")) {
			record.setField8(value);
		} else if (name.equals("attribute9")) {
			record.setField9(value);
		} else if (name.equals("attribute10")) {
			record.setField10(value);
		} else if (name.equals("createdon")) {
			record.setCreatedOn(value);
		} else if (name.equals("updatedon")) {
			record.setUpdatedOn(value);
		}
	}
}
