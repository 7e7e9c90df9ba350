package utilities;

import MIDlet.MyMidLet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.List;

import manager.PredictiveInputManager;

/**
 *This class have objects to manage the System File
 */
public class MessageIOOpFiles implements MessageIOOperations {
	private String message;
	private PredictiveInputManager pim;
	private List msgs;
	private String errorMessage;
	private String permissionLacking;
	private static final String FILE_SEPARATOR = "/";
	private static final String FILE_PREFIX = "PIF_";
	private String root = null;
	private boolean isFileConnectionSupported=false;
	
	public MessageIOOpFiles() {
		// The JSR 75 version property is present only when FileConnection is available.
		String tmp = System.getProperty("microedition.io.file.FileConnection.version");
		if(tmp != null) {
			isFileConnectionSupported=true;
		}
		root = getRoot();
	}
	/**
	 * ctor
	 */
	public MessageIOOpFiles(String message, int operation) {
		this();
		this.message=message;
	}

	/**
	 * This is the constructor that needs a reference to "PredictiveInputManager".
	 * @param predictiveInput : a reference to PredictiveInputManager is required by some 
	 * (those that need elements of tyoe "List" or "Alert") 
	 * implementations of "MessageIOOperations".
	 * @param operation
	 */
	public MessageIOOpFiles(PredictiveInputManager predictiveInput, int operation) {
		this();
		pim=predictiveInput;
	}

	/**
	 *	This is the implementation of createBaseStructures method interface "MessageIOOperations"
	 */
	public boolean createBaseStructures(MyMidLet mm) {
		Internationalization internat = null;
		String rootDir = null;
		boolean retVal=true;
		if(isFileConnectionSupported) {
			rootDir = root+FILE_SEPARATOR+PredictiveInputData.ROOT_STORAGE;
			//creates homerootDir of predictive system
			createDirectory(rootDir);
			//creates draft storage folder inside the home root
			createDirectory(rootDir+FILE_SEPARATOR+PredictiveInputData.DRAFT_STORAGE);
			//creates model storage folder inside the home root
			createDirectory(rootDir+FILE_SEPARATOR+PredictiveInputData.MODEL_STORAGE);
			// The flags are set even if creating the folders failed. Failure shows only in the
			// return value.
			mm.isDraftStorageCreated=true;
			//writes the bundled models into the model storage folder
			createModels(rootDir+FILE_SEPARATOR+PredictiveInputData.MODEL_STORAGE);
			mm.isModelStorageCreated=true;
			rootDir = null;
		}else {
			//there is need for JSR75 to open System File
			internat = new Internationalization();
			errorMessage = internat.getProperty(PredictiveInputData.ERROR_JSR75);
			internat = null;
		}
		// These fields are set by any earlier failing step and never cleared, so one failure makes
		// every later call return false.
		if(errorMessage!=null && !errorMessage.equalsIgnoreCase("")) {
			retVal=false;
		}
		if(permissionLacking!=null && !permissionLacking.equalsIgnoreCase("")) {
			retVal=false;
		}
		return retVal;
	}
	
