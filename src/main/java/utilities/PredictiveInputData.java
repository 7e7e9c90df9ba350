package utilities;

/**
 *
 *	Constants needed. 
 */
public class PredictiveInputData {

	/**
     * The vendor name
     */
    public static String VENDOR_NAME = "Open Lab";
    /**
     * The suite name
     */
    public static String SUITE_NAME = "predictiveInput";
    /**
     * The root storage
     */
    public static String ROOT_STORAGE = "opnlbApp";
    /**
     * The model storage
     */
    public static String MODEL_STORAGE = "models";
    /**
     * The draft storage
     */
    public static String DRAFT_STORAGE = "drafts";
   /**
     * The type storage on FS
     */
    public static String TYPE_STORAGE_FILE = "FILE";
    /**
     * The type storage ON RMS
     */
    public static String TYPE_STORAGE_RMS = "RMS";
    /**
     * The option menu.
     */
    public static String COMMAND_OPTION = "COMMAND_OPTION";
    /**
     * Exit command.
     */
    public static String COMMAND_EXIT = "COMMAND_EXIT";
    /**
     * Erase command.
     */
    public static String COMMAND_ERASE = "COMMAND_ERASE";
    /**
     * Save command.
     */
    public static String COMMAND_SAVE = "COMMAND_SAVE";
    /**
     * Load draft command.
     */
    public static String COMMAND_LOAD_DRAFT = "COMMAND_LOAD_DRAFT";
    /**
     * Load model command.
     */
    public static String COMMAND_LOAD_MODELS = "COMMAND_LOAD_MODELS";
    /**
     * Choose command.
     */
    public static String COMMAND_CHOOSE = "COMMAND_CHOOSE";
    /**
     * Ok command.
     */
    public static String COMMAND_OK = "COMMAND_OK";
    /**
     * Search agenda command.
     */
    public static String COMMAND_SEARCH_AGENDA = "COMMAND_SEARCH_AGENDA";
    /**
     * Multiple send command.
     */
    public static String COMMAND_MULTIPLE_SEND = "COMMAND_MULTIPLE_SEND";
    /**
     * Exit sms option.
     */
    public static String COMMAND_EXIT_SMS = "COMMAND_EXIT_SMS";
    /**
     * Exit agenda command.
     */
    public static String COMMAND_EXIT_AGENDA = "COMMAND_EXIT_AGENDA";
    /**
     * Send sms command.
     */
    public static String COMMAND_SEND_SMS = "COMMAND_SEND_SMS";
    /**
     * Send select contact command.
     */
    public static String COMMAND_SELECT_CONTACT = "COMMAND_SELECT_CONTACT";
    /**
     * Like the other command, list, form, label and alert keys here, the value equals the field
     * name. It differs from COMMAND_SELECT_CONTACT only by the trailing S. These fields are static
     * but not final, so any code can reassign them. MessageIOOpRms reads the storage, vendor and
     * suite names each time it opens a record store.
     */
    public static String COMMAND_SELECT_CONTACTS = "COMMAND_SELECT_CONTACTS";
    /**
     * List of models.
     */
    public static String LIST_MODELS = "LIST_MODELS";
    /**
     * List of drafts.
     */
    public static String LIST_DRAFTS = "LIST_DRAFTS";
    /**
     * List of contacts.
     */
    public static String LIST_CONTACTS = "LIST_CONTACTS";
    /**
     * Save draft form.
     */
    public static String FORM_SAVE_DRAFT = "FORM_SAVE_DRAFT";
    /**
     * Sms form.
     */
    public static String FORM_SMS = "FORM_SMS";
    /**
     * Sms sending form.
     */
    public static String FORM_SMS_SENDING = "FORM_SMS_SENDING";
    /**
     * Label message name.
     */
    public static String LABEL_MESSAGE_NAME = "LABEL_MESSAGE_NAME";
    /**
     * Label name.
     */
    public static String LABEL_NAME = "LABEL_NAME";
    /**
     * Label NUMBER.
     */
    public static String LABEL_NUMBER = "LABEL_NUMBER";
    /**
     * Label PHONE NUMBER.
     */
    public static String LABEL_PHONE_NUMBER = "LABEL_PHONE_NUMBER";
    /**
     * Label agenda search.
     */
    public static String LABEL_AGENDA_SEARCH = "LABEL_AGENDA_SEARCH";
    /**
     * Label save drafat.
     */
    public static String LABEL_SAVE_DRAFT = "LABEL_SAVE_DRAFT";
    /**
     * Label char number.
     */
    public static String LABEL_CHAR_NUM = "LABEL_CHAR_NUM";
    /**
     * Label sms number.
     */
    public static String LABEL_SMS_NUM = "LABEL_SMS_NUM";
    /**
     * Label languages
     */
    public static String LABEL_LANGUAGE = "LABEL_LANGUAGE";
    /**
     * The alert insert phone number
     */
    public static String ALERT_INSERT_NUMBER = "ALERT_INSERT_NUMBER";
    /**
     * Error files title 
     */
    public static String ERROR_FILES_TITLE = "ERROR_FILES_TITLE";
    /**
     * Error FS 
     */
    public static String ERROR_FS = "ERROR_FS";
    /**
     * Error JSR 75
     */
    public static String ERROR_JSR75 = "ERROR_JSR75";
    /**
     * Error permission
     */
    public static String PERMISSION_LACKING_TITLE = "PERMISSION_LACKING_TITLE";
    /**
     * Error permission
     */
    public static String PERMISSION_LACKING = "PERMISSION_LACKING";
    /**
     * Store on file
     */
    public static String STORE_ON_FILE = "STORE_ON_FILE";
    /**
     * Store location
     */
    public static String STORE_LOCATION = "STORE_LOCATION";
    /**
     * Store on RMS
     */
    public static String STORE_ON_RMS = "STORE_ON_RMS";
    /**
     * Store on nothing
     */
    public static String STORE_ON_NOTHING = "STORE_ON_NOTHING";
    /**
     * Message ask confirm draft
     */
    public static String ALERT_SAVE_DRAFT = "ALERT_SAVE_DRAFT";
    /**
     * Message save draft ok
     */
    public static String ALERT_SAVE_DRAFT_OK = "ALERT_SAVE_DRAFT_OK";
    /**
     * Message save draft ko
     */
    public static String ALERT_SAVE_DRAFT_KO = "ALERT_SAVE_DRAFT_KO";
    /**
     * Message delete draft
     */
    public static String ALERT_DELETE_DRAFT = "ALERT_DELETE_DRAFT";
    /**
     * Message delete draft ok
     */
    public static String ALERT_DELETE_DRAFT_OK = "ALERT_DELETE_DRAFT_OK";
    /**
     * Message delete draft ko
     */
    public static String ALERT_DELETE_DRAFT_KO = "ALERT_DELETE_DRAFT_KO";
    /**
     * Message draft overwrite
     */
    public static String ALERT_DRAFT_OVERWRITE = "ALERT_DRAFT_OVERWRITE";
    /**
     * Unlike the keys above, this value is a file name rather than the field's own name.
     */
    public static String FILE_PROP_NAME = "label.property";
    
}
