package pwm.html;

/**
 *	This is a single optional attribute of a tag.
 */
public class ValueAttribute 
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
	public ValueAttribute()
	{
		name = null;
		value = null;
	}
	public ValueAttribute(String Name)
	{
		this();
		name = Name;
	}
	public ValueAttribute(String Name, String Value)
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
