/*
 * Builds HTML markup for one element, keeping its children in this linked list and its tag name,
 * attributes and end-tag flag in fields. Name-only constructors give an empty AttributeList and a
 * closing tag; the other overloads start from those and overwrite values. toString produces
 * "<name", then the attribute text, then ">", the children's text and, if the flag is set, the
 * closing tag and a newline.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HtmlForm extends LinkedList
{
  private AttributeList attributes;
  private String tagName;
  private boolean hasEndTag;

  public HtmlForm(String tagName)
  {
	  hasEndTag = true;
      // The name is stored lower-cased, so the close tag always matches the open tag's case; a
      // null name throws NullPointerException.
      this.tagName = tagName.toLowerCase();
      attributes = new AttributeList();
  }
  public HtmlForm(String tagName, boolean hasEnd)
  {
	  this(tagName);
	  hasEndTag = hasEnd;
  }

  public HtmlForm (String tagName, AttributeList attributes)
  {
      this(tagName);
      // Stores the given list itself rather than a copy, so it stays shared with the caller.
      this.attributes = attributes;
  }
  public HtmlForm (String tagName, AttributeList attributes, boolean hasEnd) 
  {
	  this(tagName, attributes);
	  hasEndTag = hasEnd;
  }

  public HtmlForm (String tagName,  String attributes)
  {
	  this(tagName);
	  this.attributes = new AttributeList(attributes);
  } 
  public HtmlForm (String tagName,  String attributes, boolean hasEnd) 
  {
	  this(tagName, attributes);
	  hasEndTag = hasEnd;
  }

  public HtmlForm (String tagName, AttributeList attributes, List c)
  { 
      // super(c) must come first, which is why defaults are set here rather than through
      // this(tagName). c's elements are copied in iteration order.
      super(c);
      this.tagName = tagName.toLowerCase();
      this.attributes = attributes;
      hasEndTag = true;
  }

  public HtmlForm (String tagName, AttributeList attributes, List c, boolean hasEnd)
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
	// A form holding two child objects is rendered as "<form", the attributes, ">", the two
	// children's text back to back, then "</form>" and a newline. Any null child throws
	// NullPointerException.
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
