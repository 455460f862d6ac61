package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 9: the about text scrolls; the right soft key returns to the title. */
public class AboutTest extends MidletDriver
{
	@Test
	public void scrollsAndReturnsToTheTitle()
	{
		CardGameCanvas game = startAtTitle();
		// Entry 6 of the title menu opens the about text on screen 44.
		openMenuEntry(game, 6);
		waitForScreen(game, 44);
		assertEquals("运营商：", InfoScreen.lines.elementAt(0));
		// One press of down scrolls one line.
		press(DOWN);
		assertEquals(1, InfoScreen.topLine);
		press(RIGHT_SOFT);
		waitForScreen(game, 2);
	}
}
