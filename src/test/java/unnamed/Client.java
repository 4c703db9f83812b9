package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The shared test set-up: the server stand-in on a free loopback port, and the MIDlet
 * started once in MicroEmulator's headless device, pointed at that port by a JAD. Tests
 * drive the client through the canvas's own key and pointer hooks.
 */
public final class Client {

    private static boolean started;
    /** The scene and cell the last walk ended on (a gate takes the player off the map after it ends). */
    private static int lastScene = -1, lastCol, lastRow;

    /** Starts the stand-in and the MIDlet, once for all tests, and shows the canvas. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        final int port = freePort();
        Thread stand = new Thread(new Runnable() {
            public void run() {
                try {
                    server.GameServer.main(new String[] {String.valueOf(port)});
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        stand.setDaemon(true);
        stand.start();
        File jad = new File("target/test-game.jad");
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: GameMidlet\nMIDlet-Vendor: unnamed\nMIDlet-Version: 1.0.0\n"
                + "MIDlet-1: GameMidlet, , main.GameMidlet\nMicroEdition-Profile: MIDP-2.0\n"
                + "MicroEdition-Configuration: CLDC-1.1\nGame-Host: 127.0.0.1\nGame-Port: " + port + "\n");
        out.close();
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", "main.GameMidlet",
                "--propertiesjad", jad.getPath()});
        waitFor(new Condition() {
            public boolean holds() {
                return GameMidlet.midlet != null
                        && Display.getDisplay(GameMidlet.midlet).getCurrent() instanceof SplashScreen;
            }
        }, 20000);
        key(-5); // the splash screen gives way to the canvas on any key
        waitFor(new Condition() {
            public boolean holds() {
                return Display.getDisplay(GameMidlet.midlet).getCurrent() == MainCanvas.instance;
            }
        }, 5000);
    }

    /** Presses and releases a key on the screen shown (the canvas or the splash screen). */
    public static void key(int code) throws InterruptedException {
        Object shown = Display.getDisplay(GameMidlet.midlet).getCurrent();
        if (shown instanceof SplashScreen) {
            ((SplashScreen) shown).keyPressed(code);
        } else {
            settle();
            MainCanvas.instance.onKeyPressed(code);
            Thread.sleep(120);
            MainCanvas.instance.onKeyReleased(code);
        }
        Thread.sleep(150);
    }

    /** Taps the screen at a point: the pointer goes down and up there. */
    public static void tap(int x, int y) throws InterruptedException {
        settle();
        MainCanvas.instance.pointerPressed(x, y);
        Thread.sleep(120);
        MainCanvas.instance.pointerReleased(x, y);
        Thread.sleep(150);
    }

    /** Waits (a few seconds at most) for a screen change's circle to end: the canvas drops keys during it. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60 && MainCanvas.transition != -1; i++) {
            Thread.sleep(50);
        }
    }

    /** Paints the canvas into an image once, as the device would. */
    public static void paint() {
        Image image = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.instance.paint(image.getGraphics());
    }

    /**
     * Paints the canvas once over an earlier frame of one colour, as the device's screen keeps
     * the last frame: how many of its pixels still show.
     */
    public static int leftOver() {
        int w = MainCanvas.screenWidth, h = MainCanvas.screenHeight;
        Image image = Image.createImage(w, h);
        javax.microedition.lcdui.Graphics g = image.getGraphics();
        g.setColor(0xFF00FF);
        g.fillRect(0, 0, w, h);
        MainCanvas.instance.paint(g);
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        int left = 0;
        for (int i = 0; i < rgb.length; i++) {
            left += (rgb[i] & 0xFFFFFF) == 0xFF00FF ? 1 : 0;
        }
        return left;
    }

    /**
     * Walks the avatar with the arrow keys, a press a cell: along its row to the column, then
     * along its column to the row. Stops there, or where a gate took the player off the map.
     */
    public static void walk(int col, int row) throws InterruptedException {
        int scene = GameMap.sceneId;
        final Player me = GameMidlet.player;
        for (int i = 0; i < 60 && scene != lastScene && me.posX / GameMap.tileSize == lastCol && me.posY / GameMap.tileSize == lastRow; i++) {
            Thread.sleep(50); // still where a gate took it off the last map: its place on this one is to come
        }
        try {
            steps(col, row);
        } finally {
            lastScene = scene;
            lastCol = me.posX / GameMap.tileSize;
            lastRow = me.posY / GameMap.tileSize;
        }
    }

