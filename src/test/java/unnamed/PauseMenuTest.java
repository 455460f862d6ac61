/*
 * The left soft key opens the pause menu in a quick game, moving the round to game state 7 and
 * keeping the previous state in savedState. From the top, the entries are: continue, settings,
 * help, return to the title (screen 102) and exit (screen 101). The press counts show the cursor
 * back at the top each time a dialog is left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11 (and help from a round, job 8): the pause menu's entries in a round. */
public class PauseMenuTest extends MidletDriver
{
	@Test
	public void continuesOpensSettingsHelpAndReturnsToTheTitle()
	{
		final CardGameCanvas game = startAtTitle();
		openMenuEntry(game, 0);
		waitForScreen(game, 3);
		press(LEFT_SOFT);
		waitForGameState(game, 7);
		int saved = game.savedState;
		assertTrue(saved != 7);
		press(UP);
		// Up from the first entry wraps to the last, index 4.
		assertEquals(4, CardGameCanvas.submenuIndex);
		press(DOWN);
		press(FIRE);
		assertEquals(saved, game.gameState);

		press(LEFT_SOFT);
		waitForGameState(game, 7);
		saved = game.savedState;
		press(DOWN);
		press(FIRE);
		waitForScreen(game, 104);
		press(RIGHT_SOFT);
		waitForScreen(game, 3);
		// Leaving settings returns to the pause menu, while leaving help below resumes the round
		// in its saved state.
		assertEquals(7, game.gameState);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		waitForScreen(game, 4);
		press(RIGHT_SOFT);
		waitForScreen(game, 3);
		assertEquals(saved, game.gameState);

		press(LEFT_SOFT);
		waitForGameState(game, 7);
		for (int i = 0; i < 3; i++)
			press(DOWN);
		press(FIRE);
		waitForScreen(game, 102);
		press(RIGHT_SOFT);
		waitForScreen(game, 3);
		assertEquals(7, game.gameState);
		for (int i = 0; i < 4; i++)
			press(DOWN);
		press(FIRE);
		waitForScreen(game, 101);
		press(RIGHT_SOFT);
		waitForScreen(game, 3);
		for (int i = 0; i < 3; i++)
			press(DOWN);
		press(FIRE);
		waitForScreen(game, 102);
		press(LEFT_SOFT);
		waitForScreen(game, 2);
	}
}
