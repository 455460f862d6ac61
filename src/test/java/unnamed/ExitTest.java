package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: no returns to the title; yes saves, shows more games, and its right soft key ends. */
public class ExitTest extends MidletDriver
{
	@Test
	public void confirmsSavesAndEnds() throws Exception
	{
		CardGameCanvas game = startAtTitle();
		// Otherwise the emulator ends the JVM when the MIDlet ends, and the checks after it never
		// run.
		keepHostAfterExit();
		openMenuEntry(game, 7);
		waitForScreen(game, 101);
		press(RIGHT_SOFT);
		waitForScreen(game, 2);
		// A marked value, so the save made by yes can be found in the store.
		CardGameCanvas.gameData.counts[0] = 123;
		// Fire on the title menu, which still rests on entry 7, asks again.
		press(FIRE);
		waitForScreen(game, 101);
		press(LEFT_SOFT);
		// Screen 103 comes only after the save, so the store is checked here.
		waitForScreen(game, 103);
		assertTrue(CardGameCanvas.dataStore.hasRecord());
		assertEquals(123, CardGameCanvas.dataStore.load(CardGameCanvas.gameData.flags).counts[0]);
		press(RIGHT_SOFT);
		waitForEnd();
		assertTrue(game.exitRequested);
	}
}
