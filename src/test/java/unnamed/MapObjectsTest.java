package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The world map's labels and things: the stand-in's map 0 has a label at each gate, which the
 * settings' second row hides, and a lamp lying on it, which a tapped cell's menu takes (-125)
 * or acts on (-124), and which bobs about where it lies; maps opened while the map is painted
 * throw nothing.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapObjectsTest {

    private static WorldTest.Peer near;

    @BeforeClass
    public static void login() throws Exception {
        Client.start();
        near = WorldTest.Peer.login("onlooker");
        near.go(0);
        Client.loginOnMap("labeller");
    }

    /** The white pixels of the text over home's gate (8, 10) on the screen painted once; -1 while it is off the screen. */
    private static int homeLabel() {
        int w = MainCanvas.screenWidth, h = MainCanvas.screenHeight;
        Image image = Image.createImage(w, h);
        MainCanvas.instance.paint(image.getGraphics());
        int x = (8 * GameMap.tileSize + GameMap.tileSize / 2) * GameScreen.scale - Camera.get().x;
        int y = (10 * GameMap.tileSize + GameMap.tileSize / 2 - 34) * GameScreen.scale - Camera.get().y;
        int[] rgb = new int[60 * 24];
        if (x < 30 || x + 30 > w || y < 0 || y + 24 > h) {
            return -1;
        }
        image.getRGB(rgb, 0, 60, x - 30, y, 60, 24);
        int white = 0;
        for (int i = 0; i < rgb.length; i++) {
            white += (rgb[i] & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
        }
        return white;
    }

    /** The settings from the hall's main menu (its fifth choice), the label row toggled, back to the map. */
    private static void toggleLabels() throws Exception {
        Client.through(14, 6);
        TravelTest.shown(GameScreen2.class);
        Client.key(-2);
        Client.key(-5);
        for (int i = 0; i < 5; i++) {
            Client.key(-2);
        }
        Client.key(-5);
        TravelTest.shown(Settings.class);
        Client.key(-2); // the second row: the map's labels
        Client.key(-5);
        Client.key(-7);
        TravelTest.shown(GameScreen2.class);
        Client.key(-7);
        TravelTest.onMap(0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.moveState == 0 && !Camera.moving;
            }
        }, 5000);
        Client.atRest();
    }

    private static void labelShown() throws InterruptedException {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return homeLabel() > 0;
            }
        }, 5000);
    }

    @Test
    public void a_theMapsLabelsShowAndTheSettingsRowHidesThem() throws Exception {
        labelShown();
        toggleLabels();
        assertEquals(1, Settings.get().values[1]);
        assertEquals(0, homeLabel());
        toggleLabels();
        labelShown();
    }

    private static MapThing thing() {
        for (int i = 0; i < GameMap.flyers.size(); i++) {
            if (GameMap.flyers.elementAt(i) instanceof MapThing) {
                return (MapThing) GameMap.flyers.elementAt(i);
            }
        }
        return null;
    }

    /** Taps the cell the thing lies on and opens the map's menu. */
    private static MapThing tapThing() throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                MapThing c = thing();
                return c != null && c.posX == c.targetX && c.posY == c.targetY && !Camera.moving && GameMidlet.player.moveState == 0;
            }
        }, 5000);
        MapThing c = thing();
        Client.tapMap(c.posX, c.posY - 4);
        Client.key(-6);
        return c;
    }

    @Test
    public void b_aThingOnTheMapIsTakenAndItsActionsAreSent() throws Exception {
        final MapThing lamp = tapThing();
        FarmTest.choose(StringDecoder.decode(new char[0], -9108)); // its first action: said over the player
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.bubble != null && "Lamp x1".equals(GameMidlet.player.bubble.lines[0]);
            }
        }, 5000);
        tapThing();
        FarmTest.choose(StringDecoder.decode(new char[0], -9109)); // the second: the stand-in lays it again
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return thing() != lamp;
            }
        }, 5000);
        assertEquals(lamp.number, thing().number);
        assertEquals(1, GameMap.flyers.size());
        final MapThing again = tapThing();
        FarmTest.choose(StringDecoder.decode(new char[0], -9107), true); // take it
        java.io.DataInputStream taken = near.expect(-37);
        while (taken.readByte() != 1) { // past the things laid when it came
            taken = near.expect(-37);
        }
        assertEquals(again.number, taken.readInt());
        assertEquals(GameMidlet.player.id, taken.readInt());
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return !GameMap.flyers.contains(again) && thing() != null; // flown to the player, a new one dropped in
            }
        }, 5000);
        assertEquals(again.number + 1, thing().number);
    }

    @Test
    public void c_mapsOpenedWhileTheMapIsPaintedThrowNothing() throws Exception {
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        final boolean[] painting = {true};
        Thread painter = new Thread(new Runnable() {
            public void run() {
                while (painting[0]) {
                    try {
                        Client.paint();
                        Thread.yield(); // the game's threads get their turn
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });
        painter.start();
        try {
            Client.through(14, 1); // map 1, and back by its gate
            TravelTest.onMap(1);
            Client.walk(1, GameMap.rows / 2);
            TravelTest.onMap(0);
            for (int i = 0; i < 3; i++) {
                Client.through(1, 6); // the farm (its map is opened over map 0's tiles), and back to the world
                Client.waitFor(new Client.Condition() {
                    public boolean holds() {
                        return MainCanvas.currentScreen == MapBattleScene.current && GameMap.sceneId == 24;
                    }
                }, 10000);
                Client.key(-6);
                FarmTest.choose(StringDecoder.decode(new char[0], -9105));
                TravelTest.onMap(23);
                Client.walk(1, GameMap.rows / 2);
                TravelTest.onMap(0);
            }
        } finally {
            painting[0] = false;
            painter.join();
            System.setErr(err);
        }
        assertSame(MapScreen.get(), MainCanvas.currentScreen);
        assertEquals("", log.toString());
    }

    @Test
    public void d_aThingOnTheMapBobsAboutWhereItLies() throws Exception {
        Client.walk(8, 6); // near the lamp
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return thing() != null;
            }
        }, 5000);
        MapThing lamp = thing();
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        for (int i = 0; i < 300; i++) {
            Client.paint();
            int phase = ((Byte) Client.field(lamp, "bobPhase")).intValue(); // drawn phase / 10 pixels off its place
            low = Math.min(low, phase);
            high = Math.max(high, phase);
        }
        assertTrue(low + " .. " + high, low >= -10 && high <= 10 && high - low >= 10); // up and down by a pixel, no more
    }
}
