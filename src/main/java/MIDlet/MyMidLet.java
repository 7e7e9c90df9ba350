package MIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.midlet.MIDlet;

import manager.InitManager;
import manager.PredictiveInputManager;

import utilities.ImageRenderer;
import utilities.Internationalization;
import utilities.MessageIOOpFiles;
import utilities.MessageIOOpRms;
import utilities.MessageIOOperations;
import utilities.PredictiveInputData;

/*
 * This class is the main class that runs all the application
 */
public class MyMidLet extends MIDlet {

    public Display display; // the Display Object

    /**
     * Stays empty when no storage structures could be created; otherwise it holds
     * PredictiveInputData.TYPE_STORAGE_RMS, which is set by initialization().
     */
    public String typeOfStorage = "";

    public boolean isModelStorageCreated = false;

    public boolean isDraftStorageCreated = false;

    private PredictiveInputManager keyCanvas;

    public MyMidLet() {
        super();
        this.display = Display.getDisplay(this);
    }

    /**
     * Order matters: initialization() fills typeOfStorage before this MIDlet is handed to
     * PredictiveInputManager, and the canvas must exist before the splash screen receives it.
     */
    public void startApp() throws MIDletStateChangeException {
        // On a resume after pauseApp the canvas, its message and the current screen are kept.
        if (keyCanvas != null) {
            return;
        }
        // instances of the base classes are used for initialize
         // only at the time
        new InitManager();
        
        // here happen the directory creation if directory is not present.
        // The String typeOfStorage will contains the result
        // that tells us where we can saves files with models and drafts
        initialization();

        // PredictiveInputManager is the class which contains the logic
        // for handling the behavior of the application
        keyCanvas = new PredictiveInputManager(this);

        // ImageRenderer is the class that show the splash screen at
        // the application startup
        ImageRenderer imgRenderer = new ImageRenderer(display,
                        ImageRenderer.SPLASH_SCREEN);
        // The splash screen receives the input canvas, so keyCanvas has to be built before this
        // call.
        imgRenderer.renderSplashScreen(keyCanvas);
        imgRenderer = null;

    }

    public void pauseApp() {
    }

    // The boolean parameter cUnconditional represents the
    // ability to deny the current request for the
    // MIDlet destruction.
    public void destroyApp(boolean cUnconditional)
                    throws MIDletStateChangeException {
    }

    /**
     * This is method that we can call to properly close the MIDlet
     */
    public void exitMIDlet() {
        // Sets the state of the MIDlet to destroyed. This is
        // before cleanup starts.
        try {
            notifyDestroyed();
            // The midlet’s destroyApp() method is called, to release used
            // resources and do other cleanup.
            destroyApp(true);
        } catch (MIDletStateChangeException e) {
            // A failure is only printed; exitMIDlet never rethrows it.
            e.printStackTrace();
        }
    }

    /* 
     * Here is the method that creates the storage structures on rms
     * and tells the user where models and drafts will be stored.
     */
    private void initialization() {
        Internationalization internat = new Internationalization();
        Alert alert = new Alert(
                        internat.getProperty(PredictiveInputData.STORE_LOCATION));
        // 10000 ms, so the storage alert stays up for ten seconds unless the user dismisses it.
        alert.setTimeout(10000);
        MessageIOOperations messageIOop;

        // the check of directories creation is made on rms only
        messageIOop = new MessageIOOpFiles();
        messageIOop = new MessageIOOpRms();

        /* The interface MessageIOOperations, in package utilities, defines
        the I/O operations; MessageIOOpRms and MessageIOOpFiles implement it
        for the different types of storage */
        if (messageIOop.createBaseStructures(this)) {
            // Only a successful creation sets typeOfStorage; on failure it keeps its empty initial
            // value.
            typeOfStorage = PredictiveInputData.TYPE_STORAGE_RMS;
            alert.setString(internat.getProperty(PredictiveInputData.STORE_ON_RMS));
            display.setCurrent(alert);
        } else {
            alert.setString(internat.getProperty(PredictiveInputData.STORE_ON_NOTHING));
            display.setCurrent(alert);
        }
    }
}
