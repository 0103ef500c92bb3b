/*
 * Represents an HTML element as a linked list of children plus a tag name, attributes and a flag
 * for the closing tag, and turns it into markup through toString. Every name-only path sets an
 * empty AttributeList and hasEndTag true before any override. Children are rendered in list order
 * through their own toString, so nested elements render recursively.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HtmlRow extends LinkedList
{
	  private AttributeList attributes;
	  private String tagName;
	  private boolean hasEndTag;

	  public HtmlRow(String tagName) 
	  {
		  hasEndTag = true;
	      // The lower-cased name is used for both the open and close tags; a null name throws
	      // NullPointerException.
	      this.tagName = tagName.toLowerCase();
	      attributes = new AttributeList();
	  }
	  public HtmlRow(String tagName, boolean hasEnd)
	  {
		  this(tagName);
		  hasEndTag = hasEnd;
	  }

	  public HtmlRow (String tagName, AttributeList attributes) 
	  {
	      this(tagName);
	      this.attributes = attributes;
	  }
	  public HtmlRow (String tagName, AttributeList attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }
	  public HtmlRow (String tagName, String attributes) 
	  {
		  this(tagName);
		  // The string goes through AttributeList's string constructor and overwrites the empty
		  // list set by this(tagName).
		  this.attributes = new AttributeList(attributes);
	  }
	  public HtmlRow (String tagName, String attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }

	  public HtmlRow (String tagName, AttributeList attributes, List c) 
	  {
	      // Sets all fields itself because super(c) must be the first statement. The elements are
	      // copied from c once, at construction.
	      super(c);
	      this.tagName = tagName.toLowerCase();
	      this.attributes = attributes;
	      hasEndTag = true;
	  }
	
	  public HtmlRow (String tagName, AttributeList attributes, List c, boolean hasEnd) 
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
		// Example: tag "TR" with cells rendering "<td>1</td>\n" and "<td>2</td>\n" produces "<tr",
		// the attribute text, ">", both cells, then "</tr>" and a newline. A null child or null
		// attribute list throws NullPointerException.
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
	    this.attributes.add(x);
	  }
}
