/*
 * Runs the game's one full-screen canvas: the constructor reads screen size, fonts and platform
 * key quirks, and builds the core UI objects, while a background thread started by startThread
 * ticks, repaints and paces each frame. Key and pointer callbacks record input in shared static
 * arrays and fields (pressed, keyHeld, keyReleased, pointer coordinates), and key presses are also
 * passed to the topmost layer; screens and the frame loop then read and clear these flags. Layers
 * are ranked as modal panel, secondary screen, overlay, then the current screen or active text
 * input, both for updates and for key delivery. Key presses are ignored while the circle
 * transition in transition runs, and its state 0 also stops all updates. Static helpers build
 * dialogs, scrolling banners, world-space draw items and formatted amounts.
 */
package BelmeTec;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

import unnamed.BaseScreen;
import unnamed.OverlayPanel;
import unnamed.RaceController;
import unnamed.BattleScreen;
import unnamed.Camera;
import unnamed.TextInputScreen;
import unnamed.ServerConnection;
import unnamed.Dialog;
import unnamed.DrawItem;
import unnamed.Navigator;
import unnamed.Font;
import unnamed.FrameTimer;
import unnamed.GameData;
import unnamed.GameDataStore;
import unnamed.GameObject;
import unnamed.ItemGridMenu;
import unnamed.GameRenderer;
import unnamed.GameScreen;
import unnamed.GameScreen2;
import unnamed.CanvasAdapter;
import unnamed.StatusText;
import unnamed.GridSelectMenu;
import unnamed.Tutorial;
import unnamed.InputPanel;
import unnamed.ItemGridScreen;
import unnamed.Scroller;
import unnamed.Listener;
import unnamed.MapScreen;
import unnamed.MathUtil;
import unnamed.Point;
import unnamed.MenuEntry;
import unnamed.MenuManager;
import unnamed.MessageListScreen;
import unnamed.ServerChooser;
import unnamed.ModeB;
import unnamed.TableSeatsPanel;
import unnamed.BoardGameScreen;
import unnamed.MultiTapTextBox;
import unnamed.PackedResources;
import unnamed.PacketSender;
import unnamed.PageNavigator;
import unnamed.TabWindow;
import unnamed.RoomListScreen;
import unnamed.SceneFade;
import unnamed.LoginScreen;
import unnamed.Settings;
import unnamed.SizedFont;
import unnamed.TextLine;
import unnamed.StringDecoder;
import unnamed.StringTable;
import unnamed.Table;
import unnamed.TextKeypad;
import unnamed.TextPage;
import unnamed.Renderer;
import unnamed.GameMap;
import unnamed.Transition;

/**
 * Both instance and activeInstance are set to the canvas being constructed; most state is static
 * so other classes reach it without holding a reference.
 */
public final class MainCanvas extends CanvasAdapter implements Runnable, CommandListener {

    public static MainCanvas instance;
    /**
     * All three arrays use the same slots: 2 up, 4 left, 6 right, 8 down, 5 fire, 10 star, 11
     * hash, 12 and 13 the two soft keys (also set by the OK and Cancel commands).
     */
    public static boolean[] pressed = new boolean[14]; // just pressed
    public static boolean[] keyReleased = new boolean[14]; // just released
    public static boolean[] keyHeld = new boolean[14]; // held
    /**
     * pointerPressed and pointerReleased last one frame, because the run loop clears both after
     * the updates; pointerDown stays true from touch-down to release.
     */
    public static boolean pointerDown, pointerReleased, pointerPressed;
    /**
     * pressX and pressY keep the touch-down point for dragX and dragY; frameCount wraps to 0 once
     * it passes 10000.
     */
    public static int pointerX, pointerY, pressX, pressY, frameCount;
    /**
     * clipHeight starts equal to screenHeight and is the clip height that setupGraphics applies.
     */
    public static int screenWidth = 0, screenHeight;
    public static int centerX, centerY, clipHeight;
    public static BaseScreen currentScreen;
    public static Dialog dialog;
    public static MenuManager overlay;
    public static InputPanel inputForm;
    public static OverlayPanel modalPanel;
    public static GameMap tileGrid;
    public static Scroller layout;
    public static TextKeypad keypad;
    public static OverlayPanel secondaryScreen;
    /**
     * Game objects are ticked every non-paused frame and painted on every screen except the room
     * list and item grid.
     */
    public static Vector gameObjects = new Vector();
    /**
     * Queue of banner lines; only the head element is moved and drawn, and it is removed once it
     * has scrolled off.
     */
    public static Vector messages = new Vector();
    public static Tutorial handler;
    public static boolean commandMode;
    public static boolean legacyPlatform;
    public static boolean keypadReady;
    public static boolean hasPointer = false;
    public static boolean ready = false;
    public static int transition = -1; // -1 when no transition is running
    public static Font fontSmall;
    public static Font fontMedium;
    public static Font fontLarge;
    public static Font fontTitle;
    public static Font fontInfo;
    public static Font fontCaption;
    public static Font fontButton;
    public static Font fontHint;
    public static Renderer renderer;
    /**
     * Added to the height of the lower transition bar, so that bar can reach past screenHeight.
     */
    public static int extraHeight = 0;
    public static int memoryBudget;
    public static int softKeyBarHeight;
    public static int layoutMode = 1;
    public static Image stripeImage;
    /**
     * Height in pixels the top banner reaches; 0 hides it, and it grows by one per frame up to the
     * medium font height while messages remain.
     */
    public static byte bannerOffset = 0;
    /**
     * World-space draw items; the loop updates them each frame and onPaint draws them after
     * translating by the camera position.
     */
    public static Vector drawItems = new Vector();
    /**
     * Shared entry that resetScreens rebuilds and that the choice menus append as their last
     * option.
     */
    public static MenuEntry backButton;
    public static Point[] softKeyPoints = new Point[3];
    public static Point cornerPoint;
    public static MainCanvas activeInstance;
    public static int mapPixelW;
    public static int mapPixelH;
    public static int state;
    public static int pendingState;
    public static int inputState;
    public static int inputMode;
    public static int loadingState;
    public static int listHeight;
    public static int topInset;
    public static int highlightCount;
    public static int spawnOffset;
    public static int menuDepth;
    public static boolean tutorialActive;
    public static boolean pendingSwitch;
    public static boolean hasPendingCommand;
    public static boolean showCursor;
    public static boolean largeScreen;
    public static boolean battleEnabled;
    public static boolean cursorHidden;
    public static boolean busy;
    public static boolean forcePrerender;
    public static MultiTapTextBox focusedText;
    public static boolean touchConsumed;
    public static Object focusTarget;
    public static Listener pendingAction;
    public static RaceController battle;
    public static SceneFade effects = new SceneFade();
    /**
     * Set when the thread starts; the frame loop repeats while it holds.
     */
    private static boolean running;
    /**
     * True when the FIRE key reports code -20; key handlers then read game actions first and
     * rename -21/-22 to -6/-7.
     */
    private static boolean softKeys;
    private static Command okCommand;
    private static Command cancelCommand;
    /**
     * Tenths of a second a direction key stays held in command or alt key mode before the run loop
     * clears it, because those modes do not clear holds on release.
     */
    private static int holdFrames;
    /**
     * Press times, in tenths of a second, for up, left, right and down; allocated only in command
     * or alt key mode, the only modes that read or write it.
     */
    private static long[] keyTimes;
    private static boolean altKeyMode;
    /**
     * In command mode the loop waits on this monitor after repaint and onPaint notifies it, so a
     * frame does not start before the previous paint (waiting one second at most).
     */
    private static Object lock = new Object();
    /**
     * Static, so the loop thread is started at most once however many times startThread is called.
     */
    private static boolean threadStarted = false;
    /**
     * Drag points since the last touch-down; allocated only when the device reports pointer
     * events.
     */
    private static Vector pointerEvents;
    /**
     * Frames left before the loop stops vibration with vibrate(0).
     */
    private int vibrateTicks;
    /**
     * Stamped on each accepted key press; the quit check in run compares the clock against it.
     */
    private long lastKeyTime = 0;
    /**
     * Half-height of the open gap during the opening transition, grown by 15 px a frame.
     */
    private int circleRadius;       // open/close animation
    /**
     * Spinner frame, cycling 0 to 7 while transition is 0.
     */
    private int circlePhase;        // open/close animation

