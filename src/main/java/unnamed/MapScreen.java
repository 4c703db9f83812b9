package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The world map: the scene's tile map with the player's avatar, the other players and the
 * things the server places on it. The arrow keys walk the avatar a cell at a time, a tap
 * walks it to the tapped cell; each finished walk is sent to the server (sendMove). The
 * menu picks a cell and sends requests and moves for it. A key that types opens the chat bar
 * (TextInputScreen), whose line goes to the others on the map (sendChat). The server's world
 * messages (ServerPacketHandler) come in through the apply and show methods.
 */
public final class MapScreen extends BaseScreen implements Listener, TextListener {

    public static final int MODE_BROWSE = 0;
    public static final int MODE_MOVE = 1;
    public static final int MODE_SELECT = 2;

    private static final String menuLabel = StringDecoder.decode(new char[0], -9103);
    private static final String moveLabel = StringDecoder.decode(new char[0], -9104);
    private static final String worldLabel = StringDecoder.decode(new char[0], -9105);
    static final String friendsLabel = StringDecoder.decode(new char[0], -9732);
    /** The entries of a thing on the map: take it, and its two actions. */
    private static final String takeLabel = StringDecoder.decode(new char[0], -9107);
    private static final String[] thingLabels = {StringDecoder.decode(new char[0], -9108), StringDecoder.decode(new char[0], -9109)};

    private static MapScreen instance;

    /** Waiting for the server's answer to a request. */
    public static boolean busy;
    /** Input is held (a battle is shown). */
    public static boolean locked;
    /** A request is prepared and not yet sent. */
    public static boolean pending;
    /** The avatar may walk. */
    public static boolean moveEnabled = true;
    /** The map of the scene is shown. */
    public static boolean mapLoaded;

    /** Where the farm route's timer label was last drawn (map pixels; CountdownSprite). */
    public static int labelX;
    public static int labelY;

    public int selectedIndex = -1;
    private int mode = MODE_BROWSE;
    /** Cell the avatar was sent to by the server, -1 none. */
    private int tileX = -1;
    private int tileY = -1;
    /** Cell picked on the map, -1 none. */
    private int cellX = -1;
    private int cellY = -1;
    private int battleIndex = -1;
    private int level = -1;
    private int quantity = 1;
    /** What stands on the picked cell: its id and pixel. */
    private Entry target;
    private final Vector requests = new Vector();
    /** The units of the battle on the map (applyBattle); those of side 0 are the player's. */
    private final Vector units = new Vector();
    private ServerEntry[] entries;
    private boolean walking;

    public static MapScreen get() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    private MapScreen() {
        leftTarget = new MenuEntry(menuLabel, this);
    }

    /** The left key: the map's menu. */
    public final void onEvent() {
        Vector menu = new Vector();
        if (cellX != -1) {
            menu.addElement(new MenuEntry(moveLabel, new MapMoveAction(this, MODE_MOVE, moveLabel)));
            if (target != null && findStore(target.id) != null) {
                menu.addElement(new MenuEntry(StringTable.chatWithPrefix + nameOf(target.id), 6, this)); // the player picked
            }
            for (int i = 0; i < units.size(); ++i) { // while a battle is on, also after the move mode
                Unit unit = (Unit) units.elementAt(i);
                if (unit.owner == 0) { // the order to one's unit: to the cell picked
                    String label = moveLabel + " " + nameOf(unit.id);
                    menu.addElement(new MenuEntry(label, new UnitOrderAction(this, unit, label)));
                }
            }
            for (int i = 0; entries != null && i < entries.length && i < requests.size(); ++i) {
                String row = entries[i].name + " (" + entries[i].count + ") " + entries[i].price; // the offer: how many, and the price
                menu.addElement(new MenuEntry(row, new SendRequestTask(this, (Request) requests.elementAt(i))));
            }
            addThings(menu);
            menu.addElement(new MenuEntry(StringTable.cancelLabel, new ClearCallback(this)));
        }
        addWorldEntries(menu);
        menu.addElement(MainCanvas.backButton);
        MainMenuLoader.prepareItems(menu);
        MenuManager.get().show(menu, 0);
    }

