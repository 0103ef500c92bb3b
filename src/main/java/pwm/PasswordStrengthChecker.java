/*
 * Scores password strength and holds a small test entry point.
 */
package pwm;

public class PasswordStrengthChecker{

	public PasswordStrengthChecker(){
	}

	//Scores a password; higher means stronger, 0 for null or empty
	public static int strength (String password){
		// Scoring starts at 2 and can reach 10. "Welc*me9good" gives 9: +2 for length 12, +1 for
		// digit with letters, +1 since the digit is not last, +2 for '*', and +1 for mixed case.
		// The upper-case bonus is lost because its only capital is first.
		int score = 2;
		boolean hasSymbol = false;
		boolean hasLetter = false;
		boolean hasDigit = false;
		boolean digitAtEnd = false;
		boolean upperAtStart = false;
		boolean hasLower = false;
		boolean hasUpper = false;
		
		if (password == null || password.equals("")){
			return 0;
		}
		
		for (int i=0; i < password.length(); i++){
			char c = password.charAt(i);			
			if (c >= 'a' && c <= 'z'){
				hasLetter=true;
				hasLower=true;
			}			
			if (c >= 'A' && c <= 'Z'){
				hasLetter=true;
				hasUpper=true;
				// Any later capital resets the flag, so "AbC" earns the upper-case bonus but "Abc"
				// does not.
				if (i==0){
					upperAtStart=true;
				}
				else{
					upperAtStart=false;
				}
			}            
			if (c >= '0' && c <= '9'){
				// True only when the last character is the first digit seen: "abc1" is marked,
				// "a12" and "ab1c" are not.
				if ( (i == (password.length()-1)) && hasDigit == false){
					digitAtEnd = true;
				}
				hasDigit=true;	
			} 
			// Printable ASCII punctuation between the letter and digit ranges counts as a symbol;
			// space and the characters after 'z' do not.
			if ( (c >= '!' && c <= '/') || (c >= ':' && c <= '@') || (c >= '[' && c <= '`')){
				hasSymbol=true;
			}    		
		}            	
		if (password.length() >= 8){
			score += 2;
		}
		if (hasDigit && hasLetter){
			score += 1;
		}
		if (hasDigit && !digitAtEnd){ //only digit being the last character scores less
			score += 1;
		}
		if (hasSymbol){
			score += 2;
		}
		if (hasLower && hasUpper){ 
			score += 1;
		}
		if (hasUpper && !upperAtStart){
			score += 1;
		}
		
		return score;
	}
	
	/**
	 * Matches five fixed character codes; every other char, lower case included, returns false.
	 */
	public boolean isVowel(char c){
		switch((int) c){
			case 0x41: 	return true;
			case 0x45: 	return true;
			case 0x49: 	return true;
			case 0x4F: 	return true;
			case 0x55: 	return true;
			default: 	return false;
		}
	}
	
	/**
	 * Prints the sample password's score, the results of Strings.replaceRecursively and replaceAll
	 * on sample text, and the running Java version.
	 */
	public static void main(String[] args){
		String password = "Welc*me9good";
		System.out.println("Strength of " + password + " is " + PasswordStrengthChecker.strength(password));		
		
		String str2="time & expense";
		String str3 = ",,, dana,,,,,,  ,,,,,,,,,,,,,, has,,,, comma";
	
		System.out.println(str3 + "=>" + Strings.replaceRecursively(str3,",,", ","));
		System.out.println(str3 + "=>" + Strings.replaceRecursively(str3," ", "-"));
		System.out.println(str2 + "=>" + Strings.replaceAll(str2,"&", "&amp;"));
		
		System.out.println(System.getProperty("java.version"));
	}	
}
