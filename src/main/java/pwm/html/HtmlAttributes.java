package pwm.html;

import java.util.ListIterator;

/**
 * This class uses the class Attribute to represent a linked list of html 
 * attributes.
 */
public class HtmlAttributes extends java.util.LinkedList
{
	public HtmlAttributes()
	{  
	}
	public HtmlAttributes(String Items) throws IllegalArgumentException
	{
		parse(Items);
	}
	public HtmlAttributes(Attribute[] Items)
	{
		for (int i = 0; i < Items.length; i++)
			add(Items[i]);
	}
	public HtmlAttributes(Attribute Item)
	{
		add(Item);
	}
	/*
	 * @param Items is a string and will not be altered.
	 */
	public void parse(String Items) throws IllegalArgumentException
	{
		Attribute item = new Attribute();
		final int
		 ERROR = -1, INIT = 0, NAME = 2, AFTER = 3;
		final int ELEMENT = 4, VALUE = 5;
		final int QUOTE = 6;
		int state = INIT;
		int lastState = -1;
		int nextPosition = 0;
		StringBuffer word = new StringBuffer();
		// The loop runs one step past the end so that a sentinel space can close any value or name
		// still being read.
		while (nextPosition <= Items.length() && state != ERROR)
		{
			// 1) read a character
			char c;
			if (nextPosition < Items.length())
				c = Items.charAt(nextPosition);
			else
				c = ' ';
			nextPosition++;
			// 2) perform the state machine ops
			lastState = state;
			switch(state)
			{
			// initial state: skip spaces and start an attribute name
			case INIT:
				switch (c)
				{
				case ' ': continue;
				case '=':
				case '"':
					// Input that starts with '=' or '"' has no name before it, so parsing stops
					// here.
					state = ERROR;
					continue;
				default: 
					word.append(c); 
					state = NAME; 
					continue;
				}
			// state while reading an attribute name 
			case NAME:
				switch (c)
				{
				case ' ': 
					item = new Attribute(word.toString()); 
					state = AFTER; 
					continue;
				case '"': 
					state = ERROR; 
					continue;
				case '=': 
					item = new Attribute(word.toString()); 
					state = ELEMENT; 
					continue;
				default: 
					word.append(c); 
					continue;
				}
			// state after an attribute name followed by a space but preceding
			// equals sign or the next attribute 
			case AFTER:
				switch (c)
				{
				case ' ': continue;
				case '=': 
					state = ELEMENT; 
					continue;
				default: 
					// A name followed by another word is a valueless attribute, so it is stored
					// before the new name begins.
					add(item);
					word = new StringBuffer();
					word.append(c); 
					state = NAME; 
					continue;
				}
			// element defined by state ELEMENT is the value of the attribute.
			// this can either be a single word or a quoted item with 
			// white space between words
			case ELEMENT:
				// The value buffer is reset on every ELEMENT step, which drops any leftover name
				// text.
				word = new StringBuffer();
				switch (c)
				{
				case ' ': 
					continue;
				case '=': 
					state = ERROR; 
					continue;
				case '"': 
					state = QUOTE; 
					continue;
				default: 
					word.append(c); 
					state = VALUE; 
					continue;
				}
			// this state is entered when the first value character is not
			// a quote
			case VALUE:
				switch (c)
				{
				case ' ': 
					item.setValue(word.toString());
					add(item);
					word = new StringBuffer();
					state = INIT; 
					continue;
				case '=':
					state = ERROR;
					continue;
				default:
					word.append(c);
					continue;
				}
			// state entered when leading quote is entered
			case QUOTE:
				switch (c)
				{
				// Quoted values keep inner spaces and end only at the next quote. No escape
				// sequences are handled.
				case '"': 
					item.setValue(word.toString());
					add(item);
					word = new StringBuffer();
					state = INIT; 
					continue;
				default: 
					word.append(c); 
					continue; 
				}
			}
		}
		// a trailing attribute without a value is still pending
		if (state == AFTER) add(item);
		// Reaching this point early means the loop stopped at ERROR before consuming the
		// sentinel; input that ends after '=' or inside quotes is an error too.
		if (nextPosition <= Items.length() || state == ERROR || state == ELEMENT || state == QUOTE)
		{
			System.err.println("Parse error:");
			System.err.println(Items);
			// The caret is placed under the character that stopped the parse.
			for (int i = 0; i < nextPosition - 1; i++) System.err.print(' ');
			System.err.println('^');
			throw new java.lang.IllegalArgumentException
			 ("Parse error in state "+Integer.toString(lastState));
		}
	}
	public String toString()
	{
		// The leading space separates the attributes from the tag name. Each item is followed by a
		// space, and the last one is trimmed off.
		StringBuffer outs = new StringBuffer(" ");
		for (ListIterator i = listIterator(); i.hasNext();)
		{
			outs.append(i.next().toString());
			outs.append(' ');
		}
		// For an empty list only the leading space is removed, giving "". Items a and b give " a
		// b".
		outs.deleteCharAt(outs.length()-1);
		return outs.toString();
	}
}
