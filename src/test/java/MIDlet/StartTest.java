/*
 * Starts the MIDlet in the headless host and checks the input canvas it shows first: its title,
 * its three labels and its commands. It then checks that a pause and a resume keep that canvas and
 * its text.
 */
package MIDlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static phone.Phone.*;

import java.util.ArrayList;
import java.util.List;

import manager.PredictiveInputManager;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

public class StartTest {

    @Test
    public void startShowsTheInputCanvasWithItsLabelsAndTheStorageCommands() throws Exception {
        PredictiveInputManager canvas = start();
        assertEquals("Input Sms", canvas.getTitle());
        assertEquals("Chars", canvas.labelCharNum);
        assertEquals("SMS", canvas.labelSmsNum);
        assertEquals("EN", canvas.labelLanguage);
        List<String> labels = new ArrayList<String>();
        // The labels come from the commands the host has attached to the current screen, so this
        // sees what a user could choose; containsAll lets the canvas carry other commands too.
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            labels.add(((CommandUI) ui).getCommand().getLabel());
        }
        assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList(
                "Erase", "Send SMS", "Add Word", "Load Draft", "Save Draft", "Load Model", "Exit")));

        // A resume after a pause goes on with the same canvas and message.
        keys(52, 54);
        // Keys 4 and 6 have typed "In", the text that must outlast the pause.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        settle();
        assertTrue(current() == canvas);
        assertEquals("In", canvas.message);
    }
}
