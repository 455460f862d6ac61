package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: the help text, wrapped to the screen, scrolls; back returns to the title. */
public class HelpTest extends MidletDriver
{
	@Test
	public void scrollsTheWrappedHelpAndGoesBack()
	{
		CardGameCanvas game = startAtTitle();
		openMenuEntry(game, 5);
		waitForScreen(game, 4);
		// Eight paragraphs; the long second one takes two lines.
		assertTrue(InfoScreen.lines.size() > 8);
		for (int i = 0; i < InfoScreen.lines.size(); i++)
			assertTrue(InfoScreen.font.stringWidth((String) InfoScreen.lines.elementAt(i)) < CardGameCanvas.screenWidth - 70);
		// Up at the first line keeps topLine at 0.
		press(UP);
		assertEquals(0, InfoScreen.topLine);
		press(DOWN);
		press(DOWN);
		assertEquals(2, InfoScreen.topLine);
		press(UP);
		assertEquals(1, InfoScreen.topLine);
		press(RIGHT_SOFT);
		waitForScreen(game, 2);
		// Leaving the help screen frees its lines.
		assertEquals(null, InfoScreen.lines);
	}
}
