/*
 * Checks that music is playing by the time the title shows. Settings, screen 104, switches it off
 * with fire and back on with the left soft key, rewriting its first line each time. The right soft
 * key then returns to the title.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: music starts after loading; the settings dialog toggles it and goes back. */
public class MusicSettingsTest extends MidletDriver
{
	@Test
	public void togglesTheMusicAndReturnsToTheTitle()
	{
		CardGameCanvas game = startAtTitle();
		assertTrue(game.musicPlayer.playing);
		openMenuEntry(game, 3);
		waitForScreen(game, 104);
		assertEquals("音乐    开", game.musicDialog.lines[0]);
		press(FIRE);
		assertFalse(game.musicOn);
		assertFalse(game.musicPlayer.playing);
		assertEquals("音乐   关", game.musicDialog.lines[0]);
		press(LEFT_SOFT);
		assertTrue(game.musicOn);
		assertTrue(game.musicPlayer.playing);
		press(RIGHT_SOFT);
		waitForScreen(game, 2);
	}
}
