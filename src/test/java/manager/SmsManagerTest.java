package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static phone.Phone.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SmsManagerTest {

    private Form form;

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
        keys(52, 51, 53, 53, 54);
    }

    /** Opens a fresh Send SMS form from the input canvas. */
    @Before
    public void openForm() throws Exception {
        if (current() != canvas) {
            command("Back");
        }
        command("Send SMS");
        form = (Form) current();
        assertEquals("Send SMS", form.getTitle());
    }

    /** Sends the message and waits until the form is back and the animation has ended. */
    private void send() throws Exception {
        command("Send SMS");
        waitFor(() -> current() != form);
        waitFor(() -> current() == form);
        // The sender shows the form again a moment before the animation thread does.
        Thread.sleep(1000);
    }

    private static void assertDelivered(String number, String text) {
        assertTrue(printed(), printed().contains("SMS to sms://" + number + ": " + text + "\n"));
    }

    private static String firstPiece() {
        // The message is "Hello" or 167 characters long, depending on whether the long-message
        // test ran first; min keeps this right for both.
        return canvas.message.substring(0, Math.min(160, canvas.message.length()));
    }

    @Test
    public void sendDeliversTheMessageToTheTypedNumberIn160CharPieces() throws Exception {
        ((TextField) form.get(3)).setString("5550001");
        send();
        assertDelivered("5550001", "Hello");

        command("Back");
        for (int i = 0; i < 27; i++) {
            // Each round adds " Hello", six characters: 5 + 27 × 6 = 167, which is sent as pieces
            // of 160 and 7.
            keys(48, 52, 51, 53, 53, 54);
        }
        String message = canvas.message;
        assertEquals(167, message.length());
        command("Send SMS");
        // Back left the earlier form, so the form is taken again from the screen now shown before
        // its number is set.
        form = (Form) current();
        ((TextField) form.get(3)).setString("5550002");
        send();
        assertDelivered("5550002", message.substring(0, 160));
        assertDelivered("5550002", message.substring(160));
    }

    @Test
    public void sendWithNoNumberAsksForOne() throws Exception {
        command("Send SMS");
        assertEquals("Please insert a number", ((Alert) current()).getString());
        waitFor(() -> current() == form);
    }

    @Test
    public void searchListsTheMatchingContactsAndSendsToTheChosenOne() throws Exception {
        ((TextField) form.get(1)).setString("MAR");
        command("Search Agenda");
        List contacts = (List) current();
        // "MAR" matches both names because the search ignores case.
        waitFor(() -> contacts.size() == 2);
        assertTrue(contacts.getString(0).startsWith("Marco Rossi"));
        assertTrue(contacts.getString(1).startsWith("Mario Neri"));
        contacts.setSelectedIndex(1, true);
        command("Select Contact");
        StringItem chosen = (StringItem) form.get(4);
        assertEquals("Mario Neri", chosen.getLabel());
        assertEquals("+393201112233", chosen.getText());
        send();
        assertDelivered("+393201112233", firstPiece());
    }

    @Test
    public void multipleSendDeliversToEachChosenContact() throws Exception {
        command("Multiple Send");
        List contacts = (List) current();
        waitFor(() -> contacts.size() == 4);
        contacts.setSelectedIndex(0, true);
        contacts.setSelectedIndex(2, true);
        command("Select Contacts");
        send();
        assertDelivered("+393331234567", firstPiece());
        assertDelivered("+393385551212", firstPiece());
        // The unselected contact at index 1 gets nothing.
        assertFalse(printed().contains("SMS to sms://+393479876543: "));

        // A new choice replaces the earlier one, on the form and in the send list.
        command("Multiple Send");
        List again = (List) current();
        waitFor(() -> again.size() == 4);
        again.setSelectedIndex(1, true);
        command("Select Contacts");
        // Five items: the new choice took the place of the earlier one instead of adding another.
        assertEquals(5, form.size());
        // Only the output after this point is checked, since the first send already printed
        // deliveries to the other two numbers.
        int before = printed().length();
        send();
        String sent = printed().substring(before);
        assertTrue(sent, sent.contains("SMS to sms://+393479876543: "));
        assertFalse(sent, sent.contains("SMS to sms://+393331234567: "));
        assertFalse(sent, sent.contains("SMS to sms://+393385551212: "));
    }
}
