package manager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import threads.FilesWriterReader;

/*
 * This class handle all events for adding a new word to the dictionary.
 * The word is saved by a FilesWriterReader thread.
 */
public class AddWordManager implements CommandListener {

    private Display display;
    private Displayable previousDisplay;
    private Form form;
    private TextField wordToAdd;
    private Command addWord;
    private Command exitAddWord;


    public AddWordManager(Display displayIn) {
        display = displayIn;
        // Captured before the form is shown, so both exit and a successful add return to the
        // screen that was current at construction.
        previousDisplay = displayIn.getCurrent();

        exitAddWord = new Command("exit Add", Command.EXIT, 1);
        addWord = new Command("Add", Command.ITEM, 2);

        // A word is limited to 20 characters of any kind.
        wordToAdd = new TextField("word:", "", 20, TextField.ANY);
        form = new Form("Add new Word to dictionary");

        form.addCommand(exitAddWord);
        form.addCommand(addWord);

        form.append("Insert your word: ");
        form.append(wordToAdd);

        form.setCommandListener(this);
        // Show the form
        display.setCurrent(form);

    }

    /** Here we handle the events for the commands us use in the form */
    public void commandAction(Command command, Displayable displayable) {
        if (addWord == command) {
            writeToFile();
        } else if (exitAddWord == command) {
            display.setCurrent(previousDisplay);
        }
    }

    /* 
     * Method that start a thread to save the word locally */
    private void writeToFile() {
        // Only the empty string is rejected; a word made only of spaces is passed on unchanged.
        String inputWord = wordToAdd.getString();
        // check if the word has been inserted or not
        if (inputWord != null && !inputWord.equalsIgnoreCase("")) {
            // The save runs on its own thread and the screen returns at once, so the outcome of
            // the write is not reported here.
            FilesWriterReader filewr = new FilesWriterReader(inputWord);
            Thread myThread = new Thread(filewr);
            // start the thread responsible for the save of word
            myThread.start();
            display.setCurrent(previousDisplay);
        } else {
            Alert alert = new Alert(null, "Please insert a word!", null,
                            AlertType.WARNING);
            alert.setTimeout(2000);
            // After the two-second warning the form comes back with its text kept.
            display.setCurrent(alert, form);

        }
    }

}
