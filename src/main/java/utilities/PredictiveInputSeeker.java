package utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import manager.PredictiveInputManager;

/**
 *
 *	The class appoint to fine all the words, under a digit sequence, starting from a selected file
 */
public class PredictiveInputSeeker implements Runnable{

	/**
	 * Word files are read as a sequence of records. Each record is one length byte, then that many
	 * ISO-8859-1 bytes, then a "*" separator.
	 */
	private String filePrefix;

	private String fileExtension;

	private final String separator = "*";

	private DataInputStream dataInput; // Inputstream used to lear data

	private String digits;

	private PredictiveInputManager t9Canvas;
	
        private Vector suggestionsUser;

	/**
	 * Meant to run once. run() nulls t9Canvas, digits and dataInput at the end, so a second run()
	 * would throw NullPointerException.
	 */
	public PredictiveInputSeeker(PredictiveInputManager t9Canvas,
			String digits, Vector suggestionsUser) {

		this.t9Canvas = t9Canvas;
		this.digits = digits;
		this.suggestionsUser = suggestionsUser;
		this.filePrefix = "digit";
		this.fileExtension = ".txt";

	}

	public PredictiveInputSeeker() {

	}

	/**
	 * Seek the separator symbol
	 * 
	 * @return true if the separator was found, false on read error
	 */
	private boolean seekSeparator() {

		String temp = null;
		try {

			// Reads one byte at a time. ISO-8859-1 maps each byte to one char, so the comparison
			// with "*" is per byte. At the end of the stream readByte throws EOFException, and
			// this returns false.
			temp = new String(new byte[] { dataInput.readByte() }, "ISO-8859-1");

			while (!temp.equalsIgnoreCase(separator)) {
				temp = new String(new byte[] { dataInput.readByte() }, "ISO-8859-1");
			}

			return true;

		} catch (IOException e) {
			return false;
		}

	}

	/**
	 * Method that get the suggestion vector under the digit sequence
	 * 
	 * @param digits
	 *            the digit to go to find
	 * @param fileLong
	 *            the file dimension in bytes @return all the suggestions found
	 */
	private Vector getSuggestions(String digits, int fileLong) {

                int length = 0; // Variable that should contain the parameter indicating the lenght of a word
                byte[] b = null;
		Vector suggestionsList = new Vector();
		int bottom = 0;
		int top = fileLong;
		int middlePoint = 0;

		String fromFile = null;
		String digitFromFile = null;

		boolean isFound = false;

		// Here dataInput wraps a ByteArrayInputStream, which ignores the mark limit. Every reset()
		// goes back to offset 0 before the next probe.
		dataInput.mark(fileLong);

		// Binary search over the file content
		while (!isFound) {

			// Binary search by byte offset, not by record. Example: with fileLong 1000 the first
			// probe is at offset 500. If the typed digits sort lower, top becomes 500 and the next
			// probe is at 250. Records must be sorted by digit sequence under String.compareTo.
			// Once the window is under 2 bytes the search returns the words of the last record
			// probed whose sequence starts with the digits, or an empty list.
			middlePoint = (top + bottom) / 2;

			if (top == bottom || (top - bottom < 2)) {
				return suggestionsList;
			}

			try {

				if (middlePoint > 1) {
					// The offset usually lands inside a record, so seekSeparator follows the skip
					// to resync at the next record. Offsets 0 and 1 read the first record
					// directly.
					dataInput.skip(middlePoint);
				}

				boolean canGo = true;

				if (middlePoint > 1) {
					canGo = seekSeparator();
				}

				if (!canGo) {
					isFound = true;
					continue;
				}

				length = dataInput.readByte();
				b = new byte[length];
				dataInput.read(b);
				fromFile = new String(b, "ISO-8859-1");

				digitFromFile = WordUtilities.getDigitSequence(fromFile);

				int check = digits.compareTo(digitFromFile);

				if (check < 0) {

					if (digitFromFile.startsWith(digits)) {

						/*
						 * SALVARE LE SEQUENZE CHE CONTENGONO COME PROFONDITA
						 * ALL'INIZIO, TUTTE QUELLE CHE ESTSONO IMMEDIATAMENTE
						 * DOPO
						 */

						suggestionsList = new Vector();

						while (fromFile.indexOf(separator) == -1) {

							suggestionsList.addElement(fromFile);

							int i = dataInput.read(b);

							if (i != length) {
								break;
							}

							fromFile = new String(b, "ISO-8859-1");

						} // end while

					} // end if

					top = middlePoint;

					b = null;
					fromFile = null;
					digitFromFile = null;

					dataInput.reset();

				} else if (check > 0) {

					bottom = middlePoint;
					dataInput.reset();

				} else {

					// Exact match. Collects the matched word, then further chunks of the same
					// length read straight after it. It stops at a short read or at a chunk
					// containing "*".
					suggestionsList = new Vector();

					while (fromFile.indexOf(separator) == -1) {

						suggestionsList.addElement(fromFile);

						int i = dataInput.read(b);

						if (i != length) {
							break;
						}

						fromFile = new String(b, "ISO-8859-1");

					} // end while

					fromFile = null;
					break;

				} // end if

			} catch (IOException e) {
				// Running off the end of the data ends the search with whatever has been
				// collected.
				isFound = true;
				return suggestionsList;
			}

		} // end while

		return suggestionsList;

	}

