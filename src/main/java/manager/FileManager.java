package manager;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import utilities.Internationalization;
import utilities.MessageIOOpFiles;
import utilities.MessageIOOpRms;
import utilities.MessageIOOperations;
import utilities.PredictiveInputData;

/*
 * This class it’s about to deal with Drafts and Models:
 * choose, remove and save (for Draft only)
 * The Static variables MODEL, DRAFT, SAVE_DRAFT serve to indicate the use of 
 * the class when we instantiate it
 */
public class FileManager implements CommandListener {
	/**
	 * These values are passed as operationType. show() treats every value not above DRAFT as a
	 * list request, so SAVE_DRAFT must stay greater than DRAFT.
	 */
	public static int MODEL = 0; 
	public static int DRAFT = 1;
	public static int SAVE_DRAFT = 2; 
	public Display display;
	private Displayable previousDisplay;
	private List msgList;
	private String folderToUse;
	private int operationType;
	private PredictiveInputManager piman; // The PredictiveinputManager object
	private String fileName;
	private MessageIOOperations miop;
	private Command save;
	private Command choose;
	private Command delete;
	private Command exit;
	private TextField draftName;
	private String prefixFile = null;
	private Internationalization internat;
	private int alertTimeOut = 2000;
	
	/**
	 * previousDisplay is whatever was current at construction; every command that leaves this
	 * screen returns there.
	 */
	public FileManager(Display display, PredictiveInputManager piman,
			int operationType){
		this.display = display;
		this.previousDisplay = display.getCurrent();
		this.piman = piman;
		this.operationType = operationType;
		internat = new Internationalization();
		
		exit = new Command(internat.getProperty(PredictiveInputData.COMMAND_EXIT), Command.EXIT, 1);
		
		// here we verify if the storage type is FILE or RMS
		if (PredictiveInputData.TYPE_STORAGE_FILE.
				equalsIgnoreCase(piman.typeOfStorage)){
			// The storage type is compared ignoring case; any other value, even the empty one left
			// when not every store could be created, uses RMS.
			miop = new MessageIOOpFiles();
		} else {
			miop = new MessageIOOpRms();
		}
		// Released here; show() and commandAction create a fresh Internationalization when they
		// need labels.
		internat = null;
		
	}
	
    /**
     * Shows the list of Models or Drafts, or the form to save a Draft.
     */
    public void show() {
        // MODEL (0) and DRAFT (1) both build the selection list; any value above DRAFT falls
        // through to the save-draft form.
        String listTitle = "";
        folderToUse = "";
        internat = new Internationalization();

        /*
         * Depending from the variable operationType (MODEL or DRAFT)
         * the list is about choosing a Model or a Draft
         * */
        
        if (DRAFT >= operationType) {

            // here we define the directory used for store file
            if (MODEL == operationType) {
                listTitle = internat.getProperty(PredictiveInputData.LIST_MODELS);
                folderToUse = PredictiveInputData.MODEL_STORAGE;
                // This prefix is passed to readObject and removeObject together with the name
                // chosen from the list.
                prefixFile = MessageIOOperations.MODEL_PREFIX;
            } else if (DRAFT == operationType) {

                listTitle = internat.getProperty(PredictiveInputData.LIST_DRAFTS);
                folderToUse = PredictiveInputData.DRAFT_STORAGE;
                prefixFile = MessageIOOperations.DRAFT_PREFIX;
            } 
            
            /* Now we create the List object that will contains all the elements 
             * (file messages type or rms) of the list. */ 
            msgList = new List(listTitle, List.EXCLUSIVE);
            // The list is filled on another thread, so it may appear empty at first and grow
            // afterwards.
            getMsgsList();
            
            /* In the list we can choose an element from the list or
             * we can delete an elemento. */
            choose = new Command(internat.getProperty(PredictiveInputData.COMMAND_CHOOSE), Command.ITEM,
                    2);
            delete = new Command(internat.getProperty(PredictiveInputData.COMMAND_ERASE), Command.ITEM,
                    2);
            
            msgList.addCommand(exit);
            msgList.addCommand(choose);
            msgList.addCommand(delete);
            /* Here I set the command listeners, in this case the Display window
             * of this class */
            msgList.setCommandListener(this);
            /* Here I show it */
            display.setCurrent(msgList);
            
        } else if (SAVE_DRAFT == operationType) {
            /* In the form to save the Draft we have only two commands */
            folderToUse = PredictiveInputData.DRAFT_STORAGE;
            prefixFile = MessageIOOperations.DRAFT_PREFIX;
            save = new Command(internat.getProperty(PredictiveInputData.COMMAND_SAVE), Command.ITEM,
                    2);
            Form saveForm = new Form(internat.getProperty(PredictiveInputData.FORM_SAVE_DRAFT));
            saveForm.addCommand(save);
            saveForm.addCommand(exit);
            saveForm.append(internat.getProperty(PredictiveInputData.LABEL_MESSAGE_NAME));
            // A draft name is limited to 7 characters.
            draftName = new TextField(internat.getProperty(PredictiveInputData.LABEL_NAME) + ": ", "", 7,
                    TextField.ANY);
            /* The TextField accepts any text */
            saveForm.append(draftName);
            saveForm.setCommandListener(this);
            display.setCurrent(saveForm);
        }
        internat = null;
    }
    
