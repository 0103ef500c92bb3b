/*
 * Keeps HTML-style attributes in a raw linked list and converts between that list and an attribute
 * string. The string constructor hands the text to parse, a character-driven state machine that
 * builds each Attribute from a name, an optional '=', and a bare or double-quoted value, appending
 * them in input order. toString walks the list back into one space-separated string.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.ListIterator;

public 
class AttributeList3 
extends LinkedList
{

// public methods //

  /**
   * initialize as empty list
   */
  public 
  AttributeList3() {}

  /**
   * initialize from string
   */
  public 
  AttributeList3(String attributeList) 
  throws IllegalArgumentException
  {
    parse(attributeList);
  }


  /**
   * initialize as list from array
   */
  public 
  AttributeList3(Attribute[] attributeArray) 
  {
    // Elements are appended in array order; an empty array leaves the list empty.
    for (int i = 0; i < attributeArray.length; i++)
      add(attributeArray[i]);
  }


  /**
   * initialize with just one attribute
   */
  public
  AttributeList3(Attribute a)
  {
    add(a);
  }


  /**
   * parse attributes from string and append them to the list
   */
  public 
  void parse(String attributeList) 
  throws IllegalArgumentException
  {
    // State codes; their numbers appear only in the exception message, through lastState.
    final int start = 0;
    final int inName = 2;
    final int afterName = 3;
    final int beforeValue = 4;
    final int inValue = 5;
    final int inQuotedValue = 6;
    final int finish = -1;

    // The attribute being built; it is replaced when a name ends and added once its value, or the
    // next name, is reached.
    Attribute nextAttribute = 
      new Attribute();

    int state = start;
    int lastState = finish;
    int i = 0;

    StringBuffer sbuf = new StringBuffer();

    // The loop runs one step past the end and feeds a synthetic space there, so a trailing name or
    // unquoted value is flushed. Example "a=1 b": '=' makes Attribute a, ' ' stores value 1 and
    // adds it, the synthetic space moves b to afterName, and b is added after the loop.
    while ( (i <= attributeList.length()) &&
      (state != finish) )
    {
      char c;
      if (i < attributeList.length())
        c = attributeList.charAt(i);
      else c = ' ';
      i++;

      // Kept so the error message names the state that rejected the character rather than finish.
      lastState = state;
      switch (state)
      {
        case start:
          switch (c)
          {
            case '=':
            case '"':
              state = finish;
              break;

            case ' ':
              break;

            default:
              sbuf.append(c);
              state = inName;
              break;
          }
          // end "switch(c)"
        break;


        case inName:
          switch (c)
          {
            case '=':
              nextAttribute = 
                new Attribute(sbuf.toString());
              state = beforeValue;
              break;

            case ' ':
              nextAttribute = 
                new Attribute(sbuf.toString());
              state = afterName;
              break;

            case '"':
              state = finish;
              break;

            default:
              sbuf.append(c);
              break;
          }
          // end "switch(c)"
        break;


        case afterName:
          switch (c)
          {
            case '=':
              state = beforeValue;
              break;

            case ' ':
              break;

            // Another character starts a new name, so the previous attribute is kept without a
            // value.
            default:
              add(nextAttribute);
              sbuf = new StringBuffer();
              sbuf.append(c);
              state = inName;
            break;
          }
          // end "switch (c)"
        break;


        case beforeValue:
          // Cleared on every character in this state so spaces before the value never reach it.
          sbuf = new StringBuffer();
          switch (c)
          {
            case ' ':
              break; // keep looking

            case '"':
              state = inQuotedValue;
              break;

            case '=':
              state = finish;
              break;

            default:
              sbuf.append(c);
              state = inValue;
              break;
          }
          // end "switch(c)"
        break;


        // Spaces and '=' are kept in the value until the closing quote.
        case inQuotedValue:
          switch (c)
          {
            case '"':
              nextAttribute.setValue(sbuf.toString());
              add(nextAttribute);
              sbuf = new StringBuffer();
              state = start;
              break;

            default:
              sbuf.append(c);
            break;
          }
          // end "switch (c)"
          break;


        case inValue:
          switch (c)
          {
            case '=':
              state = finish;
              break;

            case ' ':
              nextAttribute.setValue(sbuf.toString());
              add(nextAttribute);
              sbuf = new StringBuffer();
              state = start;
              break;

            default:
              sbuf.append(c);
            break;
          }
          // end "switch (c)"
        break;
      }
      // end "switch (state)"
    }
    // end while

    // input that ends after '=' or inside quotes is an error
    if ( (i > attributeList.length()) &&
      (state != finish) && (state != beforeValue) && (state != inQuotedValue) )
    {
      // a trailing attribute without value is still pending
      if (state == afterName)
        add(nextAttribute);
      // An empty string takes one synthetic space in start and returns here with nothing added.
      return;
    }

    // Attributes added before the failure stay in the list. For "=x", start rejects the first
    // character, so the caret prints under column 0 and the message reads state 0.
    System.err.println ("Parse error:" );
    System.err.println (attributeList);

    // i has already been advanced past the rejected character, so the caret goes one back.
    for (int j = 0; j < i - 1; j++)
      System.err.print(' ');
    System.err.println ('^' );

    throw new IllegalArgumentException(
      "Parse error in state " + 
        Integer.toString(lastState) 
    );
  }


  /**
   * translate list to string
   */
  public
  String toString()
  {
    // The leading space stays and every element gets a trailing space, so deleting the last
    // character gives " a=1 b" for two elements and "" for an empty list.
    StringBuffer result =
      new StringBuffer(" ");

    ListIterator li = 
      listIterator();
  
    while (li.hasNext())
    {
      result.append(
        li.next().toString() );
      result.append(' ');
    }

    result.deleteCharAt(
      result.length() - 1);

    return result.toString();
  }

} // end "class AttributeList3"
