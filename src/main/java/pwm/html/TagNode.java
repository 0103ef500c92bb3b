/*
 * Models an HTML element as a list of child nodes together with a lowercased tag name, an
 * attribute list and an end-tag flag. Constructors chain from the name-only form, except the
 * list-taking one, and toString prints the opening tag, the children in order, then an optional
 * closing tag.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class TagNode extends LinkedList {
  private AttributeList attributes;
  private String name;
  private boolean endTag;

  public TagNode(String name) {
    super();
    this.endTag = true;
    this.name = name.toLowerCase();
    this.attributes = new AttributeList();
  }

  public TagNode(String name, boolean endTag) {
    this(name);
    this.endTag = endTag;
  }

  public TagNode(String name, AttributeList attributes) {
    this(name);
    this.attributes = attributes;
  }

  public TagNode(String name, AttributeList attributes, boolean endTag) {
    this(name, attributes);
    this.endTag = endTag;
  }

  public TagNode(String name, String xattr) {
    this(name);
    this.attributes = new AttributeList(xattr);
  }

  public TagNode(String name, String xattr, boolean endTag) {
    this(name, xattr);
    this.endTag = endTag;
  }

  /**
   * This constructor never assigns endTag, so it keeps Java's default of false, and the node
   * prints no closing tag unless the four-argument overload or setHasEndTag sets it.
   */
  public TagNode(String name, AttributeList attributes, List list) {
    super(list);
    this.name = name.toLowerCase();
    this.attributes = attributes;
  }

  public TagNode(String name, AttributeList attributes, List list, boolean endTag) {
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
    if (endTag) buff.append("</"+name+">\n");
    return buff.toString();
  }

  public AttributeList getAttributes() {
    return attributes;
  }

  public void setAttributes(AttributeList attributes) {
    this.attributes = attributes;
  }

  /**
   * Adds to the list object the node currently holds, which is the same object that was passed to
   * a constructor or to setAttributes.
   */
  public void addAttribute(AttrEntry attr) {
    attributes.add(attr);
  }

}
