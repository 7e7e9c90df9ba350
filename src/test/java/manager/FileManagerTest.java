/*
 * Drives the storage commands of the input canvas. The model and draft lists open at once and fill
 * on their own thread; Choose loads the selected entry into the editor and Erase deletes it. One
 * phone, started in startPhone, serves both tests, so a model deleted here stays deleted for the
 * rest of the run.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static phone.Phone.*;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class FileManagerTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
    }

    /** Opens a list with this command and waits for its thread to fill it. */
    private static List open(String command, int size) throws Exception {
        command(command);
        List list = (List) current();
        // The list is shown before it is filled, so its size tells when the filling thread is
        // done; a wrong expected size fails by timeout.
        waitFor(() -> list.size() == size);
        Thread.sleep(200);
        return list;
    }

    private static String names(List list) {
        String names = "";
        for (int i = 0; i < list.size(); i++) {
            names += list.getString(i) + ";";
        }
        return names;
    }

    /** Saves the message as a draft under this name and returns the alert's text. */
    private static String save(String name) throws Exception {
        // The first Save Draft, on the canvas, opens the naming form, whose item 1 is the name
        // field; the second, on that form, stores the draft and shows an alert that goes back to
        // the canvas.
        command("Save Draft");
        ((TextField) ((Form) current()).get(1)).setString(name);
        command("Save Draft");
        String text = ((Alert) current()).getString();
        waitFor(() -> current() == canvas);
        return text;
    }

    @Test
    public void theBundledModelsLoadIntoTheEditorAndOneCanBeDeleted() throws Exception {
        List models = open("Load Model", 4);
        assertEquals("Modello_1;Modello_2;Modello_3;Modello_4;", names(models));
        models.setSelectedIndex(1, true);
        command("Choose");
        waitFor(() -> canvas.message.startsWith("Happy"));
        assertEquals("Happy birthday! Have a wonderful day.", canvas.message);
        // Loading leaves the cursor at the end of the loaded text.
        assertEquals(canvas.message.length(), canvas.indexToStart);

        models = open("Load Model", 4);
        models.setSelectedIndex(0, true);
        command("Erase");
        assertEquals("Deleted Modello_1", ((Alert) current()).getString());
        waitFor(() -> current() == canvas);
        assertEquals("Modello_2;Modello_3;Modello_4;", names(open("Load Model", 3)));
        // Exit on the list leaves it, as each test does with the list it opened last.
        command("Exit");
    }

    @Test
    public void draftsAreSavedLoadedAndDeleted() throws Exception {
        keys(52, 54, 54, 51);
        assertEquals("Draft saved", save("first"));
        // A save under the name "First", after "first", reports an overwrite, while the list below
        // still holds both names.
        assertEquals("Draft overwritten", save("First"));
        // An empty name still saves, under a name of thirteen digits, as the pattern below
        // expects.
        assertEquals("Draft saved", save(""));

        // Typing after the saves changes the message, so only the load can give "Good" back.
        keys(48, 54, 54);
        List drafts = open("Load Draft", 3);
        String names = names(drafts);
        assertTrue(names, names.matches("first;First;\\d{13};"));
        int first = Arrays.asList(names.split(";")).indexOf("first");
        drafts.setSelectedIndex(first, true);
        command("Choose");
        waitFor(() -> canvas.message.equals("Good"));
        assertEquals(4, canvas.indexToStart);

        drafts = open("Load Draft", 3);
        drafts.setSelectedIndex(first, true);
        command("Erase");
        assertEquals("Deleted first", ((Alert) current()).getString());
        waitFor(() -> current() == canvas);
        assertFalse(names(open("Load Draft", 2)).contains("first"));
        command("Exit");
    }
}
