package manager;

import MIDlet.MyMidLet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import utilities.Internationalization;
import utilities.PredictiveInputData;

/*
 * This class shows a message on a canvas and lets the user
 * save the current message as a draft or exit the application.
 */

public class MessageManager extends Canvas implements CommandListener {
    
    /**
     * The same font measures and draws the text, so the border drawn in paint fits the string.
     */
    private Font font;
    private String textToVisualize;

    
    // The Display variable
    private Display display;
    // The MyMidlet variable
    private MyMidLet myMidlet;
    // The Displayable variable
    private Displayable oldDisplay;
    // The PredictiveInputManager variable
    private PredictiveInputManager pim;

    //Command
    private Command exit, ok;

    
    /*
	 * Here we set as text to visualize textToVisualize
	 * */
    public MessageManager(String textToVisualize, MyMidLet myMid) {
        // Set the MyMId
        myMidlet = myMid;
        // oldDisplay is taken from the Display when the object is built, before show() makes this
        // canvas current.
        this.textToVisualize = textToVisualize;
        // Get the font for the text
        font = Font.getFont(Font.FACE_PROPORTIONAL,
                        Font.STYLE_PLAIN,
                        Font.SIZE_LARGE);
        // The Display of the MyMIdlet
        this.display = myMid.display;
        // the old Display Object
        oldDisplay = this.display.getCurrent();

    }


    /* The constructor is similar to the previous one, 
    except that it takes in input the PredictiveinputManager object (pim) to be 
    used when saving the draft */
    public MessageManager(String textToVisualize, MyMidLet myMid, PredictiveInputManager pim) {
        // Only this constructor sets pim; with the two-argument constructor pim stays null when
        // the ok command hands it to FileManager.
        this(textToVisualize, myMid);
        // the PredictiveinputManager
        this.pim = pim;
    }

    // Called when the display needs to be refreshed
    protected void paint(Graphics g) {
        // Get the with and height of the display
        int width = getWidth();
        int height = getHeight();
        // Set the color for the background
        g.setColor(255, 255, 255);
        // This makes the background white
        g.fillRect(0, 0, width, height);
        // Set the color for the text to visualize
        g.setColor(0, 0, 255);
        // Gets the width of the message in pixels
        int w = font.stringWidth(textToVisualize);
        // Get the height of the message in pixels
        int h = font.getHeight();
        // Calculate the x and y for the starting point of the text to visualize
        int x = (width - w) / 2;
        // y is the top of the text, so the string sits just below the vertical centre. For
        // example, a 240x320 screen and a 100-pixel string give x = 70 and y = 160; a string wider
        // than the screen gives a negative x.
        int y = height / 2;
        // Set the font for drawing the text to visualize
        g.setFont(font);
        // Put the text on the center of the screen
        g.drawString(textToVisualize, x, y, Graphics.TOP | Graphics.LEFT);
        // Draw a border around the text
        g.drawRect(x, y, w, h);
    }//end paint

    /*  Here I check what command the user have selected*/    
    public void commandAction(Command command, Displayable displayable) {
        // The previous screen is restored first, and the save-draft form shown by FileManager then
        // replaces it.
        if (ok == command) {
            display.setCurrent(oldDisplay);
            FileManager fm =
                    new FileManager(display, pim, FileManager.SAVE_DRAFT);
            fm.show();
        } else if (exit == command) {
            // exit ends the whole MIDlet, not just this canvas.
            myMidlet.exitMIDlet();
        }
    }

    /**
     * Each call creates and adds a new pair of commands.
     */
    public void show() {
        Internationalization internat = new Internationalization();
        //Create the Command object 'exit' that will be used to finish
        // the Midlet
        exit = new Command(internat.getProperty(PredictiveInputData.COMMAND_EXIT), Command.EXIT, 1);
        //Creating the Command object 'ok' that we use on the canvas
        ok = new Command(internat.getProperty(PredictiveInputData.COMMAND_OK), Command.OK, 2);
        internat = null;
        //Adds the commands to the canvas
        addCommand(exit);
        addCommand(ok);
        // With the setCommandListener I add the event listener related 
        // to the command. The commandAction method that we have implemented 
        // with the command.
        setCommandListener(this);
        //The current display is set using the Display.setCurrent(). 
        // We display a message on the screen
        display.setCurrent(this);
    }

}//end class
