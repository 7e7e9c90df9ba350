/*
 * Runs an SMS editor on a MIDP Canvas with predictive entry: number keys build a digit string for
 * the word being typed, and the matching word is written into message at the cursor indexToStart.
 * A key goes through keyPressed to elaborateKeyPressed. Digit keys start a lookup whose result
 * comes back through updateDisplayStatus, which applies capitalisation and then edits the text
 * through manageMessageAndIndex. isWaiting makes keys wait for that path to finish. paint draws a
 * status line and then the wrapped text through writeOnDisplay, which shares the m_ fields with
 * hasMoreLines, nextLine, next and getNextWord. Commands open other screens for sending, drafts,
 * models and new words.
 */
package manager;

import MIDlet.MyMidLet;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import threads.FilesWriterReader;

import utilities.Internationalization;
import utilities.KeyBoardLayout;
import utilities.PredictiveInputData;
import utilities.PredictiveInputSeeker;
import utilities.WordUtilities;

public class PredictiveInputManager extends Canvas implements CommandListener {
    /**
     * Characters per SMS, used only by paint to work out how many messages the text needs.
     */
    private final int maxNumChar = 160;
    private MyMidLet myMid;
    private Command exit;
    private Command erase;
    private Command sendSms;
    private Command addWord;
    private Command loadDraft;
    private Command saveDraft;
    private Command loadModels;
    private Displayable oldDisplayable;
    /**
     * The full suggestion last shown, or the raw word when no digits are pending; shiftSuggestions
     * searches suggestionsList for it to know where cycling starts.
     */
    public String lastWord;
    public String digitLetter;
    /**
     * Integer digit indexes (0 for key 2 up to 7 for key 9) of the word being typed, oldest first,
     * so elementAt in order rebuilds the digit string.
     */
    public Stack digitStack;
    public Vector suggestionsList;
    public Vector suggestionsUser;
    /**
     * Cursor position in message, counted in characters before the cursor; it runs from 0 to
     * message.length().
     */
    public int indexToStart;
    /**
     * Set by keyPressed before a key is handled; while it is true, new keys and the erase command
     * are ignored.
     */
    public boolean isWaiting;
    /**
     * Marks the next updateDisplayStatus call as a deletion; updateDisplayStatus clears it again
     * after each call.
     */
    public boolean isErase;
    private boolean isDraftFolderCreated;
    private boolean isModelFolderCreated;
    /**
     * Scratch state for one line-wrapping pass: writeOnDisplay resets all of it, and the helper
     * methods advance m_position and m_start through message.
     */
    private Font m_font;
    private int m_length;
    private int m_width;
    private int m_position;
    private int m_start;
    public String labelCharNum;
    public String labelSmsNum;
    public String labelLanguage;
    public String message;
    /**
     * The word currently being typed, as shown with its capitalisation; writeOnDisplay underlines
     * it and SPACE or the navigation keys reset it.
     */
    public String wordOnWork;
    /**
     * Capitalise only the first letter of the next word; the fixed flag below makes whole words
     * upper case instead.
     */
    public boolean isUpperCase;
    /**
     * True once the exit command has shown the save-draft prompt; every handled key sets it back
     * to false.
     */
    public boolean isSaved;
    public boolean isFixedUpperCase;
    public String typeOfStorage;
    /**
     * The builder
     */
    public PredictiveInputManager(MyMidLet myMidlet) {
        this.setTitle("Input Sms");
        this.myMid = myMidlet;
        this.typeOfStorage = myMidlet.typeOfStorage;
        this.digitStack = new Stack();
        this.suggestionsList = new Vector();
        this.suggestionsUser = new Vector();
        this.lastWord = "";
        this.isDraftFolderCreated = myMidlet.isDraftStorageCreated;
        this.isModelFolderCreated = myMidlet.isModelStorageCreated;
        this.message = "";
        this.wordOnWork = "";
        Internationalization internat = new Internationalization();
        //Add command
        this.erase = new Command(internat.getProperty(PredictiveInputData.COMMAND_ERASE), Command.EXIT, 1);
        this.addCommand(this.erase);
        //Add command
        this.sendSms = new Command(internat.getProperty(PredictiveInputData.COMMAND_SEND_SMS), Command.ITEM, 2);
        this.addCommand(this.sendSms);
        //Add command
        this.addWord = new Command("Add Word", Command.ITEM, 2);
        this.addCommand(this.addWord);
        // The draft and model commands exist only when their storage exists; otherwise the fields
        // stay null, and the == tests in commandAction never match them.
        if (this.isDraftFolderCreated) {
            //Add command
            this.loadDraft = new Command(internat.getProperty(PredictiveInputData.COMMAND_LOAD_DRAFT), Command.ITEM, 2);
            //Add command
            this.saveDraft = new Command(internat.getProperty(PredictiveInputData.COMMAND_SAVE), Command.ITEM, 2);
            this.addCommand(this.loadDraft);
            this.addCommand(this.saveDraft);
        }
        if (this.isModelFolderCreated) {
            //Add command
            this.loadModels = new Command(internat.getProperty(PredictiveInputData.COMMAND_LOAD_MODELS), Command.ITEM, 2);
            this.addCommand(this.loadModels);
        }
        //Add command
        this.exit = new Command(internat.getProperty(PredictiveInputData.COMMAND_EXIT), Command.ITEM, 2);
        this.addCommand(this.exit);		
        this.indexToStart = 0;
        this.isWaiting = false;
        this.digitLetter = "";
        this.isErase = false;
        // The editor starts in "Abc" mode so that the first word is capitalised.
        this.isUpperCase = true;
        this.isFixedUpperCase = false;
        this.isSaved = false;
        this.labelCharNum = internat.getProperty(PredictiveInputData.LABEL_CHAR_NUM).trim();
        this.labelSmsNum = internat.getProperty(PredictiveInputData.LABEL_SMS_NUM).trim();
        this.labelLanguage = internat.getProperty(PredictiveInputData.LABEL_LANGUAGE).trim();
        this.setCommandListener(this);
    }
    /**
     * (non-Javadoc)
     * PAINT METHOD 
     * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
     */
    protected void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(0, 0, 0);
        int smsLength = 0;
        // An empty message counts as zero characters but still as one SMS.
        if (!this.message.equalsIgnoreCase("")) {
            smsLength = this.message.length();
        }
        int smsNumb = 1;
        // The count only rises past one after 160 characters: 160 gives 1, and 161 gives ceil(161
        // / 160.0) = 2.
        if (this.message.length() > this.maxNumChar) {
            smsNumb = (int) Math.ceil((double) this.message.length() / this.maxNumChar);
        }        
        StringBuffer temp = new StringBuffer();
        temp.append(this.labelCharNum + ": ").append(smsLength) ;
        temp.append((" " + this.labelSmsNum + ": ")).append(smsNumb);
        // The mode label shows "ABC" for fixed capitals, and "abc" only when capitalisation is off
        // and the cursor is not at the very start.
        if (this.isFixedUpperCase) {
            temp.append("   ").append("ABC");
        } else {
            if (!this.isUpperCase && this.indexToStart != 0) {
                temp.append("   ").append("abc");
            } else {
                temp.append("   ").append("Abc");
                // Painting has a side effect here: a cursor at position 0 turns single
                // capitalisation on, so the first letter of the text is always upper case.
                if (this.indexToStart == 0) {
                    this.isUpperCase = true;
                }
            }    
        }
        temp.append("    ").append(this.labelLanguage);
        graphics.drawString(temp.toString(), 0, 0, Graphics.TOP | Graphics.LEFT);
        // The status line takes one font height plus 2 pixels, and the text starts 4 pixels below
        // the separator.
        int height = Font.getDefaultFont().getHeight() + 2;
        graphics.drawLine(0, height, this.getWidth(), height);
        this.writeOnDisplay(graphics, 0, height + 4, this.getWidth(), Font.getDefaultFont(), Graphics.LEFT);
        temp = null;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (exit == command) {
            // With draft storage, the first exit shows the save prompt and marks isSaved, so a
            // second exit with no key pressed in between closes the MIDlet. Any key clears isSaved
            // and brings the prompt back.
            if(this.isDraftFolderCreated) {
                if (!this.isSaved) {
                    Internationalization internat = new Internationalization();
                    MessageManager mm = new MessageManager(internat.getProperty(PredictiveInputData.LABEL_SAVE_DRAFT), this.myMid, this);
                    internat = null;
                    mm.show();
                    this.isSaved = true;
                } else {
                    this.myMid.exitMIDlet();
                }
            } else {
                this.myMid.exitMIDlet();
            }
        }
        else if (erase == command) {
            // Like a key, erase waits until a pending lookup is shown.
            if (!this.isWaiting) {
                this.cancelDigit();
            }
        }
        else if (sendSms == command) {
            SmsManager smsMan = new SmsManager(this.myMid.display, this.message);
            smsMan.show();
        }
        else if (addWord == command) {
            new AddWordManager(this.myMid.display);
        }
        else if (loadDraft == command) {
            FileManager flmDraft = new FileManager(this.myMid.display, this, FileManager.DRAFT);
            flmDraft.show();
            this.repaint();
        }
        else if (saveDraft == command) {
            FileManager flmSaveDraft = new FileManager(this.myMid.display, this, FileManager.SAVE_DRAFT);
            flmSaveDraft.show();
        }
        else if (loadModels == command) {
            FileManager flmModel = new FileManager(this.myMid.display, this, FileManager.MODEL);
            flmModel.show();
            this.repaint();
        }
    }

    protected void keyPressed(int key) {
        if (!this.isWaiting) {
            // The flag is set before dispatch. Every branch except the digit branch clears it
            // again, either directly or through updateDisplayStatus. The digit branch leaves it to
            // the lookup.
            this.isWaiting = true;
            this.elaborateKeyPressed(key);
        }
    }

    public String getSmsText() {
        return this.message;
    }

    /**
     * Elabore pressed key
     * @param key
     */
    private String elaborateKeyPressed(int key) {
        // KEY_NUM2 to KEY_NUM9 are consecutive key codes in MIDP, so keys 2..9 map to 0..7 and
        // every other key falls outside that range.
        int realNumber = key - KEY_NUM2;
        String retVal = "";
        if (realNumber >= 0 && realNumber <= 7) {
            // This letter is kept as a fallback: updateDisplayStatus appends it when a lookup
            // gives an empty word.
            this.digitLetter = WordUtilities.getLetterOfDigit(realNumber);
            this.digitStack.push(new Integer(realNumber));
            // The whole stack is sent each time, not just the new digit; pressing 4 and then 6
            // sends "24".
            StringBuffer digits = new StringBuffer();
            int limit = this.digitStack.size();
            for (int i=0; i<limit; i++) {
                digits.append(this.digitStack.elementAt(i));
            }
            this.populateSuggestionsAndUpdateDisplay(digits.toString());
        } 
        else if (KeyBoardLayout.SPACE == key) {
            // SPACE finishes the word and inserts a blank through the normal insert path;
            // updateDisplayStatus may turn capitalisation back on after '.', '!' or '?'.
            this.wordOnWork = "";
            this.digitStack.removeAllElements();
            this.isUpperCase = false;
            if (this.isWaiting) {
                this.isWaiting = false;
            }
            this.updateDisplayStatus(" ", false);
        }
        else if (KeyBoardLayout.POINTS == key) {
            this.wordOnWork = "";
            this.digitStack.removeAllElements();
            // Punctuation is entered as a suggestion list whose first entry is inserted. Because
            // no digits are pending, lastWord becomes that sign, so the T9NIMS key can then cycle
            // through the list.
            this.suggestionsList = WordUtilities.getPointsAndSigns();
            this.updateDisplayStatus((String) this.suggestionsList.elementAt(0), false);
        }       
        else if (KeyBoardLayout.SHIFT_RIGHT == key) {
            //right navigation key: move the cursor forward
            if (this.message.length() > this.indexToStart && this.wordOnWork.equalsIgnoreCase("")) {
                this.indexToStart++;
            }
            this.wordOnWork = "";
            this.digitStack.removeAllElements();
            this.isUpperCase = false;
            if (this.isWaiting) {
                this.isWaiting = false;
            }
            this.repaint();
        }
        else if (KeyBoardLayout.SHIFT_LEFT == key) {
            //left navigation key: move the cursor back
            if (!this.wordOnWork.equalsIgnoreCase("")) {
                this.wordOnWork = "";
            }
            if (!this.digitStack.isEmpty()) {
                this.digitStack.removeAllElements();
            }
            // Moving left always ends the current word and also turns off both capitalisation
            // modes.
            if (this.message.length() > 0 && this.indexToStart > 0) {
                this.indexToStart--;
            }
            if (this.isUpperCase) {
                this.isUpperCase = false;
            }
            if (this.isFixedUpperCase) {
                this.isFixedUpperCase = false;
            }
            if (this.isWaiting) {
                this.isWaiting = false;
            }
            this.repaint();
        }
        else if (KeyBoardLayout.T9NIMS == key) {
            this.shiftSuggestions(KeyBoardLayout.SHIFT_RIGHT);
        }
        else if (KeyBoardLayout.UPPERCASE == key) {
            // Case changes only between words, cycling Abc, then ABC, then abc, then back to Abc.
            if ((this.wordOnWork == null) || (this.wordOnWork.equalsIgnoreCase("")) || (this.wordOnWork.equalsIgnoreCase(" "))) {
                if (this.isUpperCase) {
                    this.isUpperCase = false;
                    this.isFixedUpperCase = true;
                } else if (this.isFixedUpperCase) {
                    this.isFixedUpperCase = false;
                    this.isUpperCase = false;
                } else if (!this.isUpperCase && !this.isFixedUpperCase) {
                    this.isUpperCase = true;
                }
            }
            this.isWaiting = false;
            this.repaint();
        }
        else {
            // Unhandled keys must release the flag, or keyPressed would ignore every key after
            // them.
            if (this.isWaiting) {
                this.isWaiting = false;
            }
        }
        // Every handled key, navigation included, counts as a change to the message.
        this.isSaved = false; //The message is changed
        return retVal;
    }  
    
    /**
     * Remove the last pressed associated digit and code
     *
     */
    private void cancelDigit() {
        // Erasing removes the last digit and the last displayed letter of the word, then looks up
        // the shorter digit string, or deletes one character when no digits remain.
        if ((this.digitStack != null) && (!this.digitStack.isEmpty())) {
            this.digitStack.pop();
        }
        if ((this.wordOnWork != null) && (!this.wordOnWork.equalsIgnoreCase(""))) {
            int length = this.wordOnWork.length();
            if (length == 1) {
                this.wordOnWork = "";
            }
            else if (length > 1) {
                this.wordOnWork = this.wordOnWork.substring(0, length-1);
            }
        }
        if ((this.digitStack != null) && (!this.digitStack.isEmpty())) {
            StringBuffer digits;
            digits = new StringBuffer();
            int limit = this.digitStack.size();
            for (int i = 0; i < limit; i++) {
                digits.append(this.digitStack.elementAt(i));
            }
            // isErase tells updateDisplayStatus to replace the longer partial word with the
            // shorter result instead of inserting. isWaiting holds off keys until that result
            // arrives.
            this.isWaiting = true;
            this.isErase = true;
            this.populateSuggestionsAndUpdateDisplay(digits.toString());
        } else {
            // No word is left to cycle through, and the empty word passes the erase flag down so
            // manageMessageAndIndex deletes the character before the cursor.
            this.lastWord = "";
            this.isErase = true;
            this.updateDisplayStatus("", false);
        }
        this.isSaved = false; //The message is changed
    }
    
    /**
     * Starts a seeker thread that looks up the suggestions for the keyed digits
     * @param digits
     *              The string with the digits keyed
     */
    private void populateSuggestionsAndUpdateDisplay(String digits) {
        // The lookup runs on its own thread so the key handler returns at once. isWaiting stays
        // set, and further keys are ignored, until updateDisplayStatus clears it. The user's words
        // for these digits are read into suggestionsUser first.
        new FilesWriterReader(this, digits).run();
        PredictiveInputSeeker t9Seeker = new PredictiveInputSeeker(this, digits, this.suggestionsUser);
        Thread thread = new Thread(t9Seeker);
        thread.start();
        t9Seeker = null;
        this.suggestionsUser = null;
    }
    
    /**
     * Shift between suggestions.
     */
    private void shiftSuggestions(int direction) {
        // Finds the shown word in the suggestion list by its lower-case form and shows the next
        // entry, wrapping from the last entry back to the first. The next entry is passed with
        // isT9nim true, so it overwrites the word in place and the cursor stays put.
        int indexOfPresent = -1;
        if ((suggestionsList != null) && (!suggestionsList.isEmpty())) {
            if (((this.lastWord != null) && (!this.lastWord.equalsIgnoreCase("")))) {
                indexOfPresent = this.suggestionsList.indexOf(this.lastWord.toLowerCase());
            }
            if (indexOfPresent >= 0) {
                int indexOfShift = 0;
                if (KeyBoardLayout.SHIFT_RIGHT == direction) {
                    // With suggestions ["good", "home", "gone"] and lastWord "Home", the index
                    // found is 1, so "gone" is shown; from "gone" at index 2 the list wraps to
                    // "good".
                    if ((this.suggestionsList.size()-1) == indexOfPresent) {
                        indexOfShift = 0;
                    } else {
                        indexOfShift = indexOfPresent +1;
                    }
                } else if (KeyBoardLayout.SHIFT_LEFT == direction) {
                    if (indexOfPresent == 0) {
                        indexOfShift = this.suggestionsList.size()-1;
                    } else {
                        indexOfShift --;
                    }
                }
                String suggWord = (String) this.suggestionsList.elementAt(indexOfShift);
                this.updateDisplayStatus(suggWord, true);
            } else {
                // When the shown word is not in the list, for example a single fallback letter,
                // nothing changes except that keys are released again.
                this.isWaiting = false;
            }
        } else {
            this.isWaiting = false;
        }
    }
    
    /**
     * Update the display when a word changes of status
     */
    public void updateDisplayStatus(String wordToDisplay, boolean isT9nim) {
        int wordLength = 0;
        // While digits are pending, lastWord keeps the whole suggestion but only as many letters
        // as digits are shown. With two digits and "home", "ho" is displayed and "home" is
        // remembered for cycling.
        if ((this.digitStack != null) && (!this.digitStack.isEmpty())) {
            wordLength = this.digitStack.size();
            if ((wordToDisplay != null) && (!wordToDisplay.equalsIgnoreCase(""))) {
                this.lastWord = wordToDisplay;
                if (wordToDisplay.length() >= wordLength) {
                    wordToDisplay = wordToDisplay.substring(0, wordLength);
                }
            } 
        } else {
            this.lastWord = wordToDisplay;
        }
        if ((wordToDisplay != null) && (!wordToDisplay.equalsIgnoreCase(""))) {
            String tmp = "";
            // isSentenceStart is checked first because it can itself turn single capitalisation
            // on, which carries over to later words.
            if (this.isSentenceStart(wordToDisplay.length()) || this.isUpperCase) {
                tmp = wordToDisplay;
                tmp = tmp.substring(0, 1).toUpperCase() + ((tmp.length() > 1) ? tmp.substring(1, tmp.length()) : "") ;
            } else {
                tmp = wordToDisplay;
            }
            if (this.isFixedUpperCase) {
                tmp = tmp.toUpperCase();
            }
            this.wordOnWork = tmp;
            this.manageMessageAndIndex(tmp, this.isErase, isT9nim);
        } else if (!this.isErase){
            if (this.wordOnWork == null || this.wordOnWork.equalsIgnoreCase("")) {
                this.wordOnWork += this.digitLetter;
            } else {
                this.lastWord = this.wordOnWork + this.digitLetter;
                this.wordOnWork = this.lastWord;
            }
            if (this.isSentenceStart(this.digitLetter.length())  || this.isUpperCase) {
                this.wordOnWork = this.wordOnWork.substring(0, 1).toUpperCase() + ((this.wordOnWork.length() > 1) ? this.wordOnWork.substring(1, this.wordOnWork.length()) : "");
            }
            if (this.isFixedUpperCase) {
                this.wordOnWork = this.wordOnWork.toUpperCase();
            }
            this.manageMessageAndIndex((this.isFixedUpperCase) ? this.digitLetter.toUpperCase() : this.digitLetter, this.isErase, isT9nim);
        } else if (this.isErase){
           // An erase with nothing to show deletes one character before the cursor.
           this.manageMessageAndIndex(null, this.isErase, isT9nim);
        }
        // This is where the digit path, started by keyPressed, finally releases the keys.
        if (this.isWaiting) {
            this.isWaiting = false;
        }
        this.isErase = false;
        this.repaint();
    }

    /**
     * Edits message in three modes: delete (isDelete without isT9nim) shortens the partial word or
     * removes one character; insert writes the word, which is one character longer than last time,
     * and moves the cursor one place; T9nim overwrites a word of the same length and leaves the
     * cursor where it is.
     */
    private void manageMessageAndIndex(String wordToInsert, boolean isDelete, boolean isT9nim) {
        // Deleting with a word: for "Hi go" with the cursor at 5 and the shorter word "g",
        // startInd is 5 - 1 = 4, so the text becomes "Hi " + "g" = "Hi g" and the cursor moves to
        // 4.
        if (isDelete && !isT9nim) {
            if ((wordToInsert != null) && (!wordToInsert.equalsIgnoreCase(""))) {
                if ((this.indexToStart > 0) && (this.message.length() > this.indexToStart)) {
                    int startInd = (this.indexToStart > wordToInsert.length()) ? (this.indexToStart - wordToInsert.length()) : (wordToInsert.length() - 1 - this.indexToStart);
                    this.message = this.message.substring(0, startInd-1) + wordToInsert + this.message.substring(this.indexToStart, this.message.length()); 
                } else if (!this.message.equalsIgnoreCase("")) {
                    int startInd = (this.indexToStart > wordToInsert.length()) ? (this.indexToStart - wordToInsert.length()) : (wordToInsert.length() - 1 - this.indexToStart);
                    this.message = this.message.substring(0, startInd-1) + wordToInsert; 
                }
            } else {
                // Without a word, the character just before the cursor is removed, or the last
                // character when the cursor is at the end.
                if ((this.indexToStart > 0) && (this.message.length() > this.indexToStart)) {
                    this.message = this.message.substring(0, this.indexToStart-1) + this.message.substring(this.indexToStart, this.message.length());
                } else if (!this.message.equalsIgnoreCase("")) {
                    this.message = this.message.substring(0, this.message.length() - 1);
                }
            }
            this.indexToStart = (this.indexToStart > 0) ? (this.indexToStart-1) : 0;
        } else {
            // Inserting in the middle: for "ab cd" with the cursor at 3 and the word "g", startInd
            // is 2, giving "ab " + "g" + "cd"; the next key with "go" and the cursor at 4 gives
            // "ab " + "go" + "cd".
            if ((this.indexToStart-wordToInsert.length()>0) && (this.message.length() > this.indexToStart)) {
                int startInd = (this.indexToStart > wordToInsert.length()) ? (this.indexToStart - wordToInsert.length()) : (wordToInsert.length() - this.indexToStart);
                if (!isT9nim) {
                    this.message = this.message.substring(0, startInd+1) + wordToInsert + this.message.substring(this.indexToStart, this.message.length());
                } else {
                    this.message = this.message.substring(0, startInd) + wordToInsert + this.message.substring(startInd+wordToInsert.length(), this.message.length());
                }
            } else if ((this.indexToStart-wordToInsert.length()<=0) && (this.message.length() > this.indexToStart)) {
                int startInd = (isT9nim) ? wordToInsert.length() : wordToInsert.length()-1;
                this.message = wordToInsert + this.message.substring(startInd, this.message.length());
            } else {
                // At the end of the text the old partial word is cut off and the new one appended:
                // "Hi g" with "go" and the cursor at 4 gives startInd 4 - 1 = 3 and "Hi go". A
                // single letter is appended at the cursor itself.
                int startInd = (this.indexToStart > wordToInsert.length()) ? (this.indexToStart - (wordToInsert.length() - 1)) : (wordToInsert.length() - 1 - this.indexToStart);
                startInd = (wordToInsert.length() > 1) ? startInd : this.indexToStart;
                if (isT9nim) {
                    startInd = (startInd > 0) ? (startInd - 1) : 0;
                }
                this.message = this.message.substring(0, startInd) + wordToInsert;
            }
            // A new suggestion of the same length does not move the cursor; every other insert
            // moves it by exactly one character.
            if (!isT9nim) {
                this.indexToStart++;
            }
        }
    }
    
    /**
     * Reports whether the character before the word about to be placed ends a sentence, looking
     * past one blank. It only checks when the cursor is at the end of the text, and it turns
     * single capitalisation on when the answer is yes.
     */
    private boolean isSentenceStart(int lastWordLength) {
        if ((this.message != null) && (!this.message.equalsIgnoreCase("")) && (this.indexToStart == this.message.length())) {
            // For "Ok." and a space of length 1, the character at 3 - 1 = 2 is '.', so it returns
            // true. Later, for "Ok. " and a one-letter word, it finds the blank at index 3 and
            // then the '.' at 2. A sentence end within the first two characters is never found.
            int messageLength = this.message.length() - lastWordLength;
            String lastChar = null;
            if (messageLength > 1) {
                lastChar = String.valueOf(this.message.charAt(messageLength));
                if (lastChar.equalsIgnoreCase(" ") && messageLength > 2) {
                    lastChar = String.valueOf(this.message.charAt(messageLength-1));
                }
            }
            if ((lastChar != null) && (!lastChar.equalsIgnoreCase(""))) {
                if (lastChar.equalsIgnoreCase(".") || lastChar.equalsIgnoreCase("!") || lastChar.equalsIgnoreCase("?")) {
                    this.isUpperCase = true;
                    return true;   
                }
            }
        }
        return false;
    } 
    
    /**
     * Find the last index of a substring in a larger string, like String.lastIndexOf(String str)
     * @param String base
     * @param String subString
     * @return The last index of an occurrence of the subString in the base string.
     */
    private int lastIndexOf(String base, String subString) {
        // Tries every start position and keeps the last one where subString begins. It returns -1
        // when there is no match or subString is longer. An empty subString matches at every
        // position of a non-empty base.
        int ret = -1;
        int baseLength = base.length();
        int subStringLength = subString.length();
        if (baseLength < subStringLength) return ret;
        for (int i=0; i < baseLength; i++) {
            String cutBase = base.substring(i, baseLength);
            if (cutBase.startsWith(subString)) {
                ret = i;
            }
        }
        return ret;
    }    
    
    /**
     * Draw the string on display
     * @param g
     * @param x
     * @param y
     * @param width
     * @param font
     * @param alignment
     * @return The limit 
     */
    public int writeOnDisplay(Graphics g, int x, int y, int width, Font font, int alignment) {
        // All wrapping state is reset here, so each paint rewraps the whole message from the
        // beginning with the given width and font.
        m_font = font;
        m_length = this.message.length();
        m_width = width;
        m_position = 0;
        m_start = 0;
        int fontHeight = m_font.getHeight() + 1;
        int xLine = 0;
        int yLine = 0;
        int tmpIndex = 0;
        g.setFont(m_font);
        while (hasMoreLines()) {
            String s = nextLine();
            int indexOfCursor = 0;
            boolean isToDraw = false;
            // tmpIndex is where this line starts and m_start is where the next line starts, so
            // this test finds the line or lines holding the cursor. The last matching line sets
            // the cursor's x and y.
            if (tmpIndex <= indexToStart && indexToStart <= m_start) {
                isToDraw = true;
                if (tmpIndex > 0) {
                        indexOfCursor = ((indexToStart-tmpIndex) >= 0) ? (indexToStart-tmpIndex) : (tmpIndex-indexToStart);
                        if (indexOfCursor >= 0) {
                                if (s.length() <= indexOfCursor) {
                                    indexOfCursor = s.length();
                                } else if (indexToStart == m_start) {
                                    indexOfCursor = 0;
                                }
                        yLine = y + fontHeight;
                        xLine = m_font.stringWidth(s.substring(0, indexOfCursor));
                    }
                } else {
                    if (s.length() > indexToStart) {
                        indexOfCursor = indexToStart;
                        yLine = y + fontHeight;
                        xLine = m_font.stringWidth(s.substring(0, indexToStart));
                        // The cursor moves one pixel right when it stands on a blank, so it does
                        // not merge with the end of the previous word.
                        if (s.charAt(indexToStart) == ' ') {
                            xLine = xLine+1;
                        }
                    } else {
                        indexOfCursor = s.length();
                        yLine = y + fontHeight;
                        xLine = m_font.stringWidth(s);
                        if (s.charAt(s.length()-1) == ' ') {
                            xLine = xLine+1;
                        }
                    }
                }
            }
            // Remembered as the start of the following line for the next pass of the cursor test.
            tmpIndex = m_start;
            
            int underlineStart = 0;
            // The typed word is looked for only in the part of the line before the cursor. If it
            // is not found there, it is looked for in the whole line regardless of case, because
            // capitalisation can make the shown word differ from the stored text.
            if (!this.wordOnWork.equalsIgnoreCase(" ")) {
                if (indexOfCursor == s.length()) {
                    underlineStart = this.lastIndexOf(s, this.wordOnWork );
                } else {
                    underlineStart = this.lastIndexOf(s.substring(0, indexOfCursor), this.wordOnWork);
                }
                if ((underlineStart < 0) && (!this.wordOnWork.equalsIgnoreCase(""))) {
                    String tmpS = s.toUpperCase();
                    String tmpW = this.wordOnWork.toUpperCase();
                    underlineStart = this.lastIndexOf(tmpS, tmpW);
                }
            }
            // Only the line holding the cursor is drawn in three parts: plain text before the
            // word, the underlined word, and the plain rest. Other lines are drawn in one call.
            if ((underlineStart >= 0) && (this.wordOnWork != null) && (!this.wordOnWork.equalsIgnoreCase("")) && (!this.wordOnWork.equalsIgnoreCase(" ")) && isToDraw) {
                int offsetFromLast = (underlineStart > 0) ? m_font.stringWidth(s.substring(0, underlineStart)) : 0;
                g.drawSubstring(s, 0, underlineStart, x, y, Graphics.TOP| alignment);
                g.setFont(Font.getFont(m_font.getFace(), Font.STYLE_UNDERLINED, m_font.getSize()));
                g.drawString(this.wordOnWork, x+offsetFromLast, y, Graphics.TOP| alignment);
                if ((underlineStart + this.wordOnWork.length()) <= s.length()) {
                    g.setFont(Font.getFont(m_font.getFace(), Font.STYLE_PLAIN, m_font.getSize()));
                    int offsetFromUnderlined = m_font.stringWidth(s.substring(0, underlineStart + this.wordOnWork.length()));
                    g.drawString(s.substring(underlineStart + this.wordOnWork.length(), s.length()), offsetFromUnderlined, y, Graphics.TOP| alignment);
                }
                isToDraw = false;
            } else {
            	g.drawString(s, x, y, Graphics.TOP| alignment);
            }
            y += fontHeight;
        }
        if (this.message != null && !this.message.equalsIgnoreCase("")) {
            // A vertical cursor inside the text line that ends at yLine; nothing is drawn for an
            // empty message.
            g.drawLine(xLine, (yLine-fontHeight+2), xLine, yLine-3);
        }
        return y;    
    }

    private boolean hasMoreLines() {
        if (m_position < m_length) return true;
        return false;
    }

    /**
     * Takes the break position from next, adds one more character so that a trailing blank or
     * newline stays on this line, and then skips one more blank or newline so the next line does
     * not start with it.
     */
    private String nextLine() {
        int maxLength = this.message.length();
        int next = next();
        if (next < this.message.length()) {
            next++;
        }
        if (m_start >= maxLength || next > maxLength) return null;
        String s = this.message.substring(m_start, next);
        m_start = next;
        if ( ((this.message.length()-1) > m_start) && ((this.message.charAt(m_start) == '\n') || (this.message.charAt(m_start) == ' ')) ) {
            m_position++;
            m_start++;
        }
        return s;
    }

    /**
     * Adds words to the line from m_position while the line still fits m_width, remembering the
     * last blank and stopping at a newline. Then it picks where this line ends: the end of the
     * text if the rest fits, otherwise the last blank, or the end of the word when the line has no
     * blank.
     */
    private int next() {
        int i = this.getNextWord(m_position);
        int lastBreak = -1;
        String line = this.message.substring(m_position, i);
        int lineWidth = m_font.stringWidth(line);
        while (i < m_length && lineWidth <= m_width) {
            if (this.message.charAt(i) == ' ') lastBreak = i;
            else if (this.message.charAt(i) == '\n') {lastBreak = i; break;}
            i++;
            if (i < m_length) {
                i = getNextWord(i);
                line = this.message.substring(m_position, i);
                lineWidth = m_font.stringWidth(line);
            }
        }

        // For "hello world foo" where only "hello world" fits, the last blank is 11, so the line
        // ends there and nextLine returns "hello world ". The next pass starts at 11, fits " foo"
        // to the end and returns "foo".
        if ((i == m_length) && (lineWidth <= m_width)) m_position = i;
        else if (lastBreak == m_position) m_position++;
        else if (lastBreak < m_position) m_position = i;
        else m_position = lastBreak;
        return m_position;
    }

    private int getNextWord(int startIndex) {
    // Returns the nearest blank or newline at or after startIndex, or m_length when there is
    // neither, so m_length must already be set by writeOnDisplay.
    int space = this.message.indexOf(' ', startIndex);
    int newLine = this.message.indexOf('\n', startIndex);
    if (space == -1) space = m_length;
    if (newLine == -1) newLine = m_length;
    if (space < newLine) return space;
    else return newLine;
    }
}
