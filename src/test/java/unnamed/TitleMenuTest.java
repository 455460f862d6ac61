package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: the eight title entries wrap both ways; centre opens the one shown. */
public class TitleMenuTest extends MidletDriver
{
	@Test
	public void movesWithWrapAroundAndOpensAnEntry()
	{
		// FIRE first, so that the arrow keys below move through the entries starting from entry 0.
		CardGameCanvas game = startAtTitle();
		press(FIRE);
		// LEFT from entry 0 wraps to the last of the eight entries, 7; RIGHT wraps back to 0.
		press(LEFT);
		assertEquals(7, CardGameCanvas.menuIndex);
		press(RIGHT);
		assertEquals(0, CardGameCanvas.menuIndex);
		press(DOWN);
		press(DOWN);
		assertEquals(2, CardGameCanvas.menuIndex);
		press(UP);
		assertEquals(1, CardGameCanvas.menuIndex);
		assertEquals(2, game.screenState);
		press(FIRE);
		// Centre on entry 1 opens screen 6.
		waitForScreen(game, 6);
	}
}
