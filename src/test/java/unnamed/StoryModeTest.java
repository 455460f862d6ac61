/*
 * Picks two opponents on screen 6, plays a round with the driver and checks what settleRound wrote
 * back to the saved data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: pick two opponents, play a round on the saved scores and write them back. */
public class StoryModeTest extends MidletDriver
{
	@Test
	public void picksTwoOpponentsAndWritesTheRoundBack()
	{
		final CardGameCanvas game = startAtTitle();
		press(FIRE);
		press(RIGHT);
		assertEquals(1, CardGameCanvas.menuIndex);
		press(FIRE);
		waitForScreen(game, 6);
		press(FIRE);
		waitFor("one pick", new Condition()
		{
			public boolean holds()
			{
				return game.selectState == 1;
			}
		});
		// The left soft key does not start with one pick.
		press(LEFT_SOFT);
		assertEquals(6, game.screenState);
		press(RIGHT);
		press(RIGHT);
		press(FIRE);
		waitFor("two picks", new Condition()
		{
			public boolean holds()
			{
				return game.selectState == 2;
			}
		});
		// The first pick, at cursor 0, becomes seatB, and the second, two steps right, becomes
		// seatA.
		press(LEFT_SOFT);
		waitForScreen(game, 3);
		assertEquals(0, game.seatB);
		assertEquals(2, game.seatA);
		int[] counts = CardGameCanvas.gameData.counts;
		// Seats take the saved scores: the player counts[0], seat 1 counts[seatA+1], seat 2
		// counts[seatB+1], and seat 3 a fixed 300. With the defaults that is 100+300+200+300 =
		// 900, the sum checked after the round.
		assertEquals(100, CardGameCanvas.seats[0].mark);
		assertEquals(counts[3], CardGameCanvas.seats[1].mark);
		assertEquals(counts[1], CardGameCanvas.seats[2].mark);
		assertEquals(300, CardGameCanvas.seats[3].mark);

		playRound(game);
		int[] marks = new int[4];
		for (int i = 0; i < 4; i++)
			marks[i] = CardGameCanvas.seats[i].mark;
		assertEquals(900, marks[0] + marks[1] + marks[2] + marks[3]);
		int[] ints = CardGameCanvas.gameData.ints;
		// A player at zero or less ends the story and resets counts[0] to 100. A broke opponent's
		// count resets to its betValues entry and its ints flag is set. Either case clears
		// ints[0], leaves counts[9] at 1 and sets seatFourScore to 300.
		boolean over = marks[0] <= 0;
		boolean broke = marks[1] < 0 || marks[2] < 0;
		assertEquals(over ? 100 : marks[0], counts[0]);
		assertEquals(marks[1] < 0 ? game.betValues[2] : marks[1], counts[3]);
		assertEquals(marks[2] < 0 ? game.betValues[0] : marks[2], counts[1]);
		assertEquals(marks[1] < 0 ? 1 : 0, ints[3]);
		assertEquals(marks[2] < 0 ? 1 : 0, ints[1]);
		assertEquals(over || broke ? 0 : 1, ints[0]);
		assertEquals(over || broke ? 1 : 0, counts[9]);
		assertEquals(over || broke ? 300 : marks[3], game.seatFourScore);
		assertTrue(game.vsMode);
	}
}