    /**
     * The menu's own entries: 4 the chat pages (back to the screen they were opened from),
     * 5 the messages (asked of the server; its -91 shows them), 6 a private chat with the player
     * picked on the map, 7 the friends.
     */
    public final void onCommand(int command, int index) {
        if (command == 4) {
            PageNavigator.getInstance().open(MainCanvas.currentScreen);
        } else if (command == 6 && target != null) {
            PageNavigator.getInstance().chatWith(target.id, nameOf(target.id));
        } else if (command == 7) {
            FriendList.show();
        } else if (command == 5) {
            BasePacketSender sender = PacketSender.getInstance();
            sender.sendByte((byte) -91);
            sender.sendString("");
            sender.flush();
        }
    }

    /** Adds what the world's menu offers to another scene's menu (the farm's), the add-on's entry, and the way back to the world map (21). */
    public static void addItems(Vector menu) {
        addWorldEntries(menu);
        menu.addElement(new MenuEntry(worldLabel, 21));
        MainMenuLoader.prepareItems(menu);
    }

    /** The world's own entries: the chat pages, the messages, the friends (run by this screen from any menu). */
    private static void addWorldEntries(Vector menu) {
        menu.addElement(new MenuEntry(StringTable.mainPageTitle, 4, get()));
        menu.addElement(new MenuEntry(StringTable.messageLabels[0], 5, get()));
        menu.addElement(new MenuEntry(friendsLabel, 7, get()));
    }

    /** An entry of the world's menu (this one's, another screen's: addItems, MainMenu). */
    public final void onKeyPressed(int command) {
        onCommand(command, 0);
    }

    /** Gives back the menu key once the move mode ends (EndMoveAction), and the walking with it unless a battle's units are on. */
    static void endMove(MapScreen s) {
        s.leftTarget = new MenuEntry(menuLabel, s);
        moveEnabled = s.units.isEmpty();
    }

    // The server's world messages.

    /**
     * A map block: kept, and shown when it is the one awaited, the player's own, or the first to
     * come after the server has (re)loaded the world (state 8: it moved the player, a gate).
     */
    public final void applyBlock(byte[] data, short id) {
        GameMap.store(id, data);
        boolean moved = Navigator.getInstance().reloaded;
        Navigator.getInstance().reloaded = false;
        if (moved || id == GameMap.pendingScene || id == GameMidlet.player.mapId && GameMap.sceneId != id) {
            GameMap.current.loadScene(id);
            if (GameMap.sceneId == id) {
                entries = id != GameMidlet.player.mapId ? null : entries; // a stall's offers stay with their map
                if (!units.isEmpty()) {
                    endBattle(); // a battle is of its map: the server ends it when one comes onto a map
                }
                GameMidlet.player.mapId = id;
                enter();
            }
        }
    }

    /** Who is on the map (kind != 0: ids and slots), or the attribute of one cell (kind 0). */
    public final void applyUpdate(byte kind, byte status, short position, Vector stores) {
        if (kind == 0) {
            if (position >= 0 && position < GameMap.attrs.length) {
                GameMap.attrs[position] = (short) (status & 0xff);
            }
            return;
        }
        for (int i = GameMap.objectsLayer.size() - 1; i >= 0; --i) {
            Object o = GameMap.objectsLayer.elementAt(i);
            if (o instanceof Avatar && o != GameMidlet.player && indexOf(stores, ((Avatar) o).id) == -1) {
                GameMap.remove((Avatar) o);
            }
        }
        for (int i = 0; i < stores.size(); ++i) {
            Avatar store = (Avatar) stores.elementAt(i);
            Avatar present = findStore(store.id);
            if (present != null) {
                present.slot = store.slot;
            } else if (store.id != GameMidlet.player.id) {
                store.setPos(-1, -1);
                GameMap.register(store);
            }
        }
    }

    /** Someone (or something) at a cell: it walks there, or appears there the first time. */
    public final void applyEntry(Entry entry) {
        int x = entry.x * GameMap.tileSize + GameMap.tileSize / 2;
        int y = (entry.y + 1) * GameMap.tileSize - 1;
        if (entry.id == GameMidlet.player.id) {
            tileX = entry.x;
            tileY = entry.y;
            GameMidlet.player.setPos(x, y);
            Camera.get().focus(x * GameScreen.scale, y * GameScreen.scale);
            return;
        }
        Avatar store = findStore(entry.id);
        if (store == null) {
            store = new Avatar();
            store.id = entry.id;
            GameMap.register(store);
        }
        if (store.posX < 0) {
            store.setPos(x, y);
        } else {
            store.pathTarget = new Point(x, y);
            store.startWalking();
        }
    }

