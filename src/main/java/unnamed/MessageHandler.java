package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The inbound dispatcher: the connection hands it every packet but the key (-27).
 * It reads the session and data packets itself and passes the others on to the
 * handler in charge: the world handler (ServerPacketHandler), the module handler of the
 * place the player is in (FarmHandler on the farm, HomeHandler at home), or the table
 * handler (ServerMessageHandler, which passes in-game packets to the game chosen by 61).
 *
 * Server -> client packets read here. I int, S short, B byte, U modified UTF, Z boolean,
 * "rest" = the remaining payload bytes. A reply reuses the opcode of its request.
 *    -56 login result     B ok; when ok == 0: U reason (shown; the login screen stays)
 *    -30 register result  B ok, U text (shown)
 *      5 account created  U login (kept by LoginScreen.setLogin and shown)
 *    -35 items            B tab, B n, n*(S item, B worn percent, U note) -> GameMidlet.player.items
 *                         and the item grid (ItemGridBuilder.readItems): the player's own items (the
 *                         table state, ServerMessageHandler 8, skips them). The opcode is
 *                         the one their order (and tab) goes out with, also when the grid opens
 *                         (PacketSender.sendItemList), which it answers
 *    -57 identity         I userId, U name            -> GameMidlet.player (id, name)
 *    -54 session start    B tutorial mode (0 none; a new account's farm tutorial, see
 *                         MapBattleScene.loadFarm) -> Tutorial.mode, MessageRouter.initSession()
 *    -50 screen state     B state                     -> MessageRouter.setScreenState(state)
 *     -3 message          U text                      -> ticker (MessageRouter.showMessage)
 *     -6 private chat     I from, U name, U text      -> that player's chat page (PageNavigator)
 *    -91 messages         S n, n*(U id, U title, U body) -> MessageListScreen, shown (the answer
 *                         to -91 U id: "" asks for the list, an id acts on that message)
 *    -19 friends          S n, n*(I id, U name), S m, m*(I id, U name) (whose requests wait)
 *                         -> FriendRegistry (the answer to -19 I id, Z on, and to -19 empty)
 *    -39 countdown        S sprite, B col, B row, S amount, S icon, S shake, I seconds -> a
 *                         CountdownTile on the map (ServerPacketHandler)
 *     -4 dialog           U title, U url (opened on confirm) -> MessageRouter.showDialog
 *     -5 choices          I id, B mode, B n, n*U      -> MessageRouter.showChoices
 *   -121 data versions    S n, n*(S imageId, S version), I frames, I drawables,
 *                         I itemRecords, I shopItems, I effects  -> GameDataStore.load
 *   -122 table versions   B n, n*S version, I tileTable, I database -> GameData.restore
 *   data replies (request in ActionDispatcher / PacketSender):
 *   -110 image entry      S id, S baseId, S version, rest = image bytes
 *   -111 sprite frames    rest -> GameDataStore.setSpriteFrames
 *   -112 drawables        rest -> GameDataStore.setDrawables
 *   -113 item records     rest -> GameDataStore.setItemRecords
 *   -114 shop items       rest -> GameDataStore.setShopItems
 *   -115 effects          rest -> GameDataStore.setEffects
 *   -116 icon             S id, rest = image bytes  (GameDataStore.getIcon)
 *   -117 slot image       S slot, S version, rest = image bytes -> GameData.updateSlotImage
 *   -118 tile table       rest -> GameData.loadTileTable
 *   -119 database         rest -> GameData.loadDatabase
 *   -120 frame image      S id, rest = image bytes  (GameData.getFrame)
 *    -97 remote drawable  rest = one drawable record (GameDataStore.getDrawable, id >= 2000)
 *    -98 remote icon      S id, rest = image bytes  (GameDataStore.getRemoteIcon)
 *    -58 page             U title, U text (TextPage's markup), B mode (-1: no Accept, else what its
 *                         Accept sends back, -58 B mode) -> a TextPage opened over the screen
 *    -99 runner           S icon, U name, S level, B attack, B defence, B speed (ratingNames) -> the
 *                         race's left panel (BattleScreen.setInfo): the answer to -99 I runner, the pick
 * Routing of the rest: -75 -73 -67 -66 -65 -46 -43 -39 76 77 -76 go to the world handler;
 * 51 goes to the table handler while the screen state is 3 (tables) or 4 (at one), else to the world
 * handler; 78..127 but 100 go to the module handler (the farm's answers are 101..123, see
 * FarmHandler); everything else goes to the table handler.
 *
 * Login, in order: after the key (-27) the client sends -1, -17, -79 (client info), then
 * its login (-52 and -56, or -30 register, or 5 new account). A server accepting it
 * sends -56 (ok 1), -57, -121 and -122, answers the data requests those cause (the client
 * reports -123 when GameData's tables are in), then -54 and a screen state (-50).
 */
public final class MessageHandler implements Callback, Listener {
    private static MessageHandler instance;

    /** Shown when the connection is lost or cannot be opened. */
    private static final String connectionLostText = StringDecoder.decode(new char[0], -5001);

    /** The table handler (ServerMessageHandler). */
    public Callback tableHandler;
    /** The world handler (ServerPacketHandler). */
    public Callback worldHandler;
    /** The handler of the module the player is in (FarmHandler or HomeHandler). */
    public Callback moduleHandler;

    private final MessageRouter router = new MessageRouter();

    public static MessageHandler getInstance() {
        if (instance == null) {
            instance = new MessageHandler();
            ServerMessageHandler.register();
            ServerPacketHandler.register();
        }
        return instance;
    }

    public static MessageHandler getNetwork() {
        return getInstance();
    }

    public final void handle(Packet packet) {
        try {
            DataInputStream in = packet.getInput();
            switch (packet.type) {
                case -56:
                    if (in.readByte() == 0) {
                        MainCanvas.showError(in.readUTF());
                    } else {
                        MainCanvas.hideStatus();
                    }
                    return;
                case -30:
                    in.readByte();
                    MainCanvas.showError(in.readUTF());
                    return;
                case 5: {
                    String login = in.readUTF();
                    LoginScreen.getInstance().setLogin(login);
                    GameMidlet.showText(login);
                    return;
                }
                case -35:
                    ItemGridBuilder.readItems(in);
                    return;
                case -57:
                    GameMidlet.player.id = in.readInt();
                    GameMidlet.player.name = in.readUTF();
                    return;
                case -54:
                    if (this.moduleHandler == null) {
                        if (HomeHandler.instance == null) {
                            HomeHandler.instance = new HomeHandler();
                        }
                        this.moduleHandler = HomeHandler.instance;
                    }
                    Tutorial.mode = in.readByte();
                    MainCanvas.hasPendingCommand = Tutorial.mode != 0;
                    MessageRouter.initSession();
                    return;
                case -50:
                    MessageRouter.setScreenState(in.readByte());
                    return;
                case -3:
                    MessageRouter.showMessage(in.readUTF());
                    return;
                case -6: {
                    int from = in.readInt();
                    String name = in.readUTF();
                    PageNavigator.getInstance().receiveMessage(from, name, in.readUTF());
                    return;
                }
                case -91: {
                    Vector messages = new Vector();
                    for (int i = in.readShort(); i > 0; i--) {
                        StringTriple message = new StringTriple();
                        message.id = in.readUTF();
                        message.title = in.readUTF();
                        message.body = in.readUTF();
                        messages.addElement(message);
                    }
                    MessageListScreen.get().setItems(messages);
                    if (MainCanvas.currentScreen != MessageListScreen.current) {
                        MessageListScreen.get().enter(MainCanvas.currentScreen);
                    }
                    return;
                }
                case -19: {
                    FriendRegistry friends = FriendRegistry.getInstance();
                    friends.clear();
                    for (int i = in.readShort(); i > 0; i--) {
                        int id = in.readInt();
                        friends.add(id, id, in.readUTF());
                    }
                    for (int i = in.readShort(); i > 0; i--) {
                        int id = in.readInt();
                        friends.addRequest(id, in.readUTF());
                    }
                    friends.refresh(true);
                    return;
                }
                case -4: {
                    String title = in.readUTF();
                    this.router.showDialog(title, in.readUTF());
                    return;
                }
                case -5: {
                    int id = in.readInt();
                    byte mode = in.readByte();
                    String[] labels = new String[in.readByte()];
                    for (int i = 0; i < labels.length; i++) {
                        labels[i] = in.readUTF();
                    }
                    this.router.showChoices(id, mode, labels);
                    return;
                }
                case -121: {
                    Vector entries = new Vector();
                    short count = in.readShort();
                    for (int i = 0; i < count; i++) {
                        ImageEntry entry = new ImageEntry();
                        entry.id = in.readShort();
                        entry.version = in.readShort();
                        entries.addElement(entry);
                    }
                    GameDataStore.load(entries, in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                    return;
                }
                case -122: {
                    byte count = in.readByte();
                    short[] versions = new short[count];
                    for (int i = 0; i < count; i++) {
                        versions[i] = in.readShort();
                    }
                    GameData.restore(count, versions, in.readInt(), in.readInt());
                    return;
                }
                case -110: {
                    ImageEntry entry = new ImageEntry();
                    entry.id = in.readShort();
                    entry.baseId = in.readShort();
                    entry.version = in.readShort();
                    entry.data = readRest(in);
                    GameDataStore.updateEntry(entry);
                    return;
                }
                case -111:
                    GameDataStore.setSpriteFrames(readRest(in));
                    return;
                case -112:
                    GameDataStore.setDrawables(readRest(in));
                    return;
                case -113:
                    GameDataStore.setItemRecords(readRest(in));
                    return;
                case -114:
                    GameDataStore.setShopItems(readRest(in));
                    return;
                case -115:
                    GameDataStore.setEffects(readRest(in));
                    return;
                case -116: {
                    short id = in.readShort();
                    setImage(GameDataStore.iconCache.get(String.valueOf(id)), readRest(in));
                    return;
                }
                case -117: {
                    short slot = in.readShort();
                    short version = in.readShort();
                    GameData.updateSlotImage(slot, version, readRest(in));
                    return;
                }
                case -118:
                    GameData.loadTileTable(readRest(in));
                    return;
                case -119:
                    GameData.loadDatabase(readRest(in));
                    return;
                case -120: {
                    short id = in.readShort();
                    setImage(GameData.frameCache.get(String.valueOf(id)), readRest(in));
                    return;
                }
                case -97: {
                    Vector drawables = GameDataStore.parseDrawables(readRest(in), true);
                    for (int i = 0; i < drawables.size(); i++) {
                        Drawable drawable = (Drawable) drawables.elementAt(i);
                        GameDataStore.remoteObjects.put(String.valueOf(drawable.imageId), drawable);
                    }
                    return;
                }
                case -98: {
                    short id = in.readShort();
                    setImage(GameDataStore.remoteIconCache.get(String.valueOf(id)), readRest(in));
                    return;
                }
                case -58: {
                    TextPage page = TextPage.get();
                    page.setContent(new Hashtable(), in.readUTF(), in.readUTF(), in.readByte());
                    page.setAsCurrentScreen();
                    return;
                }
                case -99:
                    BattleScreen.getInstance().setInfo(in.readShort(), in.readUTF(), in.readShort(), in.readByte(), in.readByte(), in.readByte());
                    return;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        this.route(packet);
    }

    /** Passes a packet this dispatcher does not read to the handler in charge of it. */
    private void route(Packet packet) {
        Callback target;
        switch (packet.type) {
            case -75:
            case -73:
            case -67:
            case -66:
            case -65:
            case -46:
            case -43:
            case -39:
            case -37:
            case 76:
            case 77:
            case -76:
                target = this.worldHandler;
                break;
            case 51:
                target = GameMidlet.screenState == 3 || GameMidlet.screenState == 4 ? this.tableHandler : this.worldHandler;
                break;
            default:
                target = packet.type >= 78 && packet.type != 100 ? this.moduleHandler : this.tableHandler;
                break;
        }
        if (target != null) {
            target.handle(packet);
        }
    }

    /** The connection was lost after it had been up. */
    public final void onDisconnected() {
        this.resetGame();
        LoginScreen.getInstance().show();
        MainCanvas.showError(connectionLostText);
    }

    /** The connection failed while it was being opened, or dropped right after. */
    public final void onError() {
        MainCanvas.showError(connectionLostText);
    }

    /** The connect attempt failed (ServerConnection.onFailure). */
    public final void onEvent() {
        this.onError();
    }

    /** Closes the connection for good (the program is shutting down). */
    public final void close() {
        ServerConnection.get().close();
    }

    /** Drops the session: closes the connection and forgets the module in use. */
    public final void resetGame() {
        this.moduleHandler = null;
        ServerConnection.get().close();
    }

    /** Reads a point list: S n, n*(B column, B row), a cell being 24 pixels. */
    public static Vector readPointList(Packet packet) throws IOException {
        DataInputStream in = packet.getInput();
        Vector points = new Vector();
        short count = in.readShort();
        for (int i = 0; i < count; i++) {
            int x = in.readByte() * 24;
            points.addElement(new Point(x, in.readByte() * 24));
        }
        return points;
    }

    /** 76: B slot, I amount: one of the local player's amounts (coins, gems, ...). */
    public static void handleStatusUpdate(Packet packet) throws IOException {
        DataInputStream in = packet.getInput();
        byte slot = in.readByte();
        GameMidlet.player.amounts[slot] = in.readInt();
    }

    /**
     * 77: U line: a chat line of the place, sender's name included: shown, and handed on to the
     * add-on's chat relay and click tracker as its source and text. The line is split
     * where the server joins the two, at the first ": ".
     */
    public static void handleNamedUpdate(Packet packet) throws IOException {
        String line = packet.getInput().readUTF();
        MainCanvas.showMessage(line);
        int at = line.indexOf(": ");
        String source = at == -1 ? "" : line.substring(0, at);
        String text = at == -1 ? line : line.substring(at + 2);
        ChatRelay.relay(source, text);
        ClickTracker.record(source, text);
    }

    private static byte[] readRest(DataInputStream in) throws IOException {
        byte[] data = new byte[in.available()];
        in.readFully(data);
        return data;
    }

    /** Fills a cached frame that was waiting for its image. */
    private static void setImage(Object cached, byte[] data) {
        if (cached == null) {
            return;
        }
        CachedImage frame = (CachedImage) cached;
        frame.image = MathUtil.toImage(data);
        frame.width = (short) frame.image.getWidth();
        frame.height = (short) frame.image.getHeight();
        frame.lastUsed = (int) (System.currentTimeMillis() / 1000L);
    }
}
