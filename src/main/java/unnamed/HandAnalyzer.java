/*
 * Finds the same-rank groups and five-card runs in a player's cards, optionally after removing the
 * cards of a play described by a Cell. refresh builds the remaining list and passes it to
 * classify, which fills groupsByCount and sequenceGroups. The checks in classify rely on higher
 * ranks sitting at lower indices.
 */
package unnamed;

import java.util.Vector;

/**
 * Splits a rank-sorted hand into same-rank groups and five-card runs; initGroups must run before
 * classify, which only clears the vectors.
 */
public final class HandAnalyzer
{
	public Vector[][] groupsByCount = new Vector[5][];
	public Vector[][] sequenceGroups = new Vector[2][];
	public Cell state = null;
	public Vector playedCards = new Vector();
	public Vector hand = new Vector();
	public Vector remaining = new Vector();

	public HandAnalyzer(Cell cell, Vector v)
	{
		state = cell;
		hand = v;

		// With no played cell (state), every card in the hand counts as remaining.
		if (state == null)
		{
			for (int i = 0; i < v.size(); i++)
				remaining.addElement(v.elementAt(i));
		}
	}

	public HandAnalyzer()
	{
	}

	public final void classify(Vector v)
	{
		for (int i = 0; i < groupsByCount.length; i++)
		{
			for (int j = 0; j < groupsByCount[i].length; j++)
			{
				groupsByCount[i][j].removeAllElements();
			}
		}

		for (int i = 0; i < sequenceGroups.length; i++)
		{
			for (int j = 0; j < sequenceGroups[i].length; j++)
			{
				sequenceGroups[i][j].removeAllElements();
			}
		}

		// index[n - 1] counts the groups of size n found so far and picks the next slot in row n.
		int index[] = new int[4];
		// Walks runs of equal rank, and group becomes the step, so each rank is visited once.
		// Example: ranks 9, 9, 9, 6 file three cards in groupsByCount[3][0] and one card in
		// groupsByCount[1][0].
		for (int i = 0, group = 1; i < v.size(); i += group)
		{
			int size = 1;
			Card card = CardRules.cardAt(v, i);
			group = 1;

			if (i + 1 < v.size())
			{
				do
				{
					if (card.rank == CardRules.cardAt(v, i + group).rank)
					{
						size++;
						group++;
					}
					else
						break;
					if (i + group < v.size())
						continue;
					break;
				}
				while (true);
			}

			// A group's cards are added last first.
			for (int j = size; j > 0; j--)
			{
				groupsByCount[size][index[size - 1]].addElement(CardRules.cardAt(v, (i + j) - 1));
			}

			index[size - 1]++;
		}

		Vector lowRunWithTwo = new Vector();
		Vector lowRunWithAce = new Vector();
		int lowRuns = 0;
		int runs = 0;
		boolean isRun = false;
		// Each card from the end down to index 4 may start a run; the scan moves toward index 0,
		// taking a card whose rank is exactly one above the last card taken.
		for (int i = v.size() - 1; i >= 4; i--)
		{
			int len = 1;
			Card card = CardRules.cardAt(v, i);
			Vector vector = new Vector();
			vector.addElement(card);

			// A start of rank 3 also tries a special form: ranks 3, 4, 5, 6, then a card of rank
			// 15.
			if (card.rank == 3)
			{
				lowRunWithTwo = new Vector();
				lowRunWithTwo.addElement(card);

				for (int j = i; j >= 0; j--)
				{
					if (CardRules.cardAt(v, j).rank - card.rank == 1 && len < 4)
					{
						len++;
						card = CardRules.cardAt(v, j);
						lowRunWithTwo.addElement(card);
					}
					if (len == 4 && CardRules.cardAt(v, j).rank == 15)
					{
						lowRunWithTwo.addElement(CardRules.cardAt(v, j));
						len++;
					}
					if (len == 5)
					{
						break;
					}
				}
			}

			card = CardRules.cardAt(v, i);
			len = 1;

			// Second form: ranks 3, 4, 5, then a rank 14 card, then a rank 15 card. A complete one
			// is counted in lowRuns, so ordinary runs are filed from slot lowRuns on.
			if (card.rank == 3)
			{
				lowRunWithAce = new Vector();
				lowRunWithAce.addElement(card);

				for (int j = i; j >= 0; j--)
				{
					if (CardRules.cardAt(v, j).rank - card.rank == 1 && len < 3)
					{
						len++;
						card = CardRules.cardAt(v, j);
						lowRunWithAce.addElement(card);
					}
					if (len == 3 && CardRules.cardAt(v, j).rank == 14)
					{
						lowRunWithAce.addElement(CardRules.cardAt(v, j));
						len++;
					}
					if (len == 4 && CardRules.cardAt(v, j).rank == 15)
					{
						lowRunWithAce.addElement(CardRules.cardAt(v, j));
						len++;
					}
					if (len == 5)
					{
						lowRuns++;
						break;
					}
				}
			}

			card = CardRules.cardAt(v, i);
			len = 1;
			int k;
			for (k = i; k >= 0; k--)
			{
				if (CardRules.cardAt(v, k).rank - card.rank == 1)
				{
					len++;
					card = CardRules.cardAt(v, k);
					vector.addElement(card);
				}
				// A five-card run whose last card has rank 15 is rejected; any other goes to
				// sequenceGroups[0][runs + lowRuns - 1].
				if (len == 5)
				{
					if (CardRules.cardAt(vector, 4).rank == 15)
					{
						isRun = false;
					}
					else
					{
						runs++;
						isRun = true;
					}
					break;
				}
			}
			if (!isRun)
				continue;
			for (k = 0; k < vector.size(); k++)
				sequenceGroups[0][runs + lowRuns - 1].addElement(vector.elementAt(k));
			isRun = false;
		}
		int k;
		// The rank 3 forms found by the loop are filed after it.
		if (lowRunWithAce.size() == 5)
		{
			for (int j = 0; j < lowRunWithAce.size(); j++)
			{
				sequenceGroups[0][0].addElement(lowRunWithAce.elementAt(j));
			}
		}
		// The other form goes in the slot after the last ordinary run.
		if (lowRunWithTwo.size() == 5)
		{
			for (int j = 0; j < lowRunWithTwo.size(); j++)
			{
				sequenceGroups[0][runs + lowRuns].addElement(lowRunWithTwo.elementAt(j));
			}
		}

		// A 13-card hand whose ranks fall by exactly one per index, such as 15 down to 3, is also
		// stored whole, lowest first, in sequenceGroups[1][0].
		if (v.size() == 13)
		{
			int consecutive = 1;

			for (k = 1; k < v.size(); k++)
			{
				if (CardRules.cardAt(v, 0).rank - CardRules.cardAt(v, k).rank != k)
				{
					consecutive = 0;
					break;
				}
			}

			if (consecutive == 1)
			{
				for (k = v.size() - 1; k >= 0; k--)
				{
					sequenceGroups[1][0].addElement(v.elementAt(k));
				}
				return;
			}
		}

	}

