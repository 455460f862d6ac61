package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: hiding the game pauses it and stops the music; the right soft key resumes. */
public class InterruptionTest extends MidletDriver
{
	@Test
	public void pausesWhenHiddenAndResumes()
	{
		CardGameCanvas game = startAtTitle();
		openMenuEntry(game, 0);
		waitForScreen(game, 3);
		// Called directly, as the platform does when the game is hidden.
		game.hideNotify();
		assertTrue(game.paused);
		assertFalse(game.musicPlayer.playing);
		int state = game.gameState;
		// About seven frames pass with no change to the round's state while paused.
		sleep(500);
		assertTrue(game.paused);
		assertTrue(state == game.gameState);
		// The right soft key resumes both the round and the music.
		press(RIGHT_SOFT);
		assertFalse(game.paused);
		assertTrue(game.musicPlayer.playing);
	}
}
