package threads;

import java.util.Enumeration;

import javax.microedition.lcdui.Display;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;
import javax.microedition.pim.PIMList;

import manager.SmsManager;

/**
 * <p>Title: AddressSearch</p>
 * <p>Description:
 * Searches a name in the phone address book
 * </p>
 *
 */
public class AddressSearch implements Runnable {
	private String find;
    private String filter;
	private Display display;
	private SmsManager smsMan;

	public AddressSearch(SmsManager smsMan, String property, Display display) {
		this.smsMan = smsMan;
		this.find = property;
		this.display = display;
        // Read in the constructor, on the caller's thread, so the filter is the search text as it
        // was when the agenda command was chosen.
        filter = smsMan.search.getString();
	}

    /**
     * Searches in the phone address book. Puts the items in the
     * <code>List</code> retrieved from SmsManager
     */
    public void run() {
	    PIM pim = PIM.getInstance();
	    Contact contact = null;
        ContactList contactList = null;
        Enumeration s_contacts = null;
		Contact search_template = null;

        try {
            contactList = (ContactList) pim.openPIMList(PIM.CONTACT_LIST,
                    PIM.READ_ONLY);
        } catch (PIMException pe) {
            // If the list cannot be opened or access is denied, the thread ends without showing
            // the list, and the display stays on the form.
            return;
		} catch (SecurityException se) {
            return;
	    }

        // With no filter the template stays null and all items are listed below.
        if (filter != null && !filter.equalsIgnoreCase("")) {
            search_template = contactList.createContact();
            if (contactList.isSupportedField(Contact.FORMATTED_NAME) == true) {
                // Set the name to search for.
                search_template.addString(Contact.FORMATTED_NAME,
                                          PIMItem.ATTR_NONE, filter);
            }
        }

        try {
            if (contactList != null) {
                if (search_template != null) {
                    s_contacts = contactList.items(search_template);
                } else {
                    // Search without filter - get all items
                    s_contacts = contactList.items();
                }
            }
        } catch (PIMException pe) {
            try {
                contactList.close();
            } catch (PIMException ce) {
            }
            return;
        }
	
	    if (s_contacts != null) {
		    if (s_contacts.hasMoreElements())
		    {
	    		do {
				    contact = (Contact) s_contacts.nextElement();
					StringBuffer strBuf = new StringBuffer();
  				    String formattedName = "";
					// Count number of Contact fields with FORMATTED_NAME
				    // If there are any continue, otherwise go to next slot.
                    if (formattedName.equalsIgnoreCase("")) {
                        if (contactList.isSupportedField(Contact.FORMATTED_NAME)) {
                            if (contact.countValues(Contact.FORMATTED_NAME) > 0) {
                                // We've got at least one contact in this field
                                // We're not interested by several names.
                                formattedName = contact.getString(Contact.FORMATTED_NAME, 0);
                            }
                        }
                    }

                    if (formattedName != null && !formattedName.equalsIgnoreCase("")) {
                        // The "\r" separators and the "Tel: " prefix form the exact layout that
                        // SmsManager.getContactName and getContactNumber parse. Change them
                        // together.
                        strBuf.append(formattedName).append("\r");
                    }

                    if (contactList.isSupportedField(Contact.TEL)) {
                        if (contact.countValues(Contact.TEL) > 0) {
                            // We've got at least one telephone in this field
                            // We're not interested by several telephones.
                            strBuf.append("Tel: ").append(contact.
                                                          getString(Contact.
                                    TEL, 0)).append("\r");
                        }
                    }
				    // Contacts with no name or no number are still appended; the parsers turn such
				    // entries into empty strings.
				    smsMan.contacts.append(strBuf.toString(), null);
					strBuf = null;
			    } while (s_contacts.hasMoreElements());
			}
		}

        // The list is closed whether or not iteration found anything, and the reference is dropped
        // either way.
        if (contactList != null) {
            try {
                // Close the pim list
                contactList.close();
                contactList = null;
            } catch (PIMException pe) {
                contactList = null;
            } finally {
                contactList = null;
            }
        }
    	// The list is shown only after it is completely filled. When nothing matched, it is shown
    	// empty.
    	display.setCurrent(smsMan.contacts);		

	    pim = null;
	    contact = null;
		search_template = null;
    }
}
