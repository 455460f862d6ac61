/*
 * Sets a score of 600 and marks the first opponent beaten, then opens the third menu entry, screen
 * 21. The left soft key loads that opponent's picture and the right soft key drops it. A second
 * right soft key returns to the title, keeping the menu cursor and clearing the level text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: level, score and beaten opponents' portraits; their picture opens and closes. */
public class StorageTest extends MidletDriver
{
	@Test
	public void showsLevelAndBeatenOpponentPicture()
	{
		final CardGameCanvas game = startAtTitle();
		CardGameCanvas.gameData.counts[0] = 600;
		CardGameCanvas.gameData.ints[1] = 1;
		openMenuEntry(game, 2);
		waitForScreen(game, 21);
		assertEquals("当前等级：贫民", game.levelName);
		press(LEFT_SOFT);
		waitFor("the opponent's picture", new Condition()
		{
			public boolean holds()
			{
				return game.playerCardImages[0] != null;
			}
		});
		press(RIGHT_SOFT);
		assertEquals(21, game.screenState);
		assertFalse(game.playerCardImages[0] != null);
		press(RIGHT_SOFT);
		waitForScreen(game, 2);
		assertEquals(2, CardGameCanvas.menuIndex);
		assertTrue(game.levelName == null);
	}
}
