/*
 * Checks the fifth title menu entry: it ends the MIDlet and then passes a store page to the
 * platform. MicroEmulator reports that request as a message, which the test captures and checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Job 7: more games asks the platform for the store page, then the game ends. */
public class MoreGamesTest extends MidletDriver
{
	@Test
	public void opensTheStorePageAndEnds() throws Exception
	{
		final Vector messages = new Vector();
		// The listener is added before the MIDlet starts and stores each message text for the wait
		// below.
		Message.addListener(new MessageListener()
		{
			public void showMessage(int level, String title, String text, Throwable t)
			{
				messages.addElement(text);
			}
		});
		CardGameCanvas game = startAtTitle();
		// Called once the emulator is running, since it reads the emulator's live instance through
		// reflection.
		keepHostAfterExit();
		openMenuEntry(game, 4);
		waitForEnd();
		assertTrue(game.exitRequested);
		waitFor("the platform request", new Condition()
		{
			public boolean holds()
			{
				return messages.size() > 0;
			}
		});
		assertTrue(((String) messages.elementAt(0)).endsWith("http://portal.example/gamecms/go/jpgd"));
		assertEquals(0, game.runState);
	}
}
