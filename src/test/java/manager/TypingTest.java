/*
 * Types on the input canvas with the MIDP key codes: 48 to 57 for 0 to 9, 42 for star and 35 for
 * pound. Each step checks the message and the cursor index. One phone serves every test, and clear
 * empties the message before each.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static phone.Phone.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TypingTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
    }

    /** Erases the whole message, leaving the cursor at the start. */
    @Before
    public void clear() throws Exception {
        keys(-4, -4, -4);
        // Erase removes the character before the cursor, so the loop ends only when nothing is
        // left.
        while (canvas.message.length() > 0) {
            command("Erase");
        }
    }

    @Test
    public void keysGiveDictionaryWordsAndStarCyclesThem() throws Exception {
        keys(52, 51, 53, 53, 54);
        assertEquals("Hello", canvas.message);
        keys(48, 52, 54, 54, 51);
        assertEquals("Hello good", canvas.message);
        keys(42);
        // Star replaces the word with the next one for the same keys, 4663: "home" after "good",
        // then "good" again.
        assertEquals("Hello home", canvas.message);
        keys(42);
        assertEquals("Hello good", canvas.message);
        assertEquals(10, canvas.indexToStart);
    }

    @Test
    public void oneGivesPunctuationAndPoundChangesTheCaseOfTheNextWord() throws Exception {
        keys(54, 54, 48, 49);
        assertEquals("On .", canvas.message);
        keys(42);
        assertEquals("On ,", canvas.message);
        keys(48, 35, 54, 54);
        assertEquals("On , On", canvas.message);
        keys(48, 35, 35, 54, 54);
        // One pound capitalizes the next word, and two make it all capitals.
        assertEquals("On , On ON", canvas.message);
    }

    @Test
    public void eraseAndTheArrowsEditAtTheCursor() throws Exception {
        keys(52, 51, 53, 53, 54, 48, 52, 54, 54, 51);
        command("Erase");
        command("Erase");
        command("Erase");
        command("Erase");
        assertEquals("Hello ", canvas.message);
        // The cursor goes from 6 back to 3, so Erase removes the second "l" and leaves the cursor
        // at 2; one step right and 0 then put a space at 3.
        keys(-3, -3, -3);
        command("Erase");
        assertEquals("Helo ", canvas.message);
        keys(-4, 48);
        assertEquals("Hel o ", canvas.message);
    }

    @Test
    public void addWordWarnsOnAnEmptyWordAndOffersTheAddedWordFirst() throws Exception {
        command("Add Word");
        Form form = (Form) current();
        assertEquals("Add new Word to dictionary", form.getTitle());
        command("Add");
        // An empty word is refused with an alert that goes back to the form by itself.
        assertTrue(current() instanceof Alert);
        waitFor(() -> current() == form);
        ((TextField) form.get(1)).setString("Gone");
        command("Add");
        assertTrue(current() == canvas);
        Thread.sleep(500);
        keys(52, 54, 54, 51);
        assertEquals("Gone", canvas.message);
        keys(42);
        assertEquals("Good", canvas.message);
    }
}
