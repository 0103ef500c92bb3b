package pwm;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Generates random passwords, either char by char from type, case and length settings or slot by
 * slot from a pattern.
 */
public class PasswordGenerator {
	// Define the password types supported with integers
public static int ALPHANUMERIC = 0;
public static int ALPHA = 1;
public static int NUMERIC = 2;
/**
 * The case constants reuse the values of the type constants; they are only ever compared against
 * caseType, never against type.
 */
public static int MIXED_CASE = 0;
public static int LOWER_CASE = 1;
public static int UPPER_CASE = 2;
// Define length in characters for the password
private int length = 8;
// Flag to specify inclusion or explusion of special characters in password
private boolean includeSpecial = false;
// Specify whether password is of random length, irrespective of length attribute value
private boolean randomLength = false;
// Set an arbitrary threshold of number of times special chars are allowed to appear in a password
private int maxSpecialRetries = 2;
// Special chars counter
private int specialCount = 0;
// Default password type is alphanumeric
private int type = ALPHANUMERIC;
// Default case type is mixed
private int caseType = MIXED_CASE;
private String pattern = "";
public static Random random = new SecureRandom();
// Current generated password
private String result = "";
/**
* Method generate()
* @param void
* @return String
* Generate a password
*/
public String generate() {
	// Both are reset on every call, so the special-character limit and the accumulated text apply
	// to one password at a time.
	specialCount = 0;
	result = "";
	// If no pattern is specified, do sequential generation
	if (this.pattern.equals("")) {
	   // If random password length has been asked for, generate a password between 6 and 10 characters
	   if (this.randomLength)
		 this.setLength(randomInt(6, 10));
	   // Generate char by char
	   for (int i=0; i<length; i++)
		 result += nextChar(i);
	} else {
	// Pattern mode ignores length, type, caseType and the special-character limit; characters
	// other than A, a, 9 and # produce nothing.
	this.generateFromPattern();
	}
	return result;
	}
public void generateFromPattern() {
	char[] chars = this.pattern.toCharArray();
	// Process each type of character in the pattern defined and generate accordingly
	for (int i=0; i<pattern.length(); i++) {
	   if (chars[i] == 'A')
	result += this.upperChar();
		 else if (chars[i] == 'a')
	result += this.lowerChar();
		 else if (chars[i] == '9')
	result += this.digitChar();
		 else if (chars[i] == '#')
	result += this.specialChar();
	}
	}
/**
* Method nextChar(int pos)
* @param int pos
* @return char
* Pick character from generated char type
*/
private char nextChar(int pos) {
	// Pick a character type: either alpha numeric, or numeric, or special character
	String charSet = this.pickCharSet();
	if (charSet.equals("ALPHA"))
	  return alphaChar();
	else if (charSet.equals("NUMERIC"))
	  return digitChar();
	else if (charSet.equals("SPECIAL"))
	  return specialChar();
	// The code should never reach this point
	return 'a';
	}
/**
* Method pickCharSet()
* @param void
* @return String
* Method that does the basic work of generating the password. There be special charaters thrown in, zero to max retries allowed limit for any one of the categories
*/
private String pickCharSet() {
	// Definitions of arrays identifying the different character type sets
	String[] list = new String[] {"ALPHA", "SPECIAL", "NUMERIC"};
	int pos = 9;
	if (this.type == NUMERIC && this.includeSpecial)
	   pos = this.randomInt(1,2);
	else if (this.type == NUMERIC && !this.includeSpecial)
	   pos = 2;
	else if (this.type == ALPHA && this.includeSpecial)
	   pos = this.randomInt(0,1);
	else if (this.type == ALPHA && !this.includeSpecial)
	   pos = 0;
	else if (this.type == ALPHANUMERIC && this.includeSpecial)
	   pos = this.randomInt(0,2);
	else if (this.type == ALPHANUMERIC && !this.includeSpecial) {
	   // Without specials, 0 or 1 is drawn and 1 is remapped to 2, so list index 1 ("SPECIAL") is
	   // never chosen.
	   pos = this.randomInt(0,1);
	   if (pos == 1)
		 pos = 2;
	}
	// Imposing set limit on the number of times special characters can appear in a password
	if (list[pos].equals("SPECIAL")) {
	   // Once the limit is reached, the draw is repeated; every mode that allows specials can also
	   // draw a non-special index, so the repetition ends.
	   if (specialCount == this.maxSpecialRetries)
		 return this.pickCharSet();
	   else
		 specialCount++;
	}

	return list[pos];
	}
/**
* Method generate(int num)
* @param int num
* @return String[]
* Generate an array of num passwords with the current settings
*/
public String[] generate(int num) {
	// num of zero gives an empty array; a negative num throws NegativeArraySizeException.
	String[] passwords =  new String[num];
	for (int i=0; i<num; i++)
	   passwords[i] = this.generate();
	return passwords;
	}
/**
* Method alphaChar()
* @param void
* @return char
* Pick a alphabetical character
*/
private char alphaChar() {
	if (caseType == LOWER_CASE)
	   return lowerChar();
	else if (caseType == UPPER_CASE)
	   return upperChar();
	else if (caseType == MIXED_CASE)
	   return mixedChar();
	return 'x';
	}
/**
* Method mixedChar()
* @param void
* @return char
* Pick a alphabetical character
*/
private char mixedChar() {
	// Draws 1 or 2 and compares it against LOWER_CASE (1); 2 falls through to uppercase.
	int type =  this.randomInt(1, 2);
	if (type == LOWER_CASE)
	   return lowerChar();
	else
	   return upperChar();
	}
/**
* Method upperChar()
* @param void
* @return char
* Pick an uppercase alphabetical character
*/
private char upperChar() {
	// 65 to 90 are 'A' to 'Z'.
	return (char)randomInt(65, 90);
	}
/**
* Method lowerChar()
* @param void
* @return char
* Pick a lowercase alphabetical character
*/
private char lowerChar() {
	// 97 to 122 are 'a' to 'z'.
	return (char)randomInt(97, 122);
	}
/**
* Method digitChar()
* @param void
* @return char
* Pick a random numeric value as a character
*/
private char digitChar() {
	// randomInt(0, 9) is a single digit, so its first character is the whole value.
	return String.valueOf(randomInt(0, 9)).substring(0,1).charAt(0);
	}
/**
* Method specialChar()
* @param void
* @return char
* Pick a special character and make sure it is not numeric or alphabetic
*/
private char specialChar() {
	// Draws from 33 to 96 and redraws digits (48-57) and uppercase letters (65-90), leaving only
	// 33-47, 58-64 and 91-96.
	int pos = randomInt(33,96);
	if ( (pos > 47 && pos < 58) || (pos > 64 && pos < 91) )
	   return specialChar();
	return (char)pos;
	}
/**
* Method randomInt(int min, int max)
* @param int min, int max
* @return int
* Generate a random number for the range of values specified
*/
public int randomInt(int min, int max) {
	// The remainder lies between -(max-min) and max-min; flipping the sign gives 0 to max-min. For
	// example, randomInt(6, 10): nextInt() % 5 is -4 to 4, becomes 0 to 4, and the result is 6 to
	// 10.
	int ret = random.nextInt() % (max - min + 1);
	   if (ret < 0)
		 ret = -ret;
	   return min + ret;
	}
/**
* Methods that allow us to set settings regarding the different parameters
*/
public void setPattern(String pattern) { this.pattern = pattern; }
public void setType(int type) { this.type = type; }
public void setCaseType(int caseType) { this.caseType = caseType; }
public void setIncludeSpecial(boolean includeSpecial) { this.includeSpecial = includeSpecial; }
public void setLength(int length) { this.length = length; }
public void setRandomLength(boolean randomLength) { this.randomLength = randomLength; }
public static void main(String args[]) {
	PasswordGenerator pg = new PasswordGenerator();
	pg.setType(PasswordGenerator.ALPHA);
	pg.setCaseType(PasswordGenerator.LOWER_CASE);
	System.out.println("Password : (alphabet,lowercase) " + pg.generate());
	pg.setType(PasswordGenerator.ALPHA);
	pg.setCaseType(PasswordGenerator.UPPER_CASE);
	System.out.println("Password : (alphabet,uppercase) " + pg.generate());
	pg.setType(PasswordGenerator.ALPHA);
	pg.setCaseType(PasswordGenerator.MIXED_CASE);
	System.out.println("Password : (alphabet,mixedcase) " + pg.generate());
	pg.setType(PasswordGenerator.NUMERIC);
	System.out.println("Password : (numeric) " + pg.generate());
	pg.setType(PasswordGenerator.ALPHANUMERIC);
	pg.setCaseType(PasswordGenerator.LOWER_CASE);
	System.out.println("Password : (alpanumeric,lowercase) " + pg.generate());
	pg.setType(PasswordGenerator.ALPHANUMERIC);
	pg.setCaseType(PasswordGenerator.UPPER_CASE);
	System.out.println("Password : (alpanumeric,uppercase) " + pg.generate());
	pg.setType(PasswordGenerator.ALPHANUMERIC);
	pg.setCaseType(PasswordGenerator.MIXED_CASE);
	pg.setLength(20);
	System.out.println("Password : (alpanumeric,mixedcase) " + pg.generate());
	pg.setPattern("AAA999###aaa");
	System.out.println("Password : " + pg.generate());
	}
}
