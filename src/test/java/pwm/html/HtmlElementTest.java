package pwm.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HtmlElementTest {

    /** A row as ViewRecordDialog builds it: parsed attributes, quoted on output, nested elements. */
    @Test
    public void buildsNestedElementsWithParsedAttributes() {
        HtmlElement row = new HtmlElement("TR");
        HtmlElement label = new HtmlElement("td", "valign=top nowrap bgcolor=#cccc99");
        HtmlElement bold = new HtmlElement("b");
        bold.add("User Id");
        label.add(bold);
        row.add(label);
        row.add(new HtmlElement("td", "title=\"a b=c\""));
        assertEquals("<tr><td valign=\"top\" nowrap bgcolor=\"#cccc99\"><b>User Id</b>\n</td>\n"
                + "<td title=\"a b=c\"></td>\n</tr>\n", row.toString());
    }

    @Test
    public void valueWithoutNameIsAParseError() {
        try {
            new AttributeList("a=1 =x");
            fail("no parse error");
        } catch (IllegalArgumentException e) {
            assertEquals("Parse error in state 0", e.getMessage());
        }
    }
}
