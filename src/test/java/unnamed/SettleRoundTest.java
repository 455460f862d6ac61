/*
 * Calls settleRound directly on hands built by hand, with every seat's mark reset to 300 first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** settleRound: what each loser pays, twos doubling, the kept sum, and story mode's write-back. */
public class SettleRoundTest extends MidletDriver
{
	static CardGameCanvas game;

	@BeforeClass
	public static void start()
	{
		game = startMidlet();
		waitForScreen(game, 23);
	}

	/** Gives the seat n cards of rank 4, the first twos of them twos. */
	static void hand(int seat, int n, int twos)
	{
		CardRenderer s = CardGameCanvas.seats[seat];
		s.handCards.removeAllElements();
		for (int i = 0; i < n; i++)
			s.handCards.addElement(new Card(i < twos ? 15 : 4, i % 4));
		s.mark = 300;
	}

	static void settle(int winner)
	{
		game.winnerSeat = winner;
		game.settleRound();
	}

	@Test
	public void losersPayByCardsLeftAndTwosDouble()
	{
		game.vsMode = false;
		hand(0, 0, 0);
		hand(1, 13, 0);
		hand(2, 11, 0);
		hand(3, 5, 0);
		// Ten or more cards left double the loss, so 13 pays 26 and 11 pays 22, while 5 pays 5;
		// the winner takes the 53 paid.
		settle(0);
		assertEquals(300 - 26, CardGameCanvas.seats[1].mark);
		assertEquals(300 - 22, CardGameCanvas.seats[2].mark);
		assertEquals(300 - 5, CardGameCanvas.seats[3].mark);
		assertEquals(300 + 53, CardGameCanvas.seats[0].mark);
		assertEquals(353, game.savedScores[0]);

		hand(0, 13, 2);
		hand(1, 9, 1);
		hand(2, 0, 0);
		hand(3, 10, 0);
		// Each two doubles again: 13 cards with two twos pay 13*2*2*2 = 104. Nine cards with one
		// two pay 18, so nine cards alone are not doubled. All marks still sum to 1200.
		settle(2);
		assertEquals(300 - 104, CardGameCanvas.seats[0].mark);
		assertEquals(300 - 18, CardGameCanvas.seats[1].mark);
		assertEquals(300 - 20, CardGameCanvas.seats[3].mark);
		int sum = 0;
		for (int i = 0; i < 4; i++)
			sum += CardGameCanvas.seats[i].mark;
		assertEquals(1200, sum);
	}

	@Test
	public void storyModeWritesScoresBackAndResetsABrokeOpponent()
	{
		SaveData data = CardGameCanvas.gameData;
		game.vsMode = true;
		game.bankrupt = false;
		game.gameOver = false;
		game.seatA = 4;
		game.seatB = 1;
		data.ints[0] = 2;
		hand(0, 0, 0);
		hand(1, 13, 2);
		hand(2, 5, 0);
		hand(3, 5, 0);
		CardGameCanvas.seats[1].mark = 50;
		// In story mode seat 1 plays opponent seatA and seat 2 plays opponent seatB, saved in
		// counts at index plus one. Seat 1 starts at 50, pays 104 and goes below zero. Its count
		// resets to betValues[4], ints[5] marks it beaten, the round counts as bankrupt, ints[0]
		// clears and counts[9] reaches 1. The winner's 414 is saved as both counts[0] and level.
		settle(0);
		assertEquals(300 + 104 + 5 + 5, data.counts[0]);
		assertEquals(data.counts[0], data.level);
		assertEquals(game.betValues[4], data.counts[5]);
		assertEquals(1, data.ints[5]);
		assertEquals(295, data.counts[2]);
		assertEquals(0, data.ints[2]);
		assertTrue(game.bankrupt);
		assertEquals(0, data.ints[0]);
		assertEquals(1, data.counts[9]);
		assertEquals(300, game.seatFourScore);

		game.bankrupt = false;
		hand(0, 13, 0);
		hand(1, 0, 0);
		hand(2, 5, 0);
		hand(3, 5, 0);
		CardGameCanvas.seats[0].mark = 20;
		// The player starts at 20, pays 26 and drops below zero, so the game is over. counts[0]
		// resets to 100 and counts[9] rises to 2, without bankrupt.
		settle(1);
		assertTrue(game.gameOver);
		assertFalse(game.bankrupt);
		assertEquals(100, data.counts[0]);
		assertEquals(2, data.counts[9]);
		assertEquals(0, data.ints[0]);
	}
}
