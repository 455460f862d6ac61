package unnamed;

import static org.junit.Assert.assertTrue;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, in this class loader, and drives the canvas
 * the way the phone does: key presses that outlast a frame, taps, and waits on the public state.
 */
public abstract class MidletDriver
{
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	public interface Condition
	{
		boolean holds();
	}

	public static CardGameCanvas startMidlet()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--device",
						"org/microemu/device/large/device.xml", "com.belveren.SK_MIDlet" });
			}
		}).start();
		waitFor("the canvas", new Condition()
		{
			public boolean holds()
			{
				return CardGameCanvas.instance != null && CardGameCanvas.instance.isShown();
			}
		});
		return CardGameCanvas.instance;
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

	public static void waitFor(String what, Condition condition)
	{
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
		sleep(210);
		CardGameCanvas.instance.keyReleased(keyCode);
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
