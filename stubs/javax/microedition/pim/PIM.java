/*
 * Stand-in for the phone's address book (JSR-75 PIM), which no package serves.
 * Only the members that threads.AddressSearch calls; the contacts are read from the
 * text file named by the system property pim.contacts, one "name,number" a line.
 */
package javax.microedition.pim;

public class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        String file = System.getProperty("pim.contacts");
        if (pimListType != CONTACT_LIST || file == null) {
            throw new PIMException("No address book");
        }
        return new ContactList(file);
    }
}
