package utilities;

import MIDlet.MyMidLet;

import javax.microedition.lcdui.List;

/**
 * Interfccia che definisce i metodi invocati quando si vanno ad operare sugli oggetti
 * memorizzati localmente.
 * 
 */
public interface MessageIOOperations {

	/**
	 * Costante che rappresenta il prefisso dei file messaggio che sono in fase
	 * di bozza
	 */
	public static final String DRAFT_PREFIX = "DR_";

	/**
	 * Costante che rappresenta il prefisso dei file messaggio che contengono i
	 * modelli
	 */
	public static final String MODEL_PREFIX = "MOD_";

	/**
	 * Costante che definsice il nome del modello del messaggio
	 */
	public static final String MODEL_NAME = "Modello_";
	
	/**
	 * Metodo che crea la struttura dati iniziale con la quale si andrà a
	 * lavorare
	 * 
	 * @param myMid	Istanza della dell'applicazione MIDlet
	 * @return Ritorna true se l'operazione va a buon fine, false altrimenti
	 */
	public boolean createBaseStructures(MyMidLet myMid);

	/**
	 * Preleva un array con la lista dei file salvati sul disco da
	 * File System/RMS
	 * 
	 * @param draftMsg
	 *            Lista che contiene tutti i nomi dei file che sono memorizzati
	 *            sul disco che conterrà il risultato delle operazioni
	 * @param folderToShow			
	 *            Indica la folder da andare ad interrogare 
	 */
	public void getObjList(List draftMsg, String folderToShow);

	/**
	 * Memorizza un oggetto nello storage indicato
	 * 
	 * @param storage
	 *            Nome dello storage in cui memorizzare l'oggetto
	 * @param fileName
	 *            Indica il nome del file da memorizzare 
	 * @param msg
	 *            Corpo del messaggio da memorizzare
	 * @param fileType
	 *            Indica il prefisso del tipo del file da salvare
	 * @return true se l'operazione va a buon fine, false altrimenti
	 */
	public boolean writeObject(String storage, String fileName,
			String msg, String fileType);

	/**
	 * In base ai dati selezionati, preleva il contenuto del messaggio da
	 * visualizzare sul divice
	 * 
	 * @param storage
	 *            Nome dello storage da cui leggere l'oggetto
	 * @param fileName
	 *            Indica il nome del file da leggere
	 * @param filePrefix
	 *            Indica il prefisso che identifica il file che si sta cercando
	 * @return Il corpo del messaggio che sarà visualizzato a schermo. null se
	 *         ci sono problemi
	 */
	public String readObject(String storage, String fileName, String filePrefix);

	/**
	 * Remove a stored object.
	 * 
	 * @param storage
	 *            The name of the storage
	 * @param objectName
	 *            The name of th object to remove
	 * @param objectPrefix
	 *            The prefix of the object to remove
	 * @return the result of the removal or null if something is going wrong
	 */
	public String removeObject(String storage, String objectName,
			String objectPrefix);

}
