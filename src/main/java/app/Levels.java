package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps which of the 30 levels are unlocked in one record of a record store; a level once
 * reached stays unlocked.
 */
public final class Levels {

    private static final String storeName = "VSLevel001322";
    public static boolean[] unlocked = new boolean[30];
    /** The flags that a round marks as it starts a level. */
    public static boolean[] unlockedDefaults = new boolean[30];

    public Levels(MainMenuCanvas owner) {
    }

    /**
     * Reads the 30 flags from record 1 into unlocked. With no record yet, unlocked is left as it
     * is; a failure is only printed.
     */
    public final void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < unlocked.length; i++) {
                    unlocked[i] = in.readBoolean();
                }
                in.close();
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Problen in Read Level DB=" + ex);
        }
    }

    /**
     * Adds the level reached and the given flags to the stored ones, so no level is locked again.
     */
    public final void updateProgress(boolean reached, int level, boolean[] levels) {
        // Reloads first so that flags stored by an earlier run are kept in the merge and not
        // overwritten.
        load();
        // levels needs at least unlocked.length entries.
        for (int i = 0; i < unlocked.length; i++) {
            unlocked[i] = unlocked[i] || levels[i];
        }
        if (reached) {
            // level counts from 1: level 1 sets unlocked[0].
            unlocked[level - 1] = true;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            for (int i = 0; i < unlocked.length; i++) {
                data.writeBoolean(unlocked[i]);
            }
            data.flush();
            byte[] record = out.toByteArray();
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            // Record 1 is the only record: the first save adds it, and later saves overwrite it.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Problen in Write Level DB=" + ex);
        }
    }
}
