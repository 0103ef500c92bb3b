/*
 * Holds an optional name and value and formats them as a single HTML attribute.
 */
package pwm.html;

public class NamedValue
{
	 private String name = null;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	 String value = null;
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public NamedValue()
	{
		name = null;
		value = null;
	}
	public NamedValue(String name)
	{
		this();
		this.name = name;
	}
	public NamedValue(String n, String v)
	{
		this(n);
		value = v;
	}
	/**
	 * Example: name "Size" with value "10" gives size="10", and name "Disabled" with a null value
	 * gives just "disabled". A null name yields the empty string even when a value is set.
	 */
	public String toString()
	{
		if (name == null)
			return "";
		if (value != null)
			return name.toLowerCase() + "=" + "\"" + value + "\"";
		return name.toLowerCase();
	}
}