    private static void steps(int col, int row) throws InterruptedException {
        int scene = GameMap.sceneId;
        final Player me = GameMidlet.player;
        for (int i = 0; i < 40 && MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == scene; i++) {
            int c = me.posX / GameMap.tileSize;
            int r = me.posY / GameMap.tileSize;
            if (c == col && r == row) {
                return;
            }
            final int x = me.posX, y = me.posY;
            int code = c != col ? (c < col ? -4 : -3) : (r < row ? -2 : -1);
            settle();
            MainCanvas.instance.onKeyPressed(code);
            for (int k = 0; k < 100 && me.moveState == 0 && me.state == 0 && me.posX == x && me.posY == y; k++) {
                Thread.sleep(5); // held till the step starts: a cell a press, however slow the frames
            }
            MainCanvas.instance.onKeyReleased(code);
            waitFor(new Condition() {
                public boolean holds() {
                    return me.moveState == 0 && me.state == 0;
                }
            }, 10000);
        }
    }

    /** Waits (a few seconds at most) for the view to stop following the avatar. */
    public static Camera atRest() throws InterruptedException {
        Camera camera = Camera.get();
        for (int i = 0, cx = camera.x + 1, cy = camera.y; i < 40 && (cx != camera.x || cy != camera.y); i++) {
            cx = camera.x;
            cy = camera.y;
            Thread.sleep(150);
        }
        return camera;
    }

    /** Taps a point of the map (in its pixels) once the view has come to rest. */
    public static void tapMap(int x, int y) throws InterruptedException {
        Camera camera = atRest();
        final int col = x / GameMap.tileSize, row = y / GameMap.tileSize;
        for (int i = 0; i < 3; i++) {
            tap(x * GameScreen.scale - camera.x, y * GameScreen.scale - camera.y);
            for (int k = 0; k < 20 && (MapScreen.cellX(MapScreen.get()) != col || MapScreen.cellY(MapScreen.get()) != row); k++) {
                Thread.sleep(50);
            }
            if (MapScreen.cellX(MapScreen.get()) == col && MapScreen.cellY(MapScreen.get()) == row) {
                return; // picked: the canvas drops a tap that comes as its frame ends, so it is tapped again
            }
        }
    }

    /**
     * Walks onto a gate of the stand-in's map 0 (16 x 12 cells) by its paths, the middle row and
     * column and the top row: the farm (1, 6), the hall (14, 6), the race (1, 1), home (8, 10)
     * and map 1 (14, 1).
     */
    public static void through(int col, int row) throws InterruptedException {
        walk(8, 6);
        walk(8, row);
        walk(col, row);
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /** Opens the login menu (left soft key) and chooses, with down and fire, the entry of the code. */
    public static void loginMenu(int code) throws Exception {
        key(-6);
        java.util.Vector items = (java.util.Vector) field(MenuManager.get(), "items");
        for (int i = 0; ((MenuEntry) items.elementAt(i)).listener != null || ((MenuEntry) items.elementAt(i)).arg != code; i++) {
            key(-2);
        }
        key(-5);
    }

    /** The text of the message box when it is shown, else null. */
    public static String shown() throws Exception {
        return MainCanvas.modalPanel == MainCanvas.dialog ? (String) field(MainCanvas.dialog, "text") : null;
    }

    /** A field of an object (or, given a class, a static field), private ones too. */
    public static Object field(Object o, String name) throws Exception {
        Class c = o instanceof Class ? (Class) o : o.getClass();
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o instanceof Class ? null : o);
    }

    private static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** Makes the account and logs the client in with it by the login screen's own command; waits for map 0. */
    public static void loginOnMap(String name) throws Exception {
        WorldTest.Peer.login(name).close();
        FarmTest.logIn(name);
    }
}
