/*
 * Runs the MIDlet twice on a file record store under a temporary home folder, so the first run
 * finds no save and uses the default counts. Values changed in memory are written by the exit
 * dialog's left soft key, and the second start must load them into a new SaveData.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 13: the first run writes the defaults, exit saves, the next start loads them. */
public class SavedProgressTest extends MidletDriver
{
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void keepsTheStoryScoresAcrossARestart() throws Exception
	{
		// user.home is set before the first start, because the file store is kept under it.
		System.setProperty("user.home", home.getRoot().getPath());
		CardGameCanvas game = startMidlet("file");
		waitForScreen(game, 23);
		SaveData first = CardGameCanvas.gameData;
		assertArrayEquals(new int[] { 100, 200, 200, 300, 300, 400, 400, 500, 500, 0 }, first.counts);
		keepHostAfterExit();
		first.counts[0] = 250;
		first.counts[9] = 2;
		first.ints[3] = 1;
		press(FIRE);
		waitForScreen(game, 2);
		openMenuEntry(game, 7);
		waitForScreen(game, 101);
		press(LEFT_SOFT);
		waitForScreen(game, 103);
		press(RIGHT_SOFT);
		waitForEnd();

		game = startMidlet("file");
		waitForScreen(game, 23);
		SaveData loaded = CardGameCanvas.gameData;
		assertTrue(loaded != first);
		assertEquals(250, loaded.counts[0]);
		assertEquals(2, loaded.counts[9]);
		assertEquals(1, loaded.ints[3]);
		assertEquals(1, loaded.bytes[0]);
	}
}
