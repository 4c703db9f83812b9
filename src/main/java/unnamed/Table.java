/*
 * Keeps the state of one game table of up to maxSeats seats, most of it in static fields, and
 * turns that state into menus, seat positions, drawing and outgoing packets. Setters such as
 * setupTable, setPlayer, clearSeat, setOwner and setStake change the players Vector; recalcSeats
 * then maps each seat to a screen slot relative to the local player, and relayoutSeats moves the
 * avatars there. On each call, refreshButtons picks the right soft key: start for the owner, ready
 * for everyone else. Menu entry ids are handled by onPointerPressed and onCommand, which mostly
 * end in PacketWriter calls. setupTable must run before any method that indexes players.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import BelmeTec.MainCanvas;
import main.GameMidlet;

public abstract class Table extends BaseScreen implements TextListener {
	/**
	 * Most recent table screen to enter full screen; resetTargets and several onCommand cases act
	 * through it rather than through this.
	 */
	public static Table current;
	/**
	 * True while a match is being played; it switches drawing, menus and bubble placement away
	 * from the waiting-room view.
	 */
	public static boolean matchActive;
	public static boolean finished;
	public static boolean quitRequested;
	/**
	 * Avatars indexed by seat number, maxSeats long; an empty seat keeps its Avatar with id -1
	 * instead of being removed.
	 */
	public static Vector players;
	public int moverId;
	public int turnIndex;
	public static byte roomId;
	public static byte tableId;
	public static int ownerId;
	/**
	 * Current stake; toggleReady, startGame and onCommand 100 check it against limits[3] when
	 * AddonState.limitOn is set.
	 */
	private static int stake;
	/**
	 * Seat index of the local player, found in setupTable; recalcSeats rotates every other seat
	 * around it.
	 */
	public static byte localSeat;
	public static long endTime;
	public static long startTime;
	public static int turnSeconds;
	/**
	 * Countdown set to 100 when the player asks to become ready and lowered by one in each onExit
	 * call; refreshButtons hides the ready key until it reaches 0.
	 */
	public static int waitFrames;
	public static int[] slotOrder = new int[4];// 槽位顺序
	public int countdown = 10;

	/**
	 * Seat card size picked by layoutSlots from the screen width and scale.
	 */
	public static int slotWidth;
	public static int slotHeight;
	public int selectedIndex = -1;
	private static MenuEntry tableMenuItem;

	private static MenuEntry startItem;

	public static MenuEntry raiseItem;

	public static MenuEntry actionItem;

	/**
	 * Right soft key for players who are not the owner; its id 5 is the onCommand case that calls
	 * toggleReady.
	 */
	private static MenuEntry readyItem;
	public static MenuEntry idleItem;
	/**
	 * Loaded once in setupTable: [0] is drawn for a ready player and [1] for the owner.
	 */
	private static Image[] seatIcons;
	/**
	 * Four screen anchors: 0 top centre, 1 left, 2 bottom centre, 3 right. slotOrder indexes into
	 * it.
	 */
	public static Point[] seatSlots;
	private static Vector pendingMenus = new Vector();
	/** The background tiles, drawn once for the screen size. */
	public static Image cache;
	public static int maxSeats = 4;
	public static Vector menuStack = new Vector();
	public static Vector eventQueue = new Vector();
	/**
	 * Table-wide bubble used by showMessage when playerId is -1; onExit drops it once it has
	 * finished.
	 */
	private static SpeechBubble bubble;
	public static Table activeScreen;

	/**
	 * Routes through onQuitRequest, so leaving during a live match still asks for confirmation.
	 */
	public final void leave() {
		onQuitRequest();
	}

	public void enterFullScreen() {
		// Pressed keys are cleared before the screen switch, so a key held from the previous
		// screen does not act on this one.
		MainCanvas.clearPressed();
		super.enterFullScreen();
		Table.current = this;
		activeScreen = this;
	}

	/**
	 * Creates the shared soft-key entries; their ids 0 to 6 are the same numbers onCommand
	 * switches on.
	 */
	public Table() {
		layoutSlots();
		tableMenuItem = new MenuEntry(StringTable.encodedStringB, 0);
		new MenuEntry(StringTable.encodedStringY, 1);
		startItem = new MenuEntry(StringTable.encodedStringM, 2);
		raiseItem = new MenuEntry(StringTable.encodedStringV, 3);
		actionItem = new MenuEntry(StringTable.encodedStringZ, 4);
		readyItem = new MenuEntry(StringTable.encodedStringI, 5);
		idleItem = new MenuEntry(StringTable.encodedStringA, 6);
	}

	/**
	 * Rebuilds the seat anchors and card size for the current screen. Example: a 176-pixel-wide
	 * screen at scale 1 gets 26x32 cards and a bottom seat placed relative to clipHeight; at scale
	 * 2 the size is 144x194 whatever the width.
	 */
	public void layoutSlots() {
		seatSlots = new Point[] {
				new Point(MainCanvas.centerX, 30 + 23 * GameScreen.scale, 2),
				new Point(13 * GameScreen.scale, MainCanvas.centerY - 20, 0),
				new Point(MainCanvas.centerX, MainCanvas.screenHeight - 28, 2),
				new Point(MainCanvas.screenWidth - 13 * GameScreen.scale,
						MainCanvas.centerY - 20, 1) };
		// Narrow screens replace only the bottom anchor, which sits just above the extra height
		// area instead of 28 pixels above the screen bottom.
		if (MainCanvas.screenWidth < 200) {
			slotWidth = 26;
			slotHeight = 32;
			seatSlots = new Point[] {
					new Point(MainCanvas.centerX,
							30 + 23 * GameScreen.scale, 2),
					new Point(13 * GameScreen.scale, MainCanvas.centerY - 20,
							0),
					new Point(MainCanvas.centerX, MainCanvas.clipHeight
							- MainCanvas.extraHeight - 5, 2),
					new Point(MainCanvas.screenWidth - 13 * GameScreen.scale,
							MainCanvas.centerY - 20, 1) };
		} else {
			slotWidth = 54;
			slotHeight = 72;
		}
		// Checked after the width test, so scale 2 overrides both sizes chosen above.
		if (GameScreen.scale == 2) {
			slotWidth = 144;
			slotHeight = 194;
		}
		// During or after a match, avatars are placed on the new anchors at once; in the waiting
		// room they keep their own positions.
		if (matchActive || finished) {
			relayoutSeats();
		}
		// Dropping the shared buffer makes BaseScreen build it again at the new size.
		BaseScreen.bufferImage = null;
	}

	/**
	 * Clears queued menus, re-centres the camera and reactivates the message panel; onCommand
	 * cases 1 and 50 use it.
	 */
	private static void resetTable() {
		pendingMenus.removeAllElements();
		updateCamera();
		MessagePanel.getInstance().activate();
	}

	/**
	 * Both soft keys are cleared first. One command resets the table locally through onCommand 50;
	 * any other is shown on the action screen with that same id 50.
	 */
	public final void handleCommand(String command) {
		leftTarget = null;
		rightTarget = null;
		if (command.equals(StringTable.encodedStringUpperH)) {
			onCommand(50, 0);
		} else {
			MainCanvas.showActionScreen(command, 50, null);
		}
	}

	/**
	 * Asks the server to flip the local ready flag. Nothing happens when the player's status is 1
	 * or when the stake is above the player's limit.
	 */
	protected void toggleReady() {
		Avatar player = findPlayer(GameMidlet.player.id);
		if (player.status == 1) {
			return;
		}
		if (AddonState.limitOn && stake > GameMidlet.player.limits[3]) {
			ItemGridScreen.getInstance().showLimitMessage();
			return;
		}
		Avatar mine = (Avatar) Table.players.elementAt(localSeat);
		// The local flag itself is not changed here; only the requested value is sent.
		// setSeatReady is the method in this class that sets a flag by player id.
		boolean ready = !mine.ready;
		if (ready) {
			// Becoming ready starts the 100-call wait, so refreshButtons cannot offer un-ready
			// again right away.
			waitFrames = 100;
		}
		resetTargets();
		MainCanvas.resetScreens();
		PacketWriter.getInstance().sendReady(ready);
	}

	/**
	 * Casts current to GameScreen, so the table must be a GameScreen when this runs. It leaves
	 * only the idle entry on the right key.
	 */
	public static void resetTargets() {
		((GameScreen) current).rightTarget = idleItem;
		((GameScreen) current).topTarget = null;
	}

	protected void onActionKey() {
	}

	/**
	 * Sends the start-table packet (20) when every other occupied seat is ready and at least one
	 * exists. Example: seats [me, ready, empty, not ready] give readyCount 1 and notReady 1, so
	 * only the status message is shown.
	 */
	private static void startGame() {
		if (matchActive) {
			return;
		}
		if (AddonState.limitOn && stake > GameMidlet.player.limits[3]) {
			ItemGridScreen.getInstance().showLimitMessage();
			return;
		}
		int readyCount = 0;
		int notReady = 0;
		for (int i = 0; i < maxSeats; i++) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			// Skips the local owner and empty seats. An empty seat does not block the start here,
			// though refreshButtons does treat it as not all ready.
			if (player.id != GameMidlet.player.id && player.id != -1) {
				if (player.ready) {
					readyCount++;
				} else {
					notReady++;
				}
			}
		}
		if (readyCount == 0 || notReady > 0) {
			MainCanvas.setStatus(StringTable.encodedStringAUpperR);
			return;
		}
		// A card table keeps its screen and only swaps the soft keys; any other table resets its
		// screens.
		if (current == CardTable.instance) {
			((GameScreen) current).rightTarget = idleItem;
			((GameScreen) current).topTarget = null;
		} else {
			MainCanvas.resetScreens();
		}
		BaseScreen.drawTransition();
		final PacketWriter writer = PacketWriter.getInstance();
		try {
			writer.beginTablePacket((byte) 20);
		} catch (IOException ex) {

		}
		writer.flush();
	}

	/**
	 * Handles the ids of entries built here and in showLevelMenu, showKickMenu and showPlayerMenu;
	 * data carries the seat index or level index.
	 */
	public final void onPointerPressed(final int itemId, final int data) {
		switch (itemId) {
		case 11: {
			showLevelMenu();
		}
			break;

		case 1: {
			final Vector v = new Vector();

			final MenuEntry stakeItem = new MenuEntry(StringTable.encodedStringQ, 10);
			final MenuEntry levelItem = new MenuEntry(StringTable.encodedStringR, 11);

			final MenuEntry passwordItem = new MenuEntry(StringTable.encodedStringS, 12);

			v.addElement(stakeItem);
			// The level entry is offered only in map scene 61.
			if (GameMap.sceneId == 61) {
				v.addElement(levelItem);
			}

			v.addElement(passwordItem);

			MenuManager.get().show(v, 0);
		}
			break;
		case 2:
			showKickMenu();
			break;
		case 3:
			showPlayerMenu();
			break;
		case 4:
			PageNavigator.getInstance().open(current);
			break;
		case 5:
			onQuitRequest();
			break;
		case 12:
			// 101 is the onCommand case that sends the typed password.
			MainCanvas.inputForm.show(StringTable.encodedStringS, 101, 3);
			break;
		case 10:
			// 100 is the onCommand case that parses and sends the typed stake.
			MainCanvas.inputForm.show(StringTable.encodedStringUpperE, 100, 1);
			break;
		case 13:
			// A seat index past the end of players is ignored.
			if (data < players.size()) {
				final Avatar player = (Avatar) players.elementAt(data);
				ItemGridBuilder.getInstance();
				ItemGridBuilder.showCard(player);
			}
			break;
		case 14:
			if (data >= 0 && data < players.size()) {
				final Avatar player = (Avatar) players.elementAt(data);
				PacketWriter.getInstance().sendKick(player.id);
			}
			break;
		case 15:
			// Level entries carry indexes 0 to 2, so the levels sent are 2 to 4.
			PacketWriter.getInstance().sendLevel(data + 2);
			break;
		case 16:
			GridSelectMenu.showSeats(this);
			break;
		case 17:
			PlayerActions.show();
			break;
		}
	}

	/**
	 * Returns the match flags and both timers to their waiting-room values; onKeyPressed calls it
	 * when the table is left.
	 */
	protected void resetState() {
		startTime = 0L;
		endTime = 0L;
		matchActive = false;
		finished = false;
		quitRequested = false;
		ClickTracker.matched = false;
	}

	/**
	 * Centres the camera on the tile map and stores the same value as its base offset. Example: 20
	 * columns of 16-pixel tiles at scale 1 on a 240-pixel-high screen gives y = (320 - 240) / 2 =
	 * 40.
	 */
	private static void updateCamera() {
		Camera.get().y = (Camera.get().baseOffsetY = (GameMap.columns
				* GameMap.tileSize * GameScreen.scale - MainCanvas.screenHeight) / 2);
		Camera.get().x = (Camera.get().baseOffsetX = (GameMap.rows
				* GameMap.tileSize * GameScreen.scale - MainCanvas.screenWidth) / 2);
	}

	public final void redraw() {
		relayoutSeats();
	}

	/**
	 * The seat number is the index into players. The slots are recomputed before relayout so the
	 * new avatar lands on its own slot.
	 */
	public final void setPlayer(final int playerId, final Avatar player) {
		Table.players.setElementAt(player, playerId);
		recalcSeats();
		relayoutSeats();
	}

	public void restoreView() {
		updateCamera();
		BaseScreen.drawTransition();
	}

	/**
	 * While MainCanvas has a pending state, only the soft-key buttons are processed and the normal
	 * screen update is skipped.
	 */
	public void update() {
		if (MainCanvas.pendingState != 0) {
			MainCanvas.renderer.processButtons(leftTarget, rightTarget, topTarget);
			return;
		}
		super.update();
	}

	/**
	 * Runs the table's per-call upkeep: the ready wait, the table menu key and camera outside a
	 * match, avatar ticks and bubble expiry.
	 */
	public void onExit() {
		if (waitFrames > 0) {
			--waitFrames;
		}
		if (!Table.matchActive) {
			leftTarget = tableMenuItem;
			Camera.get().update();
		}
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) players.elementAt(i);
			if (player.id != -1) {
				player.tick();
			}
		}
		if (bubble != null && bubble.isFinished()) {
			bubble = null;
		}
	}

	/**
	 * Chooses the right soft key. The owner gets start, unless the key is already idle. Everyone
	 * else gets ready, whose label becomes the other one once they are ready.
	 */
	public final void refreshButtons() {
		if (ownerId == GameMidlet.player.id) {
			if (rightTarget != idleItem) {
				rightTarget = startItem;
				Table.startItem.label = StringTable.encodedStringM;
			}
			boolean allReady = true;
			for (int i = 0; i < maxSeats; ++i) {
				final Avatar player = (Avatar) players.elementAt(i);
				// An empty seat also counts as not ready here, so the owner's start key blinks and
				// auto-start fires only at a full table.
				if (player.id == -1) {
					allReady = false;
				} else if (player.id != GameMidlet.player.id
						&& !player.ready) {
					allReady = false;
				}
			}
			// frameCount % 10 is above 7 on 2 of every 10 frames (8 and 9), so the blank label
			// makes the key blink.
			if (allReady && MainCanvas.frameCount % 10 > 7) {
				Table.startItem.label = "";
			}
			// With SettingsMenuAction.enabled set, the owner starts the game without pressing
			// anything.
			if (allReady && SettingsMenuAction.enabled) {
				startGame();
			}
			return;
		}
		rightTarget = readyItem;
		readyItem.label = StringTable.encodedStringI;
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) players.elementAt(i);
			if (player.id == GameMidlet.player.id) {
				if (!player.ready) {
					if (MainCanvas.frameCount % 10 > 7) {
						readyItem.label = "";
					}
					if (SettingsMenuAction.enabled) {
						ClickTracker.check();
					}
				} else {
					readyItem.label = StringTable.encodedStringJ;
					// After toggling ready the key stays hidden until waitFrames counts down, so
					// repeated presses cannot flood the server.
					if (waitFrames == 0) {
						rightTarget = readyItem;
					} else {
						rightTarget = null;
					}
				}
			}
		}
	}

	/**
	 * This table is passed as the TextListener, whose handleText sends what is typed as table
	 * chat. The key is then handled as usual.
	 */
	public final void keyPressed(final int keyCode) {
		TextInputScreen.get().prompt(keyCode, this);
		super.keyPressed(keyCode);
	}

	/**
	 * The table bubble is drawn first, then either the touch menu or the normal screen, then the
	 * seat bubbles.
	 */
	public void paint(final Graphics g) {
		if (bubble != null) {
			bubble.draw(g);
		}
		if (GameScreen2.touchLayout) {
			GameScreen2.paintMenu(g, leftTarget, rightTarget, topTarget);
		} else {
			super.paint(g);
		}
		paintSeatBubbles(g); // the seats' chat bubbles, over the table in every state
	}

	/**
	 * Each occupied seat draws its avatar, a marker 50 pixels above it, then the avatar again with
	 * false. Before a match with no map focus, the marker goes another 10*scale pixels higher.
	 */
	public void paintSeats(final Graphics g) {
		MainCanvas.setupGraphics(g);
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) players.elementAt(i);
			if (player.id != -1) {
				player.draw(g, player.posX, player.posY);
				int offset = 0;
				if (!Table.matchActive && GameMap.focusIndex == -1) {
					offset = 10 * GameScreen.scale;
				}
				drawSeatMarker(g, player.posX, player.posY - 50 - offset,
						player);
				player.draw(g, player.posX, player.posY, false);
			}
		}
	}

	/**
	 * Iterates the whole players Vector rather than maxSeats, and skips empty seats.
	 */
	public static void paintSeatBubbles(final Graphics g) {
		for (int i = 0; i < Table.players.size(); ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			if (player.id != -1 && player.bubble != null) {
				player.bubble.draw(g);
			}
		}

	}

	/**
	 * During or after a match, and always on touch layouts, only paintStatus runs. Otherwise the
	 * tile map is drawn under the camera, with room, table and stake text centred on the view.
	 */
	public void paintExtra(final Graphics g) {
		MainCanvas.setupGraphics(g);
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight + MainCanvas.extraHeight);
		if (Table.matchActive || Table.finished) {
			paintStatus(g);
		} else {
			MainCanvas.setupGraphics(g);
			int gameViewCenterX;
			if (GameScreen2.touchLayout) {
				paintStatus(g);
				return;
			}
			g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight + MainCanvas.extraHeight);
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight
					+ MainCanvas.extraHeight);
			g.translate(-Camera.get().x,
					-Camera.get().y);
			MainCanvas.tileGrid.paint(g);
			// Screens 150 pixels wide or less show only the tiles.
			if (MainCanvas.screenWidth <= 150) {
				return;
			}
			// Three centred lines at view centre, offset by the title font height h: the title at
			// -1.5h-5, the room and table at -h/2-5, the stake at +h/2-5. With h = 12 that is -23,
			// -11 and +1.
			MainCanvas.fontSmall.drawText(g, RoomListScreen.roomTitle,
					gameViewCenterX = Camera.get().x
							+ MainCanvas.centerX, Camera.get().y
							+ MainCanvas.centerY - GameScreen.titleFontHeight
							- GameScreen.titleFontHeight / 2 - 5,
					2);

			// The label text around roomId and tableId comes from StringDecoder.
			char[] leadChars = new char[0 + 1];
			leadChars[0] ^= 0x5038;
			StringBuffer buffer = new StringBuffer(StringDecoder.decode(
					leadChars, 14630 << 16 | 0x5b9e)).append(Table.roomId);
			char[] tailChars = new char[3 + 1];
			tailChars[3] ^= 0x30cf;
			MainCanvas.fontSmall.drawText(
					g,
					buffer.append(
							StringDecoder.decode(tailChars,
									3918 << 16 | 0x15ce)).append(Table.tableId)
							.toString(), gameViewCenterX,
					Camera.get().y + MainCanvas.centerY
							- GameScreen.titleFontHeight / 2 - 5, 2);

			MainCanvas.fontCaption.drawText(g, String.valueOf(Table.stake)
					+ StringTable.getFallback(), gameViewCenterX,
					Camera.get().y + MainCanvas.centerY - 5
							+ GameScreen.titleFontHeight / 2, 2);
			paintSeatBubbles(g);
		}
	}

	private static void paintStatus(final Graphics g) {
		paintBackground(g);
		if (!Table.matchActive) {
			char[] leadChars = new char[1 + 1];
			leadChars[1] ^= 0x1bc6;
			StringBuffer buffer = new StringBuffer(StringDecoder.decode(
					leadChars, 31383 << 16 | 0x531d)).append(Table.roomId);
			char[] tailChars = new char[3 + 1];
			tailChars[3] ^= 0x412c;
			MainCanvas.fontTitle.drawText(
					g,
					buffer.append(
							StringDecoder.decode(tailChars,
									25149 << 16 | 0x2b70)).append(Table.tableId)
							.toString(),
					MainCanvas.centerX, MainCanvas.screenHeight / 2 - 10
							* GameScreen.scale, 2);

			MainCanvas.fontCaption.drawText(
					g,
					String.valueOf(Table.stake) + StringTable.getFallback(),
					MainCanvas.centerX, MainCanvas.screenHeight / 2 + 10
							* GameScreen.scale, 2);
		} else if (MainCanvas.currentScreen == BoardGameScreen.current) {
			BoardGameScreen.current.paintBoard(g);
		}
	}

	/** Draws the background tiles from the cache, making it first if needed. */
	private static void paintBackground(final Graphics g) {
		// The cache is rebuilt only when it is missing or the screen size has changed, for example
		// after rotation.
		if (cache == null || cache.getWidth() != MainCanvas.screenWidth
				|| cache.getHeight() != MainCanvas.screenHeight) {
			cache = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
			Graphics tiles = cache.getGraphics();
			tiles.setColor(0); // black under the tiles, as the room is drawn
			tiles.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
			MainCanvas.renderer.paintBackgroundTiles(tiles);
		}
		g.drawImage(cache, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Anchor 3 is HCENTER|VCENTER, so the icon is centred on (x, y). The owner icon takes
	 * precedence over the ready icon, and neither is drawn once a match is active.
	 */
	public static void drawSeatMarker(final Graphics g, final int x,
			final int y, final Avatar player) {
		if (!Table.matchActive) {
			if (player.id == Table.ownerId) {
				g.drawImage(Table.seatIcons[1], x, y, 3);
			} else if (player.ready) {
				g.drawImage(Table.seatIcons[0], x, y, 3);
			}
		}
	}

	/**
	 * A live, unfinished match with no quit already requested asks for confirmation with choice id
	 * 0. Otherwise it leaves at once through onKeyPressed(0).
	 */
	private void onQuitRequest() {
		if (Table.matchActive && !Table.finished && !Table.quitRequested) {
			MainCanvas.showChoiceScreen(StringTable.encodedStringCu, 0,
					this);
		} else {
			onKeyPressed(0);
		}
	}

	/**
	 * Case 0 leaves the table: it clears state, sends packet 15, asks for the room's table list
	 * and resets the camera and screens.
	 */
	public final void onKeyPressed(final int keyCode) {
		switch (keyCode) {
		case 0: {
			MainCanvas.pendingState = 0;
			resetState();
			final PacketWriter writer = PacketWriter.getInstance();
			try {
				writer.beginTablePacket((byte) 15);
			} catch (IOException ex) {

			}
			writer.flush();
			PacketWriter.getInstance().requestTables(Table.roomId);
			// Two-seat tables also go through handleCommand before the screens are reset.
			if (Table.maxSeats == 2) {
				handleCommand("");
			}
			updateCamera();
			MainCanvas.resetScreens();
		}
			break;
		}
	}

	public void onCommand(final int commandId, final int arg) {
		switch (commandId) {
		// A non-numeric entry throws before closeDialog and is swallowed, so the form stays open;
		// a negative value returns the same way. The limit check comes after the dialog closes.
		case 100: {
			try {
				final InputPanel form = MainCanvas.inputForm;
				final String text = form.input.getText();
				final int value = Integer.parseInt(text);
				if (value < 0) {
					return;
				}
				MainCanvas.closeDialog();
				if (AddonState.limitOn
						&& value > GameMidlet.player.limits[3]) {
					ItemGridScreen.getInstance().showLimitMessage();
				} else {
					final PacketWriter writer = PacketWriter.getInstance();
					writer.sendStake(value);
				}
			} catch (Exception e) {
			}

		}
			break;
		case 101: {
			final String msg = MainCanvas.inputForm.input.getText();
			final PacketWriter writer = PacketWriter.getInstance();
			writer.sendPassword(msg);
			MainCanvas.setStatus(StringTable.encodedStringUpperG);
		}
			break;
		// Returns to the waiting room locally: it restores the view, clears menus and drops the
		// match flag, selection and turn timer.
		case 50:
			restoreView();
			resetTable();
			Table.matchActive = false;
			selectedIndex = -1;
			Table.turnSeconds = 0;
			break;
		// Builds the table menu. Example: an owner alone before a match gets settings, then the
		// entries with ids 4, 16 and 5; kick, player info and actions need more than one occupied
		// seat.
		case 0: {
			final MenuEntry settingsItem = new MenuEntry(StringTable.encodedStringUpperZ,
					1);
			final MenuEntry kickItem = new MenuEntry(StringTable.encodedStringU,
					2);
			int playerCount = 0;
			for (int playerIndex = 0; playerIndex < maxSeats; ++playerIndex) {
				final Avatar player = (Avatar) Table.players
						.elementAt(playerIndex);
				if (player.id != -1) {
					++playerCount;
				}
			}
			final Vector items = new Vector();
			if (Table.ownerId == GameMidlet.player.id
					&& !Table.matchActive) {
				items.addElement(settingsItem);
				if (playerCount > 1) {
					items.addElement(kickItem);
				}
			}
			if (playerCount > 1) {
				items.addElement(new MenuEntry(StringTable.encodedStringX, 3));
				items.addElement(new MenuEntry(PlayerActions.label, 17)); // a player's menu of actions (-81)
			}
			items.addElement(new MenuEntry(StringTable.encodedStringP, 4));
			items.addElement(new MenuEntry(GridSelectMenu.label, 16)); // the seats' grid: a free one chosen is sat on (-68)
			items.addElement(new MenuEntry(StringTable.encodedStringT, 5));
			MenuManager.get().show(items, 0);
		}
			break;
		case 1: {
			resetTable();
		}
			break;
		case 3: {
			Table.current.restoreView();
		}
			break;
		case 5: {
			// Cases 3 to 5 act through current rather than this, so the screen in front receives
			// them.
			Table.current.toggleReady();
		}
			break;
		case 4: {
			Table.current.onActionKey();
		}
			break;
		case 6:
			break;
		case 2:
			startGame();
			break;
		case 13: // the only other player's entry, run at once (showPlayerMenu): his card
			onPointerPressed(13, arg);
			break;
		}
	}

	/**
	 * One entry per label in raiseLabels, carrying indexes 0 to 2 as data for onPointerPressed
	 * case 15.
	 */
	private static void showLevelMenu() {
		final Vector v = new Vector();
		for (int i = 0; i < 3; ++i) {
			final MenuEntry m = new MenuEntry(StringTable.raiseLabels[i], 15, i);
			v.addElement(m);
		}
		MenuManager.get().show(v, 0);
	}

	/**
	 * Lists every other occupied seat by name, with the seat index as data for the kick in case
	 * 14.
	 */
	private static void showKickMenu() {
		final Vector v = new Vector();
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			if (player.id != GameMidlet.player.id && player.id != -1) {
				v.addElement(new MenuEntry(player.name, 14, i));
			}
		}
		MenuManager.get().show(v, 0);
	}

	private static void showPlayerMenu() {
		final Vector v = new Vector();
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			if (player.id != GameMidlet.player.id && player.id != -1) {
				final MenuEntry m = new MenuEntry(player.name, 13, i);
				v.addElement(m);
			}
		}
		if (v.size() == 1) {
			((MenuEntry) v.elementAt(0)).execute();
			return; // his card is shown: a menu over it would open the card over itself
		}
		MenuManager.get().show(v, 0);
	}

	/**
	 * Shows the leave message for 30 on the player's own bubble, then blanks the avatar in place
	 * so its seat counts as empty. A player not found only triggers the slot recalculation.
	 */
	public final void clearSeat(final int playerId) {
		final Avatar player = findPlayer(playerId);
		if (player != null) {
			showMessage(
					new StringBuffer(String.valueOf(player.name)).append(
							StringTable.encodedStringAUpperS).toString(),
					30, player.id);

			player.id = -1;
			player.setName("");
			player.setLevel(0);
			player.ready = false;
		}
		recalcSeats();
		if (Table.matchActive || Table.finished) {
			relayoutSeats();
		}
	}

	/**
	 * The owner is marked ready, so the counts in startGame and refreshButtons never wait on the
	 * owner.
	 */
	public static void setOwner(final int playerId) {
		Table.ownerId = playerId;
		final Avatar player = findPlayer(playerId);
		if (player != null) {
			player.ready = true;
		}
	}

	/**
	 * Loads the two seat icons once, stores the table identity and stake, and adopts newPlayers as
	 * the seat Vector. The Vector must already hold maxSeats avatars.
	 */
	public void setupTable(final byte roomId, final byte tableId,
			final int ownerId, final int newStake, final Vector newPlayers) {
		if (Table.seatIcons == null) {
			Table.seatIcons = new Image[2];
			try {
				StringBuffer readyPath = new StringBuffer(String
						.valueOf(StringTable.getResourcePath()));
				char[] readyIconChars = new char[8 + 1];
				readyIconChars[8] ^= 0x5f39;
				Table.seatIcons[0] = ImageCache
						.createImage(readyPath.append(StringDecoder.decode(
								readyIconChars, 17979 << 16 | 0x3ece)).toString());
				StringBuffer activePath = new StringBuffer(String
						.valueOf(StringTable.getResourcePath()));
				char[] activeIconChars = new char[7 + 1];
				activeIconChars[7] ^= 0x3ba6;
				Table.seatIcons[1] = ImageCache
						.createImage(activePath.append(StringDecoder.decode(
								activeIconChars, 32232 << 16 | 0x7fd5)).toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Table.roomId = roomId;
		Table.tableId = tableId;
		Table.stake = newStake;
		// The old Vector is emptied before it is replaced.
		if (Table.players != null) {
			Table.players.removeAllElements();
		}
		Table.players = newPlayers;
		setOwner(ownerId);
		// The loop stops at the local player's seat, so later seats keep their direction and
		// frame. If no seat matches, localSeat keeps its previous value.
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			player.direction = 0;
			player.setPose((byte) 2);
			player.setFrame(player.animFrame);
			if (player.id == GameMidlet.player.id) {
				Table.localSeat = (byte) i;
				break;
			}
		}
		recalcSeats();
		// Button layout is redone only for tables of more than two seats.
		if (maxSeats > 2) {
			MainCanvas.renderer.layoutButtons();
		}
	}

	public static void clearReady() {
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			player.ready = false;
		}
	}

	/**
	 * A new stake clears every ready flag, the owner's included, so all players must confirm
	 * again.
	 */
	public static void setStake(final int newStake) {
		Table.stake = newStake;
		clearReady();
	}

	public static void setSeatReady(final int playerId, final boolean ready) {
		final Avatar player = findPlayer(playerId);
		if (player != null) {
			player.ready = ready;
		}
	}

	/**
	 * Blank or whitespace-only text is dropped. Otherwise it is sent and shown at once over the
	 * local player.
	 */
	public final void handleText(final String text) {
		if (text.trim().equals("")) {
			return;
		}
		PacketWriter.getInstance().sendTableChat(text);
		showSeatMessage(GameMidlet.player.id, text);
	}

	/**
	 * Only the player's id reaches showMessage, which places the bubble from the real avatar's
	 * position; the message lasts 50.
	 */
	public static void showSeatMessage(final int playerId, final String message) {
		final Avatar player = findPlayer(playerId);
		final Avatar copy = new Avatar();
		if (player == null) {
			return;
		}
		copy.posX = player.posX;
		copy.posY = player.posY;
		copy.id = player.id;
		if (copy.id != -1) {
			if (Table.matchActive && ItemGridScreen.currentMode == 0) {
				copy.posX = MainCanvas.centerX;
				if (copy.id != GameMidlet.player.id) {
					copy.posY = 30;
				} else {
					copy.posY = MainCanvas.screenHeight - 40;
				}
			}
			showMessage(message, 50, copy.id);
		}
	}

	/**
	 * A value of 0 adds nothing. Before a match the sprite goes to the seat's slot anchor; during
	 * a match it goes to the avatar's current position.
	 */
	public static void showSeatBubble(final int playerId, final int value) {
		if (value == 0) {
			return;
		}
		if (!Table.matchActive) {
			final int seat = findSeatIndex(playerId);
			final int slot = Table.slotOrder[seat];
			MainCanvas.addSprite(value, Table.seatSlots[slot].x,
					Table.seatSlots[slot].y, -1);
		} else {
			final Avatar player = findPlayer(playerId);
			MainCanvas.addSprite(value, player.posX, player.posY, -1);
		}
	}

	public static boolean isThisTable(final byte room, final byte table) {
		return Table.roomId == room && Table.tableId == table;
	}

	public final void refreshLayout() {
		recalcSeats();
	}

	/**
	 * playerId -1 targets the table-wide bubble at centre-20. Any other id targets each avatar
	 * with that id, 45 pixels above it. An existing bubble only gets new text and keeps its first
	 * position.
	 */
	public static void showMessage(final String message, final int duration,
			final int playerId) {
		if (playerId == -1) {
			if (bubble == null) {
				bubble = new SpeechBubble(duration, message, (byte) 0);
				bubble.setPosition(MainCanvas.centerX, MainCanvas.centerY - 20);
			} else {
				bubble.setText(duration, message);
			}
			return;
		}
		for (int i = 0; i < Table.players.size(); ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			if (player.id == playerId) {
				if (player.bubble == null) {
					player.bubble = new SpeechBubble(duration, message, (byte) 0);
					player.bubble.setPosition(player.posX, player.posY - 45);
				} else {
					player.bubble.setText(duration, message);
				}
			}
		}
	}

	/**
	 * Maps each seat to a seatSlots index so the local player sits at bottom slot 2. Example with
	 * 4 seats and localSeat 1: seats 1, 2, 3, 0 get slots 2, 3, 0, 1, so order is [1, 2, 3, 0].
	 */
	public void recalcSeats() {
		int count = 0;
		int otherSeat = 0;
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			player.setPose((byte) 0);
			if (player.id != -1) {
				++count;
				if (player.id != GameMidlet.player.id) {
					otherSeat = i;
				}
			}
		}
		int slot = 2;
		final int[] order = new int[Table.maxSeats];
		// With exactly two players they face each other at bottom (2) and top (0), instead of the
		// other player landing left or right.
		if (count == 2) {
			order[localSeat] = 2;
			order[otherSeat] = 0;
		} else {
			int target;
			for (int k = Table.localSeat; k < Table.localSeat
					+ Table.maxSeats; ++k) {
				// k stays below 2*maxSeats because localSeat is below maxSeats, so a single
				// subtraction wraps it.
				target = ((k > Table.maxSeats - 1) ? (k - Table.maxSeats) : k);
				order[target] = slot;
				if (++slot >= Table.maxSeats) {
					slot = 0;
				}
			}
		}
		slotOrder = order;
	}

	/**
	 * Searches only the first maxSeats entries. An id of -1 matches the first empty seat, and an
	 * unknown id gives null.
	 */
	public static Avatar findPlayer(final int playerId) {
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			if (player.id == playerId) {
				return player;
			}
		}
		return null;
	}

	public static int findSeatIndex(final int playerId) {
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			if (player.id == playerId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Puts every occupied avatar on its slot anchor with the target equal to the position, so it
	 * does not walk there. Its bet total is cleared and it faces by slot: 2 and 3 face
	 * leftDirection, 0 and 1 face direction 0.
	 */
	public void relayoutSeats() {
		Camera.get().reset();
		for (int i = 0; i < maxSeats; ++i) {
			final Avatar player = (Avatar) Table.players.elementAt(i);
			if (player.id != -1) {
				player.betTotal = 0;
				player.setPose((byte) 0);
				player.setFrame(player.animFrame);
				player.posX = Table.seatSlots[Table.slotOrder[i]].x;
				player.targetX = Table.seatSlots[Table.slotOrder[i]].x;
				player.posY = Table.seatSlots[Table.slotOrder[i]].y;
				player.targetY = Table.seatSlots[Table.slotOrder[i]].y;
				if (Table.slotOrder[i] == 2 || Table.slotOrder[i] == 3) {
					final int dt = Avatar.leftDirection;
					player.direction = dt;
					player.lastDirection = dt;
				} else {
					player.direction = 0;
					player.lastDirection = 0;
				}
			}
		}
	}

}
