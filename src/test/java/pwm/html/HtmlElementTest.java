/*
 * Tests the HTML element classes and the attribute list parsers. The output tests show tag names
 * written in lower case, attribute values put in quotes, attributes without a value kept bare, and
 * a newline after each end tag. The parse tests require IllegalArgumentException for input that
 * stops in the middle of a value or has a value with no name.
 */
package pwm.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.function.Function;

import org.junit.Test;

public class HtmlElementTest {

    /** A row as ViewRecordDialog builds it: parsed attributes, quoted on output, nested elements. */
    @Test
    public void buildsNestedElementsWithParsedAttributes() {
        HtmlElement row = new HtmlElement("TR");
        // The attribute text parses into valign=top, a bare nowrap and bgcolor=#cccc99.
        HtmlElement label = new HtmlElement("td", "valign=top nowrap bgcolor=#cccc99");
        HtmlElement bold = new HtmlElement("b");
        bold.add("User Id");
        label.add(bold);
        row.add(label);
        // The quoted value keeps its space and its '=' as one value.
        row.add(new HtmlElement("td", "title=\"a b=c\""));
        assertEquals("<tr><td valign=\"top\" nowrap bgcolor=\"#cccc99\"><b>User Id</b>\n</td>\n"
                + "<td title=\"a b=c\"></td>\n</tr>\n", row.toString());
    }

    /** A tag built with its children still gets its end tag. */
    @Test
    public void tagWithChildrenIsClosed() {
        // An HtmlTag given its children at construction still writes its end tag, and P comes out
        // as p.
        assertEquals("<p>x</p>\n", new HtmlTag("P", new AttributeList(), List.of("x")).toString());
    }

    /** Every attribute parser refuses input that ends inside quotes or right after '='. */
    @Test
    public void unfinishedValueIsAParseError() {
        // Fourteen parsers, each constructor used as a function from the text to the parsed
        // object.
        List<Function<String, Object>> parsers = List.of(AttributeList::new, AttributeList2::new,
                AttributeList3::new, AttributeList4::new, CookieList::new, HtmlAttributeList::new,
                HtmlAttributeList2::new, HtmlAttributeList3::new, HtmlAttributeList4::new, HtmlAttributes::new,
                OptionList::new, ParamList::new, PropertyList::new, StyleList::new);
        for (Function<String, Object> parser : parsers) {
            // The first text ends inside an open quote and the second right after '='; the fail
            // call sits inside the try, so reaching it ends the test.
            for (String text : new String[] {"a=\"x y", "a=1 b="}) {
                try {
                    parser.apply(text);
                    fail("no parse error: " + text);
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }

    @Test
    public void valueWithoutNameIsAParseError() {
        try {
            // "=x" gives a value with no name, which the parser refuses with a message naming
            // state 0.
            new AttributeList("a=1 =x");
            fail("no parse error");
        } catch (IllegalArgumentException e) {
            assertEquals("Parse error in state 0", e.getMessage());
        }
    }
}
