/*
 * Checks the static card rules directly, without key presses. classify turns a Vector of Card into
 * a Cell whose row, column, marks and kind give the play's shape, and beats compares a table Cell
 * with an answer. deal fills the four seats. The seat tests deal, replace seat 1's hand, regroup
 * it and ask the computer-seat choosers what they lead or follow with.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The card rules the rounds rest on: shapes, what beats what, the deal and the computer seats. */
public class CardRulesTest extends MidletDriver
{
	@BeforeClass
	public static void start()
	{
		// Screen 23 is the first cover page, so the canvas and its seats exist once it shows.
		waitForScreen(startMidlet(), 23);
	}

	/** Cards as rank*10+suit, in the order given. */
	static Vector cards(int[] codes)
	{
		// Each code splits by ten, so 92 becomes rank 9, suit 2 and 150 becomes rank 15, suit 0.
		Vector v = new Vector();
		for (int i = 0; i < codes.length; i++)
			v.addElement(new Card(codes[i] / 10, codes[i] % 10));
		return v;
	}

	static Cell play(int[] codes)
	{
		return CardRules.classify(cards(codes));
	}

	/**
	 * kind is the card that ranks the play, and only its rank is compared here.
	 */
	static void assertShape(int row, int column, int marks, int kindRank, Cell cell)
	{
		assertNotNull(cell);
		assertEquals(row, cell.row);
		assertEquals(column, cell.column);
		assertEquals(marks, cell.marks);
		assertEquals(kindRank, cell.kind.rank);
	}

	@Test
	public void classifiesEachShape()
	{
		// A single, a pair and a triple report their size as both row and column, with no marks.
		assertShape(1, 1, 0, 9, play(new int[] { 92 }));
		assertShape(2, 2, 0, 5, play(new int[] { 50, 53 }));
		assertShape(3, 3, 0, 11, play(new int[] { 110, 111, 113 }));
		// Five ranks in a row in mixed suits give row 1, column 5, one mark, ranked by the top
		// card, 8 here.
		assertShape(1, 5, 1, 8, play(new int[] { 40, 52, 61, 73, 80 }));
		// The same five ranks all in suit 2 become row 5 with two marks.
		assertShape(5, 5, 2, 8, play(new int[] { 42, 52, 62, 72, 82 }));
		// 3 4 5 14 15 counts as a run whose top is the five, while 3 4 5 6 15 on the next line is
		// ranked by the 15.
		assertShape(1, 5, 1, 5, play(new int[] { 30, 41, 52, 143, 150 }));
		assertShape(1, 5, 1, 15, play(new int[] { 30, 41, 52, 63, 150 }));
		// Three of a kind with a pair is row 3, column 3, two marks, ranked by the triple; four of
		// a kind with one more card is row 5, column 3, one mark.
		assertShape(3, 3, 2, 7, play(new int[] { 70, 71, 72, 90, 93 }));
		assertShape(5, 3, 1, 6, play(new int[] { 60, 61, 62, 63, 100 }));
		// Ranks 3 to 15 with suits cycling 0 to 3 make row 6, column 13, ranked 15.
		int[] thirteen = new int[13];
		for (int i = 0; i < 13; i++)
			thirteen[i] = (3 + i) * 10 + i % 4;
		assertShape(6, 13, 0, 15, play(thirteen));
		// Two different ranks, five ranks with a gap, and a triple with two unpaired cards are not
		// plays and give null.
		assertNull(play(new int[] { 50, 61 }));
		assertNull(play(new int[] { 30, 41, 52, 63, 90 }));
		assertNull(play(new int[] { 70, 71, 72, 90, 100 }));
	}

