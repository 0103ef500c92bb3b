/*
 * Parses a blank-separated attribute string such as a=1 b="x y" c into a list, one character at a
 * time, through a state machine in parse, and toString writes the list back out. Each name becomes
 * a new Attribute built from its text. It takes a value through setValue when '=' follows, and it
 * is added to the list once it is complete.
 */
package pwm.html;

import java.util.LinkedList;
import java.util.ListIterator;

public class CookieList extends LinkedList
{

	public CookieList()
	{
		super();
	}

	public CookieList(String attrs) throws IllegalArgumentException
	{
		super();
		parse( attrs );
	}

	public CookieList(Attribute[] a)
	{
		super();
		for( int i = 0; i < a.length; i++ )
			add(a[i]);
	}

	public CookieList(Attribute a)
	{
		super();
		add(a);
	}

	/**
	 * Appends to whatever the list already holds, and attributes finished before an error stay in
	 * it when the exception is thrown. An empty or all-blank string adds nothing, and a null
	 * string throws NullPointerException at the first length call.
	 */
	public void parse( String attrs ) throws IllegalArgumentException
	{
		Attribute attr = new Attribute();

		final int STATE_START	= 0;

		final int STATE_ERROR	= -1;

		final int STATE_NAME	= 2;
		final int STATE_AFTER_NAME = 3;
		final int STATE_AFTER_EQUALS = 4;

		final int STATE_VALUE = 5;
		final int STATE_QUOTED_VALUE = 6;

		int state = STATE_START;

		int prevState = -1;

		int i = 0;
		StringBuffer sb = new StringBuffer();
		while( i <= attrs.length() && state != STATE_ERROR )
		{
			// one blank past the end flushes the last token
			char c;
			if( i < attrs.length() )
				c = attrs.charAt(i);
			else
				c = ' ';

			i++;

			prevState = state;

			switch( state )
			{
				case STATE_START:
					switch(c)
					{
						case ' ':
							break;

						case '"':
						case '=':
							state = STATE_ERROR;
							break;

						default:
							sb.append(c);
							state = STATE_NAME;
							break;
					}
					break;

				case STATE_NAME:
					switch( c )
					{
						case ' ':
							attr = new Attribute(sb.toString());
							state = STATE_AFTER_NAME;
							break;

						case '=':
							attr = new Attribute(sb.toString());
							state = STATE_AFTER_EQUALS;
							break;

						case '"':
							state = STATE_ERROR;
							break;

						default:
							sb.append(c);
							break;
					}
					break;

				case STATE_AFTER_NAME:
					switch( c )
					{
						case ' ':
							break;

						case '=':
							state = STATE_AFTER_EQUALS;
							break;

						default:
							add(attr);
							sb = new StringBuffer();
							sb.append(c);
							state = STATE_NAME;
							break;
					}
					break;

				case STATE_AFTER_EQUALS:
					// The buffer is cleared on every character here, so blanks between '=' and the
					// value, and the opening quote, never reach the value.
					sb = new StringBuffer();
					switch( c )
					{
						case ' ':
							break;

						case '"':
							state = STATE_QUOTED_VALUE;
							break;

						case '=':
							state = STATE_ERROR;
							break;

						default:
							sb.append(c);
							state = STATE_VALUE;
							break;
					}
					break;

				case STATE_VALUE:
					switch( c )
					{
						case ' ':
							attr.setValue(sb.toString());
							add(attr);
							sb = new StringBuffer();
							state = STATE_START;
							break;

						case '=':
							state = STATE_ERROR;
							break;

						default:
							sb.append(c);
							break;
					}
					break;

				// Blanks and '=' are kept inside quotes, and only the next '"' ends the value.
				case STATE_QUOTED_VALUE:
					switch( c )
					{
						case '"':
							attr.setValue(sb.toString());
							add(attr);
							sb = new StringBuffer();
							state = STATE_START;
							break;

						default:
							sb.append(c);
							break;
					}
					break;
			}
		}

		// a trailing name without a value
		if( state == STATE_AFTER_NAME )
			add(attr);

		// An early exit leaves i at or below length. An error on the closing blank needs the state
		// test, and so does input that ends after '=' or inside quotes.
		if( i <= attrs.length() || state == STATE_ERROR || state == STATE_AFTER_EQUALS || state == STATE_QUOTED_VALUE )
		{
			// The caret lands under index i - 1, the character being read. For "a==b" the second
			// '=' fails with i at 3, which gives two blanks before the caret and state 4 in the
			// message.
			System.err.println("Parse error:");
			System.err.println(attrs);
			for( int k = 0; k < i - 1; k++ )
				System.err.print(' ');
			System.err.println('^');
			throw new IllegalArgumentException("Parse error in state "+Integer.toString(prevState));
		}
	}

	/**
	 * Elements x and y give " x y": a leading blank, one blank after each element, then the last
	 * blank removed. An empty list gives "".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(" ");
		ListIterator it = listIterator();
		while( it.hasNext() )
		{
			Object attr = it.next();
			sb.append(attr.toString());
			sb.append(' ');
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}
}
