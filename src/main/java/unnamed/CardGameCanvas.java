/*
 * Runs a four-seat card game on a fixed 240x320 MIDP canvas. A thread started by startThread calls
 * updateGame and then paints, aiming at one frame every 70 ms, and both dispatch on screenState
 * (loading, cover story, title, table, storage, help, dialogs) and, on the table, on gameState.
 * Key and pointer handlers only record presses in the static key array; each update step reads it
 * and usually empties it with clearKeys. At the table seat 0 is steered by the player while seats
 * 1 to 3 act through handlePlayerTurn, which asks CardRules for plays, and settleRound moves score
 * once a hand empties. Progress is kept in gameData and written through SaveManager; many images
 * are loaded lazily through loadImage and set back to null when their screen is left.
 */
package unnamed;

import com.belveren.SK_MIDlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Serves both as the Runnable of the game thread and as the drawing surface; the static instance
 * field refers to the last constructed canvas.
 */
public final class CardGameCanvas extends Canvas implements Runnable {
	public Image[] coverImages = null;
	public Image titleImage = null;
	public Image flowerImage = null;
	public Image openSoundImage = null;
	public Image paiguanImage = null;
	public Image buttonImage = null;
	public Image tableImage = null;
	public Image selectBgImage = null;
	public int cursorX = 14;
	public int cursorY = 45;
	public int selectedSlot = -1;
	public boolean[] slotTaken = null;
	public int selectState = 0;
	public static Image giveUpImage = null;
	public static Image mkImage = null;
	public Image cursorImage;
	public static Image cardImage = null;
	public static Image hcardImage = null;
	public static Image rcardImage = null;
	public static Image hcard2Image = null;
	public static int messageX;
	public static int messageY;
	private Image[] selectImages;
	public static Graphics screenGraphics;
	/**
	 * Input slots as keyPressed fills them: 0 to 4 for up, down, left, right and fire, 5 to 9, 17
	 * and 18 for the other digits and star or pound, 15 and 16 for the two soft keys, which
	 * pointerPressed also sets from the bottom-right and bottom-left corners; a value of 1 means
	 * pressed and not yet handled.
	 */
	public static byte[] key = new byte[19];
	/**
	 * In this class it is only zeroed, by clearKeys.
	 */
	public static byte[] keyPrev = new byte[19];
	public static int menuIndex = 0;
	public int drawSpacing;
	public int handIndex;
	public int waitTicks;
	public int waitLimit;
	public int waitCounter;
	public int pauseLimit;
	public int blinkLimit;
	public int blinkCounter;
	/**
	 * Seat whose turn it is: handlePlayerTurn acts for it and the pause states advance it; -1
	 * until state 16 finds who holds the opening card.
	 */
	public int lastWinnerSeat;
	/**
	 * Seat whose combination is lastPlay; when the turn returns to this seat every other seat has
	 * passed and it leads freely.
	 */
	public int lastPlayerSeat;
	public static CardGameCanvas instance;
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	/**
	 * Seat 0 is the player's hand and seats 1, 2 and 3 are played by handlePlayerTurn; the turn
	 * goes 0, 1, 3, 2 and back to 0 through gameStates 10 (or 0 directly after the player plays),
	 * 3, 4 and 5.
	 */
	public static CardRenderer[] seats = { new CardRenderer(0), new CardRenderer(1),
			new CardRenderer(2), new CardRenderer(3) };
	public int savedState;
	public int winnerSeat;
	public int storageMode;
	/**
	 * Combination currently on the table; an empty Cell is used when a seat may lead freely.
	 */
	public Cell lastPlay;
	/**
	 * Doubles whenever a play with row 5 or more is made, and resetRound puts it back to 1.
	 */
	public int multiplier;
	public Image buyBgImage;
	public static Image storageBgImage = null;
	public boolean[] slotEnabled;
	public Image storageTitle1Image;
	public Image storageTitle0Image;
	public Image mirrorImage;
	public Image smallAlphaImage;
	public Image allmenImage;
	public Image[] playerCardImages;
	public int shopState;
	public int shopChoice;
	public Image handImage;
	public static int submenuIndex = 0;
	public int idleTicks;
	public MidiPlayer musicPlayer;
	public String[] coverTexts;
	public Image numberImage;
	public TileSheet scoreDisplay;
	public static SaveData gameData;
	public static SaveManager dataStore;
	public boolean storageOpen;
	public int coverPage;
	public Vector coverLines;
	public boolean paused;
	public boolean musicOn;
	public boolean vsMode;
	public boolean exitRequested;
	public int scrollTicks;
	public int scrollOffset;
	public int titleScrollMin;
	public int titleScrollX;
	private int selectIndex;
	private boolean selectPressed;
	private boolean showingCard;
	private boolean shopBusy;
	public boolean menuActive;
	public int hudFrame;
	public int titleFrame;
	public int messageBoxX;
	public int messageBoxY;
	public int messageBoxW;
	public int messageBoxH;
	public static Font menuFont = InfoScreen.font;
	public int fontHeight;
	public int textPadding;
	public boolean useSavedScores;
	public String[] menuItems;
	public int menuSlide;
	/**
	 * Eight bytes that loadImage writes in front of every packed image body; pngFooter is written
	 * right after the body.
	 */
	public static final byte[] pngHeader = { -119, 80, 78, 71, 13, 10, 26, 10 };
	public static final byte[] pngFooter = { 73, 69, 78, 68, -82, 66, 96, -126 };
	private long frameStart;
	private long frameElapsed;
	/**
	 * Target frame period in milliseconds, 70 after the constructor; run sleeps away whatever part
	 * of it the update and paint did not use.
	 */
	private long frameDelay;
	/**
	 * A nonzero value keeps run looping; initScreen sets it to 1.
	 */
	public int runState;
	public static Thread gameThread = null;
	/**
	 * Top-level screen selector read by updateGame, paint, pointerPressed and hideNotify.
	 */
	public int screenState;
	/**
	 * Table sub-state, consulted only while screenState is 3.
	 */
	public int gameState;
	public int loadStep;
	public int seatA;
	public int seatB;
	public boolean selectDone;
	public boolean selectKeep;
	private int selectCursor;
	public boolean returnFlag;
	public boolean selectConfirm;
	/**
	 * Set by resetRound and cleared as soon as a play containing the card of rank 3 and suit 0 is
	 * made, so only the round's first lead is constrained.
	 */
	public static boolean forceCheck;
	/**
	 * Quick-game scores carried from round to round: settleRound copies the seat marks here when
	 * useSavedScores is false and resetRound reads them back.
	 */
	public int[] savedScores;
	public static final String[] levelNames = { "当前等级：乞丐", "当前等级：穷鬼", "当前等级：贫民",
			"当前等级：小二", "当前等级：掌柜", "当前等级：商人", "当前等级：地主" };
	public String levelName;
	/**
	 * Ascending score bounds, paired index by index with levelNames.
	 */
	public int[] levelThresholds;
	/**
	 * Score handed back to an opponent slot whose stored score falls below zero, one entry per
	 * portrait slot.
	 */
	public int[] betValues;
	public boolean bankrupt;
	public boolean gameOver;
	/**
	 * Seat 3's score in story mode, held outside gameData and reset to 300 when an opponent goes
	 * broke or the challenge is lost.
	 */
	public int seatFourScore;
	public String[] mainMenuItems;
	public BackgroundEffect backgroundEffect;
	public TextDialog exitDialog;
	public TextDialog returnDialog;
	public TextDialog moreGamesDialog;
	public int prevScreen;
	public TextDialog musicDialog;

	/**
	 * Sets every default before initScreen runs and the music player is built; the player is
	 * created here but not started. The canvas starts on screen 100, which paint draws with the
	 * background effect.
	 */
	public CardGameCanvas(SK_MIDlet owner) {
		cursorImage = null;
		selectImages = null;
		drawSpacing = 2;
		handIndex = 0;
		waitTicks = 0;
		// Timer limits counted in 70 ms frames: a computer seat waits 4 frames before acting, a
		// shown move stays 7 frames and each banner 17, since every check uses "greater than".
		waitLimit = 3;
		waitCounter = 0;
		pauseLimit = 6;
		blinkLimit = 16;
		blinkCounter = 0;
		lastWinnerSeat = -1;
		lastPlayerSeat = -1;
		savedState = 0;
		winnerSeat = -1;
		storageMode = 0;
		lastPlay = new Cell(0, new Card(0, 0), 0, new Vector());
		multiplier = 1;
		buyBgImage = null;
		slotEnabled = new boolean[8];
		storageTitle1Image = null;
		storageTitle0Image = null;
		mirrorImage = null;
		smallAlphaImage = null;
		allmenImage = null;
		playerCardImages = null;
		shopState = 0;
		shopChoice = 0;
		handImage = null;
		idleTicks = 0;
		coverTexts = new String[] {
				"当朝十年一度的天下牌技挑战大赛再次拉开帷幕，朝野之中各路牌技高手摩拳擦掌，进相参展。\n",
				"贵子家曾经是显赫一方的牌技世家，但是到了贵子父亲这一代开始衰败，早已沒有了往日的风光。这次大赛是重振家族雄风的机会。为了家族的荣耀，贵子決定参赛，放手一搏\n",
				"为了将这次牌技大赛变得气势宏伟，当朝皇帝邀请了各路好手参赛。连当朝小公主都亲自上阵，谁赢得大赛，將成为当朝驸马。\n为了家族的荣耀，为了美女和黃金，奋斗吧！\n" };
		numberImage = null;
		scoreDisplay = null;
		storageOpen = false;
		coverPage = 0;
		coverLines = null;
		paused = false;
		musicOn = true;
		vsMode = false;
		scrollTicks = 0;
		scrollOffset = 0;
		titleScrollMin = 86;
		titleScrollX = screenWidth;
		selectPressed = false;
		showingCard = false;
		shopBusy = false;
		menuActive = false;
		hudFrame = 0;
		titleFrame = 0;
		messageBoxX = 0;
		messageBoxY = 293;
		// With messageBoxX at 0 the message box spans the full 240-pixel width.
		messageBoxW = screenWidth - messageBoxX * 2;
		messageBoxH = 25;
		fontHeight = menuFont.getHeight();
		textPadding = 3;
		useSavedScores = false;
		menuItems = new String[] { "继续游戏", "设置", "游戏帮助", "回主菜单", "退出游戏" };
		menuSlide = 0;
		frameDelay = 70L;
		runState = 0;
		screenState = 0;
		gameState = 2;
		loadStep = 1;
		seatA = 0;
		seatB = 0;
		selectDone = false;
		selectKeep = false;
		selectCursor = 0;
		returnFlag = false;
		selectConfirm = false;
		savedScores = new int[] { 300, 300, 300, 300 };
		levelName = null;
		levelThresholds = new int[] { 0, 200, 500, 900, 1400, 2000, 2700 };
		betValues = new int[] { 200, 200, 300, 300, 400, 400, 500, 500 };
		bankrupt = false;
		gameOver = false;
		seatFourScore = 300;
		mainMenuItems = new String[] { "快速游戏", "剧情模式", "仓库", "设置", "更多游戏", "游戏帮助",
				"游戏关于", "退出游戏" };
		prevScreen = -1;
		instance = this;
		setFullScreenMode(true);
		initScreen();
		musicPlayer = new MidiPlayer("/l.mid");
		initBackground();
		screenState = 100;
	}

	/**
	 * Fixes the logical screen size at 240x320 without reading the real display size, and marks
	 * the loop as runnable.
	 */
	public final void initScreen() {
		screenWidth = 240;
		screenHeight = 320;
		runState = 1;
	}

