package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * A session reaches every place by keys: the gates of the stand-in's map 0 lead to the farm,
 * the game hall, the race, home and map 1, and each place has its way back; the hall's main
 * menu opens each of its screens; the map's menu comes back after a move; chat typed after a
 * walk goes out as typed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TravelTest {

    private static WorldTest.Peer near;

    @BeforeClass
    public static void login() throws Exception {
        Client.start();
        near = WorldTest.Peer.login("stayer");
        WorldTest.Peer.login("traveller").close();
        LoginScreen screen = LoginScreen.getInstance();
        screen.nameField.setText("traveller");
        screen.passwordField.setText("traveller");
        screen.onCommand(1, 0);
        onMap(0);
    }

    static void onMap(final int map) throws InterruptedException {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == map && GameMap.pendingScene == -1
                        && MainCanvas.transition == -1; // keys are taken again
            }
        }, 10000);
    }

    /** Waits for a screen of the kind (the client makes it: the test's own get() could make a second one). */
    static void shown(final Class kind) throws InterruptedException {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return kind.isInstance(MainCanvas.currentScreen) && MainCanvas.transition == -1;
            }
        }, 10000);
    }

    @Test
    public void a_theFarmsGateLeadsThereAndItsWorldEntryBack() throws Exception {
        Client.through(1, 6);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && GameMap.sceneId == 24;
            }
        }, 10000);
        Client.key(-6); // the farm's menu holds the world's entries
        WorldTest.choose(StringDecoder.decode(new char[0], -9105));
        onMap(23); // the farm's own place in the world; the stand-in puts the player there too, so its gate works
        Client.walk(1, GameMap.rows / 2);
        onMap(0);
    }

    @Test
    public void b_theHallsGateShowsItsGamesWhoseMainMenuOpensEachScreen() throws Exception {
        near.send(-19, new WorldTest.Out().i(GameMidlet.player.id).b(1).bytes()); // a message in the box
        Client.through(14, 6);
        shown(GameScreen2.class);
        assertEquals(0, Client.leftOver()); // with its art missing, nothing of the map shows through
        Client.key(-2); // the fifth choice, under the first: the main menu
        Client.key(-5);
        assertSame(MainMenu.mainInstance, MainCanvas.secondaryScreen);
        Client.paint();
        Client.key(-2); // past the items and the shop: the messages
        Client.key(-2);
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MessageListScreen.current;
            }
        }, 10000);
        assertEquals(0, Client.leftOver());
        Client.key(-7); // back
        shown(GameScreen2.class);
        mainMenuEntry(3); // the chat pages
        shown(PageNavigator.class);
        Client.key(-6); // close
        shown(GameScreen2.class);
        mainMenuEntry(5); // the settings, under the friends (ChatTest)
        shown(Settings.class);
        assertEquals(0, Client.leftOver());
        Client.key(-7);
        shown(GameScreen2.class);
        mainMenuEntry(6); // the help: a message box
        assertSame(MainCanvas.dialog, MainCanvas.modalPanel);
        Client.key(-5);
        mainMenuEntry(7); // the exit asks first
        assertSame(MainCanvas.dialog, MainCanvas.modalPanel);
        Vector options = (Vector) Client.field(MainCanvas.dialog, "options");
        assertTrue(((MenuItem2) options.elementAt(0)).listener instanceof ShutdownAction);
        WorldTest.choose(StringTable.backLabel);
        Client.key(-7); // out of the hall: back to its map
        onMap(0);
    }

    static void mainMenuEntry(int index) throws Exception {
        Client.key(-5); // the grid's choice is still the main menu
        assertSame(MainMenu.mainInstance, MainCanvas.secondaryScreen);
        for (int i = 0; i < index; i++) {
            Client.key(-2);
        }
        Client.key(-5);
    }

    @Test
    public void c_theRacesGateLeadsThereAndItsExitToAMapWithAGateBack() throws Exception {
        Client.through(1, 1);
        shown(BattleScreen.class);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return BattleScreen.getInstance().leftTarget != null; // the race's data (51) came after the screen: its menu key
            }
        }, 10000);
        Client.key(-6); // the race's menu: its exit
        WorldTest.choose(StringTable.exitText);
        onMap(21);
        Client.walk(1, 6);
        onMap(0);
    }

    @Test
    public void d_homesGateLeadsHomeAndItsGateBack() throws Exception {
        Client.through(8, 10);
        onMap(12);
        assertSame(HomeHandler.instance, MessageHandler.getInstance().listener);
        Client.walk(1, 6);
        onMap(0);
    }

    @Test
    public void e_aGateLeadsToAnotherMapAndItsGateBack() throws Exception {
        Client.through(14, 1);
        onMap(1);
        Client.walk(1, GameMap.rows / 2);
        onMap(0);
    }

    @Test
    public void f_afterAMoveTheMapsMenuOpensAgain() throws Exception {
        Player me = GameMidlet.player;
        Client.tapMap(me.posX + GameMap.tileSize, me.posY - GameMap.tileSize / 2); // picks the cell on the right
        Client.key(-6);
        WorldTest.choose(StringDecoder.decode(new char[0], -9104)); // move
        assertEquals(null, MapScreen.get().leftTarget);
        Client.key(-5); // done: the cell goes to the server
        Client.key(-6);
        assertSame(MenuManager.get(), MainCanvas.overlay);
        Client.key(-7);
        Client.key(-4); // and the avatar walks
    }

    @Test
    public void g_chatTypedAfterAWalkGoesOutAsTyped() throws Exception {
        near.go(0);
        Client.walk(8, 6);
        Client.key(-3);
        Client.key('h'); // typed on the keyboard: the first letter opens the chat bar
        Client.key('i');
        Client.key(-5);
        assertEquals("traveller: hi", near.expect(77).readUTF());
    }
}