    /** Sets up screen metrics, fonts, platform key handling and the core game objects. */
    public MainCanvas() {
        // Full-screen mode is set before the size is read so the metrics cover the whole display.
        setFullScreenMode(true);
        screenWidth = getWidth();
        clipHeight = screenHeight = getHeight();

        // Constructed only for its effect; label fields such as the command labels are read later
        // in this constructor.
        new StringTable();

        GameScreen.scale = 1;

        // A session is prepared only when readRecord returns null for the key held in
        // GameMidlet.lastMessage.
        if (MathUtil.readRecord(GameMidlet.lastMessage) == null) {
            GameData.prepareSession();
        }

        layoutMode = 0;

        // Initialize font size constants
        final int SIZE_SMALL = 0;
        final int SIZE_MEDIUM = 1;
        final int SIZE_LARGE = 2;
        final int SIZE_TITLE = 3;
        final int SIZE_INFO = 4;
        final int SIZE_CAPTION = 5;
        final int SIZE_BUTTON = 6;
        final int SIZE_HINT = 7;

        // Initialize all font variants
        fontSmall = new SizedFont(SIZE_SMALL);
        fontMedium = new SizedFont(SIZE_MEDIUM);
        fontLarge = new SizedFont(SIZE_LARGE);
        fontTitle = new SizedFont(SIZE_TITLE);
        fontInfo = new SizedFont(SIZE_INFO);
        fontCaption = new SizedFont(SIZE_CAPTION);
        fontButton = new SizedFont(SIZE_BUTTON);
        fontHint = new SizedFont(SIZE_HINT);

        renderer = new GameRenderer();

        // Cell size is the small font height plus 6, e.g. a 14 px font gives 20 px cells; the font
        // heights below are stored as bytes, which hold values up to 127.
        BaseScreen.cellSize = (fontSmall.getHeight() + 6);
        GameScreen.titleFontHeight = (byte) fontTitle.getHeight();
        GameScreen.mediumFontHeight = (byte) fontMedium.getHeight();
        GameScreen.smallFontHeight = (byte) fontSmall.getHeight();
        GameScreen.captionFontHeight = (byte) fontCaption.getHeight();

        // Needs the fonts and renderer above, since relayout calls renderer.layoutScreen and
        // renderer.reset.
        relayout();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;

        instance = this;
        activeInstance = this;

        System.gc();

        // Text box mode 0 is the default, 1 when FIRE reports -20, and command mode below switches
        // it to 3.
        MultiTapTextBox.setMode(0);
        if (softKeys = (getKeyCode(FIRE) == -20)) {
            MultiTapTextBox.setMode(1);
        }

        // Platform-specific key handling is chosen from the platform property
        char[] cs = new char[12 + 1];
        cs[12] ^= 0x795f;
        // The property name is decoded at run time; a missing property becomes an empty string so
        // the prefix tests below need no null check.
        String platform = System.getProperty(StringDecoder.decode(cs, 29040 << 16 | 0x6f91));
        if (platform == null) {
            platform = "";
        }
        char[] cs1 = new char[1 + 1];
        cs1[1] ^= 0x156e;
        // commandMode holds when the platform string starts with either of two decoded prefixes.
        if (platform.indexOf(StringDecoder.decode(cs1, 2112 << 16 | 0x3ba4)) == 0) {
            commandMode = true;
        } else {
            char[] cs2 = new char[0 + 1];
            cs2[0] ^= 0x4f3d;
            commandMode = platform.indexOf(StringDecoder.decode(cs2, 8955 << 16 | 0x358a)) == 0;
        }
        char[] cs2 = new char[0 + 1];
        cs2[0] ^= 0x4db3;
        // altKeyMode and legacyPlatform are further prefix tests on the same platform string.
        altKeyMode = platform.indexOf(StringDecoder.decode(cs2, 15636 << 16 | 0x7d70)) == 0;
        char[] cs3 = new char[0 + 1];
        cs3[0] ^= 0x21f4;
        legacyPlatform = platform.indexOf(StringDecoder.decode(cs3, 16112 << 16 | 0x4e12)) == 0;
        // Stored so relayout can decide on the touch keypad and background images without asking
        // again.
        hasPointer = hasPointerEvents();

        // Command mode holds direction keys for 5 tenths of a second (1 for a further platform
        // prefix), uses text box mode 3, and installs OK and Cancel commands with this canvas as
        // their listener.
        if (commandMode) {
            holdFrames = 5;
            char[] cs4 = new char[8 + 1];
            cs4[8] ^= 0x5893;
            if (platform.indexOf(StringDecoder.decode(cs4, 14773 << 16 | 0x3977)) == 0) {
                holdFrames = 1;
            }
            MultiTapTextBox.setMode(3);
            setCommandListener(this);
            cancelCommand = new Command(StringTable.commandCancelLabel, Command.BACK, 1);
            okCommand = new Command(StringTable.commandOkLabel, Command.SCREEN, 1);
            addCommand(okCommand);
            addCommand(cancelCommand);
        }

        // Alt key mode sets a 2-tenths hold, replacing the command mode value when both modes are
        // on.
        if (altKeyMode) {
            holdFrames = 2;
        }

        // Hold timing is only needed in these two modes, so the array exists only then.
        if (commandMode || altKeyMode) {
            keyTimes = new long[4];
        }

        // Alpha mode is on when none of the key codes 48 to 57 (the digit keys '0' to '9') maps to
        // a game action.
        MultiTapTextBox.setAlphaMode(getGameAction(48) == 0
                && getGameAction(49) == 0
                && getGameAction(50) == 0
                && getGameAction(51) == 0
                && getGameAction(52) == 0
                && getGameAction(53) == 0
                && getGameAction(54) == 0
                && getGameAction(55) == 0
                && getGameAction(56) == 0
                && getGameAction(57) == 0);

        MathUtil.init();

        overlay = new MenuManager();
        dialog = new Dialog();
        new GameDataStore();
        inputForm = new InputPanel();
        tileGrid = new GameMap();
        layout = new Scroller();

        // Saved settings are applied once the core objects exist, then the renderer lays out the
        // screen again.
        Settings.get().apply();
        renderer.layoutScreen();

        // Drag points are collected only on pointer devices.
        if (hasPointerEvents()) {
            pointerEvents = new Vector();
        }

        resetScreens();

        // Compute memory budget based on total heap
        // Divide total memory by a chunk size to get a budget metric
        final int CHUNK_SIZE = 17;
        final int MIN_BUDGET = 60;
        int totalMemKb = (int) (Runtime.getRuntime().totalMemory() / 1024L);
        memoryBudget = totalMemKb / CHUNK_SIZE;
        // Example: a heap of 2048 KB gives 2048 / 17 = 120; 512 KB gives 30, which is raised to
        // the floor of 60.
        if (memoryBudget < MIN_BUDGET) {
            memoryBudget = MIN_BUDGET;
        }
    }

