/*
 * Runs on its own thread in one of two modes chosen by the constructor: appending a user-written
 * word to a suggestions file, or reading that file to fill a predictive input manager's user
 * suggestions for a digit sequence. Both modes find the file under the platform's private
 * directory, or under the first file system root if no private directory is reported. Writing
 * rewrites the whole file with the old bytes followed by one new record. Reading hands the open
 * stream to PredictiveInputSeeker and stores its result in the manager's suggestionsUser field.
 */
package threads;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import manager.PredictiveInputManager;

import utilities.PredictiveInputSeeker;

/**
 * <p>Title: FilesWriterReader</p>
 * <p>Description:
 * Thread used to write file with user written words and
 * read file with match items for each input digit
 * </p>
 *
 */
public class FilesWriterReader implements Runnable {

    /**
     * Mode codes; each constructor fixes the mode, and run checks it once.
     */
    private final int READ = 0, WRITE = 1;
    private final String fileName = "usSug.txt";
    private String addWord;  // Word to add to the suggestions list
    private String digits;   // Digits for suggestion list
    /**
     * Set only by the read constructor, so it is null in write mode.
     */
    private PredictiveInputManager pim = null;
    private int operation;   // READ, WRITE

    /**
     * Write mode; addWord must be non-null, since run lowercases it before writing.
     */
    public FilesWriterReader(String addWord) {
        this.addWord = addWord;
        operation = WRITE;
    }

    public FilesWriterReader(PredictiveInputManager predictiveInp, String digits) {
        pim = predictiveInp;
        this.digits = digits;
        operation = READ;
    }

    public void run() {
        // Failures in either mode only print a stack trace; the caller gets no result or error
        // back.
        if (operation == READ) {
            try {
                getSuggestions(digits);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else if (WRITE == operation) {
            String url = getRoot();
            url += fileName;
            try {
                writeToFile(url, addWord.toLowerCase());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null or empty digit string does nothing, and a missing file leaves suggestionsUser
     * unchanged.
     */
    public void getSuggestions(String digits) throws IOException {


        if (digits != null && !digits.equalsIgnoreCase("")) {
            String root = getRoot();

            FileConnection fc = null;
            DataInputStream iStream = null;

            try {
                fc = (FileConnection) Connector.open(root + fileName);
                if (fc.exists()) {
                    try {
                        iStream = fc.openDataInputStream();
                        PredictiveInputSeeker pis = new PredictiveInputSeeker();
                        // The byte count that available() reports is passed to the seeker along
                        // with the stream.
                        pim.suggestionsUser = pis.getSuggestionList(iStream, digits,
                                iStream.available());
                        pis = null;
                    } finally {
                        if (iStream != null) {
                            iStream.close();
                        }
                        iStream = null;
                    }
                }
            } finally {
                if (fc != null) {
                    fc.close();
                }
                fc = null;
            }
        }
    }

    /**
     * This method returns path to private dir on the filesystem,
     * or the first file system root if no private dir is reported.
     * @return path to directory on the file system.
     */
    private String getRoot() {
        String url = System.getProperty("fileconn.dir.private");
        if (url == null) {
            Enumeration e = FileSystemRegistry.listRoots();
            if (e.hasMoreElements()) {
                String root = (String) e.nextElement();
                url = "file:///" + root;
            }
        }
        return url;
    }

    /**
     * Makes the directory only when it does not already exist.
     */
    private void createDirectory(String url) throws IOException {
        FileConnection fc = (FileConnection) Connector.open(url);
        try {
            if (!fc.exists()) {
                fc.mkdir();
            }
        } finally {
            if (fc != null) {
                fc.close();
            }
            fc = null;
        }
    }

    private void writeToFile(String url, String content) throws IOException {
        FileConnection fc =
                (FileConnection) Connector.open(url);
        byte[] buffer = null;
        try {
            // A new file starts empty, so buffer stays null and only the new record is written.
            if (!fc.exists()) {
                fc.create();
            } else {
                InputStream istr = fc.openInputStream();
                // The file size is cast to int and read in one buffer, so the whole file must fit
                // in memory; readFully goes on until the buffer is full.
                int size = (int) fc.fileSize();
                buffer = new byte[size];
                new DataInputStream(istr).readFully(buffer);
                istr.close();
                istr = null;
            }

            // The output stream writes from the start of the file, which is why the old bytes are
            // written back first.
            OutputStream rawOut = fc.openOutputStream();
            PrintStream out = new PrintStream(rawOut);
            try {
                if (buffer != null) {
                    rawOut.write(buffer);
                }
                // Each record is one byte from the word's length, then the word's bytes, then "*";
                // for example, "hola" adds the byte 4, then h, o, l, a, *. Only the low 8 bits of
                // the length are written.
                rawOut.write(content.length());
                rawOut.write(content.getBytes());
                rawOut.write("*".getBytes());
            } finally {
                rawOut.close();
                out.close();
                rawOut = null;
                out = null;
            }
        } finally {
            if (fc != null) {
                fc.close();
            }
            fc = null;
            buffer = null;
        }
    }

    /**
     * Reads one byte at a time and turns each into a char; a missing file yields an empty string.
     */
    private String readFile(String url) throws IOException {
        FileConnection fc = (FileConnection) Connector.open(url);
        StringBuffer sb = new StringBuffer();
        InputStream in = null;
        if (fc.exists()) {
            try {
                in = fc.openInputStream();
                try {
                    int c;
                    while ((c = in.read()) != -1) {
                        sb.append((char) c);
                    }
                } finally {
                    if (in != null)
                    {
                   		in.close();
                   	}
                   	in = null;
                }
            } finally {
                if (fc != null) {
                    fc.close();
                }
            }
        }
        fc = null;
        return sb.toString();
    }

    private void removeFile(String url) throws IOException {
        FileConnection fc =
                (FileConnection) Connector.open(url);
        try {
            fc.delete();
        } finally {
            fc.close();
        }
        fc = null;
    }

    /**
     * Relies on delete, which the file connection API carries out on a directory only when the
     * directory is empty.
     */
    private void removeDirectory(String url) throws IOException {
        removeFile(url);
    }


}
