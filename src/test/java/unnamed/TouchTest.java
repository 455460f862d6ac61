/*
 * Drives the midlet by pointer taps alone and checks the screen or game state each tap leads to. A
 * tap mid-screen ends the opening, the bottom corners act as soft keys, a tap right of centre near
 * the bottom steps the menu, and low or high taps scroll the help page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 14: taps end the opening, act as soft keys, pick menu entries and scroll the help. */
public class TouchTest extends MidletDriver
{
	static final int W = CardGameCanvas.screenWidth, H = CardGameCanvas.screenHeight;

	@Test
	public void tapsDriveTheMenusAsKeysDo()
	{
		final CardGameCanvas game = startMidlet();
		assertEquals(100, game.screenState);
		assertTrue(game.backgroundEffect.frame < BackgroundEffect.FRAMES);
		game.pointerPressed(W / 2, H / 2);
		assertEquals(0, game.screenState);
		waitForScreen(game, 23);
		tap(10, H - 10);
		waitForScreen(game, 2);

		tap(W / 2, H / 2);
		assertTrue(game.menuActive);
		// Five taps from entry 0 are expected to reach entry 5.
		for (int i = 0; i < 5; i++)
			tap(W - 60, H - 34);
		assertEquals(5, CardGameCanvas.menuIndex);
		tap(W / 2, H - 34);
		waitForScreen(game, 4);
		tap(W / 2, H - 80);
		assertEquals(1, InfoScreen.topLine);
		tap(W / 2, 20);
		assertEquals(0, InfoScreen.topLine);
		tap(W - 10, H - 10);
		waitForScreen(game, 2);

		// From entry 5, three more taps wrap past the last of the eight entries back to entry 0.
		for (int i = 0; i < 3; i++)
			tap(W - 60, H - 34);
		assertEquals(0, CardGameCanvas.menuIndex);
		tap(W / 2, H - 34);
		waitForScreen(game, 3);
		tap(10, H - 10);
		waitForGameState(game, 7);
		// Taps on the pause menu are only sent once menuSlide reaches 20.
		waitFor("the pause menu to open", new Condition()
		{
			public boolean holds()
			{
				return game.menuSlide >= 20;
			}
		});
		// The y is H/2 - 30 plus three 25-pixel rows plus 5, which aims inside the fourth row.
		tap(W / 2, (H >> 1) - 30 + 25 * 3 + 5);
		waitForScreen(game, 102);
		tap(10, H - 10);
		waitForScreen(game, 2);
	}
}
