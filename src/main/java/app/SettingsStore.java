/*
 * Persists the sound setting as a single boolean record in a record store that is opened and
 * closed around each operation. The constructor writes a default of true when the store is empty.
 * saveSetting overwrites the existing record or adds one, and loadSetting reads the records back
 * into the static soundOn flag.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {

    private RecordStore recordStore;
    private static final String storeName = "VSSett001322";
    public static boolean soundOn = true;

    public SettingsStore(GameCanvas canvas) {
        try {
            this.recordStore = RecordStore.openRecordStore(storeName, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            boolean hasRecords = hasRecords();
            // pairs the open above; saveSetting and loadSetting open and close it again
            this.recordStore.closeRecordStore();
            if (!hasRecords) {
                this.saveSetting(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any record-store failure is reported as no records, which makes the constructor write the
     * default.
     */
    private boolean hasRecords() {
        try {
            int nRecords = this.recordStore.getNumRecords();
            if (nRecords <= 0) {
                return false;
            }
            return true;
        } catch (RecordStoreException ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }
        return false;
    }

    public final void saveSetting(boolean vol) {
        try {
            this.recordStore = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream outstr = new DataOutputStream(out);
            outstr.writeBoolean(vol);
            outstr.flush();
            byte record[] = out.toByteArray();

            // The enumeration is walked to its end and the last ID seen is updated, so with one
            // record that record is rewritten; index 1 is only a starting value.
            int index = 1;
            if (this.recordStore.getNumRecords() > 0) {

                /* Find the ID of our single record. */
                RecordEnumeration enumr = this.recordStore.enumerateRecords(null, null, true);
                while (enumr.hasNextElement()) {
                    index = enumr.nextRecordId();
                }
                /* Update. */
                this.recordStore.setRecord(index, record, 0, record.length);

            } else {    /* Add. */
                this.recordStore.addRecord(record, 0, record.length);
            }

            out.reset();
            out.close();
            outstr.close();
            this.recordStore.closeRecordStore();

        } catch (Exception ex) {
            System.out.println("Problen in Write Setting DB=" + ex);
        }
    }

    public final void loadSetting() {

        try {
            this.recordStore = RecordStore.openRecordStore(storeName, true);
            // This 100-byte buffer is shared by every read. A written boolean takes one byte, and
            // bi.reset() rewinds the stream to the buffer's start, so each record is read from
            // position 0.
            byte b[] = new byte[100];
            ByteArrayInputStream bi = new ByteArrayInputStream(b);
            DataInputStream dis = new DataInputStream(bi);
            // Reads record IDs from 1 up to the record count, so the last record read sets
            // soundOn. An ID missing from that range throws, and the catch then skips the
            // remaining reads and the close.
            for (int i = 1; i <= this.recordStore.getNumRecords(); i++) {
                this.recordStore.getRecord(i, b, 0);
                soundOn = dis.readBoolean();

                bi.reset();

            }
            bi.close();
            dis.close();
            this.recordStore.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Problen in Read Setting DB=" + ex);
        }


    }
}
