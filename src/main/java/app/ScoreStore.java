package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps at most 10 name and score records in RMS; scores and names hold the last loaded copy,
 * sorted high to low.
 */
public final class ScoreStore {

	private RecordStore store;
	// the score in the record that findLowestRecordId last found
	private int lowestScore;
	public static int scores[];
	public static String names[];

	public ScoreStore(MainMenuCanvas root) {
		try {
			// open or create store
			store = RecordStore.openRecordStore("pkpV001322", true);
		} catch (Exception e) {
		}

		// preapre store with dummy scores
		initStore();
	}

	// auxiliary method for initializing the score store

	private void initStore() {

		// we write the dummy scores
		// if there are no records. just make sure though that they have 0 scores
		if (!hasRecords()) {
			// write zero records
			for (int i = 1; i <= 10; i++) {
				saveScore("*****" + i, 0);
			}
			return;
		}

	}

	private boolean hasRecords() {
		// have to check if store is empty / has no records
		boolean status = true;

		try {

			if (store.getNumRecords() <= 0) {
				status = false;
			}

		} catch (RecordStoreException ex) {
			System.out.println(ex);
			ex.printStackTrace();
			status = false;
		}

		return status;
	}

	public final void saveScore(String userName, int score) {
		try {
			// open or create store
			store = RecordStore.openRecordStore("pkpV001322", true);

			ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(bOutStream);

			// write data
			dataOut.writeUTF(userName);
			dataOut.writeInt(score);

			// flush the data must do this
			dataOut.flush();

			byte record[] = bOutStream.toByteArray();

			// make the first check to know if we should add or replace
			if (store.getNumRecords() < 10) {
				// no we have to add

				store.addRecord(record, 0, record.length);

			} else {
				// replace the record holding the lowest score, by a higher one only
				int lowestId = findLowestRecordId();
				if (score > lowestScore) {
					store.setRecord(lowestId, record, 0, record.length);
				}
			}

			// cleaup resources
			bOutStream.reset();
			bOutStream.close();
			dataOut.close();

			store.closeRecordStore();

		} catch (Exception e) {
			System.out
					.println("Problen in Write Score DB=" + e);

			try {
				store.closeRecordStore();
			} catch (Exception closeFailed) {
			}
		}
	}

	private int findLowestRecordId() {

		// this method returns the lowest Id from the score table
		int score = 147483647;
		int lowestId = 0;

		// loop the enumerator and gather the records

		try {

			RecordEnumeration en = store.enumerateRecords(null, null, true);

			while (en.hasNextElement()) {

				int rid = en.nextRecordId();

				ByteArrayInputStream bInStream = new ByteArrayInputStream(
						store.getRecord(rid));

				DataInputStream dataIn = new DataInputStream(bInStream);

				String userName = dataIn.readUTF();

				int highscore = dataIn.readInt();
				System.out.println("UserName = " + userName);

				// compare the scores

				if (highscore <= score) {
					score = highscore;
					lowestId = rid;
				}
			}
			// saveScore, its only caller, has the store open, writes to it after this and
			// closes it.
		} catch (Exception e) {
			System.out.println("line no 272" + e);
			e.printStackTrace();
		}
		lowestScore = score;
		// return the record id

		return lowestId;

	}

	public final void loadScores() {
		// first things first, read the records first
		// save the scores and names to there respective arrays

		try {
			// open or create store
			store = RecordStore.openRecordStore("pkpV001322", true);

			byte record[] = new byte[100];

			ByteArrayInputStream bInStream = new ByteArrayInputStream(record);

			DataInputStream dataIn = new DataInputStream(bInStream);

			// create the scores and name arrays

			scores = new int[store.getNumRecords()];
			names = new String[store.getNumRecords()];

			// loop through the records and collect scores information

			for (int i = 1; i <= store.getNumRecords(); i++) {

				// get the ith record
				store.getRecord(i, record, 0);

				// read the contents of the high scores table

				names[i - 1] = dataIn.readUTF();
				scores[i - 1] = dataIn.readInt();

				// reset our streams

				bInStream.reset();

			}

			// create a bubble sorter
			for (int i = 0; i < 9; i++) {

				for (int j = (i + 1); j < 10; j++) {

					if (scores[i] < scores[j]) {
						// swap
						int score = scores[i];
						String name = names[i];
						scores[i] = scores[j];
						names[i] = names[j];
						scores[j] = score;
						names[j] = name;

					}

				}
			}
			// cleanup
			bInStream.close();
			dataIn.close();
			store.closeRecordStore();

		} catch (Exception e) {
			System.out
					.println("Problen in Read Score DB=" + e);

		}

	}
}
