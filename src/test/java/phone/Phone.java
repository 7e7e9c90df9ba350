package phone;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import MIDlet.MyMidLet;
import manager.PredictiveInputManager;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts MyMidLet in MicroEmulator's headless host, as the README's start command
 * does, and drives it as a user would, through keys and commands.
 */
public class Phone {

    /** What the MIDlet printed on standard output: the network stand-in's deliveries. */
    public static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public static PredictiveInputManager canvas;

    /** Starts the MIDlet with a file system root of its own and waits for the input canvas. */
    public static PredictiveInputManager start() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
        Headless.main(new String[] {"--appclassloader", "system",
                "--impl", "org.microemu.cldc.file.FileSystem", "--impl", "network.PhoneNetwork",
                "MIDlet.MyMidLet"});
        waitFor(() -> current() instanceof PredictiveInputManager);
        canvas = (PredictiveInputManager) current();
        return canvas;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Chooses the command with this label on the current screen. */
    public static void command(String label) throws Exception {
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, current());
                settle();
                return;
            }
        }
        fail("no command " + label + " on " + current());
    }

    /** Presses and releases each key in turn, waiting until the canvas takes keys again. */
    public static void keys(int... codes) throws Exception {
        for (int code : codes) {
            display().keyPressed(code);
            display().keyReleased(code);
            settle();
        }
    }

    /** Waits until the events queued so far have been handled, or the MIDlet has ended, and the canvas takes keys again. */
    public static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(done::countDown);
        waitFor(() -> done.getCount() == 0 || !(MIDletBridge.getCurrentMIDlet() instanceof MyMidLet));
        waitFor(() -> !canvas.isWaiting);
        Thread.sleep(100);
    }

    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; current screen: " + current());
            }
            Thread.sleep(50);
        }
    }

    public static String printed() {
        synchronized (printed) {
            return printed.toString();
        }
    }
}
