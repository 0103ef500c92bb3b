/*
 * Models one HTML element as a linked list whose entries are its children, with a lower-cased tag
 * name, an AttributeList and a closing-tag flag held in fields. The name-only constructor provides
 * the defaults, an empty attribute list and a closing tag, and the other overloads refine them.
 * toString joins the open tag, the children's text in order, and the optional close tag.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HtmlSpan extends LinkedList
{
  private AttributeList attributes;
  private String tagName;
  private boolean hasEndTag;

  public HtmlSpan(String tagName)
  {
	  hasEndTag = true;
      // A null tag name throws NullPointerException at toLowerCase.
      this.tagName = tagName.toLowerCase();
      attributes = new AttributeList();
  }
  public HtmlSpan(String tagName, boolean hasEnd)
  {
	  this(tagName);
	  hasEndTag = hasEnd;
  }

  public HtmlSpan (String tagName, AttributeList attributes)
  {
      this(tagName);
      // The given list is shared rather than copied, so changes made through this span show up for
      // the caller.
      this.attributes = attributes;
  }
  public HtmlSpan (String tagName, AttributeList attributes, boolean hasEnd)
  {
	  this(tagName, attributes);
	  hasEndTag = hasEnd;
  }
  public HtmlSpan (String tagName, String attributes)
  {
	  this(tagName);
	  this.attributes = new AttributeList(attributes);
  } 
  public HtmlSpan (String tagName, String attributes, boolean hasEnd)
  {
	  this(tagName, attributes);
	  hasEndTag = hasEnd;
  }

  public HtmlSpan (String tagName, AttributeList attributes, List c)
  {
      // Defaults are repeated here because super(c) has to come first and cannot be combined with
      // this(tagName). c is copied element by element.
      super(c);
      this.tagName = tagName.toLowerCase();
      this.attributes = attributes;
      hasEndTag = true;
  }

  public HtmlSpan (String tagName, AttributeList attributes, List c, boolean hasEnd)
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
	// Example: tag "span" holding the string "hi" renders as "<span", the attribute text,
	// ">hi</span>" and a newline. With the flag false the result ends right after "hi".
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