    /**
     * Handles the choose, save, delete and exit commands.
     */
    public void commandAction(Command command, Displayable displayable) {
        /*
         * Here I check what command the user have selected. I can use the equality
         * operator since the command objects are created once.
         */
        if (choose == command) {
            /* Here will understand if the selected command is the choose 
            command */
            if (msgList != null && msgList.size() > 0) {
                // getSelectedIndex returns -1 when nothing is selected, and the next check skips
                // that case.
                int fileIndex = msgList.getSelectedIndex();
                if (fileIndex >= 0) {
                    fileName = msgList.getString(fileIndex);
                    if (fileName != null &&
                            !fileName.equalsIgnoreCase("")) {
                        readMsg();
                        // This returns at once; the message is loaded by the readMsg thread and
                        // appears when that thread calls repaint.
                        display.setCurrent(previousDisplay);
                    }
                }
            }
        } else if (save == command) {
            /* Here I understand if the selected command is the save draft 
             * command */
            msgList = new List("tmp", List.EXCLUSIVE);
            // The existing names are reloaded synchronously into a scratch list to look for a
            // clash with the typed name.
            miop.getObjList(msgList, folderToUse);
            String overWrite = null;
            String tmp = "";
            internat = new Internationalization();
            if (msgList != null && msgList.size() > 0 && draftName.getString() != null &&
                    !draftName.getString().equalsIgnoreCase("")) {
                String name = draftName.getString();
                for (int i = 0; i < msgList.size(); i++) {
                    tmp = msgList.getString(i);
                    // Names match ignoring case. A match only changes the alert text; the draft is
                    // saved either way.
                    if (name.equalsIgnoreCase(tmp)) {
                        overWrite = internat.getProperty(PredictiveInputData.ALERT_DRAFT_OVERWRITE);
                    }
                }
                tmp = null;
            }
            // This is called even when the name is empty; saveMsg then uses the current time in
            // milliseconds as the name.
            saveMsg();
            Alert alert = new Alert(internat.getProperty(PredictiveInputData.ALERT_SAVE_DRAFT));
            alert.setTimeout(alertTimeOut);
            tmp = (overWrite != null && !overWrite.equalsIgnoreCase("")) ? overWrite : internat.getProperty(PredictiveInputData.ALERT_SAVE_DRAFT_OK);
            alert.setString(tmp);
            display.setCurrent(alert, previousDisplay);
            internat = null;
            msgList = null;
        } else if (delete == command){
        	/*
             * Here I check if the selected command is the 'delete' 
             * command.
             */
            if (msgList != null && msgList.size() > 0) {
                int fileIndex = msgList.getSelectedIndex();
                if (fileIndex >= 0) {
                    fileName = msgList.getString(fileIndex);
                    if (fileName != null &&
                            !fileName.equalsIgnoreCase("")) {
                        // The removal runs on its own thread, so the confirmation alert can appear
                        // before it has finished.
                        removeMsg();
                        internat = new Internationalization();
                        Alert alert = new Alert(internat.getProperty(PredictiveInputData.ALERT_DELETE_DRAFT));
                        alert.setTimeout(alertTimeOut);
                        alert.setString(internat.getProperty(PredictiveInputData.ALERT_DELETE_DRAFT_OK) + " " + fileName);
                        display.setCurrent(alert, previousDisplay);
                        internat = null;
                    }
                }
            }
        } else if (exit == command) {
            display.setCurrent(previousDisplay);
        }
    }

    /**
     * Loads the names in folderToUse into msgList; both fields are read when the thread runs, not
     * when it is started.
     */
    private void getMsgsList() {
        /* I start a new thread for preventing the canvas to freeze */
        new Thread(new Runnable(){
            public void run(){
                /* the method that load the list of element of a directory
                 * we use the interface for using the right method (Files or 
                 * RMS).*/
                miop.getObjList(msgList, folderToUse);
            }
        }).start();
    }

    /**
     * The thread reads fileName, folderToUse and prefixFile when it runs, so they must not change
     * before then.
     */
    private void readMsg() {
        new Thread(new Runnable(){
            public void run() {
            	
            	/*
                 * I read the selected message by passing parameters that can be the
                 * name of the file/store, the folder, and the prefix that I want to
                 * attach the name of the file/store (used in Draft method).
                 */
                piman.message = miop.readObject(folderToUse, fileName, prefixFile);
                /* once loaded the message in memory we set it as the 
                 * message to be displayed when we will return 
                 * to canvas */
                piman.indexToStart = piman.message.length();
                // indexToStart was just set to the message length, for example 12 for a
                // 12-character message, so input continues after the loaded text.
                piman.repaint();
            }
        }).start();
    }

    private void saveMsg() {
        new Thread(new Runnable(){
            public void run() {
                String name = draftName.getString();
                if((name == null || name.equalsIgnoreCase(""))){
                    name = String.valueOf(System.currentTimeMillis());
                }
                miop.writeObject(folderToUse, name, piman.message, prefixFile);
                // isSaved is set only after writeObject has returned.
                piman.isSaved = true;
            }
        }).start();
    }

    private void removeMsg() {
        new Thread(new Runnable(){
            public void run() {
                miop.removeObject(folderToUse, fileName, prefixFile);
            }
        }).start();
    }
	
}
