package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: a quick game from the title menu through a whole round to the result and the next deal. */
public class QuickGameTest extends MidletDriver
{
	static boolean holdsLowestThree(CardRenderer seat)
	{
		for (int i = 0; i < seat.handCards.size(); i++)
		{
			Card card = CardRules.cardAt(seat.handCards, i);
			// Rank 3 of suit 0 is the lowest card; whoever holds it leads first.
			if (card.rank == 3 && card.suit == 0)
				return true;
		}
		return false;
	}

	@Test
	public void playsARoundToTheResultAndDealsAgain()
	{
		final CardGameCanvas game = startAtTitle();
		// The first fire shows the menu, and the second opens entry 0.
		press(FIRE);
		press(FIRE);
		waitForScreen(game, 3);
		for (int i = 0; i < 4; i++)
		{
			// A quick game starts every seat at 300 with 13 cards.
			assertEquals(300, CardGameCanvas.seats[i].mark);
			assertEquals(13, CardGameCanvas.seats[i].handCards.size());
		}
		waitForGameState(game, 12);
		assertTrue(holdsLowestThree(CardGameCanvas.seats[game.lastWinnerSeat]));
		if (game.lastWinnerSeat == 0)
		{
			waitForGameState(game, 1);
			CardRenderer me = CardGameCanvas.seats[0];
			// The highest card alone is refused while the lowest three is still to open.
			press(RIGHT);
			// The cursor starts on the highest card at index 0. One right moves it to 1.
			assertEquals(1, me.selectedIndex);
			press(UP);
			press(FIRE);
			assertEquals(13, me.handCards.size());
			// Refused: the hand keeps its 13 cards and forceCheck is set.
			assertTrue(CardGameCanvas.forceCheck);
		}
		playRound(game);
		int sum = 0;
		for (int i = 0; i < 4; i++)
			sum += CardGameCanvas.seats[i].mark;
		// Marks only move between seats, so they still sum to 4 * 300.
		assertEquals(1200, sum);
		assertTrue(CardGameCanvas.seats[game.winnerSeat].mark > 300);
		press(FIRE);
		waitForGameState(game, 11);
		press(FIRE);
		waitForGameState(game, 8);
		assertEquals(-1, game.winnerSeat);
		for (int i = 0; i < 4; i++)
			assertEquals(game.savedScores[i], CardGameCanvas.seats[i].mark);

		// Back to the title: a new quick game starts every seat at 300 again.
		press(LEFT_SOFT);
		waitForGameState(game, 7);
		for (int i = 0; i < 3; i++)
			press(DOWN);
		press(FIRE);
		waitForScreen(game, 102);
		press(LEFT_SOFT);
		waitForScreen(game, 2);
		openMenuEntry(game, 0);
		waitForScreen(game, 3);
		for (int i = 0; i < 4; i++)
			assertEquals(300, CardGameCanvas.seats[i].mark);
	}
}
