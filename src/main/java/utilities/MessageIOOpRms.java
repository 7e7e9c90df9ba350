package utilities;

import MIDlet.MyMidLet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import persistence.DB;

/**
 * Classe per la gestione dei messaggi. Qui vengono fatte le operazioni di
 * salvataggio,cancellazione e lettura dei messaggi.<br/>
 * I messaggi sono salvati nelle RMS tramite l'adapter DB.
 * 
 */
public class MessageIOOpRms implements MessageIOOperations {

	/**
	 * Ensures both record stores exist, drafts first and then models, and then fills the model
	 * store from bundled resources. Each store is first probed with the shared (name, vendor,
	 * suite) open. Only a RecordStoreNotFoundException, or a null result without a
	 * SecurityException, leads to creating it. Any other RecordStoreException during a probe is
	 * ignored: nothing is created and the step still counts as success.
	 */
	public boolean createBaseStructures(MyMidLet myMid) {

		boolean retVal = true; // Indica se le operazioni per la creazione
		// della directory sono andate a buon fine
		// (true) o meno (false)

		boolean notFound = false; // Indica se è stata trovata (true)
		// o meno (false) una RMS con il nome
		// indicato
		boolean isSecurityProblem = false; // Indica se il problema è dovuto ad
		// un problema di sicurezza (true) o
		// meno (false)

		RecordStore rs = null;

		try {

			rs = RecordStore.openRecordStore(
					PredictiveInputData.DRAFT_STORAGE, PredictiveInputData.VENDOR_NAME,
					PredictiveInputData.SUITE_NAME);

			if (rs == null) {
				notFound = true;
			} else {

				rs.closeRecordStore();
				rs = null;

			}

		} catch (RecordStoreNotFoundException rsnfe) {
			notFound = true;
		} catch (SecurityException se) {
			isSecurityProblem = true;
		} catch (RecordStoreException e) {
		}

		rs = null;

		if (notFound && !isSecurityProblem) {

			try {

				// Created private and not writable by other suites. Passing true for
				// createIfNecessary also just opens a store that already exists.
				rs = RecordStore.openRecordStore(
						PredictiveInputData.DRAFT_STORAGE, true, RecordStore.AUTHMODE_PRIVATE,
						false);

				if (rs == null) {
					retVal = false;
				} else {

					rs.closeRecordStore();
					rs = null;

				}

			} catch (RecordStoreException re) {
				retVal = false;
			}

		}

		if (retVal) {
			// La folder per la memorizzazione dei draft è stata creata
			myMid.isDraftStorageCreated = true;
		}

		rs = null;

		// notFound and isSecurityProblem are not reset here, so the model-store probe inherits the
		// outcome of the draft-store probe.
		if (retVal) {

			try {

				rs = RecordStore.openRecordStore(PredictiveInputData.MODEL_STORAGE,
						PredictiveInputData.VENDOR_NAME, PredictiveInputData.SUITE_NAME);

				if (rs == null) {
					notFound = true;
				} else {

					rs.closeRecordStore();
					rs = null;

				}

			} catch (RecordStoreNotFoundException rsnfe) {
				notFound = true;
			} catch (SecurityException se) {
				isSecurityProblem = true;
			} catch (RecordStoreException e) {
			}

			if (notFound && !isSecurityProblem) {

				try {

					rs = RecordStore.openRecordStore(PredictiveInputData.MODEL_STORAGE,
							true, RecordStore.AUTHMODE_PRIVATE, false);

					if (rs == null) {
						retVal = false;
					} else {

						rs.closeRecordStore();
						rs = null;

					}

				} catch (RecordStoreException re) {
					retVal = false;
				}

			}

			if (retVal) {
				// La folder per la memorizzazione dei modelli è stata creata
				myMid.isModelStorageCreated = true;
			}

			// The model store must exist before createModels writes into it.
			if (retVal) {
				// Creazione dei modelli di contenuto
				retVal = createModels(PredictiveInputData.MODEL_STORAGE);
			}

		}

		return retVal;

	}

