package MIDlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static phone.Phone.*;

import javax.microedition.lcdui.Form;

import manager.MessageManager;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void theFirstExitWithUnsavedTextPromptsToSaveAndExitFromThePromptQuits() throws Exception {
        start();
        keys(52, 54);
        command("Exit");
        waitFor(() -> current() instanceof MessageManager);
        command("OK");
        assertEquals("Save Draft", ((Form) current()).getTitle());
        // The form goes back to the screen current when it was made: the canvas or the prompt,
        // as the host orders the two screen changes.
        command("Exit");
        if (current() == canvas) {
            keys(48);
            command("Exit");
        }
        assertTrue(current() instanceof MessageManager);
        command("Exit");
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MyMidLet));
    }
}
