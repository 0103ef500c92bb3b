/*
 * Holds an optional key and value and renders them as one HTML attribute in toString.
 */
package pwm.html;

public class KeyValue
{
	 private String key = null;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	 String value = null;
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public KeyValue()
	{
		key = null;
		value = null;
	}
	public KeyValue(String key)
	{
		this();
		this.key = key;
	}
	public KeyValue(String n, String v)
	{
		this(n);
		value = v;
	}
	/**
	 * A null key gives "" whatever the value. For key "Type" with value "Text" the result is
	 * type="Text": the key is lower-cased, and the value is inserted as is between double quotes.
	 * With a null value only the key is returned, as in "checked".
	 */
	public String toString()
	{
		if (key == null)
			return "";
		if (value != null)
			return key.toLowerCase() + "=" + "\"" + value + "\"";
		return key.toLowerCase();
	}
}
