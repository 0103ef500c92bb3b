/*
 * Holds one stored entry as string fields: account, user id, password, URL, comment, category, ten
 * extra fields and two timestamps, with plain setters and getters. Category is the only field
 * given a default: null becomes "Unfiled" both when it is set and when it is read. fillEmptyFields
 * turns the remaining nulls into empty strings, except rowId and category.
 */
package pwm;

public class PasswordRecord {
  protected String rowId;
  protected String accountName;
  protected String uid;
  protected String pwd;
  protected String url;
  protected String comment;
  protected String category;
  protected String field1;
  protected String field2;
  protected String field3;
  protected String field4;
  protected String field5;
  protected String field6;
  protected String field7;
  protected String field8;
  protected String field9;
  protected String field10;
  protected String createdOn;
  protected String updatedOn;

  public void setRowId(String id) {
    rowId = id;
  }

  public void setAccountName(String name) {
    accountName = name;
  }

  public void setUid(String u) {
    uid = u;
  }

  public void setPwd(String p) {
    pwd = p;
  }

  public void setUrl(String u) {
    url = u;
  }

  public void setComment(String c) {
    comment = c;
  }

  /**
   * Null is replaced on the way in, so a record built through this setter never stores a null
   * category.
   */
  public void setCategory(String cat) {
    if(cat == null) category = "Unfiled";
    else category = cat;
  }

  public void setField1(String field) {
    field1 = field;
  }

  public void setField2(String field) {
    field2 = field;
  }

  public void setField3(String field) {
    field3 = field;
  }

  public void setField4(String field) {
    field4 = field;
  }

  public void setField5(String field) {
    field5 = field;
  }

  public void setField6(String field) {
    field6 = field;
  }

  public void setField7(String field) {
    field7 = field;
  }

  public void setField8(String field) {
    field8 = field;
  }

  public void setField9(String field) {
    field9 = field;
  }

  public void setField10(String field) {
    field10 = field;
  }

  public void setCreatedOn(String createdOn) {
    this.createdOn = createdOn;
  }

  public void setUpdatedOn(String updatedOn) {
    this.updatedOn = updatedOn;
  }

  public String getRowId() {
    return rowId;
  }

  public String getAccountName() {
    return accountName;
  }

  public String getUid() {
    return uid;
  }

  public String getPwd() {
    return pwd;
  }

  // returns a separate String instance with the same content
  public String getPwdCopy() {
    // Appending one character and cutting it off builds a new String: pwd "xy" becomes "xya", and
    // substring(0, 2) gives "xy".
    String str = pwd+"a";
    return str.substring(0, str.length()-1);
  }

  /**
   * Same append-and-trim technique as getPwdCopy, applied to uid.
   */
  public String getUidCopy() {
    String str = uid+"a";
    return str.substring(0, str.length()-1);
  }

  public String getUrlCopy() {
    String str = url+"a";
    return str.substring(0, str.length()-1);
  }
  
  public String getUrl() {
    return url;
  }

  public String getComment() {
    return comment;
  }
  
  public String getCategory() {
	// Needed as well as the setter's check, because the field stays null when setCategory is never
	// called.
	if(category == null) return "Unfiled";
    return category;
  }

  public String getField1() {
    return field1;
  }

  public String getField2() {
    return field2;
  }
  
  public String getField3() {
    return field3;
  }
  
  public String getField4() {
    return field4;
  }
  
  public String getField5() {
    return field5;
  }
  
  public String getField6() {
    return field6;
  }
  
  public String getField7() {
    return field7;
  }
  
  public String getField8() {
    return field8;
  }
  
  public String getField9() {
    return field9;
  }
  
  public String getField10() {
    return field10;
  }
  
  public String getCreatedOn() {
    return createdOn;
  }
  
  public String getUpdatedOn() {
    return updatedOn;
  }

  /**
   * Covers the identity, credential, URL, comment, category and timestamp fields but none of
   * field1 to field10; category is printed raw, so it shows null where getCategory would give
   * "Unfiled".
   */
  public String toString() {
    String str = "rowId = " + rowId + " accountName = " + accountName
        + " uid = " + uid + " pwd = " + pwd + " url = " + url + " comment = "
        + comment + " category = " + category;
    str = str + " createdOn " + createdOn + " updatedOn " + updatedOn;
    return str;
  }
  
  /**
   * rowId and category are left as they are; category still reads as "Unfiled" through its getter.
   */
  public void fillEmptyFields(){
    if(accountName == null) accountName = "";
    if(uid == null) uid = "";   
    if(pwd == null) pwd = "";
    if(url == null) url = "";
    if(comment == null) comment = "";
    if(field1 == null) field1 = "";
    if(field2 == null) field2 = "";
    if(field3 == null) field3 = "";
    if(field4 == null) field4 = "";
    if(field5 == null) field5 = "";
    if(field6 == null) field6 = "";
    if(field7 == null) field7 = "";
    if(field8 == null) field8 = "";
    if(field9 == null) field9 = "";
    if(field10 == null) field10 = ""; 
    if(createdOn == null) createdOn = ""; 
    if(updatedOn == null) updatedOn = ""; 
  }
}
