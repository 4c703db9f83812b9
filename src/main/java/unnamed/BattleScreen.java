/*
 * Runs a six-runner race on the game map through one shared screen object that the static
 * getInstance() hands out. start() loads the race art once, places the runners and the crowd
 * avatars, and picks soft keys for one of three modes: local race, betting view (spectate without
 * local), or joining a race already under way. onExit() moves the race on: once-a-second
 * countdowns, runner steps, spotting when all six have finished, and handing the result panel to
 * the canvas. update() turns keys and pointer presses into a highlighted runner and bet amount,
 * which confirmSelection() or onKeyPressed() send through PacketSender. paint() draws the map
 * through paintExtra(), then the betting panels and 3x3 amount grid, or a four-frame intro image
 * in a local race.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The race (RaceController, RaceData): six runners run their legs across the track; a spectator
 * follows one and bets on them in the panels over it, and the result (ResultPanel) shows at the end.
 */
public final class BattleScreen extends BaseScreen implements TextListener {

	/**
	 * Shared instance, created lazily by getInstance(); reset() and start() reach layout fields
	 * through it.
	 */
	public static BattleScreen current;

	/**
	 * Creates the screen on the first call and returns that same object on later calls.
	 */
	public static BattleScreen getInstance() {
		if (current != null) return current;
		current = new BattleScreen();
		return current;
	}

	/**
	 * The race's runners; the code indexes slots 0 to 5 directly, so six entries are expected once
	 * it is set.
	 */
	public Unit[] runners;
	/**
	 * Set to 48 for a local race and lowered by one per onExit() call; runners do not run until it
	 * reaches 0, and paint() picks one of four intro frames from it.
	 */
	public byte introTimer = 0;
	public byte phase = 1;
	/**
	 * Runner the follow key moves the camera to next; it wraps from 6 back to 0.
	 */
	public byte followedIndex;
	/** The races started since the screen was made. */
	public int round;
	/**
	 * Seconds remaining, set from the race duration, lowered once a second in onExit() and held at
	 * 0; the info panel prints it.
	 */
	private short secondsLeft;
	/**
	 * With localPlayer false this selects the betting view; with both flags false the screen is
	 * joining a race in progress.
	 */
	private boolean spectator;
	public boolean localPlayer;
	/**
	 * Set once all six runners have finished; cleared when the result panel is handed to the
	 * canvas.
	 */
	private boolean roundOver;
	/**
	 * Time of the last one-second tick of secondsLeft.
	 */
	private long lastTickMillis;

	/**
	 * Loaded once in start(); backdropImage is the null test that decides whether loading runs
	 * again.
	 */
	public static Image backdropImage;
	public static Image cellSheetImage;
	public static Image[] squadImages;
	public static Image[] numberImages;

	/**
	 * Chat bubble from handleText(); onExit() drops its lines once it reports finished so paint()
	 * stops drawing it.
	 */
	private SpeechBubble popup;
	/**
	 * Filled in from outside; onExit() shows it and pays its winnings only after the race has
	 * ended.
	 */
	public ResultPanel resultPanel;

	/**
	 * Each entry carries a code that comes back into onKeyPressed(): follow 3, bet 1, menu 7,
	 * confirm 6, cancel 8, help 2.
	 */
	private MenuEntry followItem;
	private MenuEntry menuItem;
	public MenuEntry helpItem;
	private MenuEntry betItem;
	private MenuEntry confirmItem;
	private MenuEntry cancelItem;

	/**
	 * True while the 3x3 amount grid is open; keys then move selectedAmount, and otherwise
	 * selectedRunner.
	 */
	private boolean inBetGrid;
	/**
	 * Board size in unscaled units times GameScreen.scale; the panel fields below are offsets
	 * inside the board, because paint() translates to panelX and panelY before drawing them.
	 */
	private int boardWidth;
	private int boardHeight;
	private int panelX;
	private int panelY;
	private int leftPanelX;
	private int leftPanelY;
	private int leftPanelWidth;
	private int leftPanelHeight;
	private int rightPanelY;
	private int rightPanelX;
	private int rightPanelWidth;
	private int rightPanelHeight;
	/**
	 * Amount grid position and size; unlike the panels it is placed in absolute screen
	 * coordinates.
	 */
	private int gridX;
	private int gridY;
	private int gridWidth;
	private int gridHeight;
	private SpriteSheet leftPanelFrame;
	private SpriteSheet iconButton;
	private SpriteSheet smallIcons;
	private SpriteSheet betCell;
	/**
	 * Set to 5 when the grid's close box is pressed, which arms a cancel; cleared when the pointer
	 * slides off the box.
	 */
	private byte cancelFrames;
	/**
	 * Vertical step between runner rows in the right panel, used by both drawing and pointer hit
	 * tests.
	 */
	private byte slotSpacing;
	/**
	 * Lowered by one a second outside the betting view, never below 0, and drawn as a title after
	 * the race ends.
	 */
	public short rewardAmount;
	public long lastSecondMillis;
	/**
	 * Crowd avatars built by addSpectators(), ten per side per call.
	 */
	public Vector spectators;
	/**
	 * Last runner id sent to follow from onExit(); start() sets it to -1 so the first highlighted
	 * runner is always sent.
	 */
	private int followedId;
	/**
	 * Raised on each second tick; in the betting view it is reset as soon as it is above 0, so the
	 * follow check runs every second.
	 */
	private int idleTicks;
	/**
	 * Runner icon under a held pointer, or -1.
	 */
	private int pressedIcon;
	private int selectedRunner;
	/**
	 * Index 0 to 8 into betAmounts: row is index / 3, column is index % 3; -1 means none.
	 */
	private int selectedAmount;
	/**
	 * After a short tap, counts onExit() calls down to the deferred confirmSelection(); it rests
	 * at -1.
	 */
	private byte releaseDelay;
	private boolean pressActive;
	/**
	 * Number of update() calls, used to time how long a press lasted.
	 */
	private long frameCounter;
	private long pressStartFrame;
	public static byte[][] formationTable;
	/**
	 * Empty until setBetAmounts(); the grid reads indexes 0 to 8, so it must hold at least nine
	 * amounts before the grid opens.
	 */
	private int[] betAmounts;
	/**
	 * Set by setInfo(); until then paint() leaves the left panel empty.
	 */
	private boolean hasInfoPanel;
	private short infoIcon;
	private short infoLevel;
	private String infoName;
	private byte infoAttack;
	private byte infoDefense;
	private byte infoSpeed;

