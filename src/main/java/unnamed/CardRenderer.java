/*
 * Holds one seat's cards and draws them: the player's face-up hand with a selection marker, the
 * face-down stacks of the other three seats at fixed screen positions, and each seat's discards.
 * Face-up cards are cut from one sprite sheet by rank and suit in drawCard. Every draw method
 * resets the clip to the full screen when done. The group vectors have the same shape as
 * HandAnalyzer's and can be rebuilt with resetGroups.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardRenderer
{
	public Vector handCards;
	public Vector tableCards;
	/**
	 * Indexed by group size, then group number; row i holds 13 / i vectors (13, 6, 4 and 3 for
	 * sizes 1 to 4), and row 0 holds one vector.
	 */
	public Vector groupsByCount[][];
	/**
	 * Row 0 has ten vectors and row 1 a single vector.
	 */
	public Vector sequenceGroups[][];
	public Vector pending;
	/**
	 * One-based index of the card under the marker; any value above the hand size puts the marker
	 * on the give-up button, so the initial 13 points at the last card of a 13-card hand.
	 */
	public int selectedIndex;
	/**
	 * Holds hand indices read with CardRules.valueAt; each entry equal to a card's index lifts
	 * that card 6 pixels.
	 */
	public Vector raised;
	public Vector discards;
	public int seatIndex;
	public int mark;

	public CardRenderer(int seat)
	{
		mark = 0;
		
		groupsByCount = new Vector[5][];
		sequenceGroups = new Vector[2][];
		selectedIndex = 13;
		raised = new Vector();
		pending = new Vector();
		discards = new Vector();
		seatIndex = seat;
		handCards = new Vector();
		tableCards = new Vector();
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

	/**
	 * offset is the index of the last card dealt so far; a seat holding more than offset cards
	 * shows cards 0 to offset, and the other seats draw their full stack.
	 */
	public final void drawDealt(CardGameCanvas canvas, Graphics g, int offset)
	{
		// Centres the fanned hand, where each card after the first adds 10 pixels; for example, 13
		// cards start at (screenWidth - 143) / 2 - 8.
		int xi = (CardGameCanvas.screenWidth - 5 - (handCards.size() - 2) * 10 - 28) / 2 - 8;
		int yi = CardGameCanvas.screenHeight - 40 - 60 + 26;
		if (offset < CardGameCanvas.seats[0].handCards.size())
		{
			for (int i = 0; i <= offset; i++)
			{
				int x = xi + i * 10;
				int y = yi;
				drawCard(g, x, y, CardRules.cardAt(handCards, i).rank, CardRules.cardAt(handCards, i).suit, CardGameCanvas.cardImage);
			}

			g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
		}
		if (offset < CardGameCanvas.seats[3].handCards.size())
		{
			for (int i = 0; i <= offset; i++)
			{
				int x = 40 + 23 + i * 7;
				int y = 135;
				g.setClip(x, y, 40, 31);
				g.drawImage(CardGameCanvas.rcardImage, x, y, Graphics.TOP | Graphics.LEFT);
			}

			g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
		}
		else
		{
			CardGameCanvas.seats[3].drawStack(g);
		}

		// Vertical step for the side stacks; on a 320-pixel-tall screen it is (320 - 172) / 28 =
		// 5.
		int ypad = (CardGameCanvas.screenHeight - 40 - 132) / 28;
		if (offset < CardGameCanvas.seats[2].handCards.size())
		{
			for (int i = 0; i <= offset; i++)
			{
				int x = 43 - i * 4;
				int y = 159 + i * ypad;
				g.setClip(x, y, 40, 28);
				g.drawImage(CardGameCanvas.hcardImage, x, y, Graphics.TOP | Graphics.LEFT);
			}

			g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
		}
		else
		{
			CardGameCanvas.seats[2].drawLeftStack(g);
		}
		int rightX = 209 - 41;
		if (offset < CardGameCanvas.seats[1].handCards.size())
		{
			// Cards from index size - 1 - offset up to the last are drawn, so this pile fills from
			// its bottom end.
			for (int i = CardGameCanvas.seats[1].handCards.size() - 1; i >= CardGameCanvas.seats[1].handCards.size() - 1 - offset; i--)
			{
				int x = rightX + i * 4;
				int y = 159 + i * ypad;
				g.setClip(x, y, 40, 28);
				g.drawImage(CardGameCanvas.hcard2Image, x, y, Graphics.TOP | Graphics.LEFT);
			}

			g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
		}
		else
		{
			CardGameCanvas.seats[1].drawRightStack(g);
		}
		g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
	}

	public final void drawHand(Graphics g)
	{
		// Same origin as in drawDealt, so the dealt cards and the finished hand line up.
		int xi = (CardGameCanvas.screenWidth - 5 - (handCards.size() - 2) * 10 - 28) / 2 - 8;
		int yi = CardGameCanvas.screenHeight - 40 - 60 + 26;
		for (int i = 0; i < handCards.size(); i++)
		{
			int x = xi + i * 10;
			int y = yi;

			for (int j = 0; j < raised.size(); j++)
			{
				if (i == CardRules.valueAt(raised, j))
					y -= 6;
			}
			drawCard(g, x, y, CardRules.cardAt(handCards, i).rank, CardRules.cardAt(handCards, i).suit, CardGameCanvas.cardImage);
		}

		int cardStep = 10;
		// The marker is centred over the card's 10-pixel visible strip and lifted with it if that
		// card is raised.
		if (selectedIndex > 0 && selectedIndex <= handCards.size())
		{
			int x = xi + (selectedIndex - 1) * cardStep + (cardStep - CardGameCanvas.mkImage.getWidth()) / 2;
			int y = yi - CardGameCanvas.mkImage.getHeight() / 2;
			for (int i = 0; i < raised.size(); i++)
			{
				if (selectedIndex - 1 == CardRules.valueAt(raised, i))
				{
					y -= 6;
					break;
				}
			}
			g.setClip(x, y, CardGameCanvas.mkImage.getWidth(), CardGameCanvas.mkImage.getHeight());
			g.drawImage(CardGameCanvas.mkImage, x, y, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
		}

		int passWidth = CardGameCanvas.giveUpImage.getWidth();
		int passHeight = CardGameCanvas.giveUpImage.getHeight();

		g.setClip(CardGameCanvas.screenWidth - passWidth - 10, CardGameCanvas.screenHeight - passHeight - 60 + 40 - 14 - 6, passWidth, passHeight);
		g.drawImage(CardGameCanvas.giveUpImage, CardGameCanvas.screenWidth - passWidth - 10, CardGameCanvas.screenHeight - passHeight - 60 + 40 - 14 - 6, Graphics.TOP | Graphics.LEFT);

		// When the selection is past the last card, the marker sits over the give-up button.
		if (selectedIndex > handCards.size())
		{
			int x = CardGameCanvas.screenWidth - (passWidth + 20 + CardGameCanvas.mkImage.getWidth()) / 2;
			int y = yi - CardGameCanvas.mkImage.getHeight() / 2;
			g.setClip(x, y, CardGameCanvas.mkImage.getWidth(), CardGameCanvas.mkImage.getHeight());
			g.drawImage(CardGameCanvas.mkImage, x, y, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
		}
		g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
	}

	/**
	 * Clips a 28 by 40 cell and shifts the sheet so that column rank - 3 and row suit land in it;
	 * ranks 16 and 17 reuse columns 0 and 1. Example: rank 5, suit 2 draws the sheet at (x - 56, y
	 * - 80).
	 */
	public final void drawCard(Graphics g, int x, int y, int rank, int suit, Image img)
	{
		g.setClip(x, y, 28, 40);
		if (rank == 16 || rank == 17)
			rank -= 13;
		g.drawImage(img, x - (rank - 3) * 28, y - suit * 40, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
	}

	public final void drawDiscards(Graphics g)
	{
		int xi = 0;
		int yi = 0;

		// Each seat index picks a fixed start point, and any other value leaves it at (0, 0); the
		// discards then fan right by 10 pixels.
		switch (seatIndex)
		{
			case 0:
			{
				xi = 100;
				yi = 213;
				break;
			}
			case 1:
			{
				xi = 115;
				yi = 150;
				break;
			}
			case 2:
			{

				xi = 65;
				yi = 170;
				break;
			}
			case 3:
			{
				xi = 90;
				yi = 108;
				break;
			}
		}
		for (int i = 0; i < discards.size(); i++)
		{
			int x = xi + i * 10;
			int y = yi;
			drawCard(g, x, y, CardRules.cardAt(discards, i).rank, CardRules.cardAt(discards, i).suit, CardGameCanvas.cardImage);
		}
		g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
	}

	/**
	 * Same layout drawDealt uses for seat 3, with every card drawn.
	 */
	public final void drawStack(Graphics g)
	{
		for (int i = 0; i <= handCards.size() - 1; i++)
		{
			int x = 40 + 23 + i * 7;
			int y = 135;
			g.setClip(x, y, 40, 31);
			g.drawImage(CardGameCanvas.rcardImage, x, y, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
	}

	/**
	 * Drawn from last to first, as in seat 1's dealing, so lower-index cards overlap higher ones.
	 */
	public final void drawRightStack(Graphics g)
	{
		int ypad = (CardGameCanvas.screenHeight - 40 - 132) / 28;
		int xi = 209 - 41;
		for (int i = handCards.size() - 1; i >= 0; i--)
		{
			int x = xi + i * 4;
			int y = 159 + i * ypad;
			g.setClip(x, y, 40, 28);
			g.drawImage(CardGameCanvas.hcard2Image, x, y, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
	}

	public final void drawLeftStack(Graphics g)
	{
		int ypad = (CardGameCanvas.screenHeight - 40 - 132) / 28;
		for (int i = 0; i <= handCards.size() - 1; i++)
		{
			int x = 43 - i * 4;
			int y = 159 + i * ypad;
			g.setClip(x, y, 40, 28);
			g.drawImage(CardGameCanvas.hcardImage, x, y, Graphics.TOP | Graphics.LEFT);
		}
		g.setClip(0, 0, CardGameCanvas.screenWidth, CardGameCanvas.screenHeight);
	}

	/**
	 * Replaces every group vector with a new one, in the same shape the constructor builds.
	 */
	public final void resetGroups()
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