	@Test
	public void beatsOnlyWithAHigherPlay()
	{
		// A row-0 Cell with no cards stands for an empty table, which even the lowest single
		// answers.
		Cell empty = new Cell(0, new Card(0, 0), 0, new Vector());
		assertTrue(CardRules.beats(empty, play(new int[] { 30 })));
		assertTrue(CardRules.beats(play(new int[] { 50, 53 }), play(new int[] { 70, 71 })));
		assertFalse(CardRules.beats(play(new int[] { 70, 71 }), play(new int[] { 50, 53 })));
		// Equal ranks are split by suit: the 9 of suit 2 beats the 9 of suit 0, and not the other
		// way.
		assertTrue(CardRules.beats(play(new int[] { 90 }), play(new int[] { 92 })));
		assertFalse(CardRules.beats(play(new int[] { 92 }), play(new int[] { 90 })));
		// A lower single never beats, and a pair cannot answer a single because the shapes differ.
		assertFalse(CardRules.beats(play(new int[] { 100 }), play(new int[] { 80 })));
		assertFalse(CardRules.beats(play(new int[] { 90 }), play(new int[] { 100, 101 })));
		Cell run = play(new int[] { 40, 52, 61, 73, 80 });
		Cell flush = play(new int[] { 42, 52, 62, 72, 82 });
		Cell four = play(new int[] { 60, 61, 62, 63, 100 });
		// Four of a kind with a fifth card answers a pair of twos, and a straight flush answers a
		// plain run. Four of a kind also answers a straight flush, but neither of the last two
		// reverses.
		assertTrue(CardRules.beats(play(new int[] { 150, 151 }), four));
		assertTrue(CardRules.beats(run, flush));
		assertTrue(CardRules.beats(four, flush));
		assertFalse(CardRules.beats(flush, four));
		assertFalse(CardRules.beats(flush, run));
		int[] codes = new int[13];
		for (int i = 0; i < 13; i++)
			codes[i] = (3 + i) * 10;
		// Thirteen cards all in suit 0 still classify as row 6, and a straight flush beats them
		// while the reverse fails.
		Cell thirteen = play(codes);
		assertTrue(CardRules.beats(flush, thirteen));
		assertFalse(CardRules.beats(thirteen, flush));
		// A null answer, as from a seat that passes, never beats.
		assertFalse(CardRules.beats(play(new int[] { 90 }), null));
	}

	@Test
	public void dealsFiftyTwoDifferentCardsSortedInEachHand()
	{
		CardRules.deal();
		// seen is indexed suit*100+rank, so the largest index is 315, and a card repeated in any
		// of the hands fails.
		boolean[] seen = new boolean[400];
		for (int s = 0; s < 4; s++)
		{
			Vector hand = CardGameCanvas.seats[s].handCards;
			assertEquals(13, hand.size());
			for (int i = 0; i < 13; i++)
			{
				Card card = CardRules.cardAt(hand, i);
				assertTrue(card.rank >= 3 && card.rank <= 15 && card.suit >= 0 && card.suit <= 3);
				assertFalse(seen[card.suit * 100 + card.rank]);
				seen[card.suit * 100 + card.rank] = true;
				if (i > 0)
				{
					Card before = CardRules.cardAt(hand, i - 1);
					// Hands are kept highest first: rank falls, and equal ranks fall by suit.
					assertTrue(before.rank > card.rank || before.rank == card.rank && before.suit > card.suit);
				}
			}
		}
	}

	/**
	 * Deals first, then empties seat 1 and inserts the given cards. insertCard takes
	 * suit*100+rank, so code 41 goes in as 104. resetGroups and groupCards then rebuild the seat's
	 * grouping from the new hand.
	 */
	static CardRenderer seatHolding(int[] codes)
	{
		CardRules.deal();
		CardRenderer seat = CardGameCanvas.seats[1];
		seat.handCards.removeAllElements();
		for (int i = 0; i < codes.length; i++)
			CardRules.insertCard(seat, codes[i] % 10 * 100 + codes[i] / 10);
		seat.resetGroups();
		CardRules.groupCards(seat);
		return seat;
	}

	@Test
	public void computerSeatsPlayFromTheirHandAndPassWhenBeaten()
	{
		CardRenderer seat = seatHolding(new int[] { 41, 62, 63, 90, 112, 133, 141 });
		// With no table to beat, chooseCombination returns a lead that classify accepts and that
		// is made only of cards from the hand.
		Cell lead = CardRules.chooseCombination(seat);
		assertNotNull(CardRules.classify(lead.cards));
		for (int i = 0; i < lead.cards.size(); i++)
			assertTrue(seat.handCards.contains(lead.cards.elementAt(i)));

		Cell table = play(new int[] { 80 });
		// choosePlay answers the single 8 with a HandAnalyzer whose state beats it.
		// removeCombination then takes those cards out of the hand and leaves them as the seat's
		// discards.
		HandAnalyzer answer = CardRules.choosePlay(table, seat, 0);
		assertNotNull(answer);
		assertTrue(CardRules.beats(table, answer.state));
		for (int i = 0; i < answer.state.cards.size(); i++)
			assertTrue(seat.handCards.contains(answer.state.cards.elementAt(i)));
		int before = seat.handCards.size();
		CardRules.removeCombination(answer.state, seat);
		assertEquals(before - answer.state.cards.size(), seat.handCards.size());
		assertEquals(answer.state.cards, seat.discards);

		// A fresh copy of the hand, since cards were removed above. It holds nothing above the 2
		// of suit 3 and no pair of twos, so choosePlay returns null to pass.
		seat = seatHolding(new int[] { 41, 62, 63, 90, 112, 133, 141 });
		assertNull(CardRules.choosePlay(play(new int[] { 153 }), seat, 0));
		assertNull(CardRules.choosePlay(play(new int[] { 150, 153 }), seat, 0));
	}

