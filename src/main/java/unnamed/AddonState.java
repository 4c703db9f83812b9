package unnamed;

import BelmeTec.MainCanvas;

/**
 * The add-on's settings and controller hub: the toggles and numbers its menus set
 * (MenuAction, NameEntryForm, ServerSettingsForm, the slot prompts), the state of its
 * table bot (TurnController), the last values the add-on sent (PacketSender), and the
 * helpers its menus share.
 */
public final class AddonState {
    private static AddonState instance;

    /** On/off labels of the add-on's toggles (hidden texts). */
    private static final String onLabel = StringDecoder.decode(new char[0], -12001);
    private static final String offLabel = StringDecoder.decode(new char[0], -12002);

    // Toggles of the add-on menus (MenuAction).
    public static boolean soundOn;
    public static boolean vibrateOn;
    public static boolean musicOn;
    public static boolean fxOn;
    public static boolean hintsOn;
    public static boolean debugOn;
    public static boolean showFps;
    public static boolean showGrid;
    public static boolean tipsOn;
    public static boolean sleepOn;
    public static boolean logOn;
    public static boolean invert;
    public static boolean fullScreen;
    public static boolean shadowOn;
    public static boolean modeOn;
    public static boolean chatOn = TextMode.mode > 0; // the chat input is on while a typing mode is kept in the settings
    public static boolean timerOn;
    public static boolean quotaOn;
    public static boolean limitOn;
    /** Set when the effects menu opens: SceneEffects draws once its images are loaded. */
    public static boolean inMenu;
    public static boolean[] flags = new boolean[6];
    /** Numeric slots 0-4 and whether each is in use (MenuAction 80-83, 91-96; slot prompts). */
    public static boolean[] slotEnabled = new boolean[5];
    public static int[] slots = new int[5];

    // Numbers of the add-on menus.
    public static int level;
    public static int scoreLimit;
    public static int gameMode;
    public static int count;
    public static int cap;
    public static int timer;
    public static int quota;
    public static int limit;
    public static int index;

    /** The ignore list is on (NameEntryForm). */
    public static boolean ignoreListOn;
    /** The saved list is being played (ServerSettingsForm, RecordPlayer). */
    public static boolean autoPlay;
    /** Companion character drawn by SceneEffects, 0 = none (EffectToggleAction 7-14). */
    public static int characterId;

    // The table bot (TurnController; its switches are TaskRunner's, its run ToggleThreadAction's).
    public static int difficulty;
    /**
     * The game's state as the table bot reads it: the last value sent with PacketSender.sendGameMode
     * (3 a game chosen in the hall), 1 while a room's table list is shown (ItemGridScreen); -1 while the bot travels.
     */
    public static int mode;

    // Last values sent (PacketSender.sendSetPair / sendSetTriple).
    public static int valueA;
    public static int valueB;
    public static int x;
    public static int y;
    public static int kind;

    /** Page and render modes last chosen in GameRenderer and GameScreen2. */
    public static int pageMode;
    public static int renderMode;

    /** Parts of the report address (HttpReportTask); hidden texts. */
    public static String[] urlParts = StringDecoder.table(-12010, 5);

    /** Opens a numbered page of the add-on menu (MenuAction 59-64, 86). */
    public static MainMenuLoader addonMenu = new MainMenuLoader(MainMenuLoader.ROOT);
    /** Runs a numbered command of the current screen (TurnController). */
    public static CommandService commands = CommandService.instance();

    public static AddonState get() {
        if (instance == null) {
            instance = new AddonState();
        }
        return instance;
    }

    public static AddonState getInstance() {
        return get();
    }

    /** Shows a line in the banner ticker. */
    public static void showMessage(String text) {
        MainCanvas.showMessage(text);
    }

    /** The on or off label of a toggle. */
    public static String stateLabel(boolean on) {
        return on ? onLabel : offLabel;
    }

    /**
     * The text of a key-shifted hidden string. The texts stay hidden, so the
     * placeholder passes through as it is.
     */
    public static String applyKey(String text, int key) {
        return text;
    }

    /** Sleeps the calling worker thread. */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * The table bot's way to its lobby (TurnController, from the hall's game grid). The place it names,
     * 23, the server takes for the own farm; the lobby is entered as the hall's game choice enters it
     * (GameScreen2: sendGameMode(3)), and the server's state 3 (the room list) is then the lobby.
     */
    public final void setRoute(int place) {
        MainCanvas.resetScreens();
        PacketSender.getInstance().sendGameMode(3);
    }
}