	/**
	 * Builds the list of cards that were played from the played cell (state), takes them out of the hand,
	 * then runs classify on what is left.
	 */
	public final void refresh()
	{
		// When state is null, remaining keeps the copy the constructor made.
		if (state != null)
		{
			remaining.removeAllElements();
			// row is the number of cards used (1 to 5); marks decides whether a single comes from
			// the cards list or from kind.
			if (state.row == 1)
			{
				if (state.marks == 1)
				{
					for (int i = 0; i < state.cards.size(); i++)
						playedCards.addElement(state.cards.elementAt(i));
				}
				else
				if (state.marks == 0)
				{
					playedCards.addElement(state.kind);
				}
				else
				if (state.marks == 2)
				{
					for (int i = 0; i < state.cards.size(); i++)
						playedCards.addElement(state.cards.elementAt(i));
				}
			}
			else if (state.row == 2)
			{
				for (int i = 0; i < 2; i++)
				{
					playedCards.addElement(state.cards.elementAt(i));
				}
			}
			else if (state.row == 3)
			{
				for (int i = 0; i < 3; i++)
				{
					playedCards.addElement(state.cards.elementAt(i));
				}
			}
			else if (state.row == 4)
			{
				for (int i = 0; i < 4; i++)
				{
					playedCards.addElement(state.cards.elementAt(i));
				}
			}
			else if (state.row == 5)
			{
				for (int i = 0; i < 5; i++)
				{
					playedCards.addElement(state.cards.elementAt(i));
				}
			}

		}
		// Each hand card is appended, then every played card is removed, so remaining ends as the
		// hand minus the played cards; with state set and nothing played, remaining stays empty.
		if (playedCards.size() > 0)
		{
			for (int i = 0; i < hand.size(); i++)
			{
				Card card = CardRules.cardAt(hand, i);
				remaining.addElement(card);
				if (playedCards.size() > 0)
				{
					for (int j = 0; j < playedCards.size(); j++)
					{
						remaining.removeElement(playedCards.elementAt(j));
					}
				}
			}
		}

		classify(remaining);
	}

	/**
	 * Replaces every vector: row i of groupsByCount gets 13 / i slots (one for row 0), and
	 * sequenceGroups gets rows of 10 and 1.
	 */
	public final void initGroups()
	{
		for (int i = 0; i < groupsByCount.length; i++)
		{
			if (i == 0)
			{
				groupsByCount[i] = new Vector[1];
			}
			else
			{
				groupsByCount[i] = new Vector[13 / i];
			}
			for (int j = 0; j < groupsByCount[i].length; j++)
			{
				groupsByCount[i][j] = new Vector();
			}
		}
		for (int i = 0; i < sequenceGroups.length; i++)
		{
			if (i == 0)
			{
				sequenceGroups[i] = new Vector[10];
			}
			else
			{
				sequenceGroups[i] = new Vector[1];
			}
			for (int j = 0; j < sequenceGroups[i].length; j++)
			{
				sequenceGroups[i][j] = new Vector();
			}
		}
	}
}
