package pwm;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Enumeration of the fields of one delimited line in which a double-quoted field may hold the
 * delimiter. The StringTokenizer always returns delimiters, so empty fields and quoted fields
 * split at a delimiter can be rebuilt here.
 */
public class CsvTokenizer implements Enumeration {
    private String              text;
    private String              delimiter;
    private boolean             returnDelimiters    = false;
    private StringTokenizer     tokenizer;

    private int                     quoteSearchPos  = 0;
    private String              lastToken       = "";
    private int                     tokensReturned  = 0;
    private int                     tokenCount      = 0;
    private int                     tokenTotal      = 0;
    private int                     delimiterLength = 0;

    public CsvTokenizer(String str, String delim) {
        this.text           = str;
        this.delimiter      = delim;

        delimiterLength     = delimiter.length();

        //Create a StringTokenizer instance
        tokenizer = new StringTokenizer(str, delim, true);
    }

    public CsvTokenizer(String str, String delim, boolean returnDelim) {
        this.text               = str;
        this.delimiter          = delim;
        this.returnDelimiters   = returnDelim;

        delimiterLength     = delimiter.length();

        //Create a StringTokenizer instance
        tokenizer = new StringTokenizer(str, delim, true);
    }

    public String nextToken() {
        //an unclosed quote may have taken a token that countTokens counted
        String t = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";

        // A delimiter right after a delimiter stands for an empty field. lastToken starts as "",
        // so a leading delimiter yields no empty field. When delimiters are returned, the second
        // of two adjacent delimiters comes back as "" in its place.
        if(lastToken.equals(delimiter) && t.equals(delimiter)) {
            lastToken = t;
            tokensReturned++;
            return "";
        }
        else {
            //if quoted text encountered, get rest of the text till closing quote found
            if(t.trim().startsWith("\"") &&
               t.length() == 1) {
                // Reached only for a lone quote, that is, a quote directly followed by the
                // delimiter. Example: a quote, a comma, x and a quote split into three pieces,
                // which are joined and returned as ,x, untrimmed and without collapsing doubled
                // quotes.
                String nt = "";
                if(tokenizer.hasMoreTokens())
                    nt = tokenizer.nextToken();
                //a quote that is never closed takes the rest of the line
                while(!nt.trim().endsWith("\"") && tokenizer.hasMoreTokens()) {
                    t += nt;
                    nt = tokenizer.nextToken();
                }
                t += nt;

                lastToken = t;
                tokensReturned++;
                return t.substring(1, (t.length() > 1 && t.endsWith("\"")) ? t.length()-1 : t.length());
            }

            // A piece that opens a quote but does not close it, or ends in a doubled quote, was
            // cut at a delimiter inside the quotes. Pieces, delimiters included, are appended
            // until one ends in a quote. In the sample line, the quoted I, am arrives as two
            // pieces around the comma and is rejoined.
            if(t.trim().startsWith("\"")    &&
               (!t.trim().endsWith("\"") ||
                 t.trim().endsWith("\"\"")) &&
                tokenizer.hasMoreTokens())      {
                String nt = tokenizer.nextToken();
                while(!nt.trim().endsWith("\"") || //if closing quote not found, or doubled quotes encountered
                    nt.trim().endsWith("\"\"")) {

                    t += nt;
                    if(!tokenizer.hasMoreTokens()) {
                        nt = "";
                        break;
                    }
                    nt = tokenizer.nextToken();
                }
                t += nt;
            }


            lastToken = t;

            //Strip enclosing quotes and collapse doubled quotes into single quotes
            if(t.length()>0) {
                t = t.trim();
                if(t.length() > 1 && t.charAt(0) == '"' && t.charAt(t.length()-1) == '"') {
                    t = t.substring(1, t.length()-1);
                }

                String temp = "";
                int offset = t.indexOf("\"\"");
                if(offset != -1) {
                    temp = t;
                    // Each doubled quote becomes one. The search resumes after the kept quote so
                    // it is not paired again: four quotes in a row become two, and a""b becomes
                    // a"b.
                    while(offset != -1) {
                        temp = temp.substring(0, offset+1) + temp.substring(offset+2);
                        offset = temp.indexOf("\"\"", offset+1);
                    }
                    t = temp;
                }
            }


            // A delimiter token is dropped by recursing for the next field; tokensReturned
            // advances only for the field actually returned.
            if(!returnDelimiters) {
                if(t.equals(delimiter)) {
                    t = nextToken();
                }
                else {
                    tokensReturned++;
                }
            }
            else {
                tokensReturned++;
            }

            return t;
        }
    }

    public boolean hasMoreTokens() {
        if(tokenCount == 0) {
            tokenCount = countTokens();
        }
        return tokensReturned < tokenCount;
    }

