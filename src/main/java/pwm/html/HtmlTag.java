/*
 * Generic HTML element: children are stored in the inherited linked list, and the tag name,
 * attributes and end-tag flag are stored in fields. Overloads taking only a name give an empty
 * AttributeList and a closing tag, and the longer ones replace those values. toString renders "<",
 * the name, the attribute text and ">", then each child, then the close tag and a newline if the
 * flag is set.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HtmlTag extends LinkedList
{
	  private AttributeList attributes;
	  private String tagName;
	  private boolean hasEndTag;

	  public HtmlTag(String tagName) 
	  {
		  hasEndTag = true;
	      // The tag is folded to lower case once here; a null argument throws
	      // NullPointerException.
	      this.tagName = tagName.toLowerCase();
	      attributes = new AttributeList();
	  }
	  public HtmlTag(String tagName, boolean hasEnd)
	  {
		  this(tagName);
		  hasEndTag = hasEnd;
	  }

	  public HtmlTag (String tagName, AttributeList attributes) 
	  {
	      this(tagName);
	      this.attributes = attributes;
	  }
	  public HtmlTag (String tagName, AttributeList attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }
	  public HtmlTag (String tagName, String attributes) 
	  {
		  this(tagName);
		  this.attributes = new AttributeList(attributes);
	  }
	  public HtmlTag (String tagName, String attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }

	  public HtmlTag (String tagName, AttributeList attributes, List c) 
	  {
	      // super(c) must open the constructor, so this overload sets the fields directly instead
	      // of via this(tagName). The elements of c are copied in order.
	      super(c);
	      this.tagName = tagName.toLowerCase();
	      this.attributes = attributes;
	      hasEndTag = true;
	  }
	
	  public HtmlTag (String tagName, AttributeList attributes, List c, boolean hasEnd) 
	  {
		  this(tagName, attributes, c);
		  hasEndTag = hasEnd;
	  }
	  public boolean hasEndTag() 
	  {
		  return hasEndTag;
	  }
	  public void setHasEndTag(boolean b)
	  {
		  hasEndTag = b;
	  }
	  public String toString() 
	  {
		// Example: tag "br" created with hasEnd false and no children renders as "<br", the
		// attribute text and ">", with no closing tag and no newline. Null children or a null
		// attribute list throw NullPointerException.
		StringBuffer buf = new StringBuffer();
		buf.append("<" + tagName);
	    buf.append(attributes.toString());
	    buf.append(">");
	    ListIterator it = super.listIterator();
	    while (it.hasNext())
	    	buf.append(it.next().toString());	    	
	    if (hasEndTag)
	    	buf.append("</" + tagName + ">\n");
	    return buf.toString();	  	
	  }
	  public AttributeList getAttributes() 
	  {
	    return this.attributes;
	  }
	  public void setAttributes(AttributeList x) 
	  {
		this.attributes = x;
	  }
	  public void addAttribute(Attribute x)
	  {
	    // Adds to the current list in place; it may be shared with a constructor's caller.
	    this.attributes.add(x);
	  }
}
