package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** SaveManager with SaveData: a fresh store has no record; what is saved loads back. */
public class SaveManagerTest extends MidletDriver
{
	@Test
	public void savesAndLoadsBackTheStoryData() throws Exception
	{
		waitForScreen(startMidlet(), 23);
		// A fresh store as SaveManager makes it: eleven one-byte records holding 0.
		RecordStore.deleteRecordStore(SaveManager.rsName);
		RecordStore rs = RecordStore.openRecordStore(SaveManager.rsName, true);
		// Eleven one-byte records holding 0, as a store that has never been saved looks.
		for (int i = 0; i < 11; i++)
			rs.addRecord(new byte[1], 0, 1);
		rs.closeRecordStore();
		SaveManager store = SaveManager.getInstance();
		assertFalse(store.hasRecord());

		SaveData data = new SaveData();
		data.ints = new int[] { 3, 0, 1, 0, 0, 0, 0, 0, 1 };
		// A negative count must come back unchanged.
		data.counts = new int[] { 420, 200, -5, 300, 300, 400, 400, 500, 500, 7 };
		data.level = 420;
		data.bytes = new byte[] { 1, 2, 3, 0 };
		data.flags = new boolean[] { true, true, true, true };
		store.save(data);
		assertTrue(store.hasRecord());
		SaveData loaded = store.load(new boolean[] { true, true, true, true });
		assertArrayEquals(data.ints, loaded.ints);
		assertArrayEquals(data.counts, loaded.counts);
		assertEquals(420, loaded.level);
		assertArrayEquals(data.bytes, loaded.bytes);

		// Only the flagged parts are written and read.
		data.counts[0] = 99;
		data.level = 1;
		// Only the second part, counts, is flagged this time.
		data.flags = new boolean[] { false, true, false, false };
		store.save(data);
		store.hasRecord();
		loaded = store.load(new boolean[] { true, true, true, true });
		assertEquals(99, loaded.counts[0]);
		// level is not flagged, so the 420 from the first save stays.
		assertEquals(420, loaded.level);
	}
}