    /**
     * Rebuilds the shared back entry from the current back label, closes any open menu and
     * re-enters the current screen if there is one.
     */
    public static void resetScreens() {
        backButton = new MenuEntry(StringTable.backLabel, -1);
        MenuManager.get().close();
        if (currentScreen != null) {
            currentScreen.onEnter();
        }
    }

    /**
     * Called by the platform when the display size changes; full-screen mode is set again before
     * the metrics are reread.
     */
    public final void sizeChanged(int w, int h) {
        setFullScreenMode(true);
        relayout();
    }

    /**
     * Rereads the screen size and tells every live UI object to lay out again; each is guarded by
     * its instance or current field, so objects not yet created are skipped.
     */
    public final void relayout() {
        screenWidth = getWidth();
        screenHeight = getHeight();
        GameScreen.screenMargin = 20;
        // Screens narrower than 176 px use a 4 px margin instead of 20.
        if (screenWidth < 176) {
            GameScreen.screenMargin = 4;
        }
        // The touch keypad exists only when touch is enabled in the settings and the device has a
        // pointer; otherwise it is dropped and keypadReady cleared.
        if (Settings.touchEnabled && hasPointer) {
            keypad = new TextKeypad();
        } else {
            keypadReady = false;
            keypad = null;
        }

        clipHeight = screenHeight;
        centerX = screenWidth / 2;
        renderer.layoutScreen();
        centerY = screenHeight / 2;
        renderer.reset();
        // An open overlay is dropped here rather than laid out again.
        if (overlay != null) {
            overlay = null;
        }
        if (LoginScreen.instance != null) {
            LoginScreen.getInstance().layout();
        }
        // The camera is given the current map again so its bounds follow the new screen size.
        Camera.get().setMap(GameMap.current);
        if (ItemGridMenu.instance != null) {
            ItemGridMenu.computeLayout();
        }
        if (TabWindow.instance != null) {
            TabWindow.get().recenter();
        }
        if (dialog != null) {
            dialog.relayout();
            // After relayout the dialog is given its own width back through setWidth.
            dialog.setWidth(dialog.width);
        }
        // Screen-specific layout steps run only for the screen now showing, except PageNavigator
        // and ModeB, which are refreshed whenever they exist.
        if (currentScreen != null) {
            if (currentScreen == BattleScreen.current) {
                BattleScreen.reset();
            }
            if (Table.current == currentScreen) {
                Table.current.layoutSlots();
            }
            if (PageNavigator.current != null) {
                PageNavigator.current.updateInputBounds();
            }
            if (ModeB.current != null) {
                ModeB.get().apply();
            }
            if (RoomListScreen.current == currentScreen) {
                RoomListScreen.current.reset();
            }
            if (ItemGridScreen.current == currentScreen) {
                ItemGridScreen.current.setUpScroller();
            }
        }
        if (inputForm != null) {
            inputForm.refresh();
        }
        if (TextInputScreen.current != null) {
            TextInputScreen.get().layoutInput();
        }
        if (TextPage.current != null) {
            TextPage.get().refresh();
        }
        // Background images are loaded only on pointer devices and only once: the pack is opened,
        // two images are found by decoded names, then the pack is released.
        if (hasPointer && BaseScreen.bgImage == null) {
            PackedResources.init(StringTable.backgroundPack);
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x63a4;
            BaseScreen.bgImage = PackedResources.findImage(StringDecoder.decode(cs, 25770 << 16 | 0xef7));
            char[] cs1 = new char[6 + 1];
            cs1[6] ^= 0x4fbf;
            BaseScreen.overlayImage = PackedResources.findImage(StringDecoder.decode(cs1, 3714 << 16 | 0x1407));
            PackedResources.release();
        }

        if (currentScreen != null) {
            if (currentScreen == ServerChooser.current) {
                ServerChooser.get().apply();
            }
            if (currentScreen == Settings.current) {
                Settings.get().apply();
            }
            if (currentScreen == BattleScreen.getInstance()) {
                BattleScreen.getInstance().reset();
            }
            if (currentScreen == MessageListScreen.get()) {
                MessageListScreen.get().refresh();
            }
            // Any secondary screen is dropped after a size change while a screen is showing.
            if (secondaryScreen != null) {
                secondaryScreen = null;
            }
        }
    }

    /**
     * The text is saved to StatusText before anything else; the scrolling banner is skipped in
     * touch mode or when the text is empty.
     */
    public static void showMessage(String msg) {
        StatusText.saveText(msg);
        if (GameScreen2.touchChosen || msg.equals("")) {
            return;
        }
        // The banner starts 10 px past the right edge with the negative text width handed to
        // TextLine; the run loop moves it 2 px left per frame and removes it once x falls below
        // its endX.
        int textWidth = -fontSmall.getStringWidth(msg);
        TextLine banner = new TextLine(msg, textWidth);
        banner.x = screenWidth + 10;
        messages.addElement(banner);
        // Starting at 1 lets the run loop grow the banner; a banner already showing keeps its
        // current height.
        if (bannerOffset == 0) {
            bannerOffset = 1;
        }
    }

    /**
     * Does nothing when the connection is open; otherwise builds a status line from a host and a
     * name chosen by Settings values[4], the chooser's group and its offset, sends it and flushes
     * the packet sender.
     */
    public static void connectToServer() {
        if (!ServerConnection.get().isOpen()) {
            // The chooser offset is treated as one-based, and 0 or less falls back to the first
            // entry; e.g. offset 3 selects entry 2.
            int entry = ServerChooser.get().offset - 1;
            if (entry < 0) {
                entry = 0;
            }
            char[] cs = new char[8 + 1];
            cs[8] ^= 0x5739;
            StringBuffer buffer = new StringBuffer(StringDecoder.decode(cs, 20630 << 16 | 0x1639))
                    .append(GameMidlet.serverHosts[Settings.get().values[4]][ServerChooser.get().group][entry]);
            char[] cs1 = new char[0 + 1];
            cs1[0] ^= 0x1593;
            String status = buffer.append(StringDecoder.decode(cs1, 20069 << 16 | 0x132b))
                    .append(GameMidlet.serverNames[Settings.get().values[4]][ServerChooser.get().group][entry])
                    .toString();
            // In command mode one of two decoded suffixes is appended, picked by Settings.soundOn.
            if (commandMode) {
                if (Settings.soundOn) {
                    char[] cs2 = new char[9 + 1];
                    cs2[9] ^= 0x5aa0;
                    status = new StringBuffer(String.valueOf(status))
                            .append(StringDecoder.decode(cs2, 4447 << 16 | 0x3d14)).toString();
                } else {
                    char[] cs2 = new char[8 + 1];
                    cs2[8] ^= 0x32fc;
                    status = new StringBuffer(String.valueOf(status))
                            .append(StringDecoder.decode(cs2, 1514 << 16 | 0x58e2)).toString();
                }
            }
            ServerConnection.get().send(status);
            PacketSender.get().flush();
        }
    }

