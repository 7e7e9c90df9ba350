package manager;

import MIDlet.MyMidLet;

import javax.microedition.lcdui.Alert;

import utilities.Internationalization;
import utilities.MessageIOOpFiles;
import utilities.MessageIOOpRms;
import utilities.MessageIOOperations;
import utilities.PredictiveInputData;

public class InitManager {
	
	public InitManager(){
		
	}
	
	/**
	 * Performs the same storage check as MyMidLet.initialization, but on a new thread. This method
	 * returns before mid.typeOfStorage is set, so callers must not read it right afterwards.
	 */
	public void initDirectory(final MyMidLet mid){
	 
		new Thread(new Runnable(){
			public void run() {
				
				// here happen the directory creation if directory is not present.
				// The String typeOfStorage will contains the result
				// that tells us where we can saves files with models and drafts
				
		        Internationalization internat = new Internationalization();
		        Alert alert =
		                new Alert(internat.getProperty(PredictiveInputData.STORE_LOCATION));
		        alert.setTimeout(10000);
		        MessageIOOperations messageIOop;
		        // the check of directories creation is made on rms only
		        messageIOop = new MessageIOOpFiles();
		        messageIOop = new MessageIOOpRms();
		        // typeOfStorage changes only on success; on failure it keeps its previous value.
		        if(messageIOop.createBaseStructures(mid)) {
		        	mid.typeOfStorage = PredictiveInputData.TYPE_STORAGE_RMS;
		            alert.setString(internat.getProperty(PredictiveInputData.STORE_ON_RMS));
		            mid.display.setCurrent(alert);
		        } else {
		            alert.setString(internat.getProperty(PredictiveInputData.STORE_ON_NOTHING));
		            mid.display.setCurrent(alert);
		        }
			}
		}).start();
		
	}
	
}