    /**
     * A battle on the map, or its next state: its units (the avatar among them when its id is
     * the player's) go where the server puts them; the avatar walks no more, a tap picks the
     * cell one's units (side 0) are ordered to from the menu; input waits while side is not 0.
     */
    public final void applyBattle(byte type, int battleId, short[] slots, byte side, Vector units, Vector points) {
        battleIndex = battleId;
        mode = MODE_SELECT;
        moveEnabled = false;
        this.units.removeAllElements();
        for (int i = 0; i < units.size(); ++i) {
            Entry entry = (Entry) units.elementAt(i);
            Unit unit = findUnit(entry.id);
            if (unit == null) {
                unit = new Unit(entry.x, entry.y, entry.id, type);
                GameMap.register(unit);
            }
            unit.owner = entry.flag;
            unit.applyMove(new Point(entry.x, entry.y));
            this.units.addElement(unit);
        }
        locked = side != 0;
    }

    /** The battle is over (state 11, MessageRouter, or another map shown): the map is browsed and walked again. */
    public static void endBattle() {
        MapScreen s = get();
        s.units.removeAllElements();
        s.battleIndex = -1;
        clearSelection(s);
        applyMode(s, MODE_BROWSE);
        locked = false;
        endMove(s); // the menu key again, also where the move mode had it
    }

    /** A message of the server: over the one it comes from when that one is on the map, else on the banner. */
    public final void showMessage(short id, String text) {
        Unit unit = findUnit(id);
        if (unit != null) {
            unit.bubble = new SpeechBubble(50, text, (byte) 0);
        } else {
            MainCanvas.showMessage(text);
        }
    }

    /** What the avatar's cell offers (it comes to one who stands there): each becomes a request of the map's menu, for the entry at its place in the list. */
    public final void showEntries(ServerEntry[] list) {
        pick(GameMidlet.player.posX / GameMap.tileSize, GameMidlet.player.posY / GameMap.tileSize);
        entries = list;
        requests.removeAllElements();
        for (int i = 0; i < list.length; ++i) {
            addRequest(new Request(i, i));
        }
        busy = false;
        onEvent();
    }

    public final void addRequest(Request request) {
        if (!requests.contains(request)) {
            requests.addElement(request);
        }
    }

    // The screen.

    /** Makes the map the current screen, the view following the avatar. */
    public final void enter() {
        if (MainCanvas.currentScreen != this) {
            enterFullScreen();
        }
    }

    /**
     * Shown from another scene (the farm): back to the player's map, asked of the server when it
     * has not come; while the client travels (a scene is awaited) the awaited one comes instead.
     */
    public final void enterFullScreen() {
        Player player = GameMidlet.player;
        if (player.mapId != -1 && GameMap.sceneId != player.mapId && GameMap.pendingScene == -1) {
            GameMap.current.loadScene(player.mapId);
            if (GameMap.sceneId != player.mapId) {
                NetworkSender.getInstance().sendAction(player.mapId, -1);
            } else {
                ActionDispatcher.getInstance().sendShownMap(player.mapId); // the server learns where the player is shown
            }
        }
        mapLoaded = GameMap.sceneId != -1;
        Tutorial.leave(); // the farm's tutorial stays with the farm
        player.active = true;
        Camera.get().target = player;
        Camera.get().selectedUnit = null;
        Camera.locked = false;
        super.enterFullScreen();
    }

    public final void onEnter() {
        if (mode == MODE_BROWSE) {
            rightTarget = null;
        }
    }

    /** One frame of the world: things move, the timer counts, the view follows. */
    public final void onExit() {
        GameMap.tick();
        Camera.get().update();
    }

