/*
 * Represents an HTML element as a list of child nodes, plus a lowercased tag name, an attribute
 * list and a flag for writing a closing tag. Most constructors chain to the one-argument form,
 * which starts with an empty attribute list and endTag true, and then override either value.
 * toString renders the opening tag, then each child's own toString in list order, then the closing
 * tag.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class BlockNode extends LinkedList {
  private AttributeList attributes;
  private String  name;
  private boolean endTag;

  public BlockNode(String name) {
    super();
    this.endTag = true;
    // Lowercased once here, so the tag is always printed in lowercase; a null name throws
    // NullPointerException.
    this.name = name.toLowerCase();
    this.attributes = new AttributeList();
  }

  public BlockNode(String name, boolean endTag) {
    this(name);
    this.endTag = endTag;
  }

  public BlockNode(String name, AttributeList attributes) {
    this(name);
    this.attributes = attributes;
  }

  public BlockNode(String name, AttributeList attributes, boolean endTag) {
    this(name, attributes);
    this.endTag = endTag;
  }

  public BlockNode(String name, String xattr) {
    this(name);
    // Parses xattr, so malformed text throws IllegalArgumentException out of the constructor.
    this.attributes = new AttributeList(xattr);
  }

  public BlockNode(String name, String xattr, boolean endTag) {
    this(name, xattr);
    this.endTag = endTag;
  }

  /**
   * Skips this(name), so it sets endTag itself; the overload below may change it.
   */
  public BlockNode(String name, AttributeList attributes, List list) {
    // The given list's elements become the children, in that list's order.
    super(list);
    this.name = name.toLowerCase();
    this.attributes = attributes;
    this.endTag = true;
  }

  public BlockNode(String name, AttributeList attributes, List list, boolean endTag) {
    this(name, attributes, list);
    this.endTag = endTag;
  }

  public boolean hasEndTag() {
    return endTag;
  }

  public void setHasEndTag(boolean endTag) {
    this.endTag = endTag;
  }

  public String toString() {
    StringBuffer buff = new StringBuffer("<"+name);
    buff.append(attributes.toString());
    buff.append(">");
    ListIterator li = super.listIterator();
    while(li.hasNext()) buff.append(li.next().toString());
    // For example, name P with attribute class=x and one child printing hi gives <p
    // class="x">hi</p> followed by a newline; with endTag false, only <p class="x">hi is written.
    if (endTag) buff.append("</"+name+">\n");
    return buff.toString();
  }

  /**
  Return this BlockNode's attribute list.
  @return attributes - this BlockNode's attribute list.
  */
  public AttributeList getAttributes() {
    return attributes;
  }

  /**
  Set this BlockNode's attribute list to attributes.
  */
  public void setAttributes(AttributeList attributes) {
    this.attributes = attributes;
  }

  /**
  Add attr to this BlockNode's attribute list.
  */
  public void addAttribute(Property attr) {
    attributes.add(attr);
  }

}
