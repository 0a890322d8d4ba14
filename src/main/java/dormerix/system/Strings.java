/*
 * Keeps the language and music settings in one record of the "settings" store, written as an int
 * followed by a boolean; load reads that record and save writes it through putRecord.
 */
package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The player's settings, kept in the record store "settings": the language index (0 en, 1 fr,
 * 2 de, 3 it, 4 es, 5 pt) and whether the music plays.
 */
public final class Strings {
    private static final String STORE = "settings";
    public static int language;
    public static boolean musicEnabled;

    public static void init() {
        language = 0;
        musicEnabled = true;
    }

    public static void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // An empty store leaves both fields as they were; any exception while opening or
            // reading resets them through init.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                language = in.readInt();
                musicEnabled = in.readBoolean();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            init();
        }
    }

    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(language);
            out.writeBoolean(musicEnabled);
            putRecord(STORE, bytes.toByteArray());
        } catch (Exception e) {
            // A failed save is only printed, and the values stay in memory for this run.
            System.out.println("settings not saved: " + e);
        }
    }

    /**
     * Writes data as the only record of the store.
     */
    public static void putRecord(String name, byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        // Record ids start at 1, so the first add in a new store creates the record 1 that later
        // calls overwrite and load reads.
        if (store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
        } else {
            store.addRecord(data, 0, data.length);
        }
        store.closeRecordStore();
    }
}
