/*
 * Holds a tag's attributes as an ordered list and converts between that list and attribute text.
 * parse walks the string one character at a time through a small state machine, creating an
 * Attribute when a name ends and appending it once its value, or the next name, has been read.
 * toString writes the entries back out, each preceded by a space, using only each element's own
 * toString.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.ListIterator;

public class AttributeList extends LinkedList {
  public AttributeList() {
    super();
  }
  public AttributeList(String s) throws IllegalArgumentException {
    super();
    parse(s);
  }
  public AttributeList(Attribute[] list) {
    super();
    for (int j = 0; j < list.length; j++) {
      add(list[j]);
    }
  }
  public AttributeList(Attribute element) {
    super();
    add(element);
  }
  /**
  Parse a string of name and name="value" pairs into this list.
  */
  public void parse(String doc) throws IllegalArgumentException {
    // A placeholder until a name is read; every path that adds it first replaces it with one built
    // from that name. Entries are appended to whatever the list already holds, and doc must not be
    // null.
    Attribute attr = new Attribute();
    final int START = 0;
    final int NAME = 2;
    final int SPACE_BEFORE_VALUE = 3;
    final int VALUE = 4;
    final int SPACE_AFTER_VALUE = 5;
    final int LONG_VALUE = 6;
    final int PARSE_ERROR = -1;
    int state = START;
    int old_state = PARSE_ERROR;
    int i = 0;
    char token;
    StringBuffer buff = new StringBuffer();
// Runs one step past the end, feeding in a space there so a pending name or unquoted value is
// flushed. Only the space character separates tokens, so tabs and newlines become part of names
// and values.
outer:    while (i <= doc.length() && state > PARSE_ERROR) {
      if (i < doc.length()) token = doc.charAt(i);
      else token = ' ';
      i++;
      // Records the state that read the current character, so the error message can name it.
      old_state = state;
      switch (state) {
        case START: {
          switch (token) {
            case ' ':
              continue outer;
            case '=':
            case '"':
              state = PARSE_ERROR;
              continue outer;
            default:
              buff.append(token);
              state = NAME;
              continue outer;
          }
        }
        case NAME: {
          switch (token) {
            case ' ':
              attr = new Attribute(buff.toString());
              state = SPACE_BEFORE_VALUE;
              continue outer;
            case '=':
              attr = new Attribute(buff.toString());
              state = VALUE;
              continue outer;
            case '"':
              state = PARSE_ERROR;
              continue outer;
            default:
              buff.append(token);
              continue outer;
          }
        }
        case SPACE_BEFORE_VALUE: {
          switch (token) {
            case ' ':
              continue outer;
            case '=':
              state = VALUE;
              continue outer;
            default:
              // A new name starts, so the previous one is stored without a value; for example,
              // "checked size=4" stores checked before reading size.
              add(attr);
              buff = new StringBuffer();
              buff.append(token);
              state = NAME;
              continue outer;
          }
        }
        case VALUE: {
          // Cleared on every character in this state, so spaces after '=' never reach the value.
          buff = new StringBuffer();
          switch (token) {
            case ' ':
              continue outer;
            case '=':
              state = PARSE_ERROR;
              continue outer;
            case '"':
              state = LONG_VALUE;
              continue outer;
            default:
              buff.append(token);
              state = SPACE_AFTER_VALUE;
              continue outer;
          }
        }
        case SPACE_AFTER_VALUE: {
          switch (token) {
            // An unquoted value ends at a space, and a quote inside it is kept as text, so a=x"y
            // gives the value x"y.
            case ' ':
              attr.setValue(buff.toString());
              add(attr);
              buff = new StringBuffer();
              state = START;
              continue outer;
            case '=':
              state = PARSE_ERROR;
              continue outer;
            default:
              buff.append(token);
              continue outer;
          }
        }
        // Inside quotes, spaces and '=' are kept, so alt="a b" gives the value a b; only the next
        // '"' ends it.
        case LONG_VALUE: {
          switch (token) {
            case '"':
              attr.setValue(buff.toString());
              add(attr);
              buff = new StringBuffer();
              state = START;
              continue outer;
            default:
              buff.append(token);
              continue outer;
          }
        }
      }
    }
    // Either the loop stopped early on an error, or it ended after '=' or inside a quoted value.
    // For example, a="x fails in state 6.
    if (i <= doc.length() || state == PARSE_ERROR || state == VALUE || state == LONG_VALUE) {
      System.err.println("Parse error:");
      System.err.println(doc);
      // Prints i - 1 spaces so the caret sits under the character that failed, or just past the
      // end when the input ran out. Entries added before the failure stay in the list.
      for (int j = 0; j < i - 1; j++) System.err.print(' ');
      System.err.println('^');
      throw new IllegalArgumentException
        ("Parse error in state "+Integer.toString(old_state));
    }
    // a trailing name without a value is still pending
    if (state == SPACE_BEFORE_VALUE) add(attr);
  }
  public String toString() {
    StringBuffer doc = new StringBuffer(" ");
    ListIterator li = listIterator();
    while(li.hasNext()) {
      doc.append(li.next().toString());
      doc.append(' ');
    }
    // Drops the trailing space, so an empty list gives "" and a list holding a and b gives " a b",
    // which can follow a tag name directly.
    doc.deleteCharAt(doc.length()-1);
    return doc.toString();
  }
}