    public final void update() {
        super.update();
        if (MainCanvas.currentScreen != this || locked || busy) {
            return;
        }
        Player player = GameMidlet.player;
        for (int key = 2; key <= 8; key += 2) {
            MainCanvas.consumePressed(key); // the arrows walk while held: their presses are not left for the chat bar
        }
        if (moveEnabled && player.state == 0 && player.moveState == 0) {
            int dx = MainCanvas.keyHeld[4] ? -1 : MainCanvas.keyHeld[6] ? 1 : 0;
            int dy = dx != 0 ? 0 : MainCanvas.keyHeld[2] ? -1 : MainCanvas.keyHeld[8] ? 1 : 0;
            if (dx != 0 || dy != 0) {
                walkTo(player.posX + dx * GameMap.tileSize, player.posY + dy * GameMap.tileSize);
            }
        }
        if (MainCanvas.pointerReleased && MainCanvas.pointerY < MainCanvas.screenHeight - MainCanvas.softKeyBarHeight) {
            MainCanvas.pointerReleased = false;
            int x = (MainCanvas.pointerX + Camera.get().x) / GameScreen.scale;
            int y = (MainCanvas.pointerY + Camera.get().y) / GameScreen.scale;
            pick(x / GameMap.tileSize, y / GameMap.tileSize);
            if (moveEnabled) {
                walkTo(x, y);
            }
        }
        player.updateMovement();
        if (walking && player.moveState == 0 && player.state == 0) {
            walking = false;
            sendPosition();
        }
    }

    /** A key that types opens the chat bar, as at the tables and the race. */
    public final void keyPressed(int key) {
        TextInputScreen.get().prompt(key, this);
    }

    /** The chat bar's line: said to the others on the map, and over the avatar. */
    public final void handleText(String text) {
        if (text.trim().equals("")) {
            return;
        }
        NetworkSender.getInstance().sendChat(text);
        GameMidlet.player.bubble = new SpeechBubble(50, text, (byte) 0);
    }

    /** Sends the avatar to a pixel of the map, round what is in the way. */
    private void walkTo(int x, int y) {
        Player player = GameMidlet.player;
        if (!GameMap.isClear(x, y)) {
            return;
        }
        int col = x / GameMap.tileSize;
        int row = y / GameMap.tileSize;
        player.createPath();
        player.pathTarget = new Point(col * GameMap.tileSize + GameMap.tileSize / 2, (row + 1) * GameMap.tileSize - 1);
        player.startWalking();
        walking = true;
    }

    /** Picks the cell under a tap: what stands on it becomes the target of the map's requests. */
    private void pick(int col, int row) {
        entries = col != cellX || row != cellY ? null : entries; // a stall's offers are for their cell alone
        cellX = tileX = col;
        cellY = tileY = row;
        target = null;
        for (int i = 0; i < GameMap.objectsLayer.size(); ++i) {
            Entity2 e = (Entity2) GameMap.objectsLayer.elementAt(i);
            if (e != GameMidlet.player && e instanceof Unit && e.posX / GameMap.tileSize == col && e.posY / GameMap.tileSize == row) {
                target = new Entry();
                target.id = (short) ((Unit) e).id;
                target.x = e.posX;
                target.y = e.posY;
                GameMap.selectedObject = (Unit) e;
            }
        }
        if (target == null) {
            target = new Entry();
            target.id = -1;
            target.x = col * GameMap.tileSize;
            target.y = row * GameMap.tileSize;
        }
    }

    /** Tells the server the cell the avatar now stands on. */
    public static void sendPosition() {
        NetworkSender.getInstance().sendPosition(GameMidlet.player.posX / GameMap.tileSize, GameMidlet.player.posY / GameMap.tileSize);
    }

    public final void paint(Graphics g) {
        GameMap.paint(g);
        if (cellX != -1) {
            int size = GameMap.tileSize * GameScreen.scale;
            g.setColor(0xFFFF00);
            g.drawRect(cellX * size, cellY * size, size - 1, size - 1);
        }
        for (int i = 0; i < units.size(); ++i) { // the battle's other side (-65 gives its units no look): their cells
            Unit unit = (Unit) units.elementAt(i);
            if (unit.owner != 0) {
                int scale = GameScreen.scale;
                g.setColor(0xFF0000);
                g.fillRect(unit.posX * scale + 4 * scale, unit.posY * scale + 4 * scale, (GameMap.tileSize - 8) * scale, (GameMap.tileSize - 8) * scale);
            }
        }
        super.paint(g);
    }