	/**
	 * Metodo privato per la creazione dei modelli di contenuto per la
	 * generazioen degli SMS
	 * 
	 * @param modelFolder
	 *            Folder per la memorizzazione dei file modello
	 * @return sempre true
	 */
	private boolean createModels(String modelFolder) {

		// Stores the bundled resources Modello_1.txt, Modello_2.txt, and so on under the keys
		// Modello_1, Modello_2, and so on. It stops at the first number that has no resource. The
		// names have no leading slash, so they resolve inside the utilities package. Bytes are
		// decoded with the platform default encoding. The writeObject result is ignored, so this
		// returns true even when a save fails.
		boolean retVal = true;

		int i = 1;

		String fileName = MODEL_NAME;

		String ext = ".txt";

		String resource = fileName + i + ext;

		ByteArrayOutputStream baos = null;

		InputStream istream = null;

		String temp = null;

		byte[] buffer = null;
		int count = 0;

			// Legge le risorse Modello_1.txt, Modello_2.txt, ... finché esistono
			while (true) {

				resource = fileName + i + ext;

				try {

					baos = new ByteArrayOutputStream();

					istream = getClass().getResourceAsStream(resource);

					if (istream != null) {

						buffer = new byte[4096];
								
						// Read until the end of the stream: available() may tell less than the whole.
						while ((count = istream.read(buffer)) != -1) {

							baos.write(buffer, 0, count);

						} // end while

						temp = new String(baos.toByteArray());

						/**************************************************************************
						 * Sezione di salvataggio dei modelli di contenuto
						 **************************************************************************/

						writeObject(modelFolder,
								fileName + i, temp,
								MODEL_PREFIX);

						i++;

						temp = null;

					} else {
						break;
					}

				} catch (Throwable t1) {
					t1.printStackTrace();
					// The next model is tried, not this one again.
					i++;
				} finally {

					try {

						if (istream != null) {
							istream.close();
							istream = null;
						}

						if (baos != null) {
							baos.close();
							baos = null;
						}

					} catch (IOException ioe) {
						ioe.printStackTrace();
					}

				}

			} // end while

		return retVal;

	}

	/**
	 * Appends every key of the store to the list, in the order DB enumerates them. A
	 * RecordStoreException is swallowed and leaves only the keys added before it. With a null list
	 * the keys are read but nothing is shown.
	 */
	public void getObjList(List draftMsg, String folderToShow) {
		Enumeration fileNames = null;
		DB db = null;
		String tmp = null;		
		try {
			
			db = new DB(folderToShow);
			fileNames = db.getKeys();
			
			if (fileNames != null) {

				while (fileNames.hasMoreElements()) {

					tmp = (String) fileNames.nextElement();					
					
					if (draftMsg != null) {
						draftMsg.append(tmp, null);
					}

				}
				
			}
			
		} catch (RecordStoreException e) {
		} finally {
			db = null;
			tmp = null;
		}
	}

	

	/**
	 * Returns false only when DB throws RecordStoreException. The entry is persisted only if
	 * save() completes.
	 */
	public boolean writeObject(String storage, String fileName,
			String msg, String fileType) {
		boolean retVal = false;
		DB db = null;
		
		try {
						
			db = new DB(storage);
			db.put(fileName, msg);
			db.save();
			retVal = true;
						
		} catch (RecordStoreException rse) {
			retVal = false;
		} finally {
			db = null;
		}
		
		return retVal;
	}

	

	public String readObject(String storage, String fileName,
			String filePrefix) {
		String retVal = null;
		DB db = null;
		
		try {			
			db = new DB(storage);					
			retVal = db.get(fileName);
			db.save();
		} catch (RecordStoreException rse) {
			retVal = null;
		} finally {
			db = null;
		}
		
		return retVal;
	}

	public String removeObject(String storage, String objectName,
			String objectPrefix) {
		String retVal = null;
		DB db = null;
		
		try {			
			db = new DB(storage);										
			retVal = db.remove(objectName);
			
			// The store is saved only when remove returned a non-empty string. For null or "" no
			// save happens.
			if (retVal != null && !retVal.equalsIgnoreCase("")) {
				db.save();
			}
			
		} catch (RecordStoreException rse) {
			retVal = null;
		} finally {
			db = null;
		}
		
		return retVal;
	}

}
