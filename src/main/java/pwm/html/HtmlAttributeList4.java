/*
 * Collects tag attributes in a LinkedList, filled from Attribute objects or by parse, which reads
 * a string such as the text inside a tag. parse walks the string once through a state machine,
 * adding each bare name, name=value or name="value" pair as an Attribute in input order. On bad
 * input it prints the string with a caret at the failing position and throws
 * IllegalArgumentException. toString joins the elements with spaces.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * List of HTML tag attributes parsed from a tag's attribute string.
 */
public class HtmlAttributeList4 extends LinkedList {

    public HtmlAttributeList4() {
    }

    /**
     * str must not be null, because parse calls str.length(); a malformed string makes this
     * constructor throw.
     */
    public HtmlAttributeList4(String str) throws IllegalArgumentException {
        parse(str);
    }

    public HtmlAttributeList4(Attribute[] list) {
        for(int i = 0; i < list.length; i++)
            add(list[i]);
    }

    public HtmlAttributeList4(Attribute attr) {
        add(attr);
    }

    /** The parsing is based on a simple state machine */
    public void parse(String str) throws IllegalArgumentException {

        Attribute current_attr = new Attribute();
        StringBuffer buff;
        // States: 0 between attributes, 2 reading a name, 3 after a name and spaces, 4 after '=',
        // 5 in an unquoted value, 6 in a quoted value, -1 error. lastState records the state that
        // read the latest character, for the error message.
        int state = 0, lastState = -1;

        int current_pos = 0;
        char ch = 0;

        buff = new StringBuffer();
        while(current_pos <= str.length() && state != -1) {

            // Only the space character separates tokens; tabs and newlines become part of names or
            // values. The added space at position length lets states 2 and 5 finish a pending name
            // or value.
            if(current_pos < str.length())
                ch = str.charAt(current_pos);
            else
                ch = ' '; // append a white space at the end of the string

            current_pos++;

            lastState = state;
            switch(state) {
                case 0: // start
                    switch(ch) {
                        case ' ': state = 0; break;
                        case '=':
                        case '"': state = -1; break; // error
                        default:
                            buff.append(ch);
                            state = 2; break;
                        }
                    break;

                // parse attribute name
                case 2:
                    switch(ch) {
                        // move attribute name from buffer to current attribute
                        case '=':
                            current_attr=new Attribute(buff.toString());
                            state = 4; break;
                        case ' ':
                            current_attr=new Attribute(buff.toString());
                            state = 3; break;
                        case '"':
                            state = -1; break; // error
                        default:
                            buff.append(ch);
                            state = 2;
                        }
                    break;

                // A name followed by spaces either takes its value through '=' or is added with no
                // value once another name starts; in "checked id=7", checked is added when 'i'
                // arrives.
                case 3:
                    switch(ch) {
                        case '=':
                            state = 4; break;
                        case ' ':
                            state = 3; break;
                        // Reset
                        default:
                            add(current_attr);
                            buff = new StringBuffer();
                            buff.append(ch);
                            state = 2; break;
                        }
                    break;

                case 4:
                    // Cleared on every character here; only spaces keep state 4, so this also
                    // drops the name still left in the buffer from state 2.
                    buff = new StringBuffer(); // clear buffer

                    switch(ch) {
                        case ' ':
                            state = 4; break;
                        case '"':
                            state = 6; break;
                        case '=':
                            state = -1; break; // error
                        default:
                            buff.append(ch);
                            state = 5;
                    }
                    break;

                case 5:
                    switch(ch) {
                        // reset state
                        case ' ':
                            current_attr.setValue(buff.toString());
                            add(current_attr);
                            buff = new StringBuffer();
                            state = 0; break;
                        case '=':
                            state = -1; break; // error
                        default:
                            buff.append(ch);
                            state = 5;
                    }
                    break;

                case 6:
                    switch(ch) {
                        // Reset
                        case '"':
                            current_attr.setValue(buff.toString());
                            add(current_attr);
                            buff = new StringBuffer();
                            state = 0; break;
                        // Inside quotes every character, spaces and '=' included, joins the value;
                        // "" yields an empty value.
                        default:
                            buff.append(ch);
                            state = 6;
                    }
                    break;
            }
        }

        // current_pos <= length only happens when the loop stopped early on the error state; input
        // that ends after '=' (4) or inside quotes (6) is an error too.
        if(current_pos <= str.length() || state == -1 || state == 4 || state == 6) {
            System.err.println("Parse error:");
            System.err.println(str);
            for(int i = 0; i < current_pos - 1; i++) System.err.print(' ');
            System.err.println('^');
            throw new IllegalArgumentException("Parse error in state "+Integer.toString(lastState));
        }

        // a trailing attribute without a value is still pending
        if(state == 3)
            add(current_attr);
    }

    /**
     * Starts with one space, adds each element's toString plus a space, then drops the last
     * character. Two elements give " a b", and an empty list gives an empty string.
     */
    public String toString() {
        StringBuffer res = new StringBuffer(" ");
        ListIterator itor = listIterator();
        while(itor.hasNext()) {
            res.append(itor.next().toString());
            res.append(' ');
        }
        res.deleteCharAt(res.length()-1); // delete the 'additional' white space.
        return res.toString();
    }

}
