/*
 * Stand-in for the phone's address book (JSR-75 PIM), which no package serves.
 * Only the members that threads.AddressSearch calls; the contacts are read from the
 * text file named by the system property pim.contacts, one "name,number" a line.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ContactList extends PIMList {

    private String file;

    ContactList(String file) {
        this.file = file;
    }

    public Contact createContact() {
        return new Contact();
    }

    public boolean isSupportedField(int field) {
        return field == Contact.FORMATTED_NAME || field == Contact.TEL;
    }

    public Enumeration items() throws PIMException {
        return items(null);
    }

    /**
     * The contacts whose name holds the template's name, ignoring case.
     */
    public Enumeration items(PIMItem template) throws PIMException {
        String find = (template == null || template.countValues(Contact.FORMATTED_NAME) == 0)
                ? "" : template.getString(Contact.FORMATTED_NAME, 0).toLowerCase();
        Vector found = new Vector();
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    int comma = line.indexOf(',');
                    if (comma < 0) {
                        continue;
                    }
                    String name = line.substring(0, comma).trim();
                    if (name.toLowerCase().indexOf(find) >= 0) {
                        Contact contact = createContact();
                        contact.addString(Contact.FORMATTED_NAME, PIMItem.ATTR_NONE, name);
                        contact.addString(Contact.TEL, PIMItem.ATTR_NONE, line.substring(comma + 1).trim());
                        found.addElement(contact);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new PIMException(e.getMessage());
        }
        return found.elements();
    }
}
