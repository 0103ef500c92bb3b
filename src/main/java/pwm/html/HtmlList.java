/*
 * Stores an HTML element as a linked list of child objects, a lower-cased tag name, an attribute
 * list and a closing-tag flag. Constructors that start from a name create an empty AttributeList
 * and set the flag true, then later overloads override the attributes or flag. Rendering in
 * toString concatenates the open tag, every child's text in insertion order, and the close tag
 * when the flag allows.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class HtmlList extends LinkedList
{
	  private AttributeList attributes;
	  private String tagName;
	  private boolean hasEndTag;
	  
	  public HtmlList(String tagName) 
	  {
		  hasEndTag = true;
	      this.tagName = tagName.toLowerCase();
	      attributes = new AttributeList();
	  }
	  public HtmlList(String tagName, boolean hasEnd) 
	  {
		  this(tagName);
		  hasEndTag = hasEnd;
	  }
	  public HtmlList (String tagName, AttributeList attributes) 
	  {
	      this(tagName);
	      // Keeps the caller's AttributeList by reference, replacing the empty one made by
	      // this(tagName).
	      this.attributes = attributes;
	  }
	  public HtmlList (String tagName, AttributeList attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }
	  public HtmlList (String tagName, String attributes) 
	  {
		  this(tagName);
		  this.attributes = new AttributeList(attributes);
	  }
	  public HtmlList (String tagName, String attributes, boolean hasEnd) 
	  {
		  this(tagName, attributes);
		  hasEndTag = hasEnd;
	  }

	  public HtmlList (String tagName, AttributeList attributes, List c) 
	  {
	      // Java needs super(c) first, so this overload cannot reach this(tagName) and repeats its
	      // defaults. LinkedList copies the elements of c, so this list and c diverge afterwards.
	      super(c);
	      this.tagName = tagName.toLowerCase();
	      this.attributes = attributes;
	      hasEndTag = true;
	  }
	
	  public HtmlList (String tagName, AttributeList attributes, List c, boolean hasEnd) 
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
		// Example: tag "ul" with two HtmlItem children, each ending in its own newline, yields
		// "<ul", the attributes, ">", the two items' text, then "</ul>" and a newline. An empty
		// list still renders both tags.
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
	    // The entry goes into whatever list attributes currently holds; a null list from
	    // setAttributes throws NullPointerException.
	    this.attributes.add(x);
	  }
}