    /**
     * Opens the server connection on every call, while the frame loop thread is started only on
     * the first.
     */
    public final void startThread() {
        if (!threadStarted) {
            new Thread(this).start();
        }
        threadStarted = true;
        ServerConnection.get().open();
    }

    /** The game data has all loaded. */
    public final void onDataReady() {
        ready = true;
    }

    /** Main game loop thread: handles input, tick updates, and repaints each frame. */
    public final void run() {
        running = true;

        // Frame and timing constants
        final int FRAME_COUNTER_WRAP = 10000;
        final int FRAME_MOD = 20;
        final int FRAME_TICK_MOD = 10;
        final int MEM_THRESHOLD = 100;
        final int TRANSITION_SPEED = 15;
        final int TRANSITION_PHASES = 8;
        final long MSG_POLL_DELAY = -5L;

        while (running) {
            try {
                // When the countdown reaches zero, vibrate(0) switches the vibrator off.
                if (vibrateTicks > 0) {
                    vibrateTicks--;
                    if (vibrateTicks == 0) {
                        Display.getDisplay(GameMidlet.midlet).vibrate(0);
                    }
                }
                long frameStartMs = System.currentTimeMillis();
                // The counter is bumped every frame; the quit check runs only on the frame where
                // it passes 10000, just before it wraps to 0.
                if (++frameCount > FRAME_COUNTER_WRAP) {
                    // Quit when the clock has gone back since the last key press on this screen
                    if ((System.currentTimeMillis() - lastKeyTime) < MSG_POLL_DELAY
                            && currentScreen == LoginScreen.instance) {
                        ((MIDlet) GameMidlet.midlet).notifyDestroyed();
                    }
                    frameCount = 0;
                }
                // Handle transition animation
                if (transition != -1) {
                    // Opening (state 1) widens the gap 15 px a frame and ends once the radius
                    // reaches centerY; e.g. centerY 160 ends after 11 frames at 165 px.
                    if (transition == 1) {
                        circleRadius += TRANSITION_SPEED;
                    } else {
                        circlePhase++;
                        if (circlePhase >= TRANSITION_PHASES) {
                            circlePhase = 0;
                        }
                    }
                    if (circleRadius >= centerY) {
                        circleRadius = 0;
                        transition = -1;
                    }
                }
                // State 0 skips every update; input handling, objects and screens run only when
                // there is no transition or it is opening.
                if (transition != 0) {
                    if (keypad != null) {
                        keypad.update();
                    }
                    // The tutorial handler ticks only while no modal panel is open.
                    if (handler != null && modalPanel == null) {
                        handler.tick();
                    }
                    if (gameObjects.size() > 0) {
                        for (int i = 0; i < gameObjects.size(); i++) {
                            ((GameObject) gameObjects.elementAt(i)).tick();
                        }
                    }
                    if (currentScreen != null) {
                        if (TextInputScreen.active) {
                            TextInputScreen.get().update();
                        }
                        // While messages wait, the banner grows toward one medium font height and
                        // the head line slides 2 px left; with none left the banner shrinks one
                        // pixel per frame.
                        if (messages.size() > 0) {
                            if (bannerOffset < GameScreen.mediumFontHeight) {
                                bannerOffset++;
                            }
                            TextLine msg = (TextLine) messages.elementAt(0);
                            msg.x -= 2;
                            if (msg.x < msg.endX) {
                                messages.removeElementAt(0);
                            }
                        } else if (bannerOffset > 0) {
                            bannerOffset--;
                        }

                        // Called on the current screen every unpaused frame, before any layer
                        // updates.
                        currentScreen.onExit();
                        // Kinetic scrolling runs only when the scroller is enabled and no overlay
                        // or modal panel is open.
                        if (layout.enabled) {
                            if (overlay == null && modalPanel == null) {
                                // While velocity remains and the view is out of bounds, velocity
                                // is clamped to ±500, cut by a fifth and zeroed once |vel/10| is
                                // 10 or less (below 110); the view then moves vel/15 and friction
                                // removes vel/20. Example: in bounds with velX 300 the view moves
                                // 20 px and velX becomes 285.
                                if (layout.velX != 0) {
                                    if (Scroller.scrollX < 0 || Scroller.scrollX > layout.maxX) {
                                        if (layout.velX > 500) {
                                            layout.velX = 500;
                                        } else if (layout.velX < -500) {
                                            layout.velX = -500;
                                        }
                                        layout.velX -= layout.velX / 5;
                                        if (MathUtil.abs(layout.velX / 10) <= 10) {
                                            layout.velX = 0;
                                        }
                                    }
                                    // Setting the target to the new position keeps the easing step
                                    // below idle while a fling is moving.
                                    Scroller.targetX = Scroller.scrollX += layout.velX / 15;
                                    layout.velX -= layout.velX / 20;
                                } else if (Scroller.scrollX < 0) {
                                    Scroller.targetX = 0;
                                } else if (Scroller.scrollX > layout.maxX) {
                                    Scroller.targetX = layout.maxX;
                                }
                                if (layout.velY != 0) {
                                    if (Scroller.scrollY < 0 || Scroller.scrollY > layout.maxY) {
                                        if (layout.velY > 500) {
                                            layout.velY = 500;
                                        } else if (layout.velY < -500) {
                                            layout.velY = -500;
                                        }
                                        layout.velY -= layout.velY / 5;
                                        if (MathUtil.abs(layout.velY / 10) <= 10) {
                                            layout.velY = 0;
                                        }
                                    }
                                    Scroller.targetY = Scroller.scrollY += layout.velY / 15;
                                    layout.velY -= layout.velY / 20;
                                } else if (Scroller.scrollY < 0) {
                                    Scroller.targetY = 0;
                                } else if (Scroller.scrollY > layout.maxY) {
                                    Scroller.targetY = layout.maxY;
                                }
                                // Eases a quarter of the remaining distance per frame in 1/16 px
                                // fixed point: four times the distance is added to subX, whole
                                // pixels (subX >> 4) are applied and the low 4 bits carried.
                                // Example: target 100 from 0 moves 25, then 300 >> 4 = 18 with 12
                                // carried.
                                if (Scroller.scrollX != Scroller.targetX) {
                                    layout.deltaX = (Scroller.targetX - Scroller.scrollX) << 2;
                                    layout.subX += layout.deltaX;
                                    Scroller.scrollX += layout.subX >> 4;
                                    layout.subX &= 0xf;
                                }
                                if (Scroller.scrollY != Scroller.targetY) {
                                    layout.deltaY = (Scroller.targetY - Scroller.scrollY) << 2;
                                    layout.subY += layout.deltaY;
                                    Scroller.scrollY += layout.subY >> 4;
                                    layout.subY &= 0xf;
                                }
                            }
                        }
                        // Only the topmost layer updates: modal panel, then secondary screen (held
                        // back while a tutorial handler exists), then overlay, then the current
                        // screen.
                        if (modalPanel != null) {
                            modalPanel.update();
                        } else if (secondaryScreen != null) {
                            if (handler == null) {
                                secondaryScreen.update();
                            }
                        } else if (overlay != null) {
                            overlay.update();
                            // overlay is read again after update, so lateUpdate is skipped when it
                            // has been cleared meanwhile.
                            if (overlay != null) {
                                overlay.lateUpdate();
                            }
                        } else {
                            // Active text input replaces the screen's own update; the scroller
                            // steps only along with the screen layer.
                            if (secondaryScreen == null && !TextInputScreen.active) {
                                currentScreen.update();
                            }
                            if (layout.enabled && secondaryScreen == null) {
                                layout.step();
                            }
                        }
                        // Every 20 frames (when frameCount % 20 is 10) caches are trimmed, and a
                        // collection is forced when free heap is under 100 KB.
                        if (frameCount % FRAME_MOD == FRAME_TICK_MOD) {
                            GameDataStore.trimCaches();
                            GameData.evictCache();
                            if ((int) (Runtime.getRuntime().freeMemory() / 1024L) < MEM_THRESHOLD) {
                                System.gc();
                            }
                        }
                    }
                    if (handler != null) {
                        handler.render();
                    }
                    // Pointer edge flags are cleared after all updates so each touch-down and
                    // release is seen for one frame.
                    pointerReleased = false;
                    pointerPressed = false;
                    for (int i = 0; i < drawItems.size(); i++) {
                        ((DrawItem) drawItems.elementAt(i)).update();
                    }
                    // Release events do not clear direction holds in these modes, so a hold
                    // expires here once more than holdFrames tenths have passed since its press; i
                    // maps to slots 2, 4, 6 and 8. Example: holdFrames 5 drops the hold when the
                    // tenth counts differ by 6.
                    if (commandMode || altKeyMode) {
                        for (int i = 0; i < 4; i++) {
                            if (keyHeld[(i << 1) + 2]
                                    && System.currentTimeMillis() / 100L - keyTimes[i] > holdFrames) {
                                keyHeld[(i << 1) + 2] = false;
                            }
                        }
                    }
                }
                repaint();
                // In command mode the loop waits for onPaint's notify (up to one second);
                // otherwise serviceRepaints makes the paint happen before the frame is timed.
                if (commandMode) {
                    synchronized (lock) {
                        try {
                            lock.wait(1000L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    serviceRepaints();
                }
                // Sleeps the rest of FrameTimer.frameDelay, or 1 ms when the frame overran; e.g. a
                // delay of 50 ms and a 30 ms frame sleep 20 ms.
                long frameTime = System.currentTimeMillis() - frameStartMs;
                try {
                    if (frameTime < FrameTimer.frameDelay) {
                        Thread.sleep(FrameTimer.frameDelay - frameTime);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (InterruptedException ex) {
                }
            } catch (Exception err) {
                // Any exception in a frame is printed and the loop goes on with the next frame.
                err.printStackTrace();
            }
        }
    }

    /** Dispatch key-press to the active screen/overlay. */
    public final void onKeyPressed(int key) {
        // Keys are dropped while any transition runs; lastKeyTime is stamped only for accepted
        // keys.
        if (transition != -1) {
            return;
        }
        lastKeyTime = System.currentTimeMillis();
        // In soft-key mode the five game actions set their flags and return without reaching any
        // screen; -21 and -22 are renamed to -6 and -7 so the shared mapping below handles them.
        if (softKeys) {
            switch (getGameAction(key)) {
                case UP:
                    pressed[2] = true;
                    keyHeld[2] = true;
                    return;

                case LEFT:
                    pressed[4] = true;
                    keyHeld[4] = true;
                    return;

                case RIGHT:
                    pressed[6] = true;
                    keyHeld[6] = true;
                    return;

                case DOWN:
                    pressed[8] = true;
                    keyHeld[8] = true;
                    return;

                case FIRE:
                    pressed[5] = true;
                    keyHeld[5] = true;
                    return;
            }
            if (key == -21) {
                key = -6;
            } else if (key == -22) {
                key = -7;
            }
        } else if (commandMode) {
            // In command mode key codes 1, 2, 5, 6 and -8 become up, left, right, down and fire
            // and return before any screen sees them; direction presses store their tenth-second
            // time for hold expiry in run.
            long currentTime = System.currentTimeMillis() / 100L;
            switch (key) {
                case 1:
                    keyTimes[0] = currentTime;
                    keyHeld[2] = true;
                    pressed[2] = true;
                    return;

                case 2:
                    keyTimes[1] = currentTime;
                    keyHeld[4] = true;
                    pressed[4] = true;
                    return;

                case 5:
                    keyTimes[2] = currentTime;
                    keyHeld[6] = true;
                    pressed[6] = true;
                    return;

                case 6:
                    keyTimes[3] = currentTime;
                    keyHeld[8] = true;
                    pressed[8] = true;
                    return;

                case -8:
                    keyHeld[5] = true;
                    pressed[5] = true;
                    return;
            }
        }
        // Only the topmost layer gets the raw key; with an overlay open and no modal or secondary
        // panel no layer is called here, and only the flags set below record the key.
        if (modalPanel != null) {
            modalPanel.keyPressed(key);
        } else if (secondaryScreen != null) {
            secondaryScreen.keyPressed(key);
        } else if (overlay == null) {
            if (TextInputScreen.active) {
                TextInputScreen.get().feedKey(key);
            } else {
                currentScreen.keyPressed(key);
                if (key == -8 && menuDepth == 0) {
                    currentScreen.onBack(); // the back (clear) key: a focused text box deletes with it instead
                }
            }
        }

        // In alt key mode the direction codes stamp their press time for hold expiry, and the
        // mapping below still sets their flags.
        if (altKeyMode) {
            long currentTime = System.currentTimeMillis() / 100L;
            switch (key) {
                case -1:
                case -38:
                    keyTimes[0] = currentTime;
                    break;
                case -3:
                    keyTimes[1] = currentTime;
                    break;

                case -4:
                    keyTimes[2] = currentTime;
                    break;

                case -2:
                case -39:
                    keyTimes[3] = currentTime;
                    break;
            }
        }

        // Shared mapping for every mode: -1/-38 up, -3 left, -4 right, -2/-39 down, 10/-5 fire,
        // -7/-22 and -6/-21 the soft keys, 35 hash, 42 star.
        switch (key) {
            case -1:
            case -38:
                pressed[2] = true;
                keyHeld[2] = true;
                return;

            case -3:
                pressed[4] = true;
                keyHeld[4] = true;
                return;

            case -4:
                pressed[6] = true;
                keyHeld[6] = true;
                return;

            case -2:
            case -39:
                pressed[8] = true;
                keyHeld[8] = true;
                return;

            case 10:
            case -5:
                pressed[5] = true;
                keyHeld[5] = true;
                return;

            case -7:
            case -22:
                pressed[13] = true;
                keyHeld[13] = true;
                return;

            case -6:
            case -21:
                pressed[12] = true;
                keyHeld[12] = true;
                return;

            case 35:   // '#'
                pressed[11] = true;
                keyHeld[11] = true;
                return;

            case 42:   // '*'
                pressed[10] = true;
                keyHeld[10] = true;
                return;
        }
    }

    /**
     * Reads and clears one just-pressed flag, so only the first caller in a frame sees the press.
     */
    public static boolean consumePressed(int key) {
        if (pressed[key]) {
            pressed[key] = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the released flag and ends the hold; in command and alt key modes direction holds are
     * left for the run loop's timer to clear.
     */
    public final void onKeyReleased(int key) {
        // Soft-key mode matches game actions first and returns without setting any released flag
        // for them.
        if (softKeys) {
            switch (getGameAction(key)) {
                case UP:
                    keyHeld[2] = false;
                    return;
                case LEFT:
                    keyHeld[4] = false;
                    return;
                case RIGHT:
                    keyHeld[6] = false;
                    return;
                case DOWN:
                    keyHeld[8] = false;
                    return;
                case FIRE:
                    keyHeld[5] = false;
                    return;
            }
            if (key == -21) {
                key = -6;
            } else if (key == -22) {
                key = -7;
            }
        } else if (commandMode && key == 27) {
            key = -7;
        }
        switch (key) {
            case -1:
            case -38:
                if (!altKeyMode && !commandMode) {
                    keyHeld[2] = false;
                }
                keyReleased[2] = true;
                return;

            case -3:
                if (!altKeyMode && !commandMode) {
                    keyHeld[4] = false;
                }
                keyReleased[4] = true;
                return;

            case -4:
                if (!altKeyMode && !commandMode) {
                    keyHeld[6] = false;
                }
                keyReleased[6] = true;
                return;

            // Fire and the other non-direction keys end their hold at once in every mode.
            case 10:
            case -5:
                keyHeld[5] = false;
                keyReleased[5] = true;
                return;

            case -2:
            case -39:
                if (!altKeyMode && !commandMode) {
                    keyHeld[8] = false;
                }
                keyReleased[8] = true;
                return;

            case -7:
            case -22:
                keyHeld[13] = false;
                keyReleased[13] = true;
                return;

            case -6:
            case -21:
                keyHeld[12] = false;
                keyReleased[12] = true;
                return;

            case 35:   // '#'
                keyHeld[11] = false;
                keyReleased[11] = true;
                return;

            case 42:   // '*'
                keyHeld[10] = false;
                keyReleased[10] = true;
                return;
        }
    }

    /** Touch-drag: record the drag point and update the pointer position. */
    protected final void onPointerDragged(int x, int y) {
        Point evt = new Point(x, y);
        pointerEvents.addElement(evt);
        pointerX = x;
        pointerY = y;
    }

    /** Touch-down: flag the press and record its origin for tap/drag detection. */
    protected final void onPointerPressed(int x, int y) {
        if (pointerEvents != null) {
            pointerEvents.removeAllElements(); // the last drag's points
        }
        pointerPressed = true;
        pointerDown = true;
        pressX = x;
        pressY = y;
        pointerX = x;
        pointerY = y;
    }

    /** Touch-up: end the press and flag the release. */
    protected final void onPointerReleased(int x, int y) {
        // pointerReleased stays set for one frame of updates, until the run loop clears it.
        pointerDown = false;
        pointerReleased = true;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Clears every just-pressed flag and also the release flag, so a pending tap is dropped as
     * well.
     */
    public static void clearPressed() {
        pointerReleased = false;
        for (int i = 0; i < 14; i++) {
            pressed[i] = false;
        }
    }

    /**
     * Ends every hold and the touch itself, so pointerIn returns false until the next touch-down.
     */
    public static void clearHeld() {
        pointerReleased = false;
        pointerDown = false;
        for (int i = 0; i < 14; i++) {
            keyHeld[i] = false;
        }
    }

    /**
     * Clears the released flags and pointerDown, but leaves pointerReleased alone.
     */
    public static void clearReleased() {
        pointerDown = false;
        for (int i = 0; i < 14; i++) {
            keyReleased[i] = false;
        }
    }

    /** Shift each character in the string by the given delta. */
    public static String shiftChars(String input, int delta) {
        String result = "";
        for (int i = 0; i < input.length(); i++) {
            result = new StringBuffer(String.valueOf(result)).append(
                    (char) (input.charAt(i) + delta)).toString();
        }
        return result;
    }

    /**
     * Queues a world-space sprite; the run loop updates it and onPaint draws it after the camera
     * translation.
     */
    public static void addSprite(int spriteId, int x, int y, int style) {
        drawItems.addElement(new DrawItem(x, y, spriteId, -1, null, style, -1, -1));
    }

    /**
     * Same as addSprite but passes style 0 and puts altStyle in the following slot.
     */
    public static void addSpriteAlt(int spriteId, int x, int y, int altStyle) {
        drawItems.addElement(new DrawItem(x, y, spriteId, -1, null, 0, altStyle, -1));
    }

    public static void addImageSprite(int spriteId, int x, int y, Image img, int style) {
        drawItems.addElement(new DrawItem(x, y, spriteId, -1, img, style, -1, -1));
    }

    /**
     * Queues a world-space text item drawn in the same pass as the sprites.
     */
    public static void addText(String text, int x, int y, int offset, int anchor) {
        drawItems.addElement(new DrawItem(x, y, text, -1, offset, anchor));
    }

    /** Draw the current screen, overlays, and UI elements each frame. */
    protected final void onPaint(Graphics graphics) {
        graphics.translate(0, 0);

        // While transition is 0 only the cover bars, spinner and keypad are drawn; otherwise
        // layers paint back to front: screen, game objects, text input, secondary screen, modal
        // panel or overlay, tutorial handler, draw items, banner.
        if (transition != 0) {
            if (currentScreen != null) {
                currentScreen.paint(graphics);
            }
            if (gameObjects.size() > 0
                    && currentScreen != RoomListScreen.current
                    && currentScreen != ItemGridScreen.current) {
                for (int i = 0; i < gameObjects.size(); i++) {
                    ((GameObject) gameObjects.elementAt(i)).paint(graphics);
                }
            }
            if (TextInputScreen.active) {
                TextInputScreen.get().paint(graphics);
            }
            if (secondaryScreen != null) {
                secondaryScreen.paint(graphics);
            }
            // A modal panel hides the overlay's painting as well as its updates.
            if (modalPanel != null) {
                modalPanel.paint(graphics);
            } else if (overlay != null) {
                overlay.paint(graphics);
            }
            if (handler != null) {
                handler.paint(graphics);
            }
            // World-space elements (drawItems translated by the camera)
            setupGraphics(graphics);
            graphics.translate(-Camera.get().x, -Camera.get().y);
            for (int i = 0; i < drawItems.size(); i++) {
                ((DrawItem) drawItems.elementAt(i)).paint(graphics);
            }
            // Message banner at the top of the screen
            if (bannerOffset > 0) {
                // Back in screen space, stripe tiles are drawn every 30 px from 30 px above
                // bannerOffset, one more than screenWidth / 30 so the right edge is covered, and a
                // 1 px black line marks the banner's lower edge; e.g. 240 px width draws 9 tiles.
                graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.setColor(0);
                for (int i = 0; i < screenWidth / 30 + 1; i++) {
                    graphics.drawImage(stripeImage, i * 30, bannerOffset - 30, 0);
                }
                graphics.fillRect(0, bannerOffset, screenWidth, 1);
                if (messages.size() > 0) {
                    setupGraphics(graphics);
                    // The head line is centred on half the banner height and clipped to one medium
                    // line plus 2 px; e.g. offset 16 and font height 16 give y 0. The following
                    // setupGraphics restores the full clip.
                    int bannerY = bannerOffset / 2 - GameScreen.mediumFontHeight / 2;
                    graphics.setClip(0, bannerY, screenWidth, GameScreen.mediumFontHeight + 2);
                    TextLine msg = (TextLine) messages.elementAt(0);
                    fontMedium.drawText(graphics, msg.text, msg.x, bannerY, 0);
                    setupGraphics(graphics);
                }
            }
        }
        // Two fills cover the screen above centerY - radius and below centerY + radius, leaving a
        // gap 2 × radius tall; e.g. centerY 160 and radius 30 leave rows 130 to 190 open. The
        // spinner shows in every state except opening.
        if (transition != -1) {
            setupGraphics(graphics);
            graphics.setColor(1);
            graphics.fillRect(0, 0, screenWidth, centerY - circleRadius);
            graphics.fillRect(0, centerY + circleRadius, screenWidth, centerY - circleRadius + 2 + extraHeight);
            if (transition != 1) {
                Dialog.spinner.draw(circlePhase, centerX, centerY, 0, 3, graphics);
            }
        }
        // Draw touch keypad overlay
        if (keypad != null) {
            keypad.paint(graphics);
        }

        setupGraphics(graphics);

        // Wakes the loop thread that is waiting on lock after repaint.
        if (commandMode) {
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    /**
     * Resets translation to the origin by subtracting the current offset, clips to screenWidth ×
     * clipHeight, paints the status text and recomputes the map size in pixels; onPaint calls it
     * between layers, so the status text is painted again each time. Example: 40 columns of 16 px
     * tiles give mapPixelW 640.
     */
    public static void setupGraphics(Graphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(0, 0);
        graphics.setClip(0, 0, screenWidth, clipHeight);
        StatusText.get().paint(graphics);

        mapPixelW = GameMap.columns * GameMap.tileSize;
        mapPixelH = GameMap.rows * GameMap.tileSize;
    }

    /**
     * Also clears modalPanel, so updates and keys go to the next layer down.
     */
    public static void closeDialog() {
        dialog.close(false);
        modalPanel = null;
    }

    /**
     * Same dialog call as showInfo: text with a single OK entry and no option list.
     */
    public static void showAlert(String text) {
        dialog.show(text, new MenuEntry(StringTable.okLabel, -1), null);
    }

    /**
     * In touch mode no default entry is passed; otherwise a blank-labelled entry with id -1 is.
     */
    public static void showMenu(String title, Vector options) {
        if (GameScreen2.touchChosen) {
            dialog.show(title, null, options);
        } else {
            dialog.show(title, new MenuEntry("", -1), options);
        }
    }

    /**
     * Accept runs the callback; the shared back entry is the second option.
     */
    public static void showChoice(String title, Listener callback) {
        Vector items = new Vector();
        items.addElement(new MenuEntry(StringTable.acceptLabel, callback));
        items.addElement(backButton);
        showMenu(title, items);
    }

    /**
     * Like showChoice, but accept carries a screen id and screen instead of a callback.
     */
    public static void showChoiceScreen(String title, int screenId, GameScreen screen) {
        Vector items = new Vector();
        items.addElement(new MenuEntry(StringTable.acceptLabel, screenId, screen));
        items.addElement(backButton);
        showMenu(title, items);
    }

    /**
     * A single OK entry running the callback, with no back option.
     */
    public static void showAction(String title, Listener callback) {
        Vector items = new Vector();
        items.addElement(new MenuEntry(StringTable.okLabel, callback));
        showMenu(title, items);
    }

    public static void showIntChoice(String title, int value) {
        Vector items = new Vector();
        items.addElement(new MenuEntry(StringTable.acceptLabel, value));
        items.addElement(backButton);
        showMenu(title, items);
    }

    public static void showActionScreen(String title, int screenId, GameScreen screen) {
        Vector items = new Vector();
        items.addElement(new MenuEntry(StringTable.okLabel, screenId, screen));
        showMenu(title, items);
    }

    public static void showInfo(String msg) {
        dialog.show(msg, new MenuEntry(StringTable.okLabel, -1), null);
    }

    /**
     * Same as showInfo but with the close label.
     */
    public static void showError(String msg) {
        dialog.show(msg, new MenuEntry(StringTable.closeLabel, -1), null);
    }

    public static void showDefault() {
        showInfo(StringTable.defaultMessage);
    }

    /**
     * Joins the two amounts with their units, leaving out any that is zero or negative; a decoded
     * separator goes between them only when both appear, and detail picks one of two labels for
     * the first unit. Example: (0, 5, …) gives formatNumber(5) followed by secondUnit, and (0, 0,
     * …) gives an empty string.
     */
    public static String formatCount(int firstAmount, int secondAmount, boolean detail) {
        String s = "";

        if (firstAmount > 0) {
            s = new StringBuffer(String.valueOf(s))
                    .append(formatNumber(firstAmount))
                    .append((detail) ? StringTable.firstUnit : StringTable.firstUnitAlt)
                    .toString();
        }

        if (secondAmount > 0) {
            if (firstAmount > 0) {
                char[] cs = new char[0 + 1];
                cs[0] ^= 0x20a3;
                s = new StringBuffer(String.valueOf(s))
                        .append(StringDecoder.decode(cs, 4598 << 16 | 0x6b02)).toString();
            }
            s = new StringBuffer(String.valueOf(s))
                    .append(formatNumber(secondAmount))
                    .append(StringTable.secondUnit)
                    .toString();
        }

        return s;
    }

    /**
     * Builds the number from the lowest three-digit group upward. Example: 1234567 yields groups
     * 567 and 234, each prepended with a decoded string, then the top group "1". Values under
     * 1000, including 0 and every negative number, are returned as String.valueOf(num).
     */
    public static String formatNumber(int num) {
        // Builds the number in groups of three digits
        final int DIGIT_GROUP_DIVIDER = 1000;
        final int DIGIT_GROUP_THRESHOLD = 10;
        final int DIGIT_GROUP_THRESHOLD_100 = 100;
        String s = "";

        // The bound num / 1000 + 1 is never the stop that matters; the loop breaks once the
        // remaining value drops below 1000.
        int i = num / DIGIT_GROUP_DIVIDER + 1;
        for (int j = 0; j < i; j++) {
            if (num < DIGIT_GROUP_DIVIDER) {
                s = new StringBuffer(String.valueOf(num))
                        .append(s)
                        .toString();
                break;
            }
            // Each lower group is prepended with a decoded string picked by its size: zero (which
            // replaces the digits), under 10, under 100, or larger.
            int k = num % DIGIT_GROUP_DIVIDER;
            if (k == 0) {
                char[] cs = new char[3 + 1];
                cs[3] ^= 0x15ec;
                s = new StringBuffer(StringDecoder.decode(cs, 29049 << 16 | 0x2375)).append(s).toString();
            } else if (k < DIGIT_GROUP_THRESHOLD) {
                char[] cs = new char[1 + 1];
                cs[1] ^= 0x69e1;
                s = new StringBuffer(StringDecoder.decode(cs, 20365 << 16 | 0x77cd)).append(k).append(s).toString();
            } else if (k < DIGIT_GROUP_THRESHOLD_100) {
                char[] cs = new char[1 + 1];
                cs[1] ^= 0xdfa;
                s = new StringBuffer(StringDecoder.decode(cs, 27047 << 16 | 0x798b)).append(k).append(s).toString();
            } else {
                char[] cs = new char[0 + 1];
                cs[0] ^= 0xdb9;
                s = new StringBuffer(StringDecoder.decode(cs, 25520 << 16 | 0x74ca)).append(k).append(s).toString();
            }
            num /= DIGIT_GROUP_DIVIDER;
        }

        return s;
    }

    /** Commands from soft-key/command-mode interface. */
    public final void commandAction(Command command, Displayable screen) {
        // Any command other than list selection, fired on a screen other than this canvas, brings
        // the canvas back: GameScreen2 re-enters full screen, any other screen makes Navigator
        // finish.
        if (command != null && command != List.SELECT_COMMAND) {
            if (screen != this) {
                if (currentScreen == GameScreen2.current) {
                    GameScreen2.get().enterFullScreen();
                } else {
                    Navigator.get().finish();
                }
                Display.getDisplay(GameMidlet.midlet).setCurrent(this);
                setFullScreenMode(true);
            }
        } else {
            if (((List) screen).getSelectedIndex() != 0) {
                GameScreen2.touchChosen = true;
                GameScreen2.get().enterFullScreen();
            }
            Display.getDisplay(GameMidlet.midlet).setCurrent(this);
            setFullScreenMode(true);
        }
        // OK and Cancel set soft-key slots 12 and 13, the same ones keys -6 and -7 set.
        if (command == okCommand) {
            pressed[12] = true;
        } else if (command == cancelCommand) {
            pressed[13] = true;
        }
    }

    /**
     * True only while touching or in the frame of a release, and only when the point lies in the
     * rectangle.
     */
    public static boolean pointerIn(int rx, int ry, int rw, int rh) {
        if (!pointerDown && !pointerReleased) {
            return false;
        }
        return inRect(rx, ry, rw, rh);
    }

    /**
     * Both edges are inclusive; e.g. (10, 10, 20, 20) matches x and y from 10 to 30.
     */
    public static boolean inRect(int rx, int ry, int rw, int rh) {
        return (pointerX >= rx && pointerX <= rx + rw
                && pointerY >= ry && pointerY <= ry + rh);
    }

    /**
     * Builds a pay menu with one entry per positive cost, then a back entry, and shows it through
     * showMenu.
     */
    public static void showChoices(int firstCost, int secondCost, Listener payFirst, Listener paySecond, Listener back) {
        String cost = "";
        Vector choices = new Vector();

        // A choice is labelled accept when it is the only cost, or by its unit when both costs are
        // positive.
        if (firstCost > 0) {
            choices.addElement(new MenuEntry(
                    secondCost <= 0 ? StringTable.acceptLabel : StringTable.firstUnit,
                    payFirst));
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x19a0;
            // When both costs are positive, cost ends up describing the second one; it is read
            // only by the single-choice text.
            cost = new StringBuffer(StringDecoder.decode(cs, 14766 << 16 | 0x576f))
                    .append(firstCost)
                    .append(StringTable.firstUnit)
                    .toString();
        }

        if (secondCost > 0) {
            choices.addElement(new MenuEntry(
                    firstCost <= 0 ? StringTable.acceptLabel : StringTable.secondUnit,
                    paySecond));
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x74f7;
            cost = new StringBuffer(StringDecoder.decode(cs, 15881 << 16 | 0x3622))
                    .append(secondCost)
                    .append(StringTable.secondUnit)
                    .toString();
        }

        String msg;
        // One positive cost gives one choice and the single-cost text; otherwise both amounts are
        // written out with their units, including when neither is positive and no pay entry
        // exists.
        if (choices.size() == 1) {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x4a8;
            char[] cs1 = new char[1 + 1];
            cs1[1] ^= 0x21d2;
            msg = new StringBuffer(String.valueOf(StringTable.singleCostPrefix))
                    .append(cost)
                    .append(StringDecoder.decode(cs, 26506 << 16 | 0x14c1))
                    .append(StringTable.backLabel)
                    .append(StringDecoder.decode(cs1, 27703 << 16 | 0x5c8d))
                    .toString();
        } else {
            char[] cs = new char[0 + 1];
            cs[0] ^= 0x12db;
            char[] cs1 = new char[0 + 1];
            cs1[0] ^= 0x22a9;
            char[] cs2 = new char[0 + 1];
            cs2[0] ^= 0x4c02;
            msg = new StringBuffer(String.valueOf(StringTable.doubleCostPrefix))
                    .append(StringDecoder.decode(cs, 12156 << 16 | 0x7d83))
                    .append(firstCost)
                    .append(StringTable.firstUnit)
                    .append(StringDecoder.decode(cs1, 20905 << 16 | 0x3366))
                    .append(secondCost)
                    .append(StringDecoder.decode(cs2, 30835 << 16 | 0x15ac))
                    .append(StringTable.secondUnit)
                    .toString();
        }

        // Without a back listener the shared back entry is used; otherwise a new back entry runs
        // the given listener.
        if (back == null) {
            choices.addElement(backButton);
        } else {
            choices.addElement(new MenuEntry(StringTable.backLabel, back));
        }

        showMenu(msg, choices);
    }

    /**
     * Wall-clock seconds since the epoch, cast to int.
     */
    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Positive when the pointer moved left of its touch-down point (up for dragY); e.g. a press at
     * 100 now at 70 gives 30.
     */
    public static int dragX() {
        return pressX - pointerX;
    }

    public static int dragY() {
        return pressY - pointerY;
    }

    /**
     * Menus may open only with no modal panel or overlay, on none of the listed screens, while
     * MapScreen is neither busy nor locked, and on the board game screen only when no table match
     * is active.
     */
    public static boolean canOpenMenu() {
        return (modalPanel == null
                && overlay == null
                && currentScreen != PageNavigator.current
                && currentScreen != ItemGridMenu.instance
                && currentScreen != BattleScreen.current
                && currentScreen != RoomListScreen.current
                && currentScreen != ItemGridScreen.current
                && currentScreen != TableSeatsPanel.current
                && currentScreen != GameScreen2.current
                && currentScreen != ModeB.current
                && currentScreen != MessageListScreen.current
                && !MapScreen.busy
                && !MapScreen.locked
                && currentScreen != GridSelectMenu.current
                && (currentScreen != BoardGameScreen.current || !Table.matchActive));
    }

    public static void setStatus(String text) {
        StatusText.setText(text);
    }

    public static void hideStatus() {
        setStatus("");
    }

    /** Marks the canvas as waiting for the server's answer. */
    public static void showLoading() {
        busy = true;
    }

    /** The awaited answer has come: the spin starts. */
    public static void beginSpin() {
        busy = false;
    }

    /**
     * True only between a release and the run loop's clearing of pointerReleased.
     */
    public static boolean isTouched() {
        return pointerReleased;
    }

    /** Makes the screen current and runs the circle transition into it. */
    public static void setScreen(BaseScreen screen, Transition effect) {
        // Opening effects set state 1 and all others state 0, then the screen's enterFullScreen is
        // called at once.
        transition = effect.opening ? 1 : 0;
        screen.enterFullScreen();
    }
}
