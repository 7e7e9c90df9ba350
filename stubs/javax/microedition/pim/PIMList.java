/*
 * Stand-in for the phone's address book (JSR-75 PIM), which no package serves.
 * Only the members that threads.AddressSearch calls; the contacts are read from the
 * text file named by the system property pim.contacts, one "name,number" a line.
 */
package javax.microedition.pim;

public class PIMList {

    public void close() throws PIMException {
    }
}
