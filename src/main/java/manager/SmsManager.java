package manager;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import threads.AddressSearch;
import threads.MessageSender;

import utilities.Internationalization;
import utilities.PredictiveInputData;

/**
 * <p>Title: SmsManager</p>
 * <p>Description:
 * Manage sending of a sms. Obtains the destination number
 * </p>
 *
 */
public class SmsManager implements CommandListener {

    /** Our MIDlet's Display. */
    public Display display;

    /** Reference to Displayable to return to upon exit. */
    private Displayable previousDisplay;

    /**
     * StringItem showing the name and number of the (first)
     * contact selected from the address book
     */
    public StringItem customNumber;

    public Form form;              // Form for data entry.
    public TextField number;       // number TextField, for data entry.
	public List contacts;
    public TextField search;
	public String smsText;
    public Vector numberLst;     // Numbers selected from the address book.

    // Defined commands for interaction with this Form.
    private Command send, getNumbFromAgenda, getNumbersFromAgenda,
            selectContact, selectContacts, exitAgenda, exit;

    /**
     * Creates a new SmsManager, saving the current display
     * so that it can return to it.
     *
     * @param displayIn the application's Display instance
     * @param textOfSms the text of the sms
     */
    public SmsManager(Display displayIn, String textOfSms) {
        this.display = displayIn;
        // The return screen is whatever was current when this manager was constructed, not when
        // show() runs, so the exit command goes back there.
        previousDisplay = display.getCurrent();
        smsText = textOfSms;
        // Created once per manager; each choice from the address book empties it first.
        numberLst = new Vector();
    }

    /**
     * Called when a command is selected.
     * @param command the command just selected
     * @param displayable the selected screen
     */
    public void commandAction(Command command, Displayable displayable) {
    	
        if (getNumbFromAgenda == command) {
            // Search number from phone address book
            getAgendaContacts(false);        	
        } else if (getNumbersFromAgenda == command) {
            // Search numbers from phone address book
            getAgendaContacts(true);        	
        } else if (selectContact == command) {
            // User selected the phone number from phone address book
            setSelectedContactNumber();
        } else if (selectContacts == command) {
            // User selected more phone numbers from phone address book
            setSelectedMultiContactNumbers();
        } else if (exitAgenda == command) {
            // Exit phone address book
            exitAgenda();       	
        } else if (send == command) {
            // Send the SMS
            sendSms();       	
        } else if (exit == command) {
            // Return back to the Main Menu
            display.setCurrent(previousDisplay);
        }
    }

    /**
     * Create and show the sms destination Form.
     */
    public void show() {
        // The user interface is a Form with a TextField for input.
        Internationalization internat = new Internationalization();

        // Set of UI components.
        this.number = new TextField("", "", 20, TextField.PHONENUMBER);
        // Starts empty; MessageSender sends to its text only when the typed number field is empty.
        this.customNumber = new StringItem("", "");
        // AddressSearch reads this text as a name filter when the agenda is opened; empty text
        // lists every contact.
        this.search = new TextField("", "", 20, TextField.ANY);
        this.getNumbFromAgenda = new Command(internat.getProperty(PredictiveInputData.COMMAND_SEARCH_AGENDA),
                Command.ITEM, 2);
        this.getNumbersFromAgenda = new Command(internat.getProperty(PredictiveInputData.COMMAND_MULTIPLE_SEND),
                Command.ITEM, 2);
        this.exit = new Command(internat.getProperty(PredictiveInputData.COMMAND_EXIT_SMS),
                Command.EXIT, 1);
        this.send = new Command(internat.getProperty(PredictiveInputData.COMMAND_SEND_SMS),
                Command.ITEM, 2);

        // Add the commands and items to the Form.
        form = new Form(internat.getProperty(PredictiveInputData.FORM_SMS));
        form.addCommand(exit);
        form.addCommand(send);
        form.addCommand(getNumbFromAgenda);
        form.addCommand(getNumbersFromAgenda);
        form.append(new StringItem(internat.getProperty(PredictiveInputData.LABEL_AGENDA_SEARCH), ""));
	    form.append(search);
        form.append(new StringItem(internat.getProperty(PredictiveInputData.LABEL_PHONE_NUMBER) + ": ", ""));
        form.append(number);
        form.append(customNumber);

        // Register for events on the Form.
        form.setCommandListener(this);

        internat = null;

        // Display the Form.
        display.setCurrent(form);
    }

    /**
     * Gets the address book's numbers and builds a list to works with
     */
    private void getAgendaContacts(boolean getMoreContacts) {

		// The user interface is a List of contacts.
        Internationalization internat = new Internationalization();

        // Set of UI components.
        int listType = 0;
        this.exitAgenda = new Command(internat.getProperty(PredictiveInputData.COMMAND_EXIT_AGENDA),
                Command.EXIT, 1);

        if (getMoreContacts) {
        	listType = List.MULTIPLE;
            this.selectContacts = new Command(internat.getProperty(PredictiveInputData.COMMAND_SELECT_CONTACTS),
                    Command.ITEM, 2);
        } else {
        	listType = List.EXCLUSIVE;
            this.selectContact = new Command(internat.getProperty(PredictiveInputData.COMMAND_SELECT_CONTACT),
                    Command.ITEM, 2);
        }

        this.contacts = new List(internat.getProperty(PredictiveInputData.LIST_CONTACTS),
                listType);

		// The command follows the list type.
		if (!getMoreContacts) {
        	contacts.addCommand(selectContact);
		} else {
        	contacts.addCommand(selectContacts);
		}
    	contacts.setFitPolicy(List.TEXT_WRAP_OFF);
		contacts.addCommand(exitAgenda);
        // Register for events on the List.
	    contacts.setCommandListener(this);

	    internat = null;
		
        // The list is filled and shown by AddressSearch on its own thread, so the PIM read does
        // not run inside this command callback. The search text is read in its constructor, here.
        AddressSearch addSearch = new AddressSearch(this, null, display);
        Thread myThread = new Thread(addSearch);
        myThread.start();
    }

