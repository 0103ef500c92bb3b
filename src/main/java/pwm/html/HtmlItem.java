/*
 * Wraps an HTML element whose children sit in the inherited linked list and whose name, attributes
 * and end-tag flag sit in fields. Construction goes through the name-only form, which sets an
 * empty AttributeList and hasEndTag true, unless a child list is given. toString emits the start
 * tag, the children via their toString in order, and the end tag only when the flag is true.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HtmlItem extends LinkedList
{
	  private AttributeList attributes;
	  private String tagName;
	  private boolean hasEndTag;

	  public HtmlItem(String tagName) 
	  {
		  hasEndTag = true;
	      // A null tagName fails here with NullPointerException; any case is folded to lower.
	      this.tagName = tagName.toLowerCase();
	      attributes = new AttributeList();
	  }
	  public HtmlItem(String tagName, boolean hasEnd)
	  {
		  this(tagName);
		  hasEndTag = hasEnd;
	  }

	  public HtmlItem (String tagName, AttributeList attributes) 
	  {
	      this(tagName);
	      this.attributes = attributes;
	  }
	  public HtmlItem (String tagName, AttributeList attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }
	  public HtmlItem (String tagName, String attributes) 
	  {
		  this(tagName);
		  this.attributes = new AttributeList(attributes);
	  }
	  public HtmlItem (String tagName, String attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }

	  public HtmlItem (String tagName, AttributeList attributes, List c) 
	  {
	      // This constructor cannot use this(tagName) since super(c) has to be the first call, so
	      // the defaults are repeated. The children are copied from c, not linked to it.
	      super(c);
	      this.tagName = tagName.toLowerCase();
	      this.attributes = attributes;
	      hasEndTag = true;
	  }
	
	  public HtmlItem (String tagName, AttributeList attributes, List c, boolean hasEnd) 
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
		// Example: tag "li" with one child "x" gives "<li", the attribute text, ">x</li>" and a
		// newline. Turning hasEndTag off drops both the close tag and the newline, so the next
		// sibling follows on the same line.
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
	    // Changes the list object in place, so anyone holding it through getAttributes sees the
	    // new entry.
	    this.attributes.add(x);
	  }
}
