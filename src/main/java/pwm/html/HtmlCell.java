/*
 * Holds an HTML element as a list of children plus a tag name, attributes and an end-tag flag, and
 * renders it as markup through toString. Children may be any objects and are written through their
 * own toString. Constructors taking only a name start with an empty attribute list and hasEndTag
 * true, and the longer forms override those values afterwards.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HtmlCell extends LinkedList
{
	  private AttributeList attributes;
	  private String tagName;
	  private boolean hasEndTag;

	  public HtmlCell(String tagName) 
	  {
		  hasEndTag = true;
	      // Lower-casing makes "TD" and "td" render the same; a null name throws
	      // NullPointerException.
	      this.tagName = tagName.toLowerCase();
	      attributes = new AttributeList();
	  }
	  public HtmlCell(String tagName, boolean hasEnd)
	  {
		  this(tagName);
		  hasEndTag = hasEnd;
	  }

	  public HtmlCell (String tagName, AttributeList attributes) 
	  {
	      this(tagName);
	      this.attributes = attributes;
	  }
	  public HtmlCell (String tagName, AttributeList attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }
	  public HtmlCell (String tagName, String attributes) 
	  {
		  this(tagName);
		  this.attributes = new AttributeList(attributes);
	  }
	  public HtmlCell (String tagName, String attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }

	  /**
	   * super(c) must be the first statement, so this constructor repeats the defaults instead of
	   * chaining to this(tagName). The elements of c are copied, so c and this cell change
	   * independently.
	   */
	  public HtmlCell (String tagName, AttributeList attributes, List c) 
	  {
	      super(c);
	      this.tagName = tagName.toLowerCase();
	      this.attributes = attributes;
	      hasEndTag = true;
	  }
	
	  public HtmlCell (String tagName, AttributeList attributes, List c, boolean hasEnd) 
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
		// Example: tag "td" holding the strings "a" and "b", with hasEndTag true, yields "<td",
		// the attribute text, then ">ab</td>" and a newline. The children are joined with no
		// separator.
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
	    // Mutates whichever AttributeList is current, including one handed in through a
	    // constructor or setAttributes.
	    this.attributes.add(x);
	  }
}
