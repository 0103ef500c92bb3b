package pwm.html;

/**
 *	This is a single optional attribute of a tag.
 */
public class NameValueAttribute 
{
	private String name = null;
	String value = null;
	public String getName() { return name; }
	public void setName(String Name) { name = Name; }
	public String getValue() { return value; }
	public void setValue(String Value) { value = Value; }
	/**
	 * Name reference is null in intialization
	 */
	public NameValueAttribute()
	{
		name = null;
		value = null;
	}
	public NameValueAttribute(String Name)
	{
		this();
		name = Name;
	}
	public NameValueAttribute(String Name, String Value)
	{
		this(Name);
		value = Value;
	}
	/**
	 * With no name this prints nothing, and with no value only the bare name. Only the name is
	 * lower-cased and the value is written as given, so NAME and "X" give name="X".
	 */
	public String toString()
	{
		if (name == null) return "";
		if (value != null)
			return name.toLowerCase() + "=\"" + value + "\"";
		return name.toLowerCase();
	}
}
