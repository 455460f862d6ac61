package unnamed;

/**
 * One playing card: rank 3 to 15 (15 is the two), suit 0 to 3.
 */
public final class Card
{
	/**
	 * Higher rank is the stronger card, so 15 is above 14 and 3 is lowest.
	 */
	public int rank;
	/**
	 * Breaks ties within a rank: the higher suit wins.
	 */
	public int suit;

	public Card(int rank, int suit)
	{
		this.rank = rank;
		this.suit = suit;
	}
}