    /**
     * Sets the destination number of the SMS
     */
    private void setSelectedContactNumber() {

	    // getSelectedIndex gives -1 when nothing is chosen, so only a real selection changes the
	    // destination.
	    if (contacts != null && contacts.size() > 0) {
            int selectedIndex = contacts.getSelectedIndex();
            String contact = null;
            String contactNumb = null;
            String contactName = null;
            if (selectedIndex > -1) {
                clearMultiContactNumbers();
                contact = contacts.getString(selectedIndex);
		        contactNumb = getContactNumber(contact);
                contactName = getContactName(contact);
               	// The label gets the name and the text gets the number, because MessageSender
               	// reads the text as the fallback destination.
               	customNumber.setLabel(contactName);
        	    customNumber.setText(contactNumb);
            }
	        contact = null;
		    contactNumb = null;
            contactName = null;
	    }

	    // Dropping the list and its commands makes the next agenda open rebuild them, and a null
	    // selectContact steers that rebuild.
	    contacts = null;
	    selectContact = null;
	    exitAgenda = null;
	
	    display.setCurrent(form);
    }

	/**
     * Sets the destination list's numbers of the SMS
     */
    private void setSelectedMultiContactNumbers() {

	    // getSelectedFlags needs an array at least size() long; it fills one flag per entry.
	    boolean[] selected = new boolean[contacts.size()];
	    contacts.getSelectedFlags(selected);
	    
	    // Scan selected items and store
	    Vector contactIndex = new Vector();
	    for (int i = 0; i < selected.length; i++) {
        	if(selected[i]) {
		        contactIndex.addElement(new Integer(i));
		    }
	    }
	    
	    // The first chosen contact goes into customNumber and each further one becomes its own
	    // StringItem on the form. Every chosen number is also added to numberLst.
	    if (contactIndex.size() > 0)
	    {
            clearMultiContactNumbers();
            Integer index = (Integer) contactIndex.elementAt(0);
            String contactNumber = getContactNumber(contacts.getString(index.intValue()));
            String contactName = getContactName(contacts.getString(index.intValue()));
            // Add first string
            customNumber.setLabel(contactName);
            customNumber.setText(contactNumber);
            numberLst.addElement(contactNumber);
        }

        if (contactIndex.size() > 1) {
            for (int i = 1; i < contactIndex.size(); i++) {
                Integer index = (Integer) contactIndex.elementAt(i);
                String contactNumber =
                        getContactNumber(contacts.getString(index.intValue()));
                String contactName =
                        getContactName(contacts.getString(index.intValue()));
                StringItem item = new StringItem(contactName, contactNumber);
                form.append(item);
                numberLst.addElement(contactNumber);
            }
        }
        
	    display.setCurrent(form);
 	}

    /**
     * Drops the numbers of an earlier multiple choice from the send list and the form.
     */
    private void clearMultiContactNumbers() {
        numberLst.removeAllElements();
        while (form.get(form.size() - 1) != customNumber) {
            form.delete(form.size() - 1);
        }
    }

    /**
     * Gets the list item to get the related phone number.
     *
     * @param contact a phone address book item
     * @return the number relate to the item
     */
    private String getContactNumber(String contact) {
        // Entries come from AddressSearch as "name\rTel: number\r". For "Ann\rTel: 555\r", "Tel:"
        // is at 4, the substring from 8 is " 555\r", and trim leaves "555".
        String retVal = "";
        // The test is > 0, not >= 0, so an entry with no name, where "Tel:" sits at 0, gives "".
        if (contact != null && !contact.equalsIgnoreCase("") &&
                (contact.indexOf("Tel:") > 0)) {
            retVal = contact.substring(contact.indexOf("Tel:") + 4, contact.length());
            retVal = retVal.trim();
        }
        return retVal;
    }

    /**
     * Gets the list item to get the related name associated to the number.
     *
     * @param contact a phone address book item
     * @return the name related to the phone number
     */
    private String getContactName(String contact) {
        String retVal = "";
        if (contact != null && !contact.equalsIgnoreCase("") &&
                (contact.indexOf("Tel:") > 0)) {
            // The -1 drops the "\r" before "Tel:". For "Ann\rTel: 555\r" this gives substring(0,
            // 3) = "Ann".
            retVal = contact.substring(0, contact.indexOf("Tel:") - 1);
            retVal = retVal.trim();
        }
        return retVal;
    }

    /**
     * Ends the activities related to select the destination number
     * from the address book, goes back to SmsManager
     */
    private void exitAgenda() {
	    contacts = null;
	    selectContact = null;
	    exitAgenda = null;
	    display.setCurrent(form);
    }

    /**
     * Sends the sms to the destination number.
     */
    private void sendSms() {

        // MessageSender copies the number fields, the text and numberLst in its constructor, which
        // runs on this thread before the new one starts.
        Thread myThread = new Thread(new MessageSender(this));
        myThread.start();

    }
}