	/**
	 * @param modelFolder folder in which the bundled models are written
	 */
	private void createModels(String modelFolder) {
		// Copies Modello_1.txt, Modello_2.txt and so on, stopping at the first missing resource.
		// Each is stored as PIF_MOD_Modello_<i>.
		String fileName=MODEL_NAME;
		String ext=".txt";
		int i=1;
		InputStream istream;
		while(true) {
			String resource = fileName+i+ext;
			ByteArrayOutputStream baos = null;
			istream = null;
			try {
				baos = new ByteArrayOutputStream();
				istream = this.getClass().getResourceAsStream(resource);
				if (istream != null) {
					int count;
					byte[] buffer = new byte[4096];
					// read until the end of the stream: available() may tell less than the whole
					while ((count = istream.read(buffer)) != -1) {
						baos.write(buffer, 0, count);	 
					}
					String temp = new String(baos.toByteArray());
					writeObject(modelFolder, fileName+i, temp,MODEL_PREFIX);
					i++;
					temp = null;	
				}else {
					break;
				}
			}catch (Throwable t){
				t.printStackTrace();
				// the next model is tried, not this one again
				i++;
			}finally{
				try {
					if(istream!=null) {
						istream.close();
						istream = null;
					}
					if(baos!=null) {
					   baos.close();
					   baos=null;
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		fileName=null;
		ext=null;
	}
	
	public void getObjList(List draftMsg, String folderToShow) {
		String rootDir = root+FILE_SEPARATOR+PredictiveInputData.ROOT_STORAGE;
		FileConnection connDir = null;
		Enumeration en = null;
		try {
			if(isFileConnectionSupported) {
				// Lists every entry of the folder. If the folder is missing, only root entries
				// starting with PIF_DR_ are listed.
				connDir =(FileConnection) Connector.open(rootDir+"/"+folderToShow);
				if(connDir.exists()){
					en = connDir.list();
					while(en.hasMoreElements()) {
						String fileName = (String)en.nextElement();
						draftMsg.append(fileName, null);
					}
				    return ;
				}else {
					connDir.close();
					connDir =(FileConnection) Connector.open(root);
					if(connDir.exists()){
						en = connDir.list();
						while(en.hasMoreElements()) {
							String fileName = (String)en.nextElement();
							if(fileName.startsWith(FILE_PREFIX+DRAFT_PREFIX)) {
							  draftMsg.append(fileName, null);
							}
						}
						return ;
					}
				}
			}
		} catch(IOException ioe){
			return;
		}finally {
			if(connDir!=null) {
				try {
					connDir.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				connDir=null;
			}
			if(en!=null)en=null;
		}
	}
	
	private String getRoot() {
		String url = System.getProperty("fileconn.dir.private");
		if (url == null) {
			Enumeration e = FileSystemRegistry.listRoots();
			while (e.hasMoreElements()) {
				String root = (String) e.nextElement();
				url = "file:///" + root; 
				return url;
			}
		}else {
			return url;
		}
		return null;
	}
	
	public boolean writeObject(String folder, String fileName, String msg, String fileType) {
		boolean retVal=true;
		FileConnection fc = null;
		OutputStreamWriter outSw = null;
		Internationalization internat = null;
		// For example, type "MOD_" and name "Modello_1" give "PIF_MOD_Modello_1".
		String completeFileName= FILE_PREFIX+fileType+fileName;
		String folderOfFile="";
		if(isFileConnectionSupported) {
			try {
				fc = (FileConnection) Connector.open(folder);
				// If the target folder does not exist, the file is written directly under root
				// instead.
				if(!fc.exists()) {
					folderOfFile = root;
				}else {
					folderOfFile =folder;
				}
				fc.close();
				fc = null;
				fc = (FileConnection) Connector.open(folderOfFile+"/"+completeFileName);
				// An existing file is never overwritten: nothing is written and true is returned.
				if(!fc.exists()) {
					fc.create();
					outSw = new OutputStreamWriter(fc.openOutputStream());
					outSw.write(msg, 0, msg.length());
				}
			} catch (IOException t) {
				internat = new Internationalization();
				// The localized error text is followed by the file name on a new line.
				errorMessage = internat.getProperty(PredictiveInputData.ERROR_FS)+"\n"+completeFileName;
				internat = null;
				retVal=false;
			} catch (SecurityException t) {
				//permission lacking
				internat = new Internationalization();
				permissionLacking = internat.getProperty(PredictiveInputData.PERMISSION_LACKING)+"\n"+completeFileName;
				internat = null;
				retVal=false;
			}finally{
				if(outSw!=null) {
					try {
						outSw.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					outSw=null;
				}
				if(fc!=null) {
					//Unlike the J2SE versions of the java.io classes, 
					//the close method of the FileConnection class does not close any streams.
					//Since the FileConnection object does not contain any streams, 
					//it is not necessary to call close to release any stream-related resources. 
					//close may throw an IOException
					try {
						fc.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					fc=null;
				}
			}
		}else {
			// Without JSR 75 support nothing is written.
			retVal=false;
		}
		return retVal;
	}
	
	/**
	 * @param url, the url path of the directory to be created
	 */
	private String createDirectory(String url) {
		FileConnection fc = null;
		Internationalization internat = null;
		String createdDir=null;
		if(isFileConnectionSupported) {
			try {
			      fc = (FileConnection) Connector.open(url);
			      // Creates the folder only if it is missing. The result is null when it already
			      // existed or creation failed.
			      if(!fc.exists()) {
			         fc.mkdir();
			         createdDir = fc.getPath();
			         createdDir = "file://"+createdDir;
			      }
			} catch (IOException t) {
				internat = new Internationalization();
				errorMessage = internat.getProperty(PredictiveInputData.ERROR_FS)+"\n"+url;
				internat = null;
			} catch (SecurityException se) {
				//permission lacking
				internat = new Internationalization();
				permissionLacking = internat.getProperty(PredictiveInputData.PERMISSION_LACKING)+"\n"+url;
				internat = null;
			}catch (Throwable te) {
				createdDir=null;
			}finally{
				if(fc!=null) {
					//Unlike the J2SE versions of the java.io classes, 
					//the close method of the FileConnection class does not close any streams.
					//Since the FileConnection object does not contain any streams, 
					//it is not necessary to call close to release any stream-related resources. 
					//close may throw an IOException
					try {
						fc.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					fc=null;
				}
			}
		}
		return createdDir;
	}
	
	
	public String readObject(String folder, String fileName, String filePrefix) {
		//read from predictive home root
		String completeFileName= FILE_PREFIX+filePrefix+fileName; 
		String rootFolder = root+FILE_SEPARATOR+PredictiveInputData.ROOT_STORAGE;
		FileConnection fc = null;
		StringBuffer sb = null;
		InputStream in = null;
		if(isFileConnectionSupported) {
			try {
				fc = (FileConnection) Connector.open(rootFolder+"/"+folder, Connector.READ);
				// If the folder is not a directory, the file is looked up directly under root.
				if(!fc.isDirectory() || !fc.exists()){
					//no folder in file search inside root
					fc.close();
					fc = (FileConnection) Connector.open(root+completeFileName, Connector.READ);
				}else {
					//folder exists
					fc.close();
					fc = (FileConnection) Connector.open(rootFolder+
							"/"+folder+"/"+completeFileName, Connector.READ);
				}
				// Returns null when the file is missing or any I/O or permission error occurs.
				if(fc!=null && fc.exists()) {
					in = fc.openInputStream( );
					sb = readFromFile(in);
				}
			} catch ( IOException ioe ) {
			} catch (SecurityException e) {
			} finally{
				if(fc!=null) {
					//Unlike the J2SE versions of the java.io classes, 
					//the close method of the FileConnection class does not close any streams.
					//Since the FileConnection object does not contain any streams, 
					//it is not necessary to call close to release any stream-related resources. 
					//close may throw an IOException
					try {
						fc.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(in!=null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		fc=null;
		in=null;
		completeFileName = null;
		rootFolder = null;
		return ((sb!=null)?sb.toString():null);
	}
	
	public String removeObject(String folder, String objectName, String objectPrefix) {
		return null;
	}
	
	private  StringBuffer  readFromFile(InputStream in)  {
		StringBuffer sb = null;
		if( in != null ) {
			try {
				sb = new StringBuffer();
				int c;
				// Each byte becomes one char, so multibyte text is not decoded.
				while( ( c = in.read( ) ) != -1  ) {
					sb.append( (char)c );
				}
				return sb;
			} catch (IOException ioe) {
				sb=null;
			}
		 }
		return sb;
	}
	
	
	/**
	 * Deletes the file at the given url.
	 */
	private void removeFile(String url) throws IOException {
		// FileConnection.delete requires a connection opened with write access.
		FileConnection fc = (FileConnection) Connector.open(url, Connector.WRITE);
		try {
			fc.delete();
		} finally {
			//Unlike the J2SE versions of the java.io classes, 
			//the close method of the FileConnection class does not close any streams.
			//Since the FileConnection object does not contain any streams, 
			//it is not necessary to call close to release any stream-related resources. 
			//close may throw an IOException
			fc.close();
		}
		fc=null;
	}
	
	/**
	 * Same caliber as FileConnection. delete method. DO NOT make this method public.
	 */
	private void removeDirectory(String url) throws IOException {
		// FileConnection.delete also removes directories, but only empty ones.
		removeFile(url);
	}

}
