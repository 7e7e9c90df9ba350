package utilities;

import java.util.Vector;

/**
 *
 * Utilities for the T9 word utilities
 */
public class WordUtilities {

	/**
	 * Each string holds the characters of one group. Group 0 is the string named two and group 7
	 * is the one named nine. The character order is the order getSingleDigitLetters returns.
	 */
	private static String two = "\u00e2a\u00e0\u00e1\u00e3\u00e5AbBcC\u00e7\u0107";

	private static String three = "dDe\u00e8\u00e9\u00ea\u00ebE\u00c9fF";

	private static String four = "gGhHi\u00ec\u00ed\u00eeI";
	
	private static String five = "jJkKlL";

	private static String six = "mMnNo\u00f2\u00f3O\u00f4\u00f6";

	private static String seven = "pPqQrRsS\u00df";

	private static String eight = "tTu\u00f9\u00fa\u00fc\u00fbUvV";

	private static String nine = "wWxXyYzZ";
        
        /**
         * getNumberOfButton never consults this string, so these characters map to -1.
         */
        private static String points = ".,;:!?\"'-_1";

	/**
	 * Method that return the corresponding digit for the specified string
	 * 
	 * @param str
	 *            the character that is needed to find
	 * @return the corresponding digit
	 */
	public static int getNumberOfButton(String str) {

		// The first group containing str wins. An empty str matches the first group and returns 0,
		// since indexOf("") is 0.
		int button = -1;

		if (two.indexOf(str) > -1) {
			return 0;
		}

		if (three.indexOf(str) > -1) {
			return 1;
		}

		if (four.indexOf(str) > -1) {
			return 2;
		}

		if (five.indexOf(str) > -1) {
			return 3;
		}

		if (six.indexOf(str) > -1) {
			return 4;
		}

		if (seven.indexOf(str) > -1) {
			return 5;
		}

		if (eight.indexOf(str) > -1) {
			return 6;
		}

		if (nine.indexOf(str) > -1) {
			return 7;
		}

		return button;

	}
	
	public static String getLetterOfDigit(int digit) {
		
		if (0 == digit) {
			return "a";
		}
		
		if (1 == digit) {
			return "d";
		}
		
		if (2 == digit) {
			return "g";
		}
		
		if (3 == digit) {
			return "j";
		}
		
		if (4 == digit) {
			return "m";
		}
		
		if (5 == digit) {
			return "p";
		}
		
		if (6 == digit) {
			return "t";
		}
		
		if (7 == digit) {
			return "w";
		}
		
		return "";
	}

	/**
	 * Return the String containing the digit
	 * 
	 * @param digit
	 *            the digit number 0-7
	 * @return the corresponding String or null
	 */
	public static String getDigit(int digit) {

		if (0 == digit) {
			return two;
		}

		if (1 == digit) {
			return three;
		}

		if (2 == digit) {
			return four;
		}

		if (3 == digit) {
			return five;
		}

		if (4 == digit) {
			return six;
		}

		if (5 == digit) {
			return seven;
		}

		if (6 == digit) {
			return eight;
		}

		if (7 == digit) {
			return nine;
		} 

		return null;

	}

	/**
	 * Get the digit corresponding to the string passed as parameter
	 * 
	 * @param word
	 *            The string to transform
	 * @return The correspondig digit sequence
	 */
	public static String getDigitSequence(String word) {

		// Example: "hello" gives "21334". A character in no group adds "-1", so "ok!" gives "43-1"
		// and the result can be longer than the word.
		String digitSeq = "";

		for (int i = 0; i < word.length(); i++) {
			digitSeq += WordUtilities.getNumberOfButton(String.valueOf(word.charAt(i)));
		}

		return digitSeq;

	}

	/**
	 * Return a vector that contains all the letters under the single pressure
	 * of the digit
	 * 
	 * @param digit
	 *            the digit number
	 * @return the letters of the digit, one per element
	 */
	public static Vector getSingleDigitLetters(int digit) {

		// digit must be 0..7. Any other value makes getDigit return null, and length() then
		// throws.
		Vector listOfDigit = new Vector();
		String letters = WordUtilities.getDigit(digit);

		int max = letters.length();

		for (int i = 0; i < max; i++) {
			listOfDigit.addElement(String.valueOf(letters.charAt(i)));
		}

		return listOfDigit;

	}
		
	public static Vector getPointsAndSigns() {
		
		Vector listOfPoints = new Vector();
		int max = points.length();

		for (int i = 0; i < max; i++) {
			listOfPoints.addElement(String.valueOf(points.charAt(i)));
		}
		
		return listOfPoints;		
	}
	
}
