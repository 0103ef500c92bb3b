/*
 * Keeps an ordered list of Param entries and converts it to and from text of the form name or
 * name="value". parse uses a character-by-character state machine that builds a Param when a name
 * ends and appends it once its value, or the following name, is complete. toString joins the
 * entries back together, each preceded by a space.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.ListIterator;

public class ParamList extends LinkedList {
  public ParamList() {
    super();
  }
  public ParamList(String s) throws IllegalArgumentException {
    super();
    parse(s);
  }
  public ParamList(Param[] list) {
    super();
    for (int j = 0; j < list.length; j++) {
      add(list[j]);
    }
  }
  public ParamList(Param element) {
    super();
    add(element);
  }
  /**
  Parse a string of name and name="value" pairs into this list.
  */
  public void parse(String doc) throws IllegalArgumentException {
    // Replaced by a Param built from the name before any add, so this empty instance is never
    // stored. New entries go after any the list already holds, and doc must not be null.
    Param par = new Param();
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
// The extra pass at i == doc.length() reads a space, which closes a trailing name or unquoted
// value. The loop also stops as soon as state drops to -1. Only ' ' counts as a separator.
outer:    while (i <= doc.length() && state > PARSE_ERROR) {
      if (i < doc.length()) token = doc.charAt(i);
      else token = ' ';
      i++;
      // Records the state that handled this character, because the error message reports it
      // instead of the current state.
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
              par = new Param(buff.toString());
              state = SPACE_BEFORE_VALUE;
              continue outer;
            case '=':
              par = new Param(buff.toString());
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
              // Another name begins, so the one pending is stored with a null value; "a b" yields
              // two Params, a and b.
              add(par);
              buff = new StringBuffer();
              buff.append(token);
              state = NAME;
              continue outer;
          }
        }
        case VALUE: {
          // Reset on each character, so spaces between '=' and the value are skipped rather than
          // kept.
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
        // The value runs until a space; for example, size=4 sets "4" when the following space, or
        // the end-of-input space, arrives.
        case SPACE_AFTER_VALUE: {
          switch (token) {
            case ' ':
              par.setValue(buff.toString());
              add(par);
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
        // A quoted value keeps spaces, so title="x y" stores x y, and a missing closing quote
        // leaves the state here at the end.
        case LONG_VALUE: {
          switch (token) {
            case '"':
              par.setValue(buff.toString());
              add(par);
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
    // Fails on a reported error, on input that ends after '=' (VALUE) or on an unclosed quote,
    // where the state would still be LONG_VALUE after the loop.
    if (i <= doc.length() || state == PARSE_ERROR || state == VALUE || state == LONG_VALUE) {
      System.err.println("Parse error:");
      System.err.println(doc);
      // Indents the caret to the index of the character that failed, which is one past the last
      // character when input ended early. Params added before the failure remain in the list.
      for (int j = 0; j < i - 1; j++) System.err.print(' ');
      System.err.println('^');
      throw new IllegalArgumentException
        ("Parse error in state "+Integer.toString(old_state));
    }
    // a trailing name without a value is still pending
    if (state == SPACE_BEFORE_VALUE) add(par);
  }
  public String toString() {
    StringBuffer doc = new StringBuffer(" ");
    ListIterator li = listIterator();
    while(li.hasNext()) {
      doc.append(li.next().toString());
      doc.append(' ');
    }
    // Removes the last space, giving "" for an empty list and " a b" for two entries, ready to
    // follow a tag name.
    doc.deleteCharAt(doc.length()-1);
    return doc.toString();
  }
}
