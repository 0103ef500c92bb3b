package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
An <code>ElementNode</code> is a node that is an HTML element.
*/
public class ElementNode extends LinkedList {
  /**
   * Attributes are held in their own list, apart from the children stored in this list.
   */
  private AttributeList attributes;
  private String  name;
  private boolean endTag;

  /**
  Constructor name.
  */
  public ElementNode(String name) {
    super();
    this.endTag = true;
    // The name is lowercased once here, so the start and end tags always match in case.
    this.name = name.toLowerCase();
    this.attributes = new AttributeList();
  }

  /**
  Constructor name, boolean.
  */
  public ElementNode(String name, boolean endTag) {
    this(name);
    this.endTag = endTag;
  }

  /**
  Constructor name, attributes.
  */
  public ElementNode(String name, AttributeList attributes) {
    this(name);
    this.attributes = attributes;
  }

  /**
  Constructor name, attributes, boolean.
  */
  public ElementNode(String name, AttributeList attributes, boolean endTag) {
    this(name, attributes);
    this.endTag = endTag;
  }

  /**
  Constructor name, xattr.
  */
  public ElementNode(String name, String xattr) {
    this(name);
    this.attributes = new AttributeList(xattr);
  }

  /**
  Constructor name, xattr, boolean.
  */
  public ElementNode(String name, String xattr, boolean endTag) {
    this(name, xattr);
    this.endTag = endTag;
  }

  /**
  Constructor name, attributes, list.
  */
  public ElementNode(String name, AttributeList attributes, List list) {
    // This constructor does not chain to this(name), so it sets endTag itself, as the others do.
    super(list);
    this.name = name.toLowerCase();
    this.attributes = attributes;
    this.endTag = true;
  }

  /**
  Constructor name, attributes, list, boolean.
  */
  public ElementNode(String name, AttributeList attributes, List list, boolean endTag) {
    this(name, attributes, list);
    this.endTag = endTag;
  }

  /**
  Return true if this ElementNode has an end tag.
  @return boolean - true if this ElementNode has an end tag.
  */
  public boolean hasEndTag() {
    return endTag;
  }

  /**
  If b is true, then have this ElementNode have an end tag.
  @param b - end tag flag.
  */
  public void setHasEndTag(boolean b) {
    endTag = b;
  }

  /**
   * Renders the start tag, then each child's toString in list order, then the end tag if enabled;
   * children are not escaped.
   */
  public String toString() {
    StringBuffer buff = new StringBuffer("<"+name);
    // No separator is added between the name and the attributes, so the attribute text must begin
    // with a space.
    buff.append(attributes.toString());
    buff.append(">");
    ListIterator li = super.listIterator();
    while(li.hasNext()) buff.append(li.next().toString());
    // A newline follows only the end tag.
    if (endTag) buff.append("</"+name+">\n");
    return buff.toString();
  }

  /**
  Return this ElementNode's attribute list.
  @return attributes - this ElementNode's attribute list.
  */
  public AttributeList getAttributes() {
    return attributes;
  }

  /**
  Set this ElementNode's attribute list to attributes.
  */
  public void setAttributes(AttributeList attributes) {
    // The list is stored by reference, so later changes by the caller show in the output.
    this.attributes = attributes;
  }

  /**
  Add attr to this ElementNode's attribute list.
  */
  public void addAttribute(AttrItem attr) {
    attributes.add(attr);
  }

}