	/**
	 * Method that return the list of the suggestion for the typed digit
	 * sequence
	 * 
	 * @param dataInput
	 *            the inputsteam on the file to go to search
	 * @param digits
	 *            the digit sequence have to be searched
	 * @return the list of the founded words
	 */
	public Vector getSuggestionList(DataInputStream dataInput, String digits,
			int fileLong) {

		// Linear scan. Reads records until EOF or a non-positive length byte, then keeps the words
		// whose whole digit sequence equals digits.
		this.dataInput = dataInput;
		Vector suggestionsList = new Vector();
                int length = 0; // Variable that should contain the parameter
		// indicating the lenght of a word

		try {

			length = dataInput.readByte();
			byte[] b = new byte[length];
			dataInput.read(b);
			String fromFile = new String(b, "ISO-8859-1");
			int i = 0;
			Vector tempList = new Vector();

			while (fromFile != null || !fromFile.equalsIgnoreCase("")) {

				tempList.addElement(fromFile);

				dataInput.readByte(); // Jump the separator character

				try {
					i = dataInput.readByte();
				} catch (EOFException eofe) {
					break;
				}

				if (i <= 0) {
					break;
				}

				// Da decidere se andare ad instanziare nuovamente l'array o sostituire
				// il suo contenuto
				
				b = new byte[i];

				dataInput.read(b);
				fromFile = new String(b, "ISO-8859-1");

			} // end while

			Enumeration tempEnum = tempList.elements();
			String tmpStr = null;
			String digitFromFile = null;

			while (tempEnum.hasMoreElements()) {

				tmpStr = (String) tempEnum.nextElement();
				digitFromFile = WordUtilities.getDigitSequence(tmpStr);

				if (digits.equalsIgnoreCase(digitFromFile)) {
					suggestionsList.addElement(tmpStr);
				}

				tmpStr = null;
				digitFromFile = null;

			} // end while

			tempList = null;
			tempEnum = null;
			fromFile = null;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return suggestionsList;

	}

	public void run() {
		ByteArrayOutputStream baos = null;
		
		InputStream istream = null;
		ByteArrayInputStream bais = null;		
		// digits must be non-empty; its first character picks the file. For example, "21334" reads
		// digit2.txt.
		String firstDigit = this.digits.substring(0, 1);
		String fileLocation = this.filePrefix + firstDigit + this.fileExtension;
		String retVal = "";
		
		int count;
		byte[] buffer;
		byte[] content; 
		
		try {
			
			baos = new ByteArrayOutputStream();
			istream = getClass().getResourceAsStream(fileLocation);
						
			buffer = new byte[4096];
			
			// Read until the end of the stream: available() may tell less than the whole.
			while ((count = istream.read(buffer)) != -1) {

				baos.write(buffer, 0, count);

			} // end while
			
			content = baos.toByteArray();
			bais = new ByteArrayInputStream(content);
			dataInput = new DataInputStream(bais);
			t9Canvas.suggestionsList = getSuggestions(digits, dataInput.available());
			
			// User suggestions come first, then the file's. When the file gave none,
			// suggestionsList becomes the suggestionsUser Vector itself. The addElement below then
			// changes the caller's Vector as well.
			if (suggestionsUser != null && !suggestionsUser.isEmpty()) {
				
				if (t9Canvas.suggestionsList != null && !t9Canvas.suggestionsList.isEmpty()) {
					Vector temp = new Vector();
					Enumeration eNum = suggestionsUser.elements();
					while (eNum.hasMoreElements())
						temp.addElement(eNum.nextElement());
					eNum = t9Canvas.suggestionsList.elements();
					while (eNum.hasMoreElements())
						temp.addElement(eNum.nextElement());
					t9Canvas.suggestionsList = temp;
					temp = null;
					eNum = null;
				} else {
					t9Canvas.suggestionsList = suggestionsUser;
				}				
			}
			
			// With exactly one key pressed, the stored value plus 2 is appended as text if it
			// lands in 0..9. For example, 0 gives "2" and 7 gives "9".
			if (t9Canvas.suggestionsList != null && t9Canvas.digitStack.size() == 1) {
				Integer charNumber = (Integer) t9Canvas.digitStack.elementAt(0);
				
				int tmpNum = charNumber.intValue() + 2;
				
				if (tmpNum >= 0 && tmpNum <= 9) 
					t9Canvas.suggestionsList.addElement(String.valueOf(tmpNum));
					
				charNumber = null;		
			}			
			
			if (t9Canvas.suggestionsList != null && !t9Canvas.suggestionsList.isEmpty()) {
				retVal = (String) t9Canvas.suggestionsList.elementAt(0);				
			}
			
			// Reached only when no IOException occurred. Otherwise isWaiting keeps its value and
			// the display is not updated.
			t9Canvas.isWaiting = false;		
			t9Canvas.updateDisplayStatus(retVal, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		baos = null;
		
		try {
			bais.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		bais = null;
		
		try {
			istream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		istream = null;
		
		firstDigit = null;
		fileLocation = null;
		retVal = null;		
		t9Canvas = null;
		dataInput = null;
		digits = null;
		
	}

}
