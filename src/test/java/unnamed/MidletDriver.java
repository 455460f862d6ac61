package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.belveren.SK_MIDlet;

/**
 * Starts the MIDlet in MicroEmulator without a window, in this class loader, and drives the canvas
 * the way the phone does: key presses that outlast a frame, taps, and waits on the public state.
 */
public abstract class MidletDriver
{
	/**
	 * The key codes the canvas receives for the arrows, fire and the two soft keys.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	public interface Condition
	{
		boolean holds();
	}

	public static CardGameCanvas startMidlet()
	{
		return startMidlet("memory");
	}

	/** rms is "memory", or "file" for a record store kept under user.home. */
	public static CardGameCanvas startMidlet(final String rms)
	{
		// Kept so a second start in the same JVM waits for the new canvas, not the old one.
		final CardGameCanvas before = CardGameCanvas.instance;
		new Thread(new Runnable()
		{
			public void run()
			{
				// The system class loader lets the tests read the same static fields the MIDlet
				// sets.
				Headless.main(new String[] { "--usesystemclassloader", "--rms", rms, "--device",
						"org/microemu/device/large/device.xml", "com.belveren.SK_MIDlet" });
			}
		}).start();
		waitFor("the canvas", new Condition()
		{
			public boolean holds()
			{
				// isShown makes sure the first key press reaches a canvas on the screen.
				return CardGameCanvas.instance != before && CardGameCanvas.instance.isShown();
			}
		});
		return CardGameCanvas.instance;
	}

	/** Keeps the emulator from ending this JVM when the MIDlet ends, as a phone's menu stays. */
	public static void keepHostAfterExit() throws Exception
	{
		// The emulator's fields are private, so they are set through reflection.
		Field common = Common.class.getDeclaredField("instance");
		common.setAccessible(true);
		Field exit = Common.class.getDeclaredField("exitOnMIDletDestroy");
		exit.setAccessible(true);
		exit.setBoolean(common.get(null), false);
	}

	public static void waitForEnd()
	{
		waitFor("the MIDlet to end", new Condition()
		{
			public boolean holds()
			{
				return SK_MIDlet.instance == null;
			}
		});
	}

	/** From the title, shows the menu, moves right to the entry and opens it. */
	public static void openMenuEntry(CardGameCanvas game, int entry)
	{
		// The first fire on the title only shows the menu.
		if (!game.menuActive)
			press(FIRE);
		// At most eight steps; the assert catches an entry that cannot be reached.
		for (int i = 0; i < 8 && CardGameCanvas.menuIndex != entry; i++)
			press(RIGHT);
		assertEquals(entry, CardGameCanvas.menuIndex);
		press(FIRE);
	}

	/** Starts the MIDlet and waits for the title screen, skipping the cover pages. */
	public static CardGameCanvas startAtTitle()
	{
		final CardGameCanvas game = startMidlet();
		waitForScreen(game, 23);
		press(FIRE);
		waitForScreen(game, 2);
		return game;
	}

	/**
	 * Plays the player's seat until a hand is empty and the round waits in state 13: it leads with
	 * its lowest card (the cursor rests on the last card) and passes when following.
	 */
	public static void playRound(final CardGameCanvas game)
	{
		CardRenderer me = CardGameCanvas.seats[0];
		// winnerSeat stays -1 while the round goes on.
		while (game.winnerSeat == -1)
		{
			waitFor("the player's turn or the end", new Condition()
			{
				public boolean holds()
				{
					return game.gameState == 1 || game.winnerSeat != -1;
				}
			});
			if (game.winnerSeat != -1)
				break;
			int before = me.handCards.size();
			// Leading, or made to play: up raises the card under the cursor and fire plays it, so
			// the hand loses one card.
			if (game.lastPlayerSeat == 0 || CardGameCanvas.forceCheck)
			{
				press(UP);
				press(FIRE);
				assertEquals(before - 1, me.handCards.size());
			}
			else
			{
				// Following: right moves the cursor to hand size + 1, where fire passes and keeps
				// the hand.
				press(RIGHT);
				assertEquals(before + 1, me.selectedIndex);
				press(FIRE);
				assertEquals(before, me.handCards.size());
			}
			// Neither move may leave the seat made to play again.
			assertFalse(CardGameCanvas.forceCheck);
		}
		waitForGameState(game, 13);
		assertEquals(0, CardGameCanvas.seats[game.winnerSeat].handCards.size());
	}

	public static void waitFor(String what, Condition condition)
	{
		// Gives up after 30 seconds, checking every 20 ms.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds())
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	public static void waitForScreen(final CardGameCanvas game, final int screen)
	{
		waitFor("screen " + screen, new Condition()
		{
			public boolean holds()
			{
				return game.screenState == screen;
			}
		});
	}

	public static void waitForGameState(final CardGameCanvas game, final int state)
	{
		waitFor("game state " + state, new Condition()
		{
			public boolean holds()
			{
				return game.gameState == state;
			}
		});
	}

	/** Holds the key for three frames, as a thumb does, then lets it go. */
	public static void press(int keyCode)
	{
		CardGameCanvas.instance.keyPressed(keyCode);
		// 210 ms is three frames of 70 ms, so the game's frame loop sees the key held.
		sleep(210);
		CardGameCanvas.instance.keyReleased(keyCode);
		// The pause lets the release register before the next press.
		sleep(80);
	}

	public static void tap(int x, int y)
	{
		CardGameCanvas.instance.pointerPressed(x, y);
		sleep(210);
		CardGameCanvas.instance.pointerReleased(x, y);
		sleep(80);
	}

	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}
}
