/*
 * Stand-in for the phone's address book (JSR-75 PIM), which no package serves.
 * Only the members that threads.AddressSearch calls; the contacts are read from the
 * text file named by the system property pim.contacts, one "name,number" a line.
 */
package javax.microedition.pim;

import java.util.Hashtable;
import java.util.Vector;

public class PIMItem {

    public static final int ATTR_NONE = 0;

    // field -> Vector of its String values
    private Hashtable fields = new Hashtable();

    public void addString(int field, int attributes, String value) {
        values(field).addElement(value);
    }

    public int countValues(int field) {
        return values(field).size();
    }

    public String getString(int field, int index) {
        return (String) values(field).elementAt(index);
    }

    private Vector values(int field) {
        Integer key = new Integer(field);
        if (!fields.containsKey(key)) {
            fields.put(key, new Vector());
        }
        return (Vector) fields.get(key);
    }
}