	public BattleScreen() {
		inBetGrid = false;
		cancelFrames = 0;
		rewardAmount = 0;
		spectators = new Vector();
		pressedIcon = -1;
		selectedRunner = 0;
		selectedAmount = 0;
		pressActive = false;
		betAmounts = new int[0];
		hasInfoPanel = false;

		// Three rows of twelve entries; in the first row, positions 3 to 5 and 9 to 11 are set to
		// 1 and the rest stay 0.
		formationTable = new byte[3][];
		formationTable[0] = new byte[12];
		formationTable[0][3] = 1;
		formationTable[0][4] = 1;
		formationTable[0][5] = 1;
		formationTable[0][9] = 1;
		formationTable[0][10] = 1;
		formationTable[0][11] = 1;
		formationTable[1] = new byte[] {
				2, 2, 2, 3, 3, 3,
				2, 2, 2, 3, 3, 3
		};
		formationTable[2] = new byte[] {
				4, 4, 4, 4, 4, 4,
				4, 4, 4, 4, 4, 4
		};

		// The integer given to each entry is the code onKeyPressed() receives when it is chosen.
		followItem = new MenuEntry(StringTable.followNextText, 3, this);
		betItem = new MenuEntry(StringTable.betText, 1, this);
		menuItem = new MenuEntry(StringTable.menuText, 7, this);
		confirmItem = new MenuEntry(StringTable.confirmText, 6, this);
		cancelItem = new MenuEntry(StringTable.cancelText, 8, this);
		helpItem = new MenuEntry(StringTable.helpText, 2, this);

		boardWidth = 220 * GameScreen.scale;
		boardHeight = 240 * GameScreen.scale;
		leftPanelX = 8 * GameScreen.scale;
		leftPanelY = rightPanelY = 23 * GameScreen.scale;
		leftPanelWidth = 105 * GameScreen.scale;
		leftPanelHeight = rightPanelHeight = 211 * GameScreen.scale;
		rightPanelWidth = 95 * GameScreen.scale;
		// Right panel inset 8 units from the board's right edge: at scale 1, 220 - 95 - 8 = 117.
		rightPanelX = boardWidth - rightPanelWidth - 8 * GameScreen.scale;
		// Three 60-unit bet cells plus four 5-unit gaps: 180 + 20 = 200 units wide.
		gridWidth = 180 * GameScreen.scale + 10 * GameScreen.scale + 5 * GameScreen.scale + 5 * GameScreen.scale;
		// The bottom 87 units hold three 29-unit cell rows; the 23 above are left for the title.
		gridHeight = 110 * GameScreen.scale;
		// Grid centered on the screen; reset() recomputes this after a size change.
		gridX = (MainCanvas.screenWidth - gridWidth) / 2;
		gridY = (MainCanvas.screenHeight - gridHeight) / 2;
	}

	public final void enterFullScreen() {
		super.enterFullScreen();
	}

	/** Lays the race panels out again for a new screen size. */
	public static void reset() {
		BattleScreen screen = getInstance();
		// panelX and panelY are the board origin that paint() translates to and that the pointer
		// tests add back.
		screen.gridX = (MainCanvas.screenWidth - screen.gridWidth) / 2;
		screen.gridY = (MainCanvas.screenHeight - screen.gridHeight) / 2;
		screen.panelX = (MainCanvas.screenWidth - screen.boardWidth) / 2;
		screen.panelY = (MainCanvas.screenHeight - screen.boardHeight) / 2;
	}

	/** The amounts the bet grid offers, as the race's data gives them. */
	public final void setBetAmounts(int[] amounts) {
		betAmounts = amounts;
	}

