package pwm.html;

public class Attribute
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
	public Attribute()
	{
		name = null;
		value = null;
	}
	public Attribute(String name)
	{
		this();
		this.name = name;
	}
	public Attribute(String n, String v)
	{
		this(n);
		value = v;
	}
	public String toString()
	{
		// An unnamed attribute renders as an empty string, even if it has a value.
		if (name == null)
			return "";
		if (value != null)
			return name.toLowerCase() + "=" + "\"" + value + "\"";
		return name.toLowerCase();
	}
}