    public boolean hasMoreElements() {
        return( hasMoreTokens() );
    }

    public Object nextElement() {
        return( nextToken() );
    }

    /**
     * StringTokenizer.countTokens counts only tokens not yet taken, so this total is right only
     * before the first nextToken; hasMoreTokens keeps the first result. Example without returned
     * delimiters: "a,,,b" has 5 raw tokens, minus one per run of delimiters, giving 4 fields: a,
     * "", "", b.
     */
    public int countTokens() {
        //Count whatever tokens StringTokenizer can countTokens()
        tokenTotal          = tokenizer.countTokens();
        int origTokenTotal  = tokenTotal;
        int[] delimOffset   = new int[tokenTotal];
        int offset=0;
        int offset2=0;

        //Walk through string and find the offset for each delimiter as well as token counts omitted by StringTokenizer
        if(tokenTotal > 0) //an empty line has no tokens
            delimOffset[0] = 0;
        for(int t=1; t<delimOffset.length; t++ ) {
            offset = text.indexOf(delimiter, offset+1);
            if(offset == -1) //No more tokens
                break;

            //Token before delimiter empty ?
            if(text.substring(offset-delimiterLength, offset).equals(delimiter)) {
                while(text.substring(offset-delimiterLength, offset).equals(delimiter)) {
                    int nextOffset = text.indexOf(delimiter, offset+1);
                    if(nextOffset == -1) break;
                    offset = nextOffset;
                }
            }

            delimOffset[t] = offset;
            if(isInsideQuotes(offset)) { //Is there an unwanted delimiter inside quotes ?
                if(returnDelimiters)
                    tokenTotal=tokenTotal-2; //Calculate for both i.e. token and delimiter
                else
                    tokenTotal--;
            }
        }

        if(returnDelimiters)
            return tokenTotal;
        else {

            if(returnDelimiters && tokenTotal!=origTokenTotal) {
                //found at least one delimeter inside quotes
                return tokenTotal;
            }
            else {
                //If consecutive quotes are on both sides of a delimiter, then they represent an actual Double Quote rather than a quoted value
                offset = text.indexOf(delimiter, offset2+1);

                while(offset!=-1) {
                    if(text.charAt(offset-1)!='"' || (offset+1+delimiterLength)>text.length() || text.charAt(offset+1)!='"' || !text.substring(offset+1, offset+1+delimiterLength).equals(delimiter)) {
                        tokenTotal--;
                    }

                    //To avoid counting fake tokens in between adjacent delimiters e.g.  SEARCH_CONDITION SEARCH_VALUE,,,,,,,,
                    while(offset+1 < text.length() && text.substring(offset+1, offset+1+delimiterLength).equals(delimiter)) {
                        offset = offset+delimiterLength;
                    }
                    //Get next delimiter
                    offset = text.indexOf(delimiter, offset+1);
                }
            }

        }

        return tokenTotal;
    }

    /**
     * Quotes are paired in order, first with second and third with fourth. pos is inside when it
     * lies strictly between a pair. Example: in x,"a,b",c the quotes sit at 2 and 6, so the comma
     * at 4 is inside.
     */
    private boolean isInsideQuotes(int pos) {
        int quotePos = text.indexOf("\"", 0);

        if(pos < quotePos)
            return false;

        if(!returnDelimiters) {
            // Side effect: a match here lowers tokenTotal by 2, so this method only makes sense
            // while countTokens is computing.
            if(text.charAt(pos-1) == '"' &&
               (pos+1+delimiterLength) <= text.length() &&
               text.charAt(pos+1) == '"' &&
               text.substring(pos+1, pos+1+delimiterLength).equals(delimiter)) {
                tokenTotal = tokenTotal - 2;
                return false;
            }
        }

        while(quotePos != -1) {
            quoteSearchPos = text.indexOf("\"", quotePos+1);
            if(quoteSearchPos == -1) //Unbalanced quote, no closing quote left
                break;
            if(pos > quotePos && pos<quoteSearchPos) {
                return true;
            }

            quotePos = text.indexOf("\"", quoteSearchPos+1);
        }
        return false;
    }

    public static void main(String[] args) {
        String s = "hello, Today,,, \"I, am \", going to,,, \"buy, a, book\"";

        CsvTokenizer st = new CsvTokenizer(s, ",");
        st.countTokens();

        int i=0;
        while( st.hasMoreTokens() ) {
            System.out.println("token"+(i++) + " = " + st.nextToken() );
        }

        st = new CsvTokenizer(s, ",", true);
        st.countTokens();


        i=0;
        while( st.hasMoreTokens() ) {
            System.out.println("token"+(i++) + " = " + st.nextToken() );
        }
    }
}