	@Test
	public void computerSeatsLeadTheRunsInTheirHand()
	{
		// A five-card straight, its lowest card at index 4.
		assertShape(1, 5, 1, 8, CardRules.chooseCombination(seatHolding(new int[] { 40, 51, 62, 73, 80 })));
		// 3 4 5 14 15 with the three at index 6.
		assertShape(1, 5, 1, 5, CardRules.chooseCombination(seatHolding(new int[] { 30, 41, 52, 90, 101, 142, 153 })));
		// Once the flush 3 to 7 is set aside, the straight 9 to 13 keeps its own top card.
		assertShape(1, 5, 1, 13, CardRules.chooseCombination(seatHolding(new int[] { 33, 43, 53, 63, 73, 90, 101, 112, 120, 131, 150, 151 })));
	}

	/**
	 * The pending list is emptied before generatePlays, so only the answers found for this table
	 * are counted; exactly one must be found and it must beat the table.
	 */
	static Cell onlyAnswer(int[] table, int[] hand)
	{
		CardRenderer seat = seatHolding(hand);
		seat.pending.removeAllElements();
		CardRules.generatePlays(play(table), seat);
		assertEquals(1, seat.pending.size());
		Cell answer = ((HandAnalyzer) seat.pending.elementAt(0)).state;
		assertTrue(CardRules.beats(play(table), answer));
		return answer;
	}

	@Test
	public void computerSeatsFollowWithStraightsAndFourCardGroups()
	{
		// The run 4 to 8 answers the run 3 to 7 because its top card is higher.
		assertShape(1, 5, 1, 8, CardRules.classify(onlyAnswer(new int[] { 30, 41, 52, 63, 70 }, new int[] { 40, 51, 62, 73, 80 }).cards));
		// A four-card group takes a card of a pair as its fifth, against a single and a smaller group.
		assertShape(5, 3, 1, 6, CardRules.classify(onlyAnswer(new int[] { 100 }, new int[] { 60, 61, 62, 63, 90, 91 }).cards));
		assertShape(5, 3, 1, 6, CardRules.classify(onlyAnswer(new int[] { 50, 51, 52, 53, 30 }, new int[] { 60, 61, 62, 63, 90, 91 }).cards));
		// Two four-card groups share the one single, against a single and a smaller group.
		int[][] tables = { { 100 }, { 50, 51, 52, 53, 40 } };
		// With 6666, 9999 and a lone 3, both tables must give two pending answers, each a legal
		// play.
		for (int t = 0; t < tables.length; t++)
		{
			CardRenderer seat = seatHolding(new int[] { 31, 60, 61, 62, 63, 90, 91, 92, 93 });
			seat.pending.removeAllElements();
			CardRules.generatePlays(play(tables[t]), seat);
			assertEquals(2, seat.pending.size());
			for (int i = 0; i < 2; i++)
				assertNotNull(CardRules.classify(((HandAnalyzer) seat.pending.elementAt(i)).state.cards));
		}
	}

	@Test
	public void aFiveCardPlayLeavesTheRestOfTheHand()
	{
		Vector hand = cards(new int[] { 150, 120, 82, 72, 62, 52, 42 });
		Vector five = new Vector();
		for (int i = 2; i < 7; i++)
			five.addElement(hand.elementAt(i));
		// The Cell is built as row 5, column 5, two marks, kind the 8: the straight flush 4 to 8
		// starting at index 2. refresh then leaves the 15 and the 12 as the two remaining cards.
		HandAnalyzer rest = new HandAnalyzer(new Cell(5, (Card) hand.elementAt(2), 5, five, 2), hand);
		rest.initGroups();
		rest.refresh();
		assertEquals(2, rest.remaining.size());
	}
}
