package persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Adapter that keeps the named texts of one RMS record store in memory.
 * Each record holds one entry: the name and the text, written with writeUTF.
 * The store is read when the object is built and written back by save(),
 * which makes it anew so that the record ids run from 1 in the order of the names.
 */
public class DB {

    private String storeName;
    private Vector keys = new Vector();
    private Hashtable entries = new Hashtable();

    public DB(String storeName) throws RecordStoreException {
        this.storeName = storeName;
        RecordStore rs = RecordStore.openRecordStore(storeName, true);
        try {
            for (int id = 1; id <= rs.getNumRecords(); id++) {
                DataInputStream in = new DataInputStream(
                        new ByteArrayInputStream(rs.getRecord(id)));
                put(in.readUTF(), in.readUTF());
            }
        } catch (IOException e) {
            throw new RecordStoreException(e.getMessage());
        } finally {
            rs.closeRecordStore();
        }
    }

    public Enumeration getKeys() {
        return keys.elements();
    }

    public String get(String name) {
        return (String) entries.get(name);
    }

    public void put(String name, String text) {
        if (!entries.containsKey(name)) {
            keys.addElement(name);
        }
        entries.put(name, text);
    }

    /**
     * @return the removed text, null when the name is absent
     */
    public String remove(String name) {
        keys.removeElement(name);
        return (String) entries.remove(name);
    }

    /**
     * Writes the entries to the record store, one record an entry.
     */
    public void save() throws RecordStoreException {
        RecordStore.deleteRecordStore(storeName);
        RecordStore rs = RecordStore.openRecordStore(storeName, true);
        try {
            Enumeration names = keys.elements();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(baos);
                out.writeUTF(name);
                out.writeUTF(get(name));
                byte[] record = baos.toByteArray();
                rs.addRecord(record, 0, record.length);
            }
        } catch (IOException e) {
            throw new RecordStoreException(e.getMessage());
        } finally {
            rs.closeRecordStore();
        }
    }
}
