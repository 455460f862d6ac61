/*
 * The first check allows screen 100 or 0, since the animation may already be over. Each right soft
 * key turns a cover page and the third leads to the title, where fire opens the menu at its first
 * entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: opening animation, loading, the three cover pages, then the title. */
public class StartTest extends MidletDriver
{
	@Test
	public void startsThroughLoadingAndCoversToTitle()
	{
		CardGameCanvas game = startMidlet();
		assertTrue(game.screenState == 100 || game.screenState == 0);
		waitForScreen(game, 23);
		assertEquals(0, game.coverPage);
		press(RIGHT_SOFT);
		assertEquals(1, game.coverPage);
		press(RIGHT_SOFT);
		assertEquals(2, game.coverPage);
		press(RIGHT_SOFT);
		waitForScreen(game, 2);
		assertFalse(game.menuActive);
		press(FIRE);
		assertTrue(game.menuActive);
		assertEquals(0, CardGameCanvas.menuIndex);
	}
}