	/**
	 * Begins a race: counts the round, resets per-race state, loads art if needed, and sets up
	 * runners, crowd and soft keys for the mode chosen by local and spectate.
	 */
	public final void start(Unit[] newRunners, short duration, boolean local, boolean spectate) {
		round++;
		roundOver = false;
		phase = 1;
		// -1 matches no runner id, so onExit() sends the first highlighted runner.
		followedId = -1;
		MainCanvas.secondaryScreen = null;
		MainCanvas.secondaryScreen = null;
		inBetGrid = false;

		// If loading throws, the error is printed and loading stops; when backdropImage is still
		// null, the next start() tries again.
		if (backdropImage == null) {
			try {
				StringBuffer closePath = new StringBuffer(String.valueOf(StringTable.imagePath()));
				char[] closeChars = new char[5 + 1];
				closeChars[5] ^= 0x5df9;
				// Each sheet is cut into frames of a scaled size: 20x20 panel frame, 31x31 icon
				// buttons, 60x24 bet cells, 14x14 small icons.
				leftPanelFrame = new SpriteSheet(ImageCache.createImage(closePath.append(StringDecoder.decode(closeChars, 28768 << 16 | 0x3f8)).toString()), 20 * GameScreen.scale, 20 * GameScreen.scale);

				StringBuffer squadPath = new StringBuffer(String.valueOf(StringTable.imagePath()));
				char[] squadChars = new char[10 + 1];
				squadChars[10] ^= 0x76f3;
				iconButton = new SpriteSheet(ImageCache.createImage(squadPath.append(StringDecoder.decode(squadChars, 22604 << 16 | 0x2b0)).toString()), 31 * GameScreen.scale, 31 * GameScreen.scale);

				StringBuffer cellPath = new StringBuffer(String.valueOf(StringTable.imagePath()));
				char[] cellChars = new char[17 + 1];
				cellChars[17] ^= 0x4491;
				betCell = new SpriteSheet(ImageCache.createImage(cellPath.append(StringDecoder.decode(cellChars, 12635 << 16 | 0x4ec7)).toString()), 60 * GameScreen.scale, 24 * GameScreen.scale);

				StringBuffer smallPath = new StringBuffer(String.valueOf(StringTable.imagePath()));
				char[] smallChars = new char[11 + 1];
				smallChars[11] ^= 0x660f;
				smallIcons = new SpriteSheet(ImageCache.createImage(smallPath.append(StringDecoder.decode(smallChars, 20158 << 16 | 0x5bd4)).toString()), 14 * GameScreen.scale, 14 * GameScreen.scale);

				StringBuffer backdropPath = new StringBuffer(String.valueOf(StringTable.imagePath()));
				char[] backdropChars = new char[2 + 1];
				backdropChars[2] ^= 0x2d87;
				backdropImage = ImageCache.createImage(backdropPath.append(StringDecoder.decode(backdropChars, 10344 << 16 | 0x164)).toString());

				StringBuffer sheetPath = new StringBuffer(String.valueOf(StringTable.imagePath()));
				char[] sheetChars = new char[1 + 1];
				sheetChars[1] ^= 0x6f6d;
				cellSheetImage = ImageCache.createImage(sheetPath.append(StringDecoder.decode(sheetChars, 5192 << 16 | 0x4ae9)).toString());
				squadImages = new Image[5];

				// Five squad images whose paths differ by the index i placed between name and
				// extension.
				for (int i = 0; i < 5; i++) {
					StringBuffer prefix = new StringBuffer(String.valueOf(StringTable.imagePath()));
					char[] nameChars = new char[5 + 1];
					nameChars[5] ^= 0x27fa;
					StringBuffer path = prefix.append(StringDecoder.decode(nameChars, 10022 << 16 | 0x45d1)).append(i);
					char[] extChars = new char[1 + 1];
					extChars[1] ^= 0x1f8d;
					squadImages[i] = ImageCache.createImage(path.append(StringDecoder.decode(extChars, 26520 << 16 | 0x3f60)).toString());
				}

				// Three number images, named by index the same way.
				numberImages = new Image[3];

				for (int i = 0; i < 3; i++) {
					StringBuffer prefix = new StringBuffer(String.valueOf(StringTable.imagePath()));
					char[] nameChars = new char[2 + 1];
					nameChars[2] ^= 0x7ff3;
					StringBuffer path = prefix.append(StringDecoder.decode(nameChars, 12507 << 16 | 0x33a3)).append(i);
					char[] extChars = new char[1 + 1];
					extChars[1] ^= 0x5f59;
					numberImages[i] = ImageCache.createImage(path.append(StringDecoder.decode(extChars, 21470 << 16 | 0x4855)).toString());
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
		}

		// Non-local modes rebuild the map scene; a local race keeps what is already on it.
		if (!local) {
			if (spectate) {
				// The betting view first takes entities in state 10 off the objects layer.
				for (int idx = 0; idx < GameMap.objectsLayer.size(); idx++) {
					Entity2 entity;
					if ((entity = (Entity2) GameMap.objectsLayer.elementAt(idx)).state == 10) {
						GameMap.remove(entity);
					}
				}
			}

			// The scene is built again only when this screen is not already on show, so a second
			// race on the same screen keeps its crowd.
			if (current != MainCanvas.currentScreen) {
				GameMap.clear(GameMap.objectsLayer);

				getInstance().enterFullScreen();
				GameMap.focusIndex = -1;
				// Two calls add twenty avatars, ten for side 1 and ten for side 2.
				addSpectators(1);
				addSpectators(2);

				MainCanvas.effects.reset(108);
				GameMap.setFocus(GameMidlet.player);

				BattleScreen screen = getInstance();
				Camera.get().setMap(GameMap.current);
				screen.panelX = (MainCanvas.screenWidth - screen.boardWidth) / 2;
				screen.panelY = (MainCanvas.screenHeight - screen.boardHeight) / 2;

				// Small canvases of 240 pixels or less in height get fixed, unscaled sizes so the
				// board fits.
				screen.slotSpacing = (byte) (35 * GameScreen.scale);
				if (MainCanvas.instance.getHeight() <= 240) {
					screen.slotSpacing = 30;
					screen.boardHeight = 215;
					screen.rightPanelHeight = 185;
					screen.leftPanelHeight = 185;
				}

				Camera.pendingRefresh = false;
			}

			this.runners = null;
			// Runners start at x 20, one lane each 12 units apart: runner 0 at y 80, runner 5 at y
			// 140.
			this.runners = newRunners;
			if (newRunners != null) {
				for (int idx = 0; idx < 6; idx++) {
					runners[idx].posX = 20;
					runners[idx].posY = 80 + idx * 12;
					GameMap.objectsLayer.addElement(runners[idx]);
				}

				// The camera starts on runners[2]; followedIndex 3 makes the first follow press
				// move it to runners[3].
				Camera.get().selectedUnit = runners[2];
				followedIndex = 3;
			}

			GameMidlet.player.layer = 0;
			GameMidlet.player.posX = 0;
		}

		// Applied in every mode, including the local one that skips the scene setup above.
		GameMidlet.player.posY = GameMidlet.player.height = 96 * GameScreen.scale;
		localPlayer = local;
		spectator = spectate;
		secondsLeft = duration;
		lastTickMillis = System.currentTimeMillis();

		// Soft keys by mode: a local race gets follow and menu and starts the intro countdown; a
		// non-local race gets menu, plus follow when joining, or bet when betting.
		if (local) {
			introTimer = 48;
			super.rightTarget = null;
			super.topTarget = followItem;
			super.leftTarget = menuItem;
		} else {
			super.leftTarget = menuItem;
			super.topTarget = null;
			super.rightTarget = null;

			if (!spectate) {
				super.topTarget = followItem;

				// Apply steps until their total reaches the remaining-time threshold
				for (int idx = 0; idx < 6; idx++) {
					// Example: duration 10 gives a threshold of (10 - 4) * 20 = 120; legs of 50
					// each bring elapsed to 50, 100, then 150, so three legs are applied, the last
					// included. progress counts applied legs, the counter onExit() compares with
					// legSpeeds.length.
					int elapsed = 0;

					for (int leg = 0; leg < runners[idx].legLengths.length; leg++) {
						elapsed += runners[idx].legLengths[leg];
						runners[idx].posX = runners[idx].posX + runners[idx].legSpeeds[leg] * runners[idx].legLengths[leg];
						runners[idx].progress++;
						if (elapsed >= (duration - 4) * 20) {
							break;
						}
					}
				}
			} else {
				// The betting view asks to follow the first runner from the start.
				PacketSender.getInstance().sendUnitId(runners[0].id);
				super.rightTarget = betItem;
			}
		}

		// Empty bubble, so paint() has nothing to draw until handleText() replaces it.
		this.popup = new SpeechBubble();
	}

	/**
	 * Sorts drawables that have no parent, an imageId under 2000, a positive frameId and this
	 * side's or the shared category into five pools by state 10, 20, 30, 40 and 50, then builds
	 * ten avatars that each take one random imageId from every pool. Every pool must hold an
	 * entry, since elementAt on an empty Vector throws.
	 */
	private void addSpectators(int side) {
		Vector commons = new Vector();
		Vector skills = new Vector();
		Vector heroes = new Vector();
		Vector rares = new Vector();
		Vector legendaries = new Vector();

		for (int idx = 0; idx < GameDataStore.drawables.length; idx++) {
			Drawable drawable;
			if ((drawable = GameDataStore.drawables[idx]).parentId == -1 && drawable.imageId < 2000 && drawable.frameId > 0) {
				SpriteItem item = (SpriteItem) drawable;
				if (item.category == side || item.category == 0) {
					if (item.state == 10) {
						commons.addElement(item);
					} else if (drawable.state == 20) {
						skills.addElement(item);
					} else if (drawable.state == 30) {
						heroes.addElement(item);
					} else if (drawable.state == 40) {
						rares.addElement(item);
					} else if (drawable.state == 50) {
						legendaries.addElement(item);
					}
				}
			}
		}

		for (int idx = 0; idx < 10; idx++) {
			Avatar store = new Avatar();
			// The avatar records which side it was built for.
			store.index = (byte) side;

			ItemEntry common = new ItemEntry();
			common.itemId = ((Drawable) commons.elementAt(MathUtil.random(commons.size()))).imageId;
			store.addItem(common);

			ItemEntry skill = new ItemEntry();
			skill.itemId = ((Drawable) skills.elementAt(MathUtil.random(skills.size()))).imageId;
			store.addItem(skill);

			ItemEntry hero = new ItemEntry();
			hero.itemId = ((Drawable) heroes.elementAt(MathUtil.random(heroes.size()))).imageId;
			store.addItem(hero);

			ItemEntry rare = new ItemEntry();
			rare.itemId = ((Drawable) rares.elementAt(MathUtil.random(rares.size()))).imageId;
			store.addItem(rare);

			ItemEntry legendary = new ItemEntry();
			legendary.itemId = ((Drawable) legendaries.elementAt(MathUtil.random(legendaries.size()))).imageId;
			store.addItem(legendary);

			// Items are all added before refresh(), then the avatar is kept in spectators.
			store.refresh();
			spectators.addElement(store);
		}
	}

	/**
	 * Handles the codes carried by menu entries, and is also called directly with 8 to restore the
	 * betting soft keys.
	 */
	public final void onKeyPressed(int keyCode) {
		switch (keyCode) {
			case 0: {
				// Exit sends command 8 and flushes before the dialog closes, so the request leaves
				// before the screen goes.
				BasePacketSender sender;
				(sender = PacketSender.getInstance()).sendCommand((byte) 8);
				sender.flush();
				MainCanvas.closeDialog();
				break;
			}
			case 2: {
				EmptyListener helpScreen = new EmptyListener();
				if (localPlayer) {
					MainCanvas.showAction(StringTable.localHelpTitle, helpScreen);
				} else {
					MainCanvas.showAction(StringTable.defaultHelpTitle, helpScreen);
				}
				break;
			}
			case 3:
				// Camera moves to the runner at the current index, then the index advances: from 5
				// it goes to 6 and is wrapped to 0.
				Camera.get().selectedUnit = runners[followedIndex++];

				if (followedIndex >= 6) {
					followedIndex = 0;
				}
				break;
			case 5:
				// Moves follow to the left soft key except in the betting view, and clears the top
				// key.
				if (localPlayer || !spectator) {
					super.leftTarget = followItem;
				}

				super.topTarget = null;
				break;
			case 6:
				// Sends the highlighted runner and amount, then reuses code 8 to close the grid
				// and restore keys.
				PacketSender.getInstance().sendBet(runners[selectedRunner].id, betAmounts[selectedAmount]);
				onKeyPressed(8);
				break;
			case 8:
				// Restores the betting soft keys: bet on the right, menu on the left, nothing on
				// top.
				super.rightTarget = betItem;
				super.leftTarget = menuItem;
				super.topTarget = null;
				inBetGrid = false;
				break;
			case 7: {
				Vector items;
				// The game menu: three decoded labels with their own actions, then exit and help,
				// which come back here as codes 0 and 2.
				MenuManager.get().setItems(items = new Vector());

				char[] firstLabel = new char[5 + 1];
				firstLabel[5] ^= 0x3885;
				items.addElement(new MenuEntry(StringDecoder.decode(firstLabel, 9866 << 16 | 0x4b06), new SettingsMenuAction(4)));
				char[] secondLabel = new char[1 + 1];
				secondLabel[1] ^= 0x284e;
				items.addElement(new MenuEntry(StringDecoder.decode(secondLabel, 12513 << 16 | 0x3411), new MainMenuLoader(6)));
				char[] thirdLabel = new char[5 + 1];
				thirdLabel[5] ^= 0x81a;
				items.addElement(new MenuEntry(StringDecoder.decode(thirdLabel, 5492 << 16 | 0x5c25), new OpenMenuAction()));
				items.addElement(new MenuEntry(StringTable.exitText, 0, this));
				items.addElement(new MenuEntry(StringTable.helpText, 2, this));
				MenuManager.get().show(items, 0);
				break;
			}
			case 1:
				// Opens the grid only when a runner is highlighted.
				if (selectedRunner >= 0) {
					inBetGrid = true;
					super.rightTarget = confirmItem;
					super.leftTarget = null;
					super.topTarget = cancelItem;
				}
				break;
		}
	}

	/**
	 * Moves the race on by one step each time it is called.
	 */
	public final void onExit() {
		// A releaseDelay of 5 counts 4, 3, 2, 1, 0 and confirms on the fifth call; the next call
		// drops it to -1, where it stays.
		if (releaseDelay >= 0) {
			releaseDelay--;

			if (releaseDelay == 0) {
				confirmSelection();
			}
		}

		// Outside the betting view the reward figure falls by one each second.
		if ((localPlayer || !spectator) && System.currentTimeMillis() - lastSecondMillis >= 1000L) {
			lastSecondMillis = System.currentTimeMillis();

			if (--rewardAmount < 0) {
				rewardAmount = 0;
			}
		}

		// Keeps the player centered at the bottom of the camera view, 40 units above the screen's
		// bottom edge.
		GameMidlet.player.setPos(Camera.get().x + MainCanvas.centerX, Camera.get().y + MainCanvas.screenHeight - 40 * GameScreen.scale);

		// Once a second: count down and, while time remains, run the follow check.
		if (System.currentTimeMillis() - lastTickMillis >= 1000L) {
			lastTickMillis = System.currentTimeMillis();

			if (--secondsLeft < 0) {
				secondsLeft = 0;
			} else {
				idleTicks++;

				if (spectator && !localPlayer && idleTicks > 0) {
					idleTicks = 0;

					// Sends a follow request only when the highlighted runner differs from the
					// last one sent, so one choice is sent once.
					if (selectedRunner >= 0 && runners != null && selectedRunner < 6 && runners[selectedRunner] != null && runners[selectedRunner].id != followedId) {
						PacketSender.getInstance().sendUnitId(followedId = runners[selectedRunner].id);
					}
				}
			}
		}

		// The runners run once the race is on (as the late-join branch of start() runs them)
		if (runners != null && (localPlayer || !spectator) && introTimer == 0) {
			for (int idx = 0; idx < 6; idx++) {
				runners[idx].run();
			}
		}
		Camera.get().update();

		if (runners != null) {
			// Counts runners whose progress has reached their number of legs; in the betting view
			// the count stays 0, so the end is not detected here.
			int finishedCount = 0;

			for (int idx = 0; idx < 6; idx++) {
				if ((localPlayer || !spectator) && runners[idx].progress >= runners[idx].legSpeeds.length) {
					finishedCount++;
				}
			}

			// roundOver guards this so the runners leave the map once per race.
			if (!roundOver && finishedCount == 6) {
				roundOver = true;

				for (int idx = 0; idx < 6; idx++) {
					GameMap.remove(runners[idx]);
				}
			}

			// Needs both the finish and the result panel, in either order; clearing resultPanel
			// makes the winnings count once.
			if (roundOver && resultPanel != null) {
				roundOver = false;
				MainCanvas.secondaryScreen = resultPanel;
				// Winnings are added to racePoints[0] and shown as a floating figure near the
				// bottom center.
				GameMidlet.player.racePoints[0] = GameMidlet.player.racePoints[0] + resultPanel.winnings;
				MainCanvas.addSprite(resultPanel.winnings, MainCanvas.centerX, MainCanvas.screenHeight - 30 * GameScreen.scale, -1);
				resultPanel = null;
			}
		}

		MainCanvas.effects.tick();
		if (localPlayer && introTimer > 0) {
			introTimer--;
		}

		if (popup != null && popup.isFinished()) {
			popup.lines = null;
		}

		// The betting view skips the crowd animation below.
		if (!localPlayer && spectator) {
			return;
		}

		// Stores play a random animation every few seconds
		for (int idx = 0; idx < GameMap.objectsLayer.size(); idx++) {
			Entity2 entity;
			if ((entity = (Entity2) GameMap.objectsLayer.elementAt(idx)).state == 9) {
				Avatar store = (Avatar) entity;
				// lastRefresh is kept in whole seconds; each avatar waits its own nextDelay before
				// its next pose.
				if (System.currentTimeMillis() / 1000L - store.lastRefresh > store.nextDelay) {
					store.lastRefresh = (int) (System.currentTimeMillis() / 1000L);
					store.nextDelay = (short) (MathUtil.random(10) + 6);

					// Roll 1 gives pose 0, roll 3 gives pose 0 and a turn, roll 2 gives pose 7,
					// and other rolls give pose 2.
					int roll;
					if ((roll = MathUtil.random(6)) == 1) {
						store.setPose((byte) 0);
					} else if (roll == 3) {
						store.setPose((byte) 0);
						store.turnAround();
					} else if (roll == 2) {
						store.setPose((byte) 7);
					} else {
						store.setPose((byte) 2);
					}
				}
			}
		}
	}

	/**
	 * The text prompt sees each key first, with this screen as the listener that handleText()
	 * serves.
	 */
	public final void keyPressed(int keyCode) {
		TextInputScreen.get().prompt(keyCode, this);
		super.keyPressed(keyCode);
	}

	/**
	 * Reads keys and pointer presses into selection state; frameCounter times how long a press
	 * lasts.
	 */
	public final void update() {
		super.update();
		frameCounter++;

		if (MainCanvas.handler == null || !Tutorial.visible) {
			super.update();
		}

		// One key is handled per call. In the grid, code 2 and code 8 move selectedAmount by a row
		// of 3 and codes 4 and 6 by one column, within the 3x3 bounds; outside it, codes 2 and 8
		// step selectedRunner within 0 to 5. Example: amount 4 with code 8 gives 7; code 8 again
		// keeps 7, because 7 / 3 is 2.
		if (!MainCanvas.consumePressed(2)) {
			if (MainCanvas.consumePressed(8)) {
				if (inBetGrid) {
					if (selectedAmount / 3 < 2) {
						selectedAmount += 3;
					}
				} else {
					++selectedRunner;

					if (selectedRunner > 5) {
						selectedRunner = 5;
					}
				}
			} else if (MainCanvas.consumePressed(4)) {
				if (inBetGrid && selectedAmount % 3 > 0) {
					--selectedAmount;
				}
			} else if (MainCanvas.consumePressed(6) && inBetGrid && selectedAmount % 3 < 2) {
				++selectedAmount;
			}
		} else if (inBetGrid) {
			if (selectedAmount / 3 > 0) {
				selectedAmount -= 3;
			}
		} else {
			--selectedRunner;

			if (selectedRunner < 0) {
				selectedRunner = 0;
			}
		}

		// Pointer input is read only in the betting view; hit boxes add panelX and panelY back,
		// because the panels are drawn translated.
		if (MainCanvas.pointerPressed && runners != null && !localPlayer && spectator) {
			if (!inBetGrid) {
				for (int idx = 0; idx < 6; idx++) {
					// 31x31 box centered on the runner's icon; it is tested before the bet cell,
					// and a hit arms the follow request.
					if (MainCanvas.pointerIn(panelX + rightPanelX + 32 * GameScreen.scale / 2 - 15 * GameScreen.scale, panelY + rightPanelY + 3 * GameScreen.scale + slotSpacing * idx + 31 * GameScreen.scale / 2 - 15 * GameScreen.scale, 31 * GameScreen.scale, 31 * GameScreen.scale)) {
						pressedIcon = idx;
						pressActive = true;
						MainCanvas.pointerPressed = false;
						pressStartFrame = frameCounter;
						break;
					}

					// The runner's bet cell at the right of the row; a hit highlights that runner.
					if (MainCanvas.pointerIn(panelX + rightPanelX + rightPanelWidth - 1 * GameScreen.scale - betCell.width, panelY + rightPanelY + 3 * GameScreen.scale + slotSpacing * idx + 31 * GameScreen.scale / 2 - 15 * GameScreen.scale, 60 * GameScreen.scale, 31 * GameScreen.scale)) {
						selectedRunner = idx;
						pressActive = true;
						MainCanvas.pointerPressed = false;
						pressStartFrame = frameCounter;
						break;
					}
				}
			} else {
				// The 30x30 close box in the grid's top right corner is tested first; otherwise
				// the nine cells are. Example at scale 1: cell 4 starts at gridX + 5 + 65 = gridX
				// + 70, gridY + 23 + 29 - 1 = gridY + 51.
				if (!MainCanvas.pointerIn(gridX + gridWidth - 30 * GameScreen.scale, gridY, 30 * GameScreen.scale, 30 * GameScreen.scale)) {
					for (int idx = 0; idx < 9; idx++) {
						if (MainCanvas.pointerIn(gridX + 5 * GameScreen.scale + idx % 3 * (5 * GameScreen.scale + betCell.width), gridY + (gridHeight - 29 * GameScreen.scale * 3) + idx / 3 * 29 * GameScreen.scale - 1 * GameScreen.scale, 60 * GameScreen.scale, 26 * GameScreen.scale)) {
							selectedAmount = idx;
							MainCanvas.pointerPressed = false;
							pressActive = true;
							pressStartFrame = frameCounter;
							break;
						}
					}
				} else {
					MainCanvas.pointerPressed = false;
					cancelFrames = 5;
					pressActive = true;
					pressStartFrame = frameCounter;
				}
			}
		}

		// While held, sliding off the armed element disarms it, so releasing there does nothing;
		// the order matches the priority in confirmSelection().
		if (pressActive) {
			if (MainCanvas.pointerDown) {
				if (selectedAmount != -1) {
					if (!MainCanvas.pointerIn(gridX + 5 * GameScreen.scale + selectedAmount % 3 * (5 * GameScreen.scale + betCell.width), gridY + (gridHeight - 29 * GameScreen.scale * 3) + selectedAmount / 3 * 29 * GameScreen.scale - 1 * GameScreen.scale, 60 * GameScreen.scale, 26 * GameScreen.scale)) {
						selectedAmount = -1;
					}
				} else if (cancelFrames != 0) {
					if (!MainCanvas.pointerIn(gridX + gridWidth - 30 * GameScreen.scale, gridY, 30 * GameScreen.scale, 30 * GameScreen.scale)) {
						cancelFrames = 0;
					}
				} else if (pressedIcon != -1) {
					if (!MainCanvas.pointerIn(panelX + rightPanelX + 32 * GameScreen.scale / 2 - 15 * GameScreen.scale, panelY + rightPanelY + 3 * GameScreen.scale + slotSpacing * pressedIcon + 31 * GameScreen.scale / 2 - 15 * GameScreen.scale, 31 * GameScreen.scale, 31 * GameScreen.scale)) {
						pressedIcon = -1;
					}
				} else if (selectedRunner != -1 && !inBetGrid && !MainCanvas.pointerIn(panelX + rightPanelX + rightPanelWidth - 1 * GameScreen.scale - betCell.width, panelY + rightPanelY + 3 * GameScreen.scale + slotSpacing * selectedRunner + 31 * GameScreen.scale / 2 - 15 * GameScreen.scale, 60 * GameScreen.scale, 31 * GameScreen.scale)) {
					selectedRunner = -1;
				}
			}

			if (MainCanvas.pointerReleased) {
				// A press of four frames or fewer is left to onExit(), which acts five calls
				// later; a longer press acts at once.
				if (frameCounter - pressStartFrame <= 4L) {
					releaseDelay = 5;
				} else {
					confirmSelection();
				}

				pressActive = false;
				MainCanvas.pointerReleased = false;
			}
		}

		if (localPlayer || !spectator) {
			MainCanvas.effects.tick();
		}
	}

	/**
	 * Acts on the first armed choice: a bet amount sends the bet and closes the grid; an armed
	 * cancel closes it; a pressed icon asks to follow that runner; a highlighted runner opens the
	 * grid.
	 */
	private void confirmSelection() {
		if (selectedAmount != -1) {
			PacketSender.getInstance().sendBet(runners[selectedRunner].id, betAmounts[selectedAmount]);
			selectedAmount = -1;
			selectedRunner = -1;
			inBetGrid = false;
			onKeyPressed(8);
		} else if (cancelFrames > 0) {
			cancelFrames = 0;
			inBetGrid = false;
			selectedRunner = -1;
		} else if (pressedIcon != -1) {
			PacketSender.getInstance().sendUnitId(runners[pressedIcon].id);
			pressedIcon = -1;
		} else if (selectedRunner != -1) {
			inBetGrid = true;
			super.rightTarget = confirmItem;
			super.leftTarget = null;
			super.topTarget = cancelItem;
		}
	}

	/**
	 * Draws a frame from one sheet: frames 0, 2, 5 and 7 are the corners, 1 and 6 the top and
	 * bottom edges, 3 and 4 the sides; a bgColor of -1 leaves the inside unfilled.
	 */
	private static void drawPanel(Graphics graphics, int x, int y, int width, int height, SpriteSheet frameSet, int bgColor) {
		frameSet.draw(0, x, y, 0, graphics);
		frameSet.draw(2, x + width - frameSet.width, y, 0, graphics);
		frameSet.draw(5, x, y + height - frameSet.height, 0, graphics);
		frameSet.draw(7, x + width - frameSet.width, y + height - frameSet.height, 0, graphics);

		// Whole edge tiles are laid after the left corner. Example: width 105 with 20-wide tiles
		// fits (105 - 40) / 20 = 3 tiles, at x + 20, 40 and 60.
		for (int idx = 0; idx < (width - (frameSet.width << 1)) / frameSet.width; idx++) {
			frameSet.draw(1, x + (idx + 1) * frameSet.width, y, 0, graphics);
			frameSet.draw(6, x + (idx + 1) * frameSet.width, y + height - frameSet.height, 0, graphics);
		}

		// One more tile set flush against the right corner covers the remainder; in the example it
		// sits at x + 65, overlapping the tile at 60.
		frameSet.draw(1, x + width - (frameSet.width << 1), y, 0, graphics);
		frameSet.draw(6, x + width - (frameSet.width << 1), y + height - frameSet.height, 0, graphics);

		for (int idx = 0; idx < (height - (frameSet.height << 1)) / frameSet.height; idx++) {
			frameSet.draw(3, x, y + (idx + 1) * frameSet.height, 0, graphics);
			frameSet.draw(4, x + width - frameSet.width, y + (idx + 1) * frameSet.height, 0, graphics);
		}

		frameSet.draw(3, x, y + height - (frameSet.height << 1), 0, graphics);
		frameSet.draw(4, x + width - frameSet.width, y + height - (frameSet.height << 1), 0, graphics);

		if (bgColor != -1) {
			graphics.setColor(bgColor);
			graphics.fillRect(x + frameSet.width, y + frameSet.height, width - (frameSet.width << 1), height - (frameSet.height << 1));
		}
	}

	/**
	 * Draws the map first, then the betting board or the intro frame, then the bubble, the base
	 * screen, the reward figure and the menu overlay on top.
	 */
	public final void paint(Graphics g) {
		paintExtra(g);
		MainCanvas.setupGraphics(g);

		if (spectator) {
			MainCanvas.renderer.drawCornerBox(g, panelX, panelY, boardWidth, boardHeight, TabWindow.colors[2], TabWindow.colors[3], 1);
			// Coordinates from here on are relative to the board's top left corner.
			g.translate(panelX, panelY);
			MainCanvas.fontSmall.drawText(g, StringTable.betText, boardWidth / 2, 6 * GameScreen.scale, 2);
			drawPanel(g, leftPanelX, leftPanelY, leftPanelWidth, leftPanelHeight, leftPanelFrame, -1);
			drawPanel(g, rightPanelX, rightPanelY, rightPanelWidth, rightPanelHeight, UiSkin.panelFrame, -12335933);

			for (int idx = 0; idx < 6; idx++) {
				// Icon button frame 1 marks the pressed icon; the runner's icon and level are
				// drawn over it.
				iconButton.draw(pressedIcon == idx ? 1 : 0, rightPanelX + 32 * GameScreen.scale / 2, rightPanelY + 3 * GameScreen.scale + slotSpacing * idx + 31 * GameScreen.scale / 2, 0, 3, g);
				GameDataStore.drawIcon(g, runners[idx].imageId, rightPanelX + 32 * GameScreen.scale / 2, rightPanelY + 3 * GameScreen.scale + slotSpacing * idx + 31 * GameScreen.scale / 2, 3);
				char[] levelPrefix = new char[0 + 1];
				levelPrefix[0] ^= 0x2a54;
				MainCanvas.fontCaption.drawText(g, new StringBuffer(StringDecoder.decode(levelPrefix, 10623 << 16 | 0x42fb)).append(runners[idx].level).toString(), rightPanelX + 32 * GameScreen.scale / 2 + iconButton.width / 2 - 5 * GameScreen.scale, rightPanelY + 3 * GameScreen.scale + slotSpacing * idx + 31 * GameScreen.scale / 2 + iconButton.height / 2 - GameScreen.mediumFontHeight, 2);
				betCell.draw(selectedRunner == idx ? 1 : 0, rightPanelX + rightPanelWidth - 1 * GameScreen.scale - betCell.width, rightPanelY + 7 * GameScreen.scale + slotSpacing * idx, 0, g);

				// A runner with a positive bet shows the amount; otherwise its cell shows the bet
				// label.
				if (runners[idx].bet > 0) {
					MainCanvas.fontSmall.drawText(g, "" + runners[idx].bet, rightPanelX + rightPanelWidth - 1 * GameScreen.scale - betCell.width / 2, rightPanelY + 7 * GameScreen.scale + slotSpacing * idx + betCell.height / 2 - BaseScreen.cellSize / 2 - GameScreen.scale - 1, 2);
				} else {
					MainCanvas.fontSmall.drawText(g, StringTable.betText, rightPanelX + rightPanelWidth - 1 * GameScreen.scale - betCell.width / 2, rightPanelY + 7 * GameScreen.scale + slotSpacing * idx + betCell.height / 2 - BaseScreen.cellSize / 2 - GameScreen.scale - 1, 2);
				}
			}

			if (hasInfoPanel && runners != null) {
				// This local panelY hides the field and tracks the row being drawn.
				int panelY;
				MainCanvas.fontSmall.drawText(g, infoName, leftPanelX + leftPanelWidth / 2, leftPanelY + 6 * GameScreen.scale, 2);
				GameDataStore.drawIcon(g, infoIcon, leftPanelX + leftPanelWidth / 2, leftPanelY + 40 * GameScreen.scale, 3);
				panelY = leftPanelY + 70 * GameScreen.scale;
				MainCanvas.fontSmall.drawText(g, StringTable.levelLabel, leftPanelX + 5 * GameScreen.scale, panelY, 0);
				char[] levelSuffix = new char[0 + 1];
				levelSuffix[0] ^= 0x34bb;
				MainCanvas.fontMedium.drawText(g, new StringBuffer().append(infoLevel).append(StringDecoder.decode(levelSuffix, 22082 << 16 | 0x7ae1)).toString(), leftPanelX + leftPanelWidth - 8 * GameScreen.scale, panelY + BaseScreen.cellSize / 2 - GameScreen.mediumFontHeight / 2, 1);
				panelY += BaseScreen.cellSize;
				MainCanvas.fontSmall.drawText(g, StringTable.attackLabel, leftPanelX + 5 * GameScreen.scale, panelY, 0);
				char[] attackPrefix = new char[0 + 1];
				attackPrefix[0] ^= 0x54b5;
				MainCanvas.fontMedium.drawText(g, new StringBuffer(StringDecoder.decode(attackPrefix, 19494 << 16 | 0x36f8)).append(infoAttack).toString(), leftPanelX + leftPanelWidth - 8 * GameScreen.scale, panelY + BaseScreen.cellSize / 2 - GameScreen.mediumFontHeight / 2, 1);
				panelY += BaseScreen.cellSize;
				MainCanvas.fontSmall.drawText(g, StringTable.defenseLabel, leftPanelX + 5 * GameScreen.scale, panelY, 0);
				// Defense and speed are shown as names from StringTable.ratingNames, so their
				// values must be valid indexes there.
				MainCanvas.fontMedium.drawText(g, "" + StringTable.ratingNames[infoDefense], leftPanelX + leftPanelWidth - 8 * GameScreen.scale, panelY + BaseScreen.cellSize / 2 - GameScreen.mediumFontHeight / 2, 1);
				panelY += BaseScreen.cellSize;
				MainCanvas.fontSmall.drawText(g, StringTable.speedLabel, leftPanelX + 5 * GameScreen.scale, panelY, 0);
				MainCanvas.fontMedium.drawText(g, "" + StringTable.ratingNames[infoSpeed], leftPanelX + leftPanelWidth - 8 * GameScreen.scale, panelY + BaseScreen.cellSize / 2 - GameScreen.mediumFontHeight / 2, 1);
				smallIcons.draw(0, leftPanelX + smallIcons.width / 2 + 8 * GameScreen.scale, leftPanelY + leftPanelHeight - GameScreen.screenMargin - smallIcons.height - 8 * GameScreen.scale, 0, 3, g);
				// Countdown beside small icon 0, and the player's race points beside small icon 1.
				MainCanvas.fontSmall.drawText(g, "" + secondsLeft, leftPanelX + 8 * GameScreen.scale + smallIcons.width + 2 * GameScreen.scale, leftPanelY + leftPanelHeight - GameScreen.screenMargin - smallIcons.height - 8 * GameScreen.scale - MainCanvas.fontSmall.getHeight() / 2, 0);
				smallIcons.draw(1, leftPanelX + smallIcons.width / 2 + 8 * GameScreen.scale, leftPanelY + leftPanelHeight - GameScreen.screenMargin - GameScreen.scale, 0, 3, g);
				MainCanvas.fontSmall.drawText(g, "" + GameMidlet.player.racePoints[0], leftPanelX + 8 * GameScreen.scale + smallIcons.width + 2 * GameScreen.scale, leftPanelY + leftPanelHeight - GameScreen.screenMargin - GameScreen.scale - BaseScreen.cellSize / 2, 0);
			}

			if (inBetGrid) {
				drawBetGrid(g);
			}
		} else if (localPlayer && introTimer > 0) {
			CachedImage frame;
			// Icon 1065 holds four frames stacked vertically; a lastUsed of -1 leaves the intro
			// undrawn.
			if ((frame = GameDataStore.getIcon((short) 1065)).lastUsed != -1) {
				int frameH = frame.height / 4;
				// Frame row is 3 - (introTimer - 1) / 12: a timer of 48 gives row 0, and 12 down
				// to 1 give row 3.
				g.drawRegion(frame.image, 0, (3 - (introTimer - 1) / 12) * frameH, frame.width, frameH, 0, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, 3);
			}
		}

		MainCanvas.setupGraphics(g);

		if (popup != null && popup.lines != null) {
			popup.draw(g);
		}

		if (MainCanvas.handler == null || !Tutorial.visible) {
			super.paint(g);
		}

		// The reward figure shows between the finish and the result panel's arrival, or after a
		// result panel has been closed while roundOver is still set.
		if ((localPlayer || !spectator) && MainCanvas.secondaryScreen == null && roundOver) {
			MainCanvas.fontTitle.drawText(g, rewardAmount + "", MainCanvas.centerX, 5, 2);
		}

		MenuManager.drawOverlay(g);
	}

	/**
	 * Draws the 3x3 amount grid at its absolute position, with the cell at selectedAmount in frame
	 * 1; it reads betAmounts[0] to betAmounts[8].
	 */
	private void drawBetGrid(Graphics graphics) {
		MainCanvas.setupGraphics(graphics);
		MainCanvas.renderer.drawCornerBox(graphics, gridX, gridY, gridWidth, gridHeight, TabWindow.colors[2], TabWindow.colors[3], 1);
		graphics.translate(gridX, gridY);
		MainCanvas.fontSmall.drawText(graphics, StringTable.betGridTitle, gridWidth / 2, 10 * GameScreen.scale, 2);

		for (int idx = 0; idx < 9; idx++) {
			betCell.draw(selectedAmount == idx ? 1 : 0, 5 * GameScreen.scale + idx % 3 * (5 * GameScreen.scale + betCell.width), gridHeight - 29 * GameScreen.scale * 3 + idx / 3 * 29 * GameScreen.scale, 0, graphics);
			MainCanvas.fontButton.drawText(graphics, betAmounts[idx] + "", 5 * GameScreen.scale + idx % 3 * (5 * GameScreen.scale + betCell.width) + betCell.width / 2, gridHeight - 29 * GameScreen.scale * 3 + idx / 3 * 29 * GameScreen.scale + betCell.height / 2 - GameScreen.smallFontHeight / 2, 2);
		}
	}

	/**
	 * Draws effects, the map and, for six lanes on rows 6 to 11, marker tiles at column 3 and at
	 * columns - 3 when the camera is near either end; lanes alternate tiles 2 and 3.
	 */
	public final void paintExtra(Graphics graphics) {
		MainCanvas.setupGraphics(graphics);
		MainCanvas.effects.paintBackground(graphics);
		GameMap.paint(graphics);

		for (int idx = 0; idx < 6; idx++) {
			if (Camera.get().x <= 4 * (GameMap.tileSize * GameScreen.scale)) {
				GameMap.tileSheet.drawTile(0, idx % 2 == 0 ? 2 : 3, 3 * (GameMap.tileSize * GameScreen.scale), (idx + 6) * GameMap.tileSize * GameScreen.scale, 0, graphics);
			}

			if (Camera.get().x + MainCanvas.screenWidth >= (GameMap.columns - 3) * (GameMap.tileSize * GameScreen.scale)) {
				GameMap.tileSheet.drawTile(0, idx % 2 == 0 ? 2 : 3, (GameMap.columns - 3) * (GameMap.tileSize * GameScreen.scale), (idx + 6) * GameMap.tileSize * GameScreen.scale, 0, graphics);
			}
		}

		MainCanvas.effects.paintForeground(graphics);
		MainCanvas.setupGraphics(graphics);
	}

	public final void handleText(String message) {
		// An empty message is ignored: no bubble and nothing sent.
		if (message.equals("")) {
			return;
		}

		popup = new SpeechBubble(50, message, (byte) 0);
		popup.x = MainCanvas.centerX;
		// The bubble sits above the soft key bar and the text entry box, centered on the screen.
		popup.y = MainCanvas.screenHeight - popup.height - MainCanvas.softKeyBarHeight - TextInputScreen.get().textBox.boxHeight;
		BasePacketSender sender = PacketSender.getInstance();
		// Command 9 carries the message; flush sends it at once.
		sender.sendCommand((byte) 9);
		sender.sendString(message);
		sender.flush();
	}

	/**
	 * Fills the left panel's runner details; paint() shows them once this has been called.
	 */
	public final void setInfo(short iconId, String name, short level, byte attack, byte defense, byte speed) {
		hasInfoPanel = true;
		infoIcon = iconId;
		infoName = name;
		infoLevel = level;
		infoAttack = attack;
		infoDefense = defense;
		infoSpeed = speed;
	}

	/**
	 * Gives a random crowd avatar in view a speech bubble; with none in view, the message is
	 * dropped.
	 */
	public final void showCrowdMessage(String message) {
		Vector candidates = new Vector();
		int limit = Camera.get().x;

		if (localPlayer || !spectator) {
			// Outside the betting view the window starts a third of a screen to the right of the
			// camera.
			limit += MainCanvas.screenWidth / 3;
		}

		for (int idx = 0; idx < GameMap.objectsLayer.size(); idx++) {
			Entity2 entity;
			// Entities in state 9 are tested by their scaled x against the window from limit to
			// limit + screenWidth.
			if ((entity = (Entity2) GameMap.objectsLayer.elementAt(idx)).state == 9 && entity.posX * GameScreen.scale > limit && entity.posX * GameScreen.scale < limit + MainCanvas.screenWidth) {
				candidates.addElement(entity);
			}
		}

		if (candidates.size() > 0) {
			Avatar store = (Avatar) candidates.elementAt(MathUtil.random(candidates.size()));
			store.bubble = new SpeechBubble(50, message, (byte) 0);
		}
	}
}
