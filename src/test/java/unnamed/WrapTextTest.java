/*
 * Checks both wrapText variants: breaks at a delimiter or newline, breaks at a pixel width, and no
 * lost characters. UiHelper returns a String array and InfoScreen returns a Vector of lines.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** Text wrapping for the dialogs (UiHelper) and the help and about pages (InfoScreen). */
public class WrapTextTest extends MidletDriver
{
	@BeforeClass
	public static void start()
	{
		startMidlet();
	}

	@Test
	public void dialogTextBreaksAtTheDelimiterAndTheWidth()
	{
		// The '|' splits lines, the embedded newline is dropped rather than breaking, and the
		// trailing '|' adds no empty line.
		assertArrayEquals(new String[] { "是否", "退出" }, UiHelper.wrapText("是否|退\n出|", 200));
		assertArrayEquals(new String[] { "ab" }, UiHelper.wrapText("ab", 200));
		Font font = UiHelper.font;
		// One pixel more than three W's fits exactly three per line, so seven W's wrap as 3, 3 and
		// 1.
		int width = font.stringWidth("WWW") + 1;
		String[] lines = UiHelper.wrapText("WWWWWWW", width);
		assertEquals(3, lines.length);
		assertEquals("WWW", lines[0]);
		assertEquals("W", lines[2]);
	}

	/**
	 * The timeout makes a wrap that stops advancing fail instead of hanging.
	 */
	@Test(timeout = 10000)
	public void narrowWidthsAndOtherDelimitersKeepEveryCharacter()
	{
		// Even at width 1, which no character fits, each character still gets its own line.
		assertArrayEquals(new String[] { "a", "b" }, UiHelper.wrapText("ab", 1));
		assertArrayEquals(new String[] { "a", "b" }, UiHelper.wrapText("a#b", 200, UiHelper.font, '#'));
		assertEquals(2, InfoScreen.wrapText("ab", 1, InfoScreen.font).size());
	}

	@Test
	public void pageTextBreaksAtNewlinesAndTheWidth()
	{
		Font font = InfoScreen.font;
		Vector lines = InfoScreen.wrapText("ab\ncd", 200, font);
		assertEquals(2, lines.size());
		assertEquals("ab", lines.elementAt(0));
		assertEquals("cd", lines.elementAt(1));
		int width = font.stringWidth("WWW") + 1;
		lines = InfoScreen.wrapText("WWWWWWW", width, font);
		assertEquals(3, lines.size());
		assertEquals("WWW", lines.elementAt(0));
		assertEquals("W", lines.elementAt(2));
		// Every wrapped line must be strictly narrower than the width.
		for (int i = 0; i < lines.size(); i++)
			assertTrue(font.stringWidth((String) lines.elementAt(i)) < width);
	}
}
