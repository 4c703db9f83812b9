package unnamed;

import BelmeTec.MainCanvas;

/**
 * Where the player goes once the server has moved the client (MessageRouter.setScreenState):
 * back to the world map, home, or a page or item asked for before the move; also the
 * "home" entry other screens add to their menus, and a refresh of the current screen.
 * The pending values are -1 while nothing is pending.
 */
public final class Navigator implements Listener {
    private static Navigator instance;
    private static final String homeLabel = StringDecoder.decode(new char[0], -12060);
    private static final String refreshLabel = StringDecoder.decode(new char[0], -12061);

    /** An item to ask for once the world is loaded (MessageRouter, state 8). */
    public static int pendingItemId = -1;
    /** The race track to load (scene 57 + mapIndex), and the runner to follow there. */
    public static int mapIndex = -1;
    public static int targetId = -1;
    /** The page to go back to from the tables or the farm (ActionDispatcher.HOME by default). */
    public static int returnPage = ActionDispatcher.HOME;
    /** A page to ask for next, once. */
    public static int nextPage = -1;
    /** A tab to open once the race state is cleared (MessageRouter, state 11). */
    public static int tabIndex = -1;

    /** Set when the server has reloaded the world. */
    public boolean reloaded;
    /** The "home" entry screens add to their menus. */
    public MenuEntry homeItem = new MenuEntry(homeLabel, this);
    /** The table list's refresh entry: a menu entry of code 1 (ItemGridScreen.onPointerPressed). */
    public MenuEntry refreshItem = new MenuEntry(refreshLabel, 1);

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public static Navigator get() {
        return getInstance();
    }

    /** The home entry: goes home. */
    public final void onEvent() {
        this.showDefault();
    }

    /** Back to the world map the player is on. */
    public final void resume() {
        MapScreen.get().enter();
    }

    /** Leaves a form or list for the game screen again. */
    public final void finish() {
        this.resume();
    }

    /** Home. */
    public final void showDefault() {
        ActionDispatcher.getInstance().showHome();
    }

    /** Loads the race track the player is going to. */
    public static void openMap() {
        MainCanvas.tileGrid.loadScene(57 + mapIndex);
    }

    /** Lays the current screen out again and re-enters it (after new data or a choice). */
    public static void refresh() {
        if (MainCanvas.currentScreen != null) {
            MainCanvas.currentScreen.onEnter();
        }
    }

    /** Re-enters the current screen. */
    public final void onEnter() {
        refresh();
    }

    /** Sends an add-on chat command with a number (MenuBuilder, SelectAction2). */
    public final void dispatch(String command, int number) {
        NetworkSender.getInstance().sendChat(command + number);
    }
}