	/**
	 * Fixed-step loop: one update, then a synchronous paint through serviceRepaints, so each paint
	 * shows the state the update just produced and values computed while painting (drawSelect's
	 * cursor, drawSlots' seats) are ready for the next update. The loop ends when runState becomes
	 * 0 or exitRequested is set; only the latter releases the music and exits the MIDlet.
	 */
	public final void run() {
		while (runState != 0 && !exitRequested) {
			frameStart = System.currentTimeMillis();
			updateGame();
			repaint();
			serviceRepaints();
			try {
				frameElapsed = System.currentTimeMillis() - frameStart;
				// Example: a frame whose work took 30 ms sleeps 40 ms; a negative elapsed time, as
				// after a clock change, skips the sleep.
				if (frameElapsed >= 0L && frameElapsed < frameDelay) {
					Thread.sleep(frameDelay - frameElapsed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (exitRequested) {
			lastPlay = null;
			runState = 0;
			musicPlayer.release();
			SK_MIDlet.exitApp();
		}
	}

	/**
	 * Advances one frame. A pause set by hideNotify takes priority over everything; otherwise work
	 * is routed by screenState and, on the table screen, by gameState. Most table states are
	 * timers that count frames against waitLimit, pauseLimit or blinkLimit and then hand over to
	 * the next state.
	 */
	public final void updateGame() {
		if (paused) {
			updatePause();
			return;
		}
		switch (screenState) {
		case 0: // load resources
			loadNextResource();
			return;

		case 1:
			return;

		case 2: // title menu
			updateMenu();
			return;

		case 3: // game logic
			// The left soft key opens the pause menu from any table state except the menu itself,
			// the two result states and state 17; the interrupted state is kept in savedState so
			// the menu's first entry can resume it.
			if (key[16] == 1 && gameState != 7 && gameState != 14
					&& gameState != 11 && gameState != 17) {
				savedState = gameState;
				gameState = 7;
				clearKeys();
			}
			switch (gameState) {
			case 0:
				// The acting seat waits until waitTicks exceeds waitLimit, on the fourth frame
				// with the default 3, before handlePlayerTurn runs its move.
				waitTicks++;
				if (waitTicks > waitLimit) {
					handlePlayerTurn();
					return;
				}
				break;

			// Player's turn: up raises the card under the cursor, down lowers it, left and right
			// move the cursor, and fire plays the raised cards or passes.
			case 1:
				if ((key[0] == 1 || key[0] == 3)) {
					// selectedIndex counts from 1; the value handCards.size() + 1 is the pass
					// position, which can never be raised.
					if (seats[0].selectedIndex != seats[0].handCards.size() + 1) {
						boolean alreadyRaised = false;
						for (int i = 0; i < seats[0].raised.size(); i++)
							if (CardRules.valueAt(seats[0].raised, i) == seats[0].selectedIndex - 1) {
								alreadyRaised = true;
								break;
							}
						if (!alreadyRaised) {
							// Example: with raised [2, 5] and the cursor on card 4 (index 3), the
							// scan stops at position 1, giving [2, 3, 5].
							int pos;
							// keep the raised card indices sorted
							for (pos = 0; pos < seats[0].raised.size()
									&& seats[0].selectedIndex - 1 >= CardRules.valueAt(seats[0].raised, pos); pos++) {
							}
							seats[0].raised.insertElementAt(new Integer(
									seats[0].selectedIndex - 1), pos);
						}
					}
					clearKeys();
				} else if ((key[1] == 1 || key[1] == 3)) {
					// Lowering removes only the first matching index, and nothing happens on the
					// pass position.
					if (seats[0].selectedIndex != seats[0].handCards.size() + 1)
						for (int j = 0; j < seats[0].raised.size(); j++)
							if (seats[0].selectedIndex - 1 == CardRules.valueAt(
									seats[0].raised, j)) {
								seats[0].raised.removeElementAt(j);
								break;
							}
					clearKeys();
				} else if ((key[2] == 1 || key[2] == 3)) {
					// Moving is ignored with an empty hand; the new value may leave the valid
					// range and is wrapped just below.
					if (seats[0].handCards.size() > 0) {
						seats[0].selectedIndex--;
						clearKeys();
					}
				} else if ((key[3] == 1 || key[3] == 3)
						&& seats[0].handCards.size() > 0) {
					seats[0].selectedIndex++;
					clearKeys();
				}
				// When the player's own play is still on the table after all others passed, the
				// pass position is left out so the player has to play. Example with 10 cards:
				// normally left from 1 gives 11 (pass) and right from 11 gives 1; in this case
				// left from 1 gives 10 and right from 10 gives 1.
				if (lastPlayerSeat == 0) {
					seats[0].selectedIndex = seats[0].selectedIndex >= 1 ? (seats[0].selectedIndex)
							: seats[0].handCards.size();
					seats[0].selectedIndex = seats[0].selectedIndex <= seats[0].handCards
							.size() ? (seats[0].selectedIndex) : 1;
				} else {
					seats[0].selectedIndex = seats[0].selectedIndex >= 1 ? (seats[0].selectedIndex)
							: seats[0].handCards.size() + 1;
					seats[0].selectedIndex = seats[0].selectedIndex <= seats[0].handCards
							.size() + 1 ? (seats[0].selectedIndex) : 1;
				}
				// Fire plays when the cursor is on a card or the hand is empty; with the cursor on
				// the pass position the player passes, and state 10 later gives the turn to seat
				// 1.
				if (key[4] == 1) {
					if ((seats[0].selectedIndex <= seats[0].handCards.size())
							|| (seats[0].handCards.size() <= 0)) {
						Vector chosen = new Vector();
						// The raised indices are ascending, so walking them backwards collects the
						// cards from the highest index down.
						for (int i2 = seats[0].raised.size() - 1; i2 >= 0; i2--) {
							int j1 = CardRules.valueAt(seats[0].raised, i2);
							chosen.addElement(seats[0].handCards
									.elementAt(j1));
						}
						if (chosen.size() > 0) {
							// CardRules.classify turns the chosen cards into a combination; a null
							// result refuses the play, and the raised marks are dropped below
							// either way.
							Cell play = CardRules.classify(chosen);
							// While forceCheck is set, the opening play must contain the card with
							// rank 3 and suit 0. Any combination without it is refused by setting
							// it to null.
							if (forceCheck && play != null) {
								boolean hasThree = false;
								for (int k1 = 0; k1 < play.cards.size(); k1++)
									if ((CardRules.cardAt(play.cards, k1).rank == 3 && CardRules
											.cardAt(play.cards, k1).suit == 0)) {
										hasThree = true;
										break;
									}

								if (hasThree)
									forceCheck = false;
								else
									play = null;
							}
							if (play != null) {
								if (lastPlay == null)
									lastPlay = new Cell(0, new Card(0, 0),
											0, new Vector());
								// When the player's own combination is still on the table, it is
								// replaced by an empty Cell so the new play is not compared with
								// the player's own last play.
								if (lastPlayerSeat == 0)
									lastPlay = new Cell(0, new Card(0, 0), 0,
											new Vector());
								if (CardRules.beats(lastPlay, play)
										|| (lastPlay == null)) {
									// A combination with row 5 or more doubles the round
									// multiplier.
									if (play.row >= 5)
										multiplier *= 2;
									// The played cards move from the hand into discards, which are
									// drawn on the table, and the turn goes to seat 1 through
									// state 0. If the hand empties while nobody has won yet, the
									// player is the winner and the round is settled at once.
									seats[0].discards.removeAllElements();
									for (int l1 = 0; l1 < seats[0].raised
											.size(); l1++) {
										seats[0].discards.addElement(play.cards
												.elementAt(l1));
										seats[0].handCards
												.removeElement(play.cards
														.elementAt(l1));
										if ((seats[0].handCards.size() == 0)
												&& (winnerSeat == -1)) {
											winnerSeat = 0;
											settleRound();
										}
										gameState = 0;
										waitTicks = 0;
										lastPlayerSeat = 0;
										lastWinnerSeat = 1;
									}

									lastPlay = play;
								}
							}
							// Whether the play was accepted or refused, the raised marks are
							// cleared and the cursor goes to the last card of the hand.
							seats[0].raised.removeAllElements();
							seats[0].selectedIndex = seats[0].handCards.size();
						}
					} else {
						seats[0].discards.removeAllElements();
						seats[0].raised.removeAllElements();
						seats[0].selectedIndex = seats[0].handCards.size();
						gameState = 10;
					}
				}
				// Once a winner is known the table moves to state 13, which waits for fire before
				// the result screen.
				if (winnerSeat != -1) {
					gameState = 13;
					clearKeys();
					return;
				}
				break;

			case 2:
				// Dealing animation: drawDealt shows card handIndex / drawSpacing, so with
				// drawSpacing 2 a new card appears every second frame and a 13-card hand finishes
				// when handIndex reaches 26; state 16 then looks for the opening seat.
				handIndex++;
				if (handIndex / drawSpacing < seats[0].handCards.size()) {
					gameState = 2;
					return;
				}
				gameState = 16;
				handIndex = 0;
				return;

			// States 3, 4 and 5 keep the move of seat 1, 3 or 2 on screen for pauseLimit + 1
			// frames, 7 by default, and then give the turn to seat 3, 2 or 0 respectively.
			case 3:
				waitCounter++;
				if (waitCounter > pauseLimit) {
					waitCounter = 0;
					waitTicks = 0;
					lastWinnerSeat = 3;
					gameState = 0;
					return;
				}
				break;

			case 4:
				waitCounter++;
				if (waitCounter > pauseLimit) {
					waitCounter = 0;
					waitTicks = 0;
					lastWinnerSeat = 2;
					gameState = 0;
					return;
				}
				break;

			case 5:
				waitCounter++;
				if (waitCounter > pauseLimit) {
					waitCounter = 0;
					waitTicks = 0;
					lastWinnerSeat = 0;
					gameState = 0;
					return;
				}
				break;

			// State 6 only waits and returns to state 0 without changing the acting seat.
			case 6:
				waitCounter++;
				if (waitCounter > pauseLimit) {
					waitCounter = 0;
					gameState = 0;
					return;
				}
				break;

			case 7: // pause menu
				updateMainMenu();
				return;

			case 8: // shuffling
				// The shuffle banner of state 8 and the deal banner of state 9 each last
				// blinkLimit + 1 frames, 17 with the default 16, after which the dealing animation
				// starts.
				blinkCounter++;
				if (blinkCounter > blinkLimit) {
					gameState = 9;
					blinkCounter = 0;
					return;
				}
				break;

			case 9: // dealing
				blinkCounter++;
				if (blinkCounter > blinkLimit) {
					gameState = 2;
					blinkCounter = 0;
					return;
				}
				break;

			// Entered after the player passes; when the pause ends seat 1 acts.
			case 10:
				waitCounter++;
				if (waitCounter > pauseLimit) {
					waitCounter = 0;
					waitTicks = 0;
					lastWinnerSeat = 1;
					gameState = 0;
					return;
				}
				break;

			// Result screen. In story mode the right soft key goes back to opponent selection with
			// every slot freed and the game counter reset; the left soft key or fire starts the
			// next round, in story mode also clearing the bankrupt and gameOver flags. In quick
			// game the right soft key has no effect here.
			case 11: // round result
				blinkCounter++;
				if (storageMode == 0) {
					if (key[15] >= 1) {
						if (vsMode) {
							for (int i3 = 0; i3 < slotTaken.length; i3++)
								slotTaken[i3] = false;

							selectDone = true;
							bankrupt = false;
							handIndex = 0;
							screenState = 6;
							gameOver = false;
							gameData.ints[0] = 0;
						}
						clearKeys();
					}
					if (key[16] >= 1 || key[4] >= 1) {
						if (vsMode) {
							screenState = 3;
							resetRound();
							bankrupt = false;
							gameOver = false;
						} else {
							screenState = 3;
							resetRound();
						}
					}
				}
				clearKeys();
				return;

			// Short pause after the opening seat is found; then the player starts in state 1 if it
			// holds that card, otherwise state 0 lets the computer seat lead.
			case 12:
				blinkCounter++;
				if (blinkCounter > blinkLimit) {
					if (lastWinnerSeat == 0)
						gameState = 1;
					else
						gameState = 0;
					blinkCounter = 0;
					return;
				}
				break;

			// Waits for fire before the result screen; the round has already been settled.
			case 13:
				if (key[4] == 1)
					gameState = 11;
				clearKeys();
				break;

			// The whole table is searched for the card with rank 3 and suit 0, and its holder acts
			// first as both current and last player. The break only leaves the inner loop. Because
			// the card is dealt once, the search sets the seat once.
			case 16: // the holder of the lowest three starts
				for (int j3 = 0; j3 < 4; j3++) {
					for (int k3 = 0; k3 < seats[j3].handCards.size(); k3++) {
						Card card = CardRules.cardAt(seats[j3].handCards, k3);
						if (card.rank == 3 && card.suit == 0) {
							lastWinnerSeat = j3;
							gameState = 12;
							lastPlayerSeat = lastWinnerSeat;
							break;
						}
					}
				}
				return;

			case 17:
				// With storageOpen false this state waits twice the usual pause, 13 frames, and
				// then hands the turn to the player.
				if (!storageOpen) {
					waitCounter++;
					if (waitCounter > pauseLimit * 2) {
						waitCounter = 0;
						waitTicks = 0;
						gameState = 1;
					}
				} else {
					// In shopState 2 the left soft key buys the item chosen by shopChoice: 30 is
					// taken from gameData.level and one of the first three byte counters rises.
					// With less than 30 nothing is bought, a negative level is reset to 0 and
					// shopState returns to 1.
					if (key[16] >= 1) {
						if (!shopBusy) {
							switch (shopState) {
							case 2:
								if (gameData.level >= 30) {
									gameData.level -= 30;
									if (shopChoice == 1) {
										gameData.bytes[0]++;
										break;
									}
									if (shopChoice == 2) {
										gameData.bytes[1]++;
										break;
									}
									if (shopChoice == 3) {
										gameData.bytes[2]++;
									}
									break;
								}
								if (gameData.level < 0)
									gameData.level = 0;
								shopState = 1;
								shopBusy = false;
								break;
							default:
								break;
							}
							clearKeys();
						} else
							clearKeys();
					}
					// The right soft key closes the shop when it is idle in shopState 1 or 2;
					// while shopBusy is set it also resets shopState to 0.
					if (key[15] >= 1) {
						if (!shopBusy) {
							switch (shopState) {
							case 1:
								storageOpen = false;
								break;

							case 2:
								storageOpen = false;
								break;

							default:
								break;
							}
							clearKeys();
						} else {
							shopState = 0;
							shopBusy = false;
							storageOpen = false;
						}
					}
					clearKeys();
				}
				clearKeys();
				return;

			case 19:
				return;

			default:
				break;
			}
			break;

		case 4: // help
			updateHelp();
			return;

		case 6:
			updateSelect();
			return;

		case 14:
			return;

		case 20:
			updateSplash();
			return;

		case 21:
			updateStorage();
			return;

		case 22:
			return;

		case 23:
			updateCover();
			return;

		case 44:
			updateAbout();
			return;

		case 101:
			updateExitDialog();
			return;

		case 102:
			updateReturnDialog();
			return;

		case 103:
			updateMoreGamesDialog();
			return;

		case 104:
			updateMusicDialog();
			return;

		default:
			break;
		}
	}

	/**
	 * Moves score from each loser to the winner. A loser pays one point per card left, two per
	 * card when more than 9 remain, and a flat 26 when all 13 remain; for example 11 cards pay 22
	 * and 7 cards pay 7. In story mode the marks are also written to gameData: counts[0] for the
	 * player, counts[slot + 1] for the two chosen opponents, and ints[0] counts the games of the
	 * current round.
	 */
	public final void settleRound() {
		int pot = 0;
		for (int i = 0; i < 4; i++)
			if (i != winnerSeat) {
				int payment;
				if (seats[i].handCards.size() == 13)
					payment = 26;
				else if (seats[i].handCards.size() > 9)
					payment = seats[i].handCards.size() * 2;
				else
					payment = seats[i].handCards.size();
				// Every card of rank 15 (a two) still in hand doubles that loser's payment again. For
				// example, 5 cards including two of rank 15 pay 5 * 2 * 2 = 20.
				for (int k = 0; k < seats[i].handCards.size(); k++)
					if (CardRules.cardAt(seats[i].handCards, k).rank == 15)
						payment *= 2;

				pot += payment;
				seats[i].mark -= payment;
			}

		seats[winnerSeat].mark += pot;
		// Quick game keeps the marks in savedScores so the next resetRound continues from them;
		// story mode reads gameData instead.
		if (!useSavedScores)
			for (int k1 = 0; k1 < 4; k1++)
				savedScores[k1] = seats[k1].mark;

		if (vsMode) {
			seatFourScore = seats[3].mark;
			gameData.ints[0]++;
			gameData.counts[0] = seats[0].mark;
			gameData.level = gameData.counts[0];
			gameData.counts[seatA + 1] = seats[1].mark;
			gameData.counts[seatB + 1] = seats[2].mark;
			// An opponent below zero is restored to its slot's betValues entry and marked in
			// ints[slot + 1], which drawStorage shows as an unlocked portrait; the player at zero
			// or less has lost the challenge and is reset to 100. Either case ends the current
			// round: counts[9], the round number on the HUD, rises and the game counter restarts.
			if (gameData.counts[0] <= 0)
				gameOver = true;
			if (gameData.counts[seatA + 1] < 0) {
				gameData.counts[seatA + 1] = betValues[seatA];
				gameData.ints[seatA + 1] = 1;
				bankrupt = true;
			}
			if (gameData.counts[seatB + 1] < 0) {
				gameData.counts[seatB + 1] = betValues[seatB];
				gameData.ints[seatB + 1] = 1;
				bankrupt = true;
			}
			if (bankrupt) {
				gameData.counts[9]++;
				gameData.ints[0] = 0;
				seatFourScore = 300;
			}
			if (gameOver) {
				gameData.counts[9]++;
				gameData.ints[0] = 0;
				seatFourScore = 300;
				gameData.counts[0] = 100;
			}
		}
	}

	/**
	 * Makes one computer move for the seat in lastWinnerSeat and then picks the state that
	 * displays it. If the turn has come back to the seat that made lastPlay, it leads with
	 * CardRules.chooseCombination; otherwise CardRules.choosePlay answers lastPlay, and a null
	 * answer is a pass shown by empty discards. When lastWinnerSeat is 0 no move is made and only
	 * the switch to the player's state 1 happens.
	 */
	public final void handlePlayerTurn() {
		if (gameState == 11)
			return;
		if (lastWinnerSeat != 0)
			if (lastPlayerSeat == lastWinnerSeat) {
				Cell play;
				// On the opening lead the chosen combination must contain the card with rank 3 and
				// suit 0. If it does not, the groups are searched for that card and a combination
				// is built around it.
				if (forceCheck) {
					play = CardRules.chooseCombination(seats[lastWinnerSeat]);
					boolean hasThree = false;
					for (int i3 = 0; i3 < play.cards.size(); i3++)
						if ((CardRules.cardAt(play.cards, i3).rank == 3 && CardRules
								.cardAt(play.cards, i3).suit == 0)) {
							forceCheck = false;
							hasThree = true;
						}

					// The search skips count 0 and so tries groups of counts 1 to 4; only the
					// first group holding the card is used, and if none holds it the combination
					// from chooseCombination stands and forceCheck stays set.
					if (!hasThree)
						outerloop: for (int i = 0; i < 5; i++) {
							if (i > 0)
								for (int k1 = 0; k1 < seats[lastPlayerSeat].groupsByCount[i].length; k1++)
									if (seats[lastPlayerSeat].groupsByCount[i][k1]
											.size() > 0) {
										Card card = null;
										boolean found = false;
										for (int j2 = 0; j2 < seats[lastPlayerSeat].groupsByCount[i][k1]
												.size(); j2++)
											if ((CardRules.cardAt(
													seats[lastPlayerSeat].groupsByCount[i][k1],
													j2).rank == 3 && CardRules.cardAt(
													seats[lastPlayerSeat].groupsByCount[i][k1],
													j2).suit == 0)) {
												// The card stored as the combination's key is
												// element i - 1 of that group, which need not be the
												// three itself.
												card = CardRules.cardAt(
														seats[lastPlayerSeat].groupsByCount[i][k1],
														i - 1);
												found = true;
											}

										if (found) {
											// A group of fewer than four cards is led whole, built
											// with its count for both numeric fields; a group of
											// count 4 gets a single card appended, the first card
											// of the last non-empty group in groupsByCount[1] that
											// the loop saw, and is built with the values 5 and 4.
											if (i != 4) {
												play = new Cell(i, card, i,
														new Vector());
												for (int j3 = 0; j3 < seats[lastPlayerSeat].groupsByCount[i][k1]
														.size(); j3++)
													play.cards.addElement(CardRules.cardAt(
															seats[lastPlayerSeat].groupsByCount[i][k1],
															j3));

											} else {
												Card single = null;
												for (int k3 = 0; k3 < seats[lastPlayerSeat].groupsByCount[1].length; k3++)
													if (seats[lastPlayerSeat].groupsByCount[1][k3]
															.size() > 0)
														single = CardRules.cardAt(
																seats[lastPlayerSeat].groupsByCount[1][k3],
																0);

												if (single != null) {
													play = new Cell(5, card, 4,
															new Vector());
													for (int k3 = 0; k3 < seats[lastPlayerSeat].groupsByCount[i][k1]
															.size(); k3++)
														play.cards.addElement(CardRules.cardAt(
																seats[lastPlayerSeat].groupsByCount[i][k1],
																k3));

													play.cards.addElement(single);
												} else {
													// no single card to attach: play one card alone
													Card lone = CardRules.cardAt(
															seats[lastPlayerSeat].groupsByCount[i][k1],
															0);
													play = new Cell(1, lone, 1,
															new Vector());
													play.cards.addElement(lone);
												}
											}
											forceCheck = false;
											break outerloop;
										}
									}
						}

				} else {
					play = CardRules.chooseCombination(seats[lastWinnerSeat]);
				}
				// The chosen cards leave the hand, the play becomes lastPlay and this seat becomes
				// lastPlayerSeat. An emptied hand wins if nobody has won yet, and gameState 13
				// then suppresses the turn hand-off below.
				CardRules.removeCombination(play, seats[lastWinnerSeat]);
				if (play.row >= 5)
					multiplier *= 2;
				lastPlay = play;
				lastPlayerSeat = lastWinnerSeat;
				if ((seats[lastWinnerSeat].handCards.size() == 0)
						&& (winnerSeat == -1)) {
					winnerSeat = lastWinnerSeat;
					settleRound();
					gameState = 13;
				}
			} else {
				HandAnalyzer handAnalyzer = CardRules.choosePlay(lastPlay,
						seats[lastWinnerSeat], lastPlayerSeat);
				if (handAnalyzer != null) {
					CardRules.removeCombination(handAnalyzer.state,
							seats[lastWinnerSeat]);
					if (handAnalyzer.state.row >= 5)
						multiplier *= 2;
					lastPlay = handAnalyzer.state;
					lastPlayerSeat = lastWinnerSeat;
					if ((seats[lastWinnerSeat].handCards.size() == 0)
							&& (winnerSeat == -1)) {
						winnerSeat = lastWinnerSeat;
						settleRound();
						gameState = 13;
					}
				} else {
					seats[lastWinnerSeat].discards.removeAllElements();
				}
			}
		// Maps the acting seat to the state that shows its move: seat 1 to state 3, seat 3 to 4,
		// seat 2 to 5, and the player to the input state 1.
		if (gameState != 13) {
			if (lastWinnerSeat > 3)
				lastWinnerSeat = 0;
			if (lastWinnerSeat == 1) {
				gameState = 3;
				return;
			}
			if (lastWinnerSeat == 3) {
				gameState = 4;
				return;
			}
			if (lastWinnerSeat == 0) {
				gameState = 1;
				return;
			}
			if (lastWinnerSeat == 2) {
				gameState = 5;
			}
		}
	}

	/**
	 * Does one loading step per frame, chosen by loadStep before it is incremented, so
	 * drawLoadingProgress can show progress between steps. Later steps depend on earlier ones:
	 * step 6 slices the digits image from step 4 into ten cells, and step 20 starts or pauses the
	 * music and opens the cover story. Steps without work still take a frame each.
	 */
	private void loadNextResource() {
		switch (loadStep++) {
		case 1:
			dataStore = SaveManager.getInstance();
			// A stored record is loaded whole; without one, defaults are built and saved at once:
			// player score 100, opponent slots 200 to 500 in pairs, the round counter counts[9] at
			// 0 and all nine ints at 0.
			if (dataStore.hasRecord()) {
				gameData = dataStore.load(new boolean[] { true, true, true, true });
				if (gameData.bytes[3] == 1)
					return;
				break;
			}
			gameData = new SaveData();
			gameData.level = 0;
			gameData.counts = new int[] {
					100, 200, 200, 300, 300, 400, 400, 500, 500, 0
			};
			gameData.ints = new int[9];
			gameData.bytes = new byte[] {
					1, 1, 1, 0
			};
			gameData.flags = new boolean[] {
					true, true, true, true
			};
			dataStore.save(gameData);
			return;

		case 2:
			selectImages = new Image[8];
			return;

		case 3:
			return;

		case 4:
			numberImage = loadImage("res1", "number.png");
			return;

		case 5:
			allmenImage = loadImage("res1", "allmen.png");
			return;

		case 6:
			scoreDisplay = new TileSheet(numberImage,
					(byte) (numberImage.getWidth() / 10),
					(byte) numberImage.getHeight());
			return;

		case 7:
			return;

		case 8:
			mkImage = loadImage("res1", "mk.png");
			return;

		case 9:
			if (buttonImage == null) {
				buttonImage = UiHelper.loadImage("/pic/button.png");
				return;
			}
			break;

		case 10:
			return;

		case 11:
			playerCardImages = new Image[8];
			return;

		case 12:
			slotTaken = new boolean[8];
			for (int i = 0; i < slotTaken.length; i++)
				slotTaken[i] = false;
			return;

		case 13:
			return;

		case 14:
			smallAlphaImage = loadImage("res1", "smallAlphal.png");
			return;

		case 15:
			coverImages = new Image[4];
			return;

		case 16:
			return;

		case 17:
			for (int j = 0; j < 8; j++)
				slotEnabled[j] = false;
			return;

		case 18:
			cursorImage = loadImage("res1", "m.png");
			return;

		case 19:
			return;

		case 20:
			clearKeys();
			if (musicOn)
				musicPlayer.start();
			else
				musicPlayer.pause();
			screenState = 23;
			break;

		default:
			break;
		}
	}

	/**
	 * Title menu. While the menu is hidden the first fire or left soft key only reveals it; after
	 * that it chooses the entry at menuIndex. Up or left steps back and down or right forward,
	 * wrapping over the eight entries and resetting the idle count and the scroll position.
	 */
	public final void updateMenu() {
		if (titleScrollX > titleScrollMin) {
			idleTicks++;
			// Wraps idleTicks back to 0 just below Integer.MAX_VALUE so the counter cannot
			// overflow.
			if (idleTicks > 2147483634) {
				idleTicks = 0;
			}
		}
		if (key[0] < 1 && key[2] < 1) {
			if (key[1] >= 1 || key[3] >= 1) {
				menuIndex++;
				clearKeys();
				idleTicks = 0;
				titleScrollX = screenWidth;
				menuIndex = menuIndex > mainMenuItems.length - 1 ? 0 : menuIndex;
			}
		} else {
			menuIndex--;
			clearKeys();
			idleTicks = 0;
			titleScrollX = screenWidth;
			menuIndex = menuIndex < 0 ? mainMenuItems.length - 1 : menuIndex;
		}
		if (key[4] >= 1 || key[16] >= 1) {
			if (!menuActive) {
				menuActive = true;
				clearKeys();
			} else {
				switch (menuIndex) {
				// Quick game: every seat starts at 300 and the scores live only in savedScores.
				case 0: // quick game
					messageX = (screenWidth - 50) / 2;
					messageY = 40;
					useSavedScores = false;
					loadGameImages();
					unloadTitleImages();
					vsMode = false;
					screenState = 3;
					for (int i = 0; i < 4; i++)
						savedScores[i] = 300;
					resetRound();
					break;

				// Story mode first opens opponent selection; resetRound runs there once two
				// opponents are marked.
				case 1: // story mode
					useSavedScores = true;
					seatFourScore = 300;
					messageX = (screenWidth - 50) / 2;
					messageY = 40;
					bankrupt = false;
					gameOver = false;
					screenState = 6;
					unloadTitleImages();
					vsMode = true;
					selectKeep = false;
					break;

				case 2: { // storage
					unloadTitleImages();
					shopBusy = false;
					screenState = 21;
					loadStorageImages();
					// The level is the last threshold the player's score exceeds strictly; for
					// example 600 gives index 2, exactly 200 gives index 0, and any score of 0 or
					// less also gives 0.
					int levelIdx = 0;
					for (int i1 = 0; i1 < levelThresholds.length; i1++)
						if (gameData.counts[0] > levelThresholds[i1])
							levelIdx = i1;

					levelName = levelNames[levelIdx];
					break;
				}

				case 3:
					openMusicDialog();
					break;

				case 4:
					UiHelper.openStorePage();
					break;

				case 5:
					unloadTitleImages();
					screenState = 4;
					returnFlag = false;
					InfoScreen.showHelp();
					break;

				case 6:
					unloadTitleImages();
					InfoScreen.showAbout();
					screenState = 44;
					break;

				case 7:
					openExitDialog();
					break;

				default:
					break;
				}
				clearKeys();
				idleTicks = 0;
			}
			clearKeys();
		}
	}

	/**
	 * Draws the frame the last update produced. screenGraphics keeps this Graphics so helpers
	 * without a Graphics parameter can draw, and it is only valid during this call. On the table
	 * the other seats' stacks, every seat's discards and the player's hand are drawn except while
	 * dealing, during the banners and in the pause menu; a per-state overlay follows.
	 */
	public final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		screenGraphics = g;
		if (paused) {
			drawPause(g);
			return;
		}
		switch (screenState) {
		case 0:
			drawLoadingProgress(loadStep, 20);
			return;

		case 1:
			return;

		case 2:
			drawTitle();
			return;

		case 3:
			screenGraphics.drawImage(tableImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawHud();
			if (gameState != 2 && gameState != 8 && gameState != 9 && gameState != 7) {
				seats[1].drawRightStack(screenGraphics);
				seats[2].drawLeftStack(screenGraphics);
				seats[3].drawStack(screenGraphics);
				for (int i = 0; i < 4; i++)
					seats[i].drawDiscards(g);

				seats[0].drawHand(screenGraphics);
			}
			if (vsMode)
				drawSlots(5, 90, 185, 90);
			g.setClip(0, screenHeight - cursorImage.getHeight(), cursorImage.getWidth(), cursorImage.getHeight());
			screenGraphics.drawImage(cursorImage, -9,
					screenHeight - cursorImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			switch (gameState) {
			case 0:
				return;

			case 1:
				return;

			case 2:
				// Draws the dealt card with the same index updateGame advances, handIndex /
				// drawSpacing.
				if ((handIndex / drawSpacing) < seats[0].handCards.size()) {
					seats[0].drawDealt(this, screenGraphics, handIndex
							/ drawSpacing);
					return;
				}
				break;

			// States 3 to 5 show the move just made by seat 1, 3 or 2; empty discards mean that
			// seat passed, and a pass banner appears instead.
			case 3:
				if (seats[1].discards.size() == 0) {
					drawMessageBox(g, messageX, messageY, "下家不出");
					return;
				}
				seats[1].drawRightStack(screenGraphics);
				seats[1].drawDiscards(screenGraphics);
				return;

			case 4:
				if (seats[3].discards.size() == 0) {
					drawMessageBox(g, messageX, messageY, "对家不出");
					return;
				}
				seats[3].drawStack(screenGraphics);
				seats[3].drawDiscards(screenGraphics);
				return;

			case 5:
				if (seats[2].discards.size() == 0) {
					drawMessageBox(g, messageX, messageY, "上家不出");
					return;
				}
				seats[2].drawLeftStack(screenGraphics);
				seats[2].drawDiscards(screenGraphics);
				return;

			case 6:
				seats[0].drawHand(screenGraphics);
				seats[1].drawHand(screenGraphics);
				seats[2].drawHand(screenGraphics);
				seats[3].drawHand(screenGraphics);
				return;

			case 7:
				drawMainMenu();
				return;

			case 8: {
				// The shuffle banner disappears for the last quarter of the state, from
				// blinkCounter 12 with blinkLimit 16.
				if (blinkCounter < (blinkLimit * 3) / 4) {
					drawMessageBox(g, messageX, messageY, "洗牌...");
					return;
				}
				break;
			}

			case 9: {
				if (blinkCounter < blinkLimit) {
					drawMessageBox(g, messageX, messageY, "抓牌...");
					return;
				}
				break;
			}

			case 10:
				drawMessageBox(g, messageX, messageY, "玩家不出");
				return;

			case 11:
				// In story mode the result picks the lost-challenge message when gameOver is set,
				// the bankrupt-opponent notice when an opponent went broke while the player still
				// has points, and otherwise the scores with the continue bar.
				if (storageMode == 0) {
					if (vsMode) {
						if (gameOver) {
							drawScores(storageMode);
							drawRoundMessage(2);
							return;
						}
						if (gameData.counts[0] > 0 && bankrupt) {
							drawRoundMessage(1);
							return;
						}
						drawScores(storageMode);
						drawRoundMessage(3);
						return;
					}
					drawScores(storageMode);
					drawRoundMessage(3);
					return;
				}
				break;

			case 12:
				return;

			case 13:
				drawMessageBox(g, messageX, messageY, "按<中键>查看结果");
				break;

			case 16:
				return;

			case 19:
				return;

			default:
				break;
			}
			break;

		case 4: // help screen
			drawHelp();
			return;

		case 6:
			drawSelect();
			return;

		case 14:
			return;

		case 20:
			drawSplash();
			return;

		case 21:
			drawStorage();
			return;

		case 22:
			return;

		case 23:
			drawCover();
			return;

		case 44:
			drawAbout(g);
			return;

		case 100:
			drawBackground(g);
			return;

		case 101:
			drawExitDialog(g);
			return;

		case 102:
			drawReturnDialog(g);
			return;

		case 103:
			drawMoreGamesDialog(g);
			return;

		case 104:
			drawMusicDialog(g);
			return;

		default:
			break;
		}
	}

	/**
	 * Starts run on a new thread and keeps it in the static gameThread.
	 */
	public final void startThread() {
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Story pages: the text rises 3 pixels every second frame and stops once scrollOffset reaches
	 * the full text height, lines times (font height + 2). The right soft key turns the page,
	 * freeing images no later page uses, and after page 2 returns to the title; the left soft key
	 * or fire goes straight to the title and frees every cover image.
	 */
	public final void updateCover() {
		scrollTicks++;
		if (scrollTicks % 2 == 0) {
			scrollOffset += 3;
			if (scrollOffset > coverLines.size()
					* (InfoScreen.font.getHeight() + 2))
				scrollOffset = coverLines.size()
						* (InfoScreen.font.getHeight() + 2);
		}
		if (key[15] >= 1) {
			coverPage++;
			scrollTicks = 0;
			scrollOffset = 0;
			// Page 1 no longer needs cover_1 in slot 1, and page 2 no longer needs cover_0 in slot
			// 0.
			if (coverPage == 1) {
				coverImages[1] = null;
			}
			if (coverPage == 2) {
				coverImages[0] = null;
			}
			if (coverPage > 2) {
				screenState = 2;
				menuIndex = 0;
				menuActive = false;
				coverImages[2] = null;
				coverImages[3] = null;
				System.gc();
				coverPage = 0;
			}
			clearKeys();
		}
		if (key[16] == 1 || key[4] >= 1) {
			screenState = 2;
			menuIndex = 0;
			menuActive = false;
			coverPage = 0;
			for (int i = 0; i < coverImages.length; i++) {
				coverImages[i] = null;
			}
			System.gc();
			clearKeys();
		}
		clearKeys();
	}

	/**
	 * Loads each page's image on demand and keeps slot 3 as the text panel on every page. Text is
	 * wrapped to 214 pixels and drawn inside a clip over the panel; each line starts at
	 * screenHeight - 12 plus its line offset, below the clip, and rises into view as scrollOffset
	 * grows.
	 */
	public final void drawCover() {
		screenGraphics.setColor(0);
		screenGraphics.setFont(InfoScreen.font);
		if (coverImages[3] == null)
			coverImages[3] = loadImage("res1", "cover_3.png");
		switch (coverPage) {
		case 0:
			if (coverImages[1] == null)
				coverImages[1] = loadImage("res1", "cover_1.png");
			screenGraphics.drawImage(coverImages[1], screenWidth >> 1,
					screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
			screenGraphics.drawImage(coverImages[3], 0, screenHeight
					- coverImages[3].getHeight(), 0);
			screenGraphics.setClip(20, screenHeight
					- coverImages[3].getHeight() + 12, screenWidth - 26,
					coverImages[3].getHeight() - 25);
			// The text is wrapped again on every paint, and coverLines also sets the scroll limit
			// in updateCover.
			coverLines = InfoScreen.wrapText(coverTexts[0], 214,
					InfoScreen.font);
			screenGraphics.setColor(0x34181B);
			for (int i = 0; i < coverLines.size(); i++) {
				screenGraphics
						.drawString((String) coverLines.elementAt(i), 20,
								screenHeight - 12
										+ (InfoScreen.font.getHeight() + 2) * i
										- scrollOffset, 0);
			}
			break;

		case 1:
			if (coverImages[0] == null)
				coverImages[0] = loadImage("res1", "cover_0.png");
			screenGraphics.drawImage(coverImages[0], 0, 0, 0);
			screenGraphics.drawImage(coverImages[3], 0, screenHeight
					- coverImages[3].getHeight(), 0);
			screenGraphics.setClip(20, screenHeight
					- coverImages[3].getHeight() + 12, screenWidth - 26,
					coverImages[3].getHeight() - 25);
			coverLines = InfoScreen.wrapText(coverTexts[1], 214,
					InfoScreen.font);
			screenGraphics.setColor(0x34181B);
			for (int i = 0; i < coverLines.size(); i++) {
				screenGraphics
						.drawString((String) coverLines.elementAt(i), 20,
								screenHeight - 12
										+ (InfoScreen.font.getHeight() + 2) * i
										- scrollOffset, 0);
			}
			break;

		case 2:
			if (coverImages[2] == null)
				coverImages[2] = loadImage("res1", "cover_1.png");
			screenGraphics.drawImage(coverImages[2], screenWidth >> 1,
					screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
			screenGraphics.drawImage(coverImages[3], 0, screenHeight
					- coverImages[3].getHeight(), 0);
			screenGraphics.setClip(20, screenHeight
					- coverImages[3].getHeight() + 12, screenWidth - 26,
					coverImages[3].getHeight() - 25);
			coverLines = InfoScreen.wrapText(coverTexts[2], 214,
					InfoScreen.font);
			screenGraphics.setColor(0x34181B);
			for (int i = 0; i < coverLines.size(); i++) {
				screenGraphics
						.drawString((String) coverLines.elementAt(i), 20,
								screenHeight - 12
										+ (InfoScreen.font.getHeight() + 2) * i
										- scrollOffset, 0);
			}
			break;

		default:
			break;
		}
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
		screenGraphics.drawString("跳过", 2, screenHeight - 15, 0);
		screenGraphics.drawImage(mkImage, screenWidth - mkImage.getWidth()
				- 10, screenHeight - mkImage.getHeight() - 10, 0);
	}

	/**
	 * Draws the paiguan image at (baseX, baseY) and a white rounded box just below it with the
	 * text centred in red. The box is at least the image width plus 4; for example, with a
	 * 50-pixel image and a 40-pixel text the width 46 becomes 54 and x is baseX - 2, so the box
	 * overhangs both sides. Two dark lines on the bottom and right edges give it a shadow.
	 */
	public final void drawMessageBox(Graphics g, int baseX, int baseY, String text) {
		Image img = paiguanImage;
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int boxWidth = font.stringWidth(text) + 6;
		int boxHeight = font.getHeight() + 6;
		if (boxWidth <= img.getWidth()) {
			boxWidth = img.getWidth() + 4;
		}
		int x = baseX + (img.getWidth() - boxWidth) / 2;
		int y = baseY + img.getHeight();
		g.setClip(baseX, baseY, img.getWidth(), img.getHeight());
		g.drawImage(img, baseX, baseY, Graphics.TOP | Graphics.LEFT);
		g.setClip(x, y, boxWidth, boxHeight);
		g.setColor(0xffffff);
		g.fillRoundRect(x, y, boxWidth, boxHeight, 5, 5);
		g.setColor(0);
		g.drawLine(x, y + boxHeight - 1, x + boxWidth, y + boxHeight - 1);
		g.drawLine(x, y + boxHeight, x + boxWidth, y + boxHeight);
		g.drawLine(x + boxWidth, y, x + boxWidth, y + boxHeight);
		g.drawLine(x + boxWidth - 1, y, x + boxWidth - 1, y + boxHeight);
		g.setFont(font);
		g.setColor(0xFF0000);
		// The text sits two thirds of the way down the free vertical space rather than at half.
		g.drawString(text, x + (boxWidth - font.stringWidth(text)) / 2, y
				+ ((boxHeight - font.getHeight()) * 2) / 3, Graphics.TOP
				| Graphics.LEFT);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Turns a key code into a slot of key and sets it to 1. Codes -1 to -5 share slots 0 to 4 with
	 * the digits 2, 8, 4, 6 and 5, and -6 and -7 fill slots 16 and 15. On screens 44 and 5 the
	 * code -7 returns to the title at once and is then discarded.
	 */
	public final void keyPressed(int keyCode) {
		if ((screenState == 44 || screenState == 5) && keyCode == -7) {
			screenState = 2;
			keyCode = 0;
			repaint();
		}
		int index = -1;
		switch (keyCode) {
		case -1:
		case KEY_NUM2:
			index = 0;
			break;

		case -2:
		case KEY_NUM8:
			index = 1;
			break;

		case -3:
		case KEY_NUM4:
			index = 2;
			break;

		case -4:
		case KEY_NUM6:
			index = 3;
			break;

		case -5:
		case KEY_NUM5:
			index = 4;
			break;

		case -6:
			index = 16;
			break;

		case -7:
			index = 15;
			break;

		case KEY_NUM1:
			index = 8;
			break;

		case KEY_NUM9:
			index = 7;
			break;

		case KEY_NUM7:
			index = 9;
			break;

		case KEY_NUM3:
			index = 6;
			break;

		case KEY_NUM0:
			index = 5;
			break;

		case KEY_POUND:
			index = 17;
			break;

		case KEY_STAR:
			index = 18;
			break;

		default:
			break;
		}
		if (index != -1) {
			key[index] = 1;
		}
	}

	/**
	 * Starts a new round: empties every seat's cards and marks, restores scores, deals, groups
	 * each hand for the computer and sets the table to the shuffle banner of state 8.
	 * lastWinnerSeat and lastPlayerSeat stay -1 until state 16 finds the holder of the opening
	 * card, and forceCheck makes that lead include it.
	 */
	public final void resetRound() {
		forceCheck = true;
		for (int i = 0; i < 4; i++) {
			seats[i].handCards.removeAllElements();
			seats[i].tableCards.removeAllElements();
			seats[i].resetGroups();
			seats[i].raised.removeAllElements();
			seats[i].discards.removeAllElements();
			seats[i].pending.removeAllElements();
			// The cursor starts on position 13, the last card of a 13-card hand.
			seats[i].selectedIndex = 13;
		}

		// Story mode takes the scores from gameData. Taken slots are scanned in index order: the
		// first becomes seatB and plays in seat 2, the second seatA in seat 1; for example slots 3
		// and 6 give seat 2 counts[4] and seat 1 counts[7]. drawSlots follows the same order.
		if (useSavedScores) {
			int j = 0;
			for (int k = 0; k < slotTaken.length; k++)
				if (slotTaken[k])
					if (++j == 1)
						seatB = k;
					else if (j == 2)
						seatA = k;

			seats[0].mark = gameData.counts[0];
			seats[1].mark = gameData.counts[seatA + 1];
			seats[2].mark = gameData.counts[seatB + 1];
			seats[3].mark = seatFourScore;
		} else {
			for (int l = 0; l < 4; l++)
				seats[l].mark = savedScores[l];

		}
		CardRules.deal();
		for (int i1 = 0; i1 < 4; i1++)
			CardRules.groupCards(seats[i1]);

		storageMode = 0;
		lastWinnerSeat = -1;
		lastPlayerSeat = -1;
		lastPlay = new Cell(0, new Card(0, 0), 0, new Vector());
		winnerSeat = -1;
		multiplier = 1;
		cursorX = 14;
		cursorY = 45;
		selectedSlot = -1;
		selectState = 0;
		gameState = 8;
		menuIndex = 7;
	}

	/**
	 * Releasing any mapped key clears every slot, not only its own, so a held key is not read
	 * again in later frames; the index is worked out only to tell whether the code is mapped.
	 */
	public final void keyReleased(int keyCode) {
		int index = -1;
		switch (keyCode) {
		case -1:
		case KEY_NUM2:
			index = 10;
			break;

		case -2:
		case KEY_NUM8:
			index = 11;
			break;

		case -3:
		case KEY_NUM4:
			index = 12;
			break;

		case -4:
		case KEY_NUM6:
			index = 13;
			break;

		case -5:
		case KEY_NUM5:
			index = 14;
			break;

		case -6:
			index = 16;
			break;

		case -7:
			index = 15;
			break;

		case KEY_NUM1:
			index = 8;
			break;

		case KEY_NUM9:
			index = 7;
			break;

		case KEY_NUM7:
			index = 9;
			break;

		case KEY_NUM3:
			index = 6;
			break;

		case KEY_NUM0:
			index = 5;
			break;

		case KEY_POUND:
			index = 17;
			break;

		case KEY_STAR:
			index = 18;
			break;

		default:
			break;
		}
		if (index != -1)
			clearKeys();
	}

	/**
	 * Zeroes all 19 slots of both arrays; handlers call it after acting on a press so the same
	 * press is not handled again in the next frame.
	 */
	public static final void clearKeys() {
		for (int i = 0; i < 19; i++) {
			key[i] = 0;
			keyPrev[i] = 0;
		}
	}

	/**
	 * Storage screen: titles, the level name and the score (drawn white one pixel down-right, then
	 * black, for a shadow), soft-key buttons, and eight mirror frames in a 4x2 grid 54 pixels
	 * apart across and 58 down from (15, 175). A portrait is drawn into a frame only when
	 * gameData.ints[slot + 1] is 1.
	 */
	public final void drawStorage() {
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
		screenGraphics.drawImage(storageBgImage, 0, 0, 0);
		screenGraphics.drawImage(storageTitle0Image, screenWidth >> 1, 30,
				Graphics.VCENTER | Graphics.HCENTER);
		screenGraphics.setClip(0, 0, screenWidth, screenWidth);
		screenGraphics.drawImage(storageTitle1Image, screenWidth >> 1, 153,
				Graphics.VCENTER | Graphics.HCENTER);

		// level
		screenGraphics.setColor(0);
		screenGraphics.setFont(InfoScreen.font);
		screenGraphics.drawString(levelName, (screenWidth >> 1) + 1, 71,
				Graphics.TOP | Graphics.HCENTER);
		screenGraphics.setColor(0xffffff);
		screenGraphics.setFont(InfoScreen.font);
		screenGraphics.drawString("现在的游戏积分:" + gameData.counts[0],
				(screenWidth >> 1) + 1, 91, Graphics.TOP | Graphics.HCENTER);
		screenGraphics.setColor(0);
		screenGraphics.drawString("现在的游戏积分:" + gameData.counts[0],
				(screenWidth >> 1), 90, Graphics.TOP | Graphics.HCENTER);
		// soft keys
		int x, y, w, h;
		x = 0;
		y = screenHeight - buttonImage.getHeight();
		w = buttonImage.getWidth() >> 2;
		h = buttonImage.getHeight();
		screenGraphics.setClip(x, y, w, h);
		// The button image holds four cells side by side; shifting it left by w or 3w under a
		// one-cell clip shows cell 1 or cell 3.
		screenGraphics.drawImage(buttonImage, x - (w * 1), y, 0);
		x = screenWidth - w;
		screenGraphics.setClip(x, y, w, h);
		screenGraphics.drawImage(buttonImage, x - (w * 3), y, 0);
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
		screenGraphics.setFont(InfoScreen.font);

		int index = 0;
		for (; index < 8; index++) {
			screenGraphics.drawImage(mirrorImage, 15 + (index % 4) * 54, 175
					+ (index / 4) * 58, 0);
		}

		for (index = 0; index < 8; index++) {
			if (gameData.ints[index + 1] == 1) {
				// allmenImage holds eight portraits side by side; clipping to one eighth of its
				// width and shifting it left by index times that width shows the portrait for that
				// index.
				screenGraphics.setClip(15 + (index % 4) * 54, 175
						+ (index / 4) * 58, allmenImage.getWidth() >> 3,
						allmenImage.getHeight());
				screenGraphics.drawImage(allmenImage, 15 + (index % 4) * 54
						- index * (allmenImage.getWidth() >> 3), 175
						+ (index / 4) * 58, 0);
			}
		}
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);

		screenGraphics.drawImage(cursorImage, 10 + selectIndex % 4 * 54
				+ (mirrorImage.getWidth() >> 1), 173 + (selectIndex / 4) * 58
				+ mirrorImage.getHeight(), 0);
		screenGraphics.setColor(0xffffff);
		// After the left soft key on an unlocked slot, that slot's full image, named by its index,
		// is loaded on demand and drawn over the screen; showingCard then hides the buttons and
		// changes what the right soft key does.
		if (selectPressed && gameData.ints[selectIndex + 1] == 1) {
			if (playerCardImages[selectIndex] == null)
				playerCardImages[selectIndex] = loadImage("res1",
						selectIndex + ".png");
			screenGraphics.drawImage(playerCardImages[selectIndex], 0, 0, 0);
			showingCard = true;
		}
		if (!showingCard) {
			x = 0;
			y = screenHeight - buttonImage.getHeight();
			w = buttonImage.getWidth() >> 2;
			h = buttonImage.getHeight();
			screenGraphics.setClip(x, y, w, h);
			screenGraphics.drawImage(buttonImage, x - (w * 1), y, 0);
			x = screenWidth - w;
			screenGraphics.setClip(x, y, w, h);
			screenGraphics.drawImage(buttonImage, x - (w * 3), y, 0);
			screenGraphics.setClip(0, 0, screenWidth, screenHeight);
			screenGraphics.setFont(InfoScreen.font);

			screenGraphics.setColor(0);
		}
	}

	/**
	 * Moves selectIndex over the eight slots, clamped to 0..7 instead of wrapping: up and down
	 * step by 4, left and right by 1. The right soft key first closes an open portrait and only
	 * otherwise leaves for the title with entry 2 highlighted, freeing the storage images.
	 */
	public final void updateStorage() {
		if (key[0] >= 1) {
			selectIndex -= 4;
			if (selectIndex < 0) {
				selectIndex = 0;
			}
			clearKeys();
		}
		if (key[1] >= 1) {
			selectIndex += 4;
			// Example: from slot 5, down gives 9, which is clamped to 7.
			if (selectIndex >= 7) {
				selectIndex = 7;
			}
			clearKeys();
		}
		if (key[2] >= 1) {
			selectIndex--;
			if (selectIndex < 0) {
				selectIndex = 0;
			}
			clearKeys();
		}
		if (key[3] >= 1) {
			selectIndex++;
			if (selectIndex >= 7) {
				selectIndex = 7;
			}
			clearKeys();
		}
		if (key[4] >= 1) {
			clearKeys();
		}
		if (key[16] >= 1) {
			selectPressed = true;
			clearKeys();
		}
		if (key[15] >= 1) {
			if (!showingCard) {
				unloadStorageImages();
				shopBusy = false;
				screenState = 2;
				menuIndex = 2;
				playerCardImages[selectIndex] = null;
				System.gc();
			} else {
				showingCard = false;
				shopBusy = false;
				selectPressed = false;
				playerCardImages[selectIndex] = null;
				screenState = 21;
			}
			clearKeys();
		}
		clearKeys();
	}

	/**
	 * Black screen with the sound prompt centred; the image is loaded on first paint and released
	 * by updateSplash.
	 */
	private void drawSplash() {
		if (openSoundImage == null) {
			openSoundImage = UiHelper.loadImage("/pic/opensound.png");
		}
		screenGraphics.setColor(0);
		screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
		screenGraphics.drawImage(openSoundImage, screenWidth >> 1,
				screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * Title with an animated flower: flowerImage holds four frames stacked vertically, and
	 * clipping to a quarter of its height while shifting up by titleFrame / 10 % 4 quarters picks
	 * one, so titleFrame 15 shows frame 1; titleFrame restarts after 30. Once the menu is active
	 * only the selected entry is shown, between arrows; before that a prompt is drawn instead.
	 */
	private void drawTitle() {
		loadTitleImages();
		titleFrame++;
		screenGraphics.drawImage(titleImage, screenWidth >> 1, screenHeight >> 1,
				Graphics.VCENTER | Graphics.HCENTER);
		screenGraphics.setClip((screenWidth >> 1) - 15, (screenHeight >> 1) + 48,
				flowerImage.getWidth(), flowerImage.getHeight() >> 2);
		screenGraphics.drawImage(flowerImage, (screenWidth >> 1) - 15,
				(screenHeight >> 1) + 48 - titleFrame / 10 % 4 * (flowerImage.getHeight() >> 2), 0);
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
		if (!menuActive) {
			screenGraphics.setColor(0xffffff);
			screenGraphics.setFont(InfoScreen.font);
			screenGraphics.drawString("按中间键开始", (screenWidth >> 1) - 10, screenHeight - 27,
					Graphics.BOTTOM | Graphics.HCENTER);
		} else {
			for (int i = 0; i < mainMenuItems.length; i++) {
				if (i == menuIndex) {
					drawMenuItem(screenGraphics, "< " + mainMenuItems[menuIndex]
							+ "  >", screenHeight - 34);
				}
			}
		}
		if (titleFrame >= 30)
			titleFrame = 0;
	}

	/**
	 * Draws a 100x30 white plate centred horizontally, starting 10 pixels above y, and the text on
	 * it; the fifth main-menu entry, which opens the store page, is found by its text and drawn in
	 * red.
	 */
	public final void drawMenuItem(Graphics g, String message, int y) {
		g.setColor(0xffffff);
		g.fillRect(screenWidth / 2 - 50, y - 10, 100, 30);
		g.setColor(0);
		if (message.indexOf("更多游戏") > -1) {
			g.setColor(0xff0000);
		}
		g.setFont(menuFont);
		g.drawString(message, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Shows the player's stored score with the digit tile sheet and, in story mode, the round and
	 * game numbers counted from 1 (counts[9] + 1 and ints[0] + 1). Each text is drawn black at
	 * four one-pixel offsets and then white in the middle, giving an outline.
	 */
	public final void drawHud() {
		hudFrame++;
		scoreDisplay.drawNumber(screenGraphics, 40, 10, gameData.counts[0]);
		screenGraphics.setFont(InfoScreen.font);
		screenGraphics.setClip(75, 5, 224, screenGraphics.getFont()
				.getHeight());
		StringBuffer s = new StringBuffer();
		s.append("你现在是第");
		s.append(gameData.counts[9] + 1);
		s.append("轮第");
		s.append(gameData.ints[0] + 1);
		s.append("局");
		if (useSavedScores) {
			screenGraphics.setColor(0);
			screenGraphics.drawString(s.toString(), 75, 5, 0);
			screenGraphics.drawString(s.toString(), 77, 5, 0);
			screenGraphics.drawString(s.toString(), 76, 4, 0);
			screenGraphics.drawString(s.toString(), 76, 6, 0);
			screenGraphics.setColor(0xffffff);
			screenGraphics.drawString(s.toString(), 76, 5, 0);
		} else {
			screenGraphics.setColor(0);
			screenGraphics.drawString("自由游戏", 110, 5, 0);
			screenGraphics.drawString("自由游戏", 112, 5, 0);
			screenGraphics.drawString("自由游戏", 111, 4, 0);
			screenGraphics.drawString("自由游戏", 111, 6, 0);
			screenGraphics.setColor(0xffffff);
			screenGraphics.drawString("自由游戏", 111, 5, 0);
		}
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Shows the four seat marks in a frame at the lower left, each label and number drawn twice
	 * with an offset for a shadow.
	 */
	private void drawScores(int flag) {
		String s = String.valueOf(seats[0].mark);
		String s1 = String.valueOf(seats[1].mark);
		String s2 = String.valueOf(seats[2].mark);
		String s3 = String.valueOf(seats[3].mark);
		screenGraphics.setFont(InfoScreen.font);
		drawTiledFrame(screenGraphics, smallAlphaImage, 80, 120, -10,
				screenHeight - 110);
		screenGraphics.setColor(0xffffff);
		screenGraphics.drawString("地主:", 1, screenHeight - 100 - 5, 0);
		screenGraphics.drawString("下家:", 1, screenHeight - 80 - 5, 0);
		screenGraphics.drawString("上家:", 1, screenHeight - 60 - 5, 0);
		screenGraphics.drawString("对家:", 1, screenHeight - 40 - 5, 0);
		screenGraphics.drawString(s, 36, screenHeight - 100 - 5, 0);
		screenGraphics.drawString(s1, 36, screenHeight - 80 - 5, 0);
		screenGraphics.drawString(s2, 36, screenHeight - 60 - 5, 0);
		screenGraphics.drawString(s3, 36, screenHeight - 40 - 5, 0);
		screenGraphics.setColor(0xFF);
		screenGraphics.drawString("地主:", 0, screenHeight - 100 - 4, 0);
		screenGraphics.drawString("下家:", 0, screenHeight - 80 - 4, 0);
		screenGraphics.drawString("上家:", 0, screenHeight - 60 - 4, 0);
		screenGraphics.drawString("对家:", 1, screenHeight - 40 - 5, 0);
		screenGraphics.drawString(s, 35, screenHeight - 100 - 4, 0);
		screenGraphics.drawString(s1, 35, screenHeight - 80 - 4, 0);
		screenGraphics.drawString(s2, 35, screenHeight - 60 - 4, 0);
		screenGraphics.drawString(s3, 35, screenHeight - 40 - 4, 0);
	}

	/**
	 * Type 1 is the bankrupt-opponent notice in a large frame with soft-key buttons, type 2 the
	 * lost-challenge bar and type 3 the continue bar; both bars use the message box at y 293 with
	 * a one-pixel white copy behind the text. The clip is restored at the end in every case.
	 */
	public final void drawRoundMessage(int iType) {
		switch (iType) {
		case 1: // an opponent went broke
			screenGraphics.setClip(0, 0, screenWidth, screenHeight);
			drawTiledFrame(screenGraphics, smallAlphaImage, screenWidth - 10, 110, 8, 140);
			screenGraphics.setFont(InfoScreen.font);
			screenGraphics.setColor(0xffffff);
			screenGraphics.drawString("美女拜倒在你的牌技下!", (screenWidth >> 1) + 1, 154, Graphics.TOP | Graphics.HCENTER);
			screenGraphics.drawString("继续比赛有美女等你挑战", (screenWidth >> 1) + 1, 179, Graphics.TOP | Graphics.HCENTER);
			screenGraphics.drawString("按确定继续游戏，按返回重新选择", (screenWidth >> 1) + 1, 204, Graphics.TOP | Graphics.HCENTER);
			screenGraphics.setColor(0);
			screenGraphics.drawString("美女拜倒在你的牌技下!", screenWidth >> 1, 155, Graphics.TOP | Graphics.HCENTER);
			screenGraphics.drawString("继续比赛有美女等你挑戰", screenWidth >> 1, 180, Graphics.TOP | Graphics.HCENTER);
			screenGraphics.drawString("按确定继续游戏，按返回重新选择", screenWidth >> 1, 205, Graphics.TOP | Graphics.HCENTER);
			int x, y, w, h;
			x = 0;
			y = screenHeight - buttonImage.getHeight();
			w = buttonImage.getWidth() >> 2;
			h = buttonImage.getHeight();
			screenGraphics.setClip(x, y, w, h);
			screenGraphics.drawImage(buttonImage, x - (w * 1), y, 0);
			x = screenWidth - w;
			screenGraphics.setClip(x, y, w, h);
			screenGraphics.drawImage(buttonImage, x - (w * 3), y, 0);
			screenGraphics.setColor(0xff);
			screenGraphics.setClip(0, 0, screenWidth, screenHeight);
			break;

		case 2: // challenge lost
			screenGraphics.setColor(0);
			screenGraphics.setClip(0, messageBoxY - 10, screenWidth,
					screenHeight - messageBoxY + 10);
			screenGraphics.drawRect(messageBoxX, messageBoxY, messageBoxW,
					messageBoxH);
			screenGraphics
					.drawRect(messageBoxX + 1, messageBoxY + 1, messageBoxW,
							messageBoxH);
			screenGraphics.setColor(0xF2E5CF);
			screenGraphics.fillRect(messageBoxX + 1, messageBoxY + 1,
					messageBoxW - 1, messageBoxH - 1);
			screenGraphics.setFont(InfoScreen.font);
			screenGraphics.setColor(0xffffff);
			screenGraphics.drawString("重来一轮", messageBoxX + textPadding + 1,
					messageBoxY + 1 + (messageBoxH - fontHeight) / 2,
					Graphics.TOP | Graphics.LEFT);
			screenGraphics.setColor(0xFF);
			screenGraphics.drawString("重来一轮", messageBoxX + textPadding,
					messageBoxY + (messageBoxH - fontHeight) / 2,
					Graphics.TOP | Graphics.LEFT);
			screenGraphics.setColor(0xffffff);
			screenGraphics.drawString("你挑战败了，加油哦!",
					(screenWidth >> 1) + 1, messageBoxY + 1
							+ (messageBoxH - fontHeight) / 2, Graphics.TOP
							| Graphics.HCENTER);
			screenGraphics.setColor(0xFF);
			screenGraphics.drawString("你挑战失败了，加油哦!", screenWidth >> 1, messageBoxY
					+ (messageBoxH - fontHeight) / 2, Graphics.TOP
					| Graphics.HCENTER);
			break;

		case 3: // continue
			screenGraphics.setColor(0);
			screenGraphics.setClip(0, messageBoxY - 10, screenWidth,
					screenHeight - messageBoxY + 10);
			screenGraphics.drawRect(messageBoxX, messageBoxY, messageBoxW,
					messageBoxH);
			screenGraphics
					.drawRect(messageBoxX + 1, messageBoxY + 1, messageBoxW,
							messageBoxH);
			screenGraphics.setColor(0xF2E5CF);
			screenGraphics.fillRect(messageBoxX + 1, messageBoxY + 1,
					messageBoxW - 1, messageBoxH - 1);
			screenGraphics.setFont(InfoScreen.font);
			screenGraphics.setColor(0xffffff);
			screenGraphics.drawString("继续游戏", messageBoxX + textPadding + 1,
					messageBoxY + 1 + (messageBoxH - fontHeight) / 2,
					Graphics.TOP | Graphics.LEFT);
			screenGraphics.setColor(0xFF);
			screenGraphics.drawString("继续游戏", messageBoxX + textPadding,
					messageBoxY + (messageBoxH - fontHeight) / 2,
					Graphics.TOP | Graphics.LEFT);
			break;

		default:
			break;
		}
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Help page: background and header from loadBuyImages, then InfoScreen draws the scrolling
	 * text; only the right soft-key button is shown, as only that key leaves.
	 */
	public final void drawHelp() {
		loadBuyImages();
		screenGraphics.drawImage(storageBgImage, 0, 0, 0);
		screenGraphics.drawImage(buyBgImage, screenWidth >> 1, 30,
				Graphics.VCENTER | Graphics.HCENTER);
		screenGraphics.setColor(0);
		screenGraphics.setFont(InfoScreen.font);
		screenGraphics.drawString("帮助", screenWidth >> 1, 20,
				Graphics.TOP | Graphics.HCENTER);
		InfoScreen.paint(screenGraphics);

		int x, y, w, h;
		y = screenHeight - buttonImage.getHeight();
		w = buttonImage.getWidth() >> 2;
		h = buttonImage.getHeight();
		x = screenWidth - w;
		screenGraphics.setClip(x, y, w, h);
		screenGraphics.drawImage(buttonImage, x - (w * 3), y, 0);
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * returnFlag tells where help was opened: from the pause menu it goes back to the table and
	 * restores savedState, from the title it goes back there and resets InfoScreen. Up and down
	 * scroll the text.
	 */
	public final void updateHelp() {
		if (key[15] >= 1) {
			if (!returnFlag) {
				screenState = 2;
				unloadBuyImages();
				InfoScreen.reset();
			} else {
				screenState = 3;
				unloadBuyImages();
				gameState = savedState;
				returnFlag = false;
			}
			buyBgImage = null;
			System.gc();
			clearKeys();
		}
		if (key[0] >= 1) {
			InfoScreen.scrollUp();
			clearKeys();
		}
		if (key[1] >= 1) {
			InfoScreen.scrollDown();
			clearKeys();
		}
		clearKeys();
	}

	/**
	 * The left soft key turns music on and the right one off; either way the cover story follows
	 * and the prompt image is released.
	 */
	private void updateSplash() {
		if (key[16] >= 1) {
			musicPlayer.start();
			musicOn = true;
			screenState = 23;
			openSoundImage = null;
		} else if (key[15] >= 1) {
			musicPlayer.pause();
			musicOn = false;
			screenState = 23;
			openSoundImage = null;
		}
		clearKeys();
	}

	/**
	 * Pause menu. The frame is drawn first and two clipped copies of the table image are laid over
	 * it; as menuSlide grows their clips shrink toward the sides, uncovering the frame from the
	 * centre. At menuSlide 0 they meet in the middle, at 20 the left copy is 25 pixels wide, and
	 * only from then on are the five entries drawn, the selected one in blue with the hand image
	 * beside it.
	 */
	public final void drawMainMenu() {
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
		screenGraphics.setColor(0xF2E5CF);
		screenGraphics.setFont(InfoScreen.font);
		drawTiledFrame(screenGraphics, smallAlphaImage, 120, 160, 60, 110);
		// the table image slides open from the middle
		screenGraphics.setClip((screenWidth >> 1) - 60, 110, 60 - menuSlide * 2 + 5, 160);
		screenGraphics.drawImage(tableImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		screenGraphics.setClip((screenWidth >> 1) + menuSlide * 2 - 5, 110, 60 - menuSlide * 2, 160);
		screenGraphics.drawImage(tableImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
		if (menuSlide >= 20) {
			for (int i = 0; i < menuItems.length; i++) {
				screenGraphics.setColor(0xffffff);
				screenGraphics.drawString(
						menuItems[i],
						screenWidth >> 1,
						(screenHeight >> 1) - 30 + 25 * i,
						Graphics.TOP | Graphics.HCENTER);
				screenGraphics.setColor(0);
				screenGraphics.drawString(
						menuItems[i],
						(screenWidth >> 1) - 1,
						(screenHeight >> 1) - 30 + 25 * i - 1,
						Graphics.TOP | Graphics.HCENTER);

				if (i == submenuIndex) {
					screenGraphics.setColor(0xff);
					screenGraphics.drawString(
							menuItems[i],
							(screenWidth >> 1) - 1,
							(screenHeight >> 1) - 30 + 25 * i - 1,
							Graphics.TOP | Graphics.HCENTER);
					screenGraphics.drawImage(handImage, (screenWidth >> 1) + 30,
							(screenHeight >> 1) - 30 + 25 * i, Graphics.TOP
									| Graphics.LEFT);
				}
			}
			return;
		}
	}

	/**
	 * Advances the slide animation up to 28 and moves submenuIndex with wrap-around. Fire acts on
	 * the entry and resets the slide and cursor for the next opening: resume restores savedState,
	 * help sets returnFlag so updateHelp comes back to the table, and the other entries open
	 * dialogs.
	 */
	public final void updateMainMenu() {
		menuSlide++;
		if (menuSlide >= 28) {
			menuSlide = 28;
		}
		if (key[0] == 1 || key[0] == 3) {
			submenuIndex--;
			clearKeys();
		} else if (key[1] == 1 || key[1] == 3) {
			submenuIndex++;
			clearKeys();
		}
		submenuIndex = submenuIndex < 0 ? menuItems.length - 1 : submenuIndex;
		submenuIndex = submenuIndex > menuItems.length - 1 ? 0 : submenuIndex;
		if (key[4] == 1) {
			menuSlide = 0;
			switch (submenuIndex) {
			case 0:
				gameState = savedState;
				break;

			case 1:
				openMusicDialog();
				break;

			case 2:
				InfoScreen.showHelp();
				returnFlag = true;
				screenState = 4;
				break;

			case 3:
				openReturnDialog();
				break;

			case 4:
				openExitDialog();
				break;

			default:
				break;
			}
			submenuIndex = 0;
			clearKeys();
		}
	}

	/**
	 * Looks up a PNG body in the packed resource index and restores the PNG
	 * signature and IEND trailer around it.
	 */
	public final Image loadImage(String filename, String pngfilename) {
		// The index starts with an entry count; each entry holds a name, the resource file
		// containing the body, and the body's offset and length. The scan stops at the first entry
		// whose name equals pngfilename; an absent name or an IOException returns null.
		InputStream itable = getClass().getResourceAsStream("/" + filename);
		DataInputStream idis = new DataInputStream(itable);
		DataInputStream body = null;
		try {
			int count = idis.readInt();
			int length = 0;
			int offset = 0;
			String srcName = null;
			for (int i = 0; i < count; i++) {
				String name = idis.readUTF();
				String resName = idis.readUTF();
				offset = idis.readInt();
				length = idis.readInt();
				if (name.equals(pngfilename)) {
					srcName = resName;
					break;
				}
			}
			if (srcName != null) {
				itable.close();
				body = new DataInputStream(getClass().getResourceAsStream("/" + srcName));
				body.skipBytes(offset);
				// The buffer has 16 spare bytes: the body goes in at offset 8, the header fills
				// bytes 0 to 7 and the footer follows the body. Example: a 1000-byte body gives a
				// 1016-byte buffer with the footer starting at 1008.
				byte[] buffer = new byte[length + 16];
				body.readFully(buffer, 8, length);
				System.arraycopy(pngHeader, 0, buffer, 0, 8);
				System.arraycopy(pngFooter, 0, buffer, length + 8, 8);
				return Image.createImage(buffer, 0, buffer.length);
			}
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				idis.close();
				if (body != null)
					body.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final void showNotify() {
	}

	/**
	 * When the canvas is hidden, the music stops and the pause screen takes over until the right
	 * soft key, except on screen 100 and in the exit and more-games dialogs.
	 */
	public final void hideNotify() {
		if (screenState != 100 && screenState != 101 && screenState != 103) {
			musicPlayer.pause();
			paused = true;
		}
	}

	/**
	 * Draws the portraits of the two chosen opponents, the first taken slot at (firstX, firstY)
	 * and the second at (secondX, secondY), and sets seatB and seatA in the same order resetRound
	 * uses.
	 */
	public final void drawSlots(int firstX, int firstY, int secondX, int secondY) {
		int count = 0;
		int x = 0;
		int y = 0;
		for (int i = 0; i < slotTaken.length; i++) {
			if (slotTaken[i]) {
				if (++count == 1) {
					seatB = i;
					x = firstX;
					y = firstY;
				} else if (count == 2) {
					seatA = i;
					x = secondX;
					y = secondY;
				}
				screenGraphics.setClip(x, y, allmenImage.getWidth() >> 3, allmenImage.getHeight());
				screenGraphics.drawImage(allmenImage, x - i * (allmenImage.getWidth() >> 3), y, 0);
			}
		}
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Opponent selection. Besides drawing, it computes cursorX and cursorY from selectCursor on a
	 * 4x2 grid of 54 by 56 pixels from (14, 45), which updateSelect compares against, and it
	 * advances selectState: the first selectedSlot is marked taken (state 1) and a different
	 * untaken one marks the second (state 2). Because this happens in paint, selection relies on
	 * run painting between updates.
	 */
	public final void drawSelect() {
		if (selectBgImage == null) {
			selectBgImage = UiHelper.loadImage("/pic/selectbg.png");
		}
		for (int i = 0; i < selectImages.length; i++) {
			if (selectImages[i] == null) {
				selectImages[i] = UiHelper.loadImage("/pic/s" + i + ".png");
			}
		}
		cursorX = 14 + (selectCursor % 4) * 54;
		cursorY = 45 + (selectCursor / 4) * 56;
		screenGraphics.drawImage(selectBgImage, 0, 0, Graphics.TOP
				| Graphics.LEFT);
		screenGraphics.drawImage(cursorImage, cursorX + 20, cursorY + 50, 0);
		screenGraphics.setColor(0);
		int x, y, w, h;
		x = 0;
		y = screenHeight - buttonImage.getHeight();
		w = buttonImage.getWidth() >> 2;
		h = buttonImage.getHeight();
		screenGraphics.setClip(x, y, w, h);
		screenGraphics.drawImage(buttonImage, x, y, 0);
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
		int y1 = 45;
		int j = 0;
		// Every slot is made selectable again on each paint; updateSelect clears them only when
		// leaving.
		for (int i = 0; i < slotEnabled.length; i++)
			slotEnabled[i] = true;

		// Until the player has picked a slot since entering, slots left marked from earlier are
		// released.
		if (!selectKeep) {
			for (int i = 0; i < slotTaken.length; i++)
				if (slotTaken[i])
					slotTaken[i] = false;
		}
		if (!selectDone) {
			for (int m = 0; m < 2; m++) {
				int x2 = 14;
				for (int k = 0; k < 4; k++) {
					if (slotTaken[j++]) {
						screenGraphics.setClip(x2, y1, allmenImage.getWidth() >> 3,
								allmenImage.getHeight());
						screenGraphics.drawImage(allmenImage, x2 - (j - 1)
								* (allmenImage.getWidth() >> 3), y1, 0);
					}
					x2 += 54;
				}
				y1 += 56;
			}
		}

		screenGraphics.setClip(0, 0, screenWidth, screenHeight);

		// The description image under the grid belongs to whichever slot the cursor is on.
		for (int i = 0; i < 8; i++) {
			if (cursorX == 14 + (i % 4) * 54 && cursorY == 45 + (i / 4) * 56) {
				screenGraphics.drawImage(selectImages[i], 31, 250, 0);
			}
		}

		if (selectState == 0) {
			for (int a = 0; a < 8; a++) {
				if (selectedSlot == a) {
					slotTaken[a] = true;
					if (selectState <= 2) {
						selectState = 1;
					}
				}
			}
		}

		if (selectState == 1) {
			for (int a = 0; a < 8; a++) {
				if (selectedSlot == a && !slotTaken[a]) {
					selectState = 2;
					slotTaken[a] = true;
				}
			}
		}
		x = screenWidth - (buttonImage.getWidth() >> 2);
		y = screenHeight - buttonImage.getHeight();
		w = buttonImage.getWidth() >> 2;
		h = buttonImage.getHeight();
		screenGraphics.setClip(x, y, w, h);
		screenGraphics.drawImage(buttonImage, x - (w * 3), y, 0);
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Moves selectCursor over slots 0..7 with clamping. Fire picks the slot under the cursor, sets
	 * selectKeep so drawSelect keeps the marks, and arms selectConfirm. The left soft key then
	 * picks again in states 0 and 1 or, once two opponents are marked in state 2, frees the
	 * selection images and starts story play with resetRound. The right soft key abandons the
	 * selection and returns to the title with entry 1 highlighted.
	 */
	public final void updateSelect() {
		if (key[3] == 1 || key[3] == 3) {
			selectCursor++;
			if (selectCursor >= 7) {
				selectCursor = 7;
			}
			clearKeys();
		}
		if (key[2] == 1 || key[2] == 3) {
			selectCursor--;
			if (selectCursor < 0) {
				selectCursor = 0;
			}
			clearKeys();
		}
		if (key[0] == 1 || key[0] == 3) {
			selectCursor -= 4;
			if (selectCursor < 0) {
				selectCursor = 0;
			}
			clearKeys();
		}
		if (key[1] == 1 || key[1] == 3) {
			selectCursor += 4;
			if (selectCursor >= 7) {
				selectCursor = 7;
			}
			clearKeys();
		}
		if (key[15] == 1 || key[15] == 3) {
			selectConfirm = false;
			selectState = 0;
			for (int m = 0; m < slotEnabled.length; m++) {
				slotEnabled[m] = false;
			}
			selectedSlot = -1;
			selectCursor = 0;
			menuIndex = 1;
			screenState = 2;
			selectBgImage = null;
			storageBgImage = null;
			for (int i = 0; i < selectImages.length; i++) {
				selectImages[i] = null;
			}
			clearKeys();
		}
		if (key[16] == 1 || key[16] == 3) {
			if (selectConfirm) {
				switch (selectState) {
				case 0:
				case 1:
					for (int i = 0; i < 8; i++)
						if (cursorX == 14 + (i % 4) * 54
								&& cursorY == 45 + (i / 4) * 56
								&& slotEnabled[i]) {
							selectedSlot = i;
							selectDone = false;
						}
					clearKeys();
					break;

				case 2:
					selectConfirm = false;
					selectDone = false;
					selectKeep = true;
					vsMode = true;
					shopBusy = false;
					selectBgImage = null;
					storageBgImage = null;
					for (int i = 0; i < selectImages.length; i++) {
						selectImages[i] = null;
					}
					loadGameImages();
					screenState = 3;
					resetRound();
					clearKeys();
					break;

				default:
					break;
				}
			}
			clearKeys();
		}
		if (key[4] == 1 || key[4] == 3) {
			for (int i = 0; i < 8; i++) {
				if (cursorX == 14 + (i % 4) * 54
						&& cursorY == 45 + (i / 4) * 56
						&& slotEnabled[i]) {
					selectedSlot = i;
					selectDone = false;
					selectKeep = true;
					selectConfirm = true;
				}
				clearKeys();
			}
			clearKeys();
			return;
		}
	}

	/** Draws a frame of the given size tiled from the 3x3 cells of the image. */
	public final void drawTiledFrame(Graphics g, Image img, int w, int h, int x, int y) {
		// The image is cut into 3x3 equal cells, and the frame holds w / cellW columns and h /
		// cellH rows with remainders dropped; for example a 30x30 image with w 80 and h 120 gives
		// 10-pixel cells, 8 columns, 12 rows and 96 cells. Each cell is clipped in place and the
		// image shifted so the matching source cell shows: corners use corner cells, edges the
		// middle edge cells, the inside the centre cell.
		int cellW = img.getWidth() / 3;
		int cellH = img.getHeight() / 3;
		int row = h / cellH;
		int col = w / cellW;
		int cells = row * col;

		for (int i = 0; i < cells; i++) {
			g.setClip(x + i % col * cellW, y + i / col * cellH, cellW, cellH);

			if ((i / col == 0) && (i != 0) && (i != (col - 1))) {
				g.drawImage(img, x + i % col * cellW - 1 * cellW, y + i / col * cellH - 0 * cellH, 0);
			} else if ((i / col == row - 1) && (i != cells - col) && (i != (cells - 1))) {
				g.drawImage(img, x + i % col * cellW - 1 * cellW, y + i / col * cellH - 2 * cellH, 0);
			} else if ((i % col == 0) && (i != 0) && (i != (cells - col))) {
				g.drawImage(img, x + i % col * cellW - 0 * cellW, y + i / col * cellH - 1 * cellH, 0);
			} else if ((i % col == col - 1) && (i != col - 1) && (i != (cells - 1))) {
				g.drawImage(img, x + i % col * cellW - 2 * cellW, y + i / col * cellH - 1 * cellH, 0);
			} else if ((i == 0)) {
				g.drawImage(img, x + i % col * cellW - 0 * cellW, y + i / col * cellH - 0 * cellH, 0);
			} else if ((i == col - 1)) {
				g.drawImage(img, x + i % col * cellW - 2 * cellW, y + i / col * cellH - 0 * cellH, 0);
			} else if ((i == cells - col)) {
				g.drawImage(img, x + i % col * cellW - 0 * cellW, y + i / col * cellH - 2 * cellH, 0);
			} else if ((i == cells - 1)) {
				g.drawImage(img, x + i % col * cellW - 2 * cellW, y + i / col * cellH - 2 * cellH, 0);
			} else {
				g.drawImage(img, x + i % col * cellW - 1 * cellW, y + i / col * cellH - 1 * cellH, 0);
				g.setClip(0, 0, screenWidth, screenHeight);
			}
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * The full bar is 200 pixels and step is clamped to total for its width; the percentage text
	 * is loadStep times 5, so with 20 steps step 10 reads 50% and fills 100 pixels.
	 */
	public final void drawLoadingProgress(int step, int total) {
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
		screenGraphics.setColor(0);
		screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
		if (step > total) {
			step = total;
		}
		int barWidth = 200 * step / total;
		screenGraphics.setColor(0xFFFF00);
		screenGraphics.drawRoundRect((screenWidth - 200) / 2, (screenHeight >> 1) + 20, 200, 4, 2, 2);
		screenGraphics.setFont(InfoScreen.font);
		screenGraphics.drawString("系统加载资源" + loadStep * 5 + "%",
				screenWidth >> 1, screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
		screenGraphics.setColor(0x00FF00);
		screenGraphics.fillRoundRect((screenWidth - 200) / 2, (screenHeight >> 1) + 20, barWidth, 3, 2, 2);
	}

	/**
	 * Loaded on demand from paint so unloadTitleImages can free the title when it is left and it
	 * is rebuilt on return.
	 */
	private void loadTitleImages() {
		if (titleImage == null) {
			titleImage = UiHelper.loadImage("/pic/title.png");
		}
		if (flowerImage == null) {
			flowerImage = loadImage("res1", "flower.png");
		}
	}

	private void unloadTitleImages() {
		titleImage = null;
		flowerImage = null;
	}

	/**
	 * Drops the table images when returning to the title from play; rcardImage is kept.
	 */
	private void unloadImages() {
		cardImage = null;
		tableImage = null;
		paiguanImage = null;
		hcardImage = null;
		hcard2Image = null;
		mkImage = null;
		giveUpImage = null;
		handImage = null;
	}

	/**
	 * Each table image is loaded only when missing; storageBgImage is released first.
	 */
	private void loadGameImages() {
		storageBgImage = null;
		if (rcardImage == null) {
			rcardImage = loadImage("res1", "rcard.png");
		}
		if (cardImage == null) {
			cardImage = loadImage("res1", "card.png");
		}
		if (tableImage == null) {
			tableImage = UiHelper.loadImage("/pic/table.png");
		}
		if (paiguanImage == null) {
			paiguanImage = loadImage("res1", "paiguan.png");
		}
		if (hcardImage == null) {
			hcardImage = loadImage("res1", "hcard.png");
		}
		if (hcard2Image == null) {
			hcard2Image = loadImage("res1", "hcard2.png");
		}
		if (mkImage == null) {
			mkImage = loadImage("res1", "mk.png");
		}
		if (giveUpImage == null) {
			giveUpImage = loadImage("res1", "giveup.png");
		}
		if (handImage == null) {
			handImage = loadImage("res1", "hand.png");
		}
	}

	/**
	 * The non-short-circuit | tests every field, and if any of the four images is missing all four
	 * are loaded again.
	 */
	private void loadStorageImages() {
		if (storageTitle0Image == null | storageTitle1Image == null
				| mirrorImage == null | storageBgImage == null) {
			storageTitle0Image = UiHelper.loadImage("/pic/cangkutitle0.png");
			storageTitle1Image = UiHelper.loadImage("/pic/cangkutitle1.png");
			mirrorImage = loadImage("res1", "jingzi.png");
			storageBgImage = loadImage("res1", "cangkubg.png");
		}
	}

	private void unloadStorageImages() {
		storageTitle0Image = null;
		storageTitle1Image = null;
		mirrorImage = null;
		storageBgImage = null;
		levelName = null;
	}

	private void loadBuyImages() {
		// Shared by the help and about screens; both images are loaded again if either is missing.
		if (buyBgImage == null | storageBgImage == null) {
			buyBgImage = loadImage("res1", "buybg.png");
			storageBgImage = loadImage("res1", "cangkubg.png");
		}
	}

	private void unloadBuyImages() {
		buyBgImage = null;
		storageBgImage = null;
	}

	public final void initBackground() {
		backgroundEffect = new BackgroundEffect(screenWidth, screenHeight,
				this);
	}

	/**
	 * Each paint draws the effect and then updates and advances it, so its animation is driven by
	 * painting; updateGame has no case for screen 100.
	 */
	public final void drawBackground(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (backgroundEffect != null) {
			backgroundEffect.draw(g);
			backgroundEffect.update();
			backgroundEffect.advance();
		}
	}

	/**
	 * Remembers the current screen so the right soft key can return to it.
	 */
	public final void openExitDialog() {
		prevScreen = screenState;
		screenState = 101;
		exitDialog = new TextDialog("是否退出游戏");
		exitDialog.setLabels("是", "否");
	}

	public final void drawExitDialog(Graphics g) {
		if (exitDialog != null) {
			exitDialog.paint(g);
		}
	}

	/**
	 * The left soft key saves gameData and shows the more-games dialog, from which the exit itself
	 * happens.
	 */
	public final void updateExitDialog() {
		if (key[16] == 1) {
			dataStore.save(gameData);
			openMoreGamesDialog();
			clearKeys();
			return;
		}
		if (key[15] == 1) {
			screenState = prevScreen;
			exitDialog = null;
			clearKeys();
		}
	}

	/**
	 * Records no prevScreen; its right soft key goes straight back to the pause menu, screen 3
	 * with state 7.
	 */
	public final void openReturnDialog() {
		screenState = 102;
		returnDialog = new TextDialog("是否返回主菜单");
		returnDialog.setLabels("是", "否");
	}

	public final void drawReturnDialog(Graphics g) {
		if (returnDialog != null) {
			returnDialog.paint(g);
		}
	}

	/**
	 * Confirming frees the table images and goes to the title; the seat data stays until the next
	 * resetRound.
	 */
	public final void updateReturnDialog() {
		if (key[16] == 1) {
			unloadImages();
			handIndex = 0;
			screenState = 2;
			menuIndex = 0;
			titleScrollX = screenWidth;
			clearKeys();
			return;
		}
		if (key[15] == 1) {
			returnDialog = null;
			screenState = 3;
			gameState = 7;
			clearKeys();
		}
	}

	/**
	 * Same layout as drawHelp with a different header; the text comes from InfoScreen after
	 * showAbout.
	 */
	public final void drawAbout(Graphics g) {
		loadBuyImages();
		screenGraphics.drawImage(storageBgImage, 0, 0, 0);
		screenGraphics.drawImage(buyBgImage, screenWidth >> 1, 30,
				Graphics.VCENTER | Graphics.HCENTER);
		screenGraphics.setColor(0);
		screenGraphics.setFont(InfoScreen.font);
		screenGraphics.drawString("关于", screenWidth >> 1, 20,
				Graphics.TOP | Graphics.HCENTER);
		InfoScreen.paint(screenGraphics);

		int x, y, w, h;
		y = screenHeight - buttonImage.getHeight();
		w = buttonImage.getWidth() >> 2;
		h = buttonImage.getHeight();
		x = screenWidth - w;
		screenGraphics.setClip(x, y, w, h);
		screenGraphics.drawImage(buttonImage, x - (w * 3), y, 0);
		screenGraphics.setClip(0, 0, screenWidth, screenHeight);
	}

	public final void updateAbout() {
		if (key[15] >= 1) {
			screenState = 2;
			unloadBuyImages();
			InfoScreen.reset();
			clearKeys();
		}
		if (key[0] >= 1) {
			InfoScreen.scrollUp();
			clearKeys();
		}
		if (key[1] >= 1) {
			InfoScreen.scrollDown();
			clearKeys();
		}
		clearKeys();
	}

	/**
	 * Drawn in place of every other screen while paused is set.
	 */
	public final void drawPause(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setFont(menuFont);
		g.setColor(0xffffff);
		g.drawString("暂停", screenWidth / 2, screenHeight / 2, Graphics.TOP
				| Graphics.HCENTER);
		UiHelper.drawFooter(g, "", "返回");
	}

	/**
	 * Resumes on the right soft key and starts the music again only if it was switched on.
	 */
	public final void updatePause() {
		if (key[15] >= 1) {
			paused = false;
			if (musicOn)
				musicPlayer.start();
			else
				musicPlayer.pause();
			clearKeys();
		}
	}

	/**
	 * Turns taps into the same key slots the keypad uses. The 50x40 bottom corners act as soft
	 * keys on every screen, left as slot 16 and right as 15. On the title the first tap only
	 * reveals the menu; then the plate acts as fire, the area right of it as next and the left
	 * half as previous, the plate being tested first where they overlap. In the pause menu a tap
	 * on a visible entry selects and fires it; help and about scroll by taps near the top or
	 * bottom.
	 */
	public final void pointerPressed(int x, int y) {
		// soft keys
		if (UiHelper.contains(x, y, 0, screenHeight - 40, 50, 40)) {
			key[16] = 1;
			return;
		}
		if (UiHelper.contains(x, y, screenWidth - 50, screenHeight - 40,
				50, 40)) {
			key[15] = 1;
			return;
		}
		switch (screenState) {
		case 2:
			if (!menuActive) {
				menuActive = true;
				return;
			}
			if (UiHelper.contains(x, y, screenWidth / 2 - 50, screenHeight - 34 - 10,
					100, 30)) {
				key[4] = 1;
				return;
			}
			if (UiHelper.contains(x, y, screenWidth / 2 - 50 + 100,
					screenHeight - 34 - 10, screenWidth / 2, 30)) {
				key[3] = 1;
				return;
			}
			if (UiHelper.contains(x, y, 0, screenHeight - 34 - 10,
					screenWidth / 2, 30)) {
				key[2] = 1;
				return;
			}
			break;

		case 3:
			switch (gameState) {
			case 7:
				if (menuSlide < 20)
					return;
				for (int i = 0; i < menuItems.length; i++) {
					if (UiHelper.contains(x, y, screenWidth / 2 - 100,
							(screenHeight >> 1) - 30 + 25 * i, 200, 25)) {
						submenuIndex = i;
						key[4] = 1;
						return;
					}
				}
				return;

			default:
				break;
			}
			return;

		case 4:
		case 44:
			if (UiHelper.contains(x, y, screenWidth / 2 - 40, 0, 80, 80)) {
				key[0] = 1;
				return;
			}
			if (UiHelper.contains(x, y, screenWidth / 2 - 40, screenHeight - 40
					- 80, 80, 80)) {
				key[1] = 1;
			}
			break;

		case 20:
			if (UiHelper.contains(x, y, 0, 240, 80, 40)) {
				key[16] = 1;
				return;
			}
			if (UiHelper.contains(x, y, screenWidth - 80, 240, 80, 40)) {
				key[15] = 1;
				return;
			}
			break;

		case 100: // background effect screen
			backgroundEffect.handlePress(x, y);
			return;

		default:
			break;
		}
	}

	/**
	 * Clears all keys, as keyReleased does, so a tap is handled at most once.
	 */
	public final void pointerReleased(int x, int y) {
		clearKeys();
	}

	/**
	 * Last screen before exiting: its left soft key opens the store page and its right soft key
	 * ends the game loop.
	 */
	public final void openMoreGamesDialog() {
		screenState = 103;
		moreGamesDialog = new TextDialog(
				"更多精彩游戏|尽在游戏频道| Wap.games.example|");
		moreGamesDialog.setLabels("确定", "退出");
		moreGamesDialog.loadImage("/logo/last.png");
	}

	public final void drawMoreGamesDialog(Graphics g) {
		if (moreGamesDialog != null) {
			moreGamesDialog.paint(g);
		}
	}

	/**
	 * Setting exitRequested makes run leave its loop, release the music and exit the MIDlet.
	 */
	public final void updateMoreGamesDialog() {
		if (key[16] == 1) {
			UiHelper.openStorePage();
			return;
		}
		if (key[15] == 1) {
			exitRequested = true;
		}
	}

	/**
	 * The message reflects the current music setting, and prevScreen lets the right soft key
	 * return to the title or the pause menu.
	 */
	public final void openMusicDialog() {
		prevScreen = screenState;
		screenState = 104;
		String msg = "音乐    开";
		if (!musicOn) {
			msg = "音乐   关";
		}
		musicDialog = new TextDialog(msg);
		musicDialog.setLabels("确定", "返回");
	}

	public final void drawMusicDialog(Graphics g) {
		if (musicDialog != null) {
			musicDialog.paint(g);
		}
	}

	/**
	 * The left soft key or fire toggles music, starts or pauses the player and rebuilds the dialog
	 * so its label shows the new setting; the dialog stays open until the right soft key.
	 */
	public final void updateMusicDialog() {
		if (key[16] != 1 && key[4] != 1) {
			if (key[15] == 1) {
				musicDialog = null;
				screenState = prevScreen;
				clearKeys();
			}
			return;
		}
		musicOn = !musicOn;
		if (musicOn)
			musicPlayer.start();
		else
			musicPlayer.pause();
		String msg = "音乐    开";
		if (!musicOn) {
			msg = "音乐   关";
		}
		musicDialog = new TextDialog(msg);
		musicDialog.setLabels("确定", "返回");
		clearKeys();
	}
}
