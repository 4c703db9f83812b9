package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * A new account on the farm: its first session shows the tutorial when it enters its farm;
 * from the farm's map it goes by number to a friend's farm, and leaves it; the tutorial left
 * unfinished holds no other screen (the hall's main menu) and goes on when the farm is entered
 * again, through the own farm's gate, which leads to the own farm.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmVisitTest {

    private static WorldTest.Peer neighbour;

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
        neighbour = WorldTest.Peer.login("neighbour");
        neighbour.send(51, new WorldTest.Out().i(0).bytes()); // its farm
        neighbour.expect(101);
        WorldTest.Peer p = new WorldTest.Peer(); // the new account, made but not yet logged in
        p.send(-30, new WorldTest.Out().u("visitor").u("visitor").u("").bytes());
        p.expect(-30);
        p.close();
        FarmTest.logIn("visitor");
    }

    @Test
    public void a_aNewAccountSeesTheTutorialOnItsFarm() throws Exception {
        Client.through(1, 6);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && GameMap.sceneId == 24 && Tutorial.visible;
            }
        }, 10000);
        assertNotNull(MainCanvas.handler);
        assertEquals(0, Tutorial.step);
        Client.paint();
        Client.key(-5); // read: the text goes
        assertTrue(!Tutorial.active && MainCanvas.tutorialActive);
    }

    @Test
    public void b_aFriendsFarmVisitedByItsNumberAndLeft() throws Exception {
        neighbour.send(-19, new WorldTest.Out().i(GameMidlet.player.id).b(1).bytes()); // a friend: his message comes
        FarmTest.menu(StringTable.messageLabels[0]); // the farm's messages
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MessageListScreen.current;
            }
        }, 5000);
        java.util.Vector items = (java.util.Vector) Client.field(MessageListScreen.current, "items");
        for (int i = 0; !((StringTriple) items.elementAt(i)).title.startsWith("neighbour"); i++) {
            Client.key(-2); // down to his message, under those a new account finds
        }
        Client.key(-5); // his message: he is made a friend back
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return FriendRegistry.getFriend(neighbour.id) != null;
            }
        }, 5000);
        Client.key(-7);
        FarmTest.onFarm();
        FarmTest.menu(StringTable.exitLabel); // out to the farm's map
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 25;
            }
        }, 5000);
        Client.key(-6); // the map's menu: the messages, which here ask for a farm's number
        Client.key(-2);
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MessageListScreen.current;
            }
        }, 5000);
        Client.key(-5); // the first: another's farm
        String number = String.valueOf(neighbour.id);
        for (int i = 0; i < number.length(); i++) {
            Client.key(number.charAt(i));
        }
        Client.key(-6); // OK
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && GameMap.sceneId == 53;
            }
        }, 10000);
        assertEquals(neighbour.id, MapBattleScene.mapId);
        assertEquals("neighbour", Client.field(MapBattleScene.current, "ownerName"));
        if (Tutorial.active) {
            Client.key(-5); // the tutorial's next text read
        }
        FarmTest.menu(StringTable.closeLabel); // leave it: to the world
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 8;
            }
        }, 10000);
    }

    @Test
    public void c_theTutorialLeftUnfinishedHoldsNoOtherScreenAndGoesOnOnTheFarm() throws Exception {
        assertTrue(MainCanvas.tutorialActive && !Tutorial.finished); // the farm was left before its last step
        Client.walk(1, GameMap.rows / 2); // the world map's gate back to map 0
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0 && GameMap.pendingScene == -1;
            }
        }, 10000);
        Client.through(14, 6);
        TravelTest.shown(GameScreen2.class);
        Client.key(-2); // the hall's last choice: the main menu
        Client.key(-5);
        assertSame(MainMenu.mainInstance, MainCanvas.secondaryScreen);
        for (int i = 0; i < 5; i++) {
            Client.key(-2); // down to the settings
        }
        Client.key(-5);
        TravelTest.shown(Settings.class);
        Client.key(-7); // back to the hall
        TravelTest.shown(GameScreen2.class);
        Client.key(-7); // out to map 0
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0 && GameMap.pendingScene == -1;
            }
        }, 10000);
        Client.through(1, 6); // the own farm again: the tutorial goes on there
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && GameMap.sceneId == 24 && Tutorial.visible;
            }
        }, 10000);
        assertNotNull(MainCanvas.handler);
        assertEquals(GameMidlet.player.id, MapBattleScene.mapId); // after a friend's farm, the farm its request names
    }
}
