package pwm.html;

import java.util.LinkedList;
import java.util.ListIterator;

/** 
 * Represents an html element e.g.: <div> ... </div>
 */
public class HtmlElement extends LinkedList
{
	/**
	 * Shared as given, not copied, by the constructors that take an AttributeList.
	 */
	private AttributeList attributes;
	private String tagName;
	private boolean closing;
	
	public HtmlElement(String Name)
	{
		// Every constructor that chains here gets a closing tag unless an overload sets it false.
		closing = true;
		// The tag name is lower-cased once here, so the output always uses lower case whatever the
		// caller passed.
		tagName = Name.toLowerCase();
		attributes = new AttributeList();
	}
	/**
	 * @param name of tag
	 * @param hasClosingTag i.e. </xxx>
	 */
	public HtmlElement(String Name, boolean hasClosingTag)
	{
		this(Name);
		closing = hasClosingTag;
	}
	public HtmlElement(String Name, AttributeList Attributes)
	{
		this(Name);
		attributes = Attributes;
	}
	public HtmlElement(String Name, AttributeList Attributes, boolean hasClosingTag)
	{
		this(Name, Attributes);
		closing = hasClosingTag;
	}
	public HtmlElement(String Name, String Attributes)
	{
		this(Name);
		attributes = new AttributeList(Attributes);
	}
	public HtmlElement(String Name, String Attributes, boolean hasClosingTag)
	{
		this(Name, Attributes);
		closing = hasClosingTag;
	}
	public HtmlElement(String Name, AttributeList Attributes, java.util.List items)
	{
		// This path skips the one-argument constructor, so closing stays false unless the
		// four-argument overload sets it.
		super(items);
		tagName = Name.toLowerCase();
		attributes = Attributes;
	}
	public HtmlElement(String Name, AttributeList Attributes, java.util.List items, boolean hasClosingTag)
	{
		this(Name, Attributes, items);
		closing = hasClosingTag;
	}
	/**
	 * @return true if the tag has a corresponding closing tag i.e. </xxx>
	 */
	public boolean isClosing() { return closing; }
	public void setClosing(boolean isClosing) { closing = isClosing; }
	/**
	 * The output is the open tag, then its attributes, then each child's toString in list order,
	 * then the closing tag and a newline only if closing is set. With closing false the children
	 * still follow the open tag.
	 */
	public String toString()
	{
		StringBuffer tmpString = new StringBuffer("<" + tagName);
		// add any attributes to the tag
			tmpString.append(attributes.toString());
		tmpString.append(">");
		// format internal components
		for (ListIterator i = super.listIterator(); i.hasNext();)
			tmpString.append(i.next().toString());
		// closing tag
		if (closing) tmpString.append("</" + tagName + ">" + "\n");
		return tmpString.toString();
	}
	public AttributeList getAttributes() { return attributes; }
	public void setAttributes(AttributeList Attributes) { attributes = Attributes; }
	public void addAttribute(Attribute a) { attributes.add(a); }
}
