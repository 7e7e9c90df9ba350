package utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * It is an utilities class. It will manage sort of Internationalization system. 
 *
 */
public class Internationalization {
	/**It is the file name in which messages are in Key Value schema**/
	private String fileName = PredictiveInputData.FILE_PROP_NAME;

/**
	 * Empty Constructor
	 */
	public Internationalization() {
		
	}

	/**
	 * This method retrieves a particular property
	 * 
	 * @param propertyToGet (name of the property to retrieve)
	 * 
	 * @return the property corresponding the name passed
	 */
	public String getProperty(String propertyToGet) {
		// Returns null when the resource is missing, the key is absent or reading fails.
		String retVal = null;
		// intermediate buffer for read operations
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream istream = getClass().getResourceAsStream(fileName);
		String temp;
		try {
			if (istream != null) {
				int count;
				byte[] buffer = new byte[4096];
				// read until the end of the stream: available() may tell less than the whole
				while ((count = istream.read(buffer)) != -1) {
					baos.write(buffer, 0, count);	 
				}
				// Bytes are decoded with the platform default encoding.
				temp = new String(baos.toByteArray());
				// The value ends at '\n', so on CRLF files it keeps a trailing space:
				// "title=Hi\r\n" gives "Hi ".
				temp = temp.replace('\r', ' ');
				if (temp!=null){
					int indexProp = temp.indexOf(propertyToGet+"=");
					if(indexProp>-1){
						String subString = temp.substring(indexProp,temp.length());
						int indexOfNewLine = subString.indexOf("\n");
						// A value on the last line, with no newline after it, runs to the end.
						if (indexOfNewLine < 0) {
							indexOfNewLine = subString.length();
						}
						indexProp = subString.indexOf("=");
						// The value runs from the first '=' to the next newline: "greeting=Ciao\n"
						// gives "Ciao".
						retVal = subString.substring(indexProp+1,indexOfNewLine);
						subString = null;
					}
				}
				temp = null;	
			}
		}catch (Throwable t){
			retVal=null;
		}finally{
			baos = null;
			try {
				if (istream != null) {
					istream.close();
				}
			} catch (IOException e) {
			}
			istream = null;
		}
		return retVal;
	}
}
