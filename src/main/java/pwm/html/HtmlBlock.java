/*
 * Models one HTML element as a linked list of child objects with a lower-cased tag name, an
 * attribute list and a flag for writing a closing tag. Most constructors chain to the one-name
 * form for defaults, then replace the attributes or the flag. toString renders the open tag, each
 * child in list order, then the optional close tag.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HtmlBlock extends LinkedList
{
  private AttributeList attributes;
  private String tagName;
  private boolean hasEndTag;

  public HtmlBlock(String tagName)
  {
	  hasEndTag = true;
	  this.tagName = tagName.toLowerCase();
      attributes = new AttributeList();
  }
  public HtmlBlock(String tagName, boolean hasEnd)
  {
	  this(tagName);
	  hasEndTag = hasEnd;
  }

  public HtmlBlock (String tagName, AttributeList attributes)
  {
      this(tagName);
      // The caller's list is stored by reference, so later addAttribute calls also change the
      // caller's copy.
      this.attributes = attributes;
  }
  public HtmlBlock (String tagName, AttributeList attributes, boolean hasEnd)
  {
	  this(tagName, attributes);
	  hasEndTag = hasEnd;
  }
  public HtmlBlock (String tagName, String attributes)
  {
	  this(tagName);
	  this.attributes = new AttributeList(attributes);
  }
  public HtmlBlock (String tagName, String attributes, boolean hasEnd)
  {
	  this(tagName, attributes);
	  hasEndTag = hasEnd;
  }

  /**
   * This constructor cannot chain to this(tagName) because super(c) must come first, so it sets
   * the defaults itself. LinkedList copies c's elements in order, so later changes to c are not
   * seen here.
   */
  public HtmlBlock (String tagName, AttributeList attributes, List c)
  {
      super(c);
      this.tagName = tagName.toLowerCase();
      this.attributes = attributes;
      hasEndTag = true;
  }

  public HtmlBlock (String tagName, AttributeList attributes, List c, boolean hasEnd)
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
	// For tag "P" with no children and hasEndTag true, the result is "<p", the attributes' text,
	// then "></p>" and a newline. With hasEndTag false, output stops after the children, with no
	// newline. A null attribute list or a null child throws NullPointerException.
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