    /**
     * The name of a player as the client knows it: his own on the map, a friend's, his private
     * page's; else his id (the world's packets carry no names).
     */
    private static String nameOf(int id) {
        Avatar store = findStore(id);
        Friend friend = FriendRegistry.getFriend(id);
        String page = PageNavigator.getInstance().titleOf(id);
        return store != null && store.name.length() > 0 ? store.name : friend != null && friend.name != null ? friend.name
                : page != null ? page : String.valueOf(id);
    }

    private static Avatar findStore(int id) {
        Unit unit = findUnit(id);
        return unit instanceof Avatar ? (Avatar) unit : null;
    }

    private static Unit findUnit(int id) {
        for (int i = 0; i < GameMap.objectsLayer.size(); ++i) {
            Object o = GameMap.objectsLayer.elementAt(i);
            if (o instanceof Unit && ((Unit) o).id == id) {
                return (Unit) o;
            }
        }
        return null;
    }

    private static int indexOf(Vector stores, int id) {
        for (int i = 0; i < stores.size(); ++i) {
            if (((Avatar) stores.elementAt(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    // What the screen's actions reach.

    static void resetState(MapScreen s) {
        s.selectedIndex = -1;
        s.battleIndex = -1;
        s.level = -1;
        busy = false;
        pending = false;
    }

    static int getTileX(MapScreen s) {
        return s.tileX;
    }

    static void setTileX(MapScreen s, int x) {
        s.tileX = x;
    }

    static int getTileY(MapScreen s) {
        return s.tileY;
    }

    static void setTileY(MapScreen s, int y) {
        s.tileY = y;
    }

    static void applyMode(MapScreen s, int mode) {
        s.mode = mode;
        if (mode == MODE_BROWSE) {
            s.rightTarget = null;
        }
    }

    static void clearSelection(MapScreen s) {
        s.cellX = -1;
        s.cellY = -1;
        s.target = null;
        s.entries = null;
        GameMap.selectedObject = null;
    }

    static void setBattleIndex(MapScreen s, int index) {
        s.battleIndex = index;
    }

    static void setSelectedIndex(MapScreen s, int index) {
        s.selectedIndex = index;
    }

    static int cellX(MapScreen s) {
        return s.cellX;
    }

    static int cellY(MapScreen s) {
        return s.cellY;
    }

    /** Shows what was done. */
    static void showDone(MapScreen s, String action) {
        MainCanvas.showMessage(action);
    }

    /** True while a request cannot go: the screen waits for an answer or the item is unknown. */
    static boolean isBlocked(MapScreen s, Object item) {
        return busy || item == null || s.target == null;
    }

    static Entry getTarget(MapScreen s) {
        return s.target;
    }

    static int getLevel(MapScreen s) {
        return s.level;
    }

    static void setLevel(MapScreen s, int level) {
        s.level = level;
    }

    static int getQuantity(MapScreen s) {
        return s.quantity;
    }

    /** A request for no slot of its own goes to the target itself and is counted. */
    static boolean isFinal(Request request) {
        return request.slot < 0;
    }

    /** Back to browsing once a request is sent. */
    static void afterSubmit(MapScreen s) {
        clearSelection(s);
        applyMode(s, MODE_BROWSE);
    }

    /** What a thing lying on the picked cell offers (MapThing): to take it (-125), and the two actions on it (-124 modes 2 and 1). */
    private void addThings(Vector menu) {
        for (int i = 0; i < GameMap.flyers.size(); ++i) {
            Object o = GameMap.flyers.elementAt(i);
            if (o instanceof MapThing && ((MapThing) o).posX / GameMap.tileSize == cellX && ((MapThing) o).posY / GameMap.tileSize == cellY) {
                MapThing thing = (MapThing) o;
                Drawable drawable = GameDataStore.getDrawable(thing.itemId);
                menu.addElement(new MenuEntry(takeLabel + drawable.name, new RequestSubmitTask(new Request(thing.itemId, thing.number))));
                menu.addElement(new MenuEntry(thingLabels[0], new ThingInfoAction(drawable)));
                menu.addElement(new MenuEntry(thingLabels[1], new ThingRefreshAction(drawable)));
            }
        }
    }
}
