package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The world map's events by keys and taps on the stand-in's map 1: a battle on the map (-65),
 * fought by orders to picked cells from the map's menu (-126) also after the move mode, and ended by state 11 or by another map (the menu key left); a stall's
 * offers in the map's menu (-43), one asked for (-127); the count prompt (-75) answered (-6).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapBattleTest {

    /** The stand-in's foe in a battle (server.MapBattle.FOE_ID). */
    private static final int FOE = 32000;

    @BeforeClass
    public static void login() throws Exception {
        Client.start();
        Client.loginOnMap("battler");
    }

    /** Taps the middle of a cell of the map as the view shows it. */
    private static void tap(int col, int row) throws InterruptedException {
        Client.tapMap(col * GameMap.tileSize + GameMap.tileSize / 2, row * GameMap.tileSize + GameMap.tileSize / 2);
    }

    private static void menuShown() throws InterruptedException {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.overlay == MenuManager.get();
            }
        }, 10000);
    }

    /** Waits for the count prompt. */
    private static void promptShown() throws InterruptedException {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.modalPanel == MainCanvas.inputForm;
            }
        }, 10000);
    }

    /** Waits for the battle's foe on the map. */
    private static void foeShown() throws InterruptedException {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return WorldTest.unit(FOE) != null;
            }
        }, 10000);
    }

    /** Answers the count prompt and waits for the coins that many cost to be paid. */
    private static void answer(String count, final int cost) throws InterruptedException {
        final int coins = GameMidlet.player.amounts[0];
        HallTest.type(count);
        Client.key(-6);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.amounts[0] == coins - cost;
            }
        }, 10000);
    }

    /** Picks a cell by a tap and orders one's unit there from the map's menu (the move label and the unit's name). */
    private static void order(int col, int row) throws Exception {
        tap(col, row);
        Client.key(-6);
        FarmTest.choose(StringDecoder.decode(new char[0], -9104) + " ", true);
    }

    /** From map 0 onto map 1's battle spot; one's own cell picked, the menu's move row: the move mode (no menu key). */
    private static void moveModeInABattle() throws Exception {
        Client.through(14, 1);
        TravelTest.onMap(1);
        Client.walk(9, 4);
        foeShown();
        tap(9, 4); // one's own cell
        Client.key(-6);
        FarmTest.choose(StringDecoder.decode(new char[0], -9104)); // the move mode: no menu key
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapScreen.get().leftTarget == null;
            }
        }, 3000);
    }

    @Test
    public void a_aBattleOnTheMapIsFoughtByOrdersToPickedCellsTillItEnds() throws Exception {
        Client.through(14, 1);
        TravelTest.onMap(1);
        Client.walk(9, 4); // the stand-in's battle spot
        foeShown();
        int s = GameScreen.scale;
        Client.atRest();
        assertEquals(0xFF0000, HallTest.pixel((11 * GameMap.tileSize + GameMap.tileSize / 2) * s - Camera.get().x,
                (3 * GameMap.tileSize + GameMap.tileSize / 2) * s - Camera.get().y)); // the foe's cell is marked
        final Player me = GameMidlet.player;
        order(10, 4);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return me.posX == 10 * GameMap.tileSize && me.posY == 4 * GameMap.tileSize && me.moveState == 0;
            }
        }, 10000);
        assertEquals(1, GameMap.sceneId); // the battle goes on: the foe stands two cells away
        order(11, 4); // next to the foe: it is beaten and the battle is over (state 11), the client asks for page 21
        TravelTest.onMap(21);
        assertNull(WorldTest.unit(FOE));
        Client.walk(1, GameMap.rows / 2); // the avatar walks again: the gate back to map 0
        TravelTest.onMap(0);
    }

    @Test
    public void b_aStallsOffersShowInTheMenuAndOneAskedForIsAnswered() throws Exception {
        Client.through(14, 1);
        TravelTest.onMap(1);
        tap(11, 8); // a cell picked earlier, walked to
        final Player me = GameMidlet.player;
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return me.posX / GameMap.tileSize == 11 && me.posY / GameMap.tileSize == 8 && me.moveState == 0;
            }
        }, 10000);
        Client.walk(12, 9); // by keys onto the stand-in's stall: its offers come, for the cell the avatar stands on
        menuShown();
        FarmTest.choose("Coat (5) 400", true); // its row: how many, the price
        TravelTest.onMap(0); // a request sent, the client goes home, where the stand-in asks how many
        promptShown();
    }

    @Test
    public void c_theCountPromptAnsweredBuysThatMany() throws Exception {
        assertSame(MainCanvas.inputForm, MainCanvas.modalPanel);
        answer("2", 2 * 400); // two coats
        tap(10, 6); // another cell, on another map: the map's menu lists no offer of the stall
        Client.key(-6);
        menuShown();
        String labels = ChatTest.labels().toString();
        assertFalse(labels, labels.contains("Coat ("));
    }

    @Test
    public void d_aBattleLeftForAnotherMapEndsAndTheAvatarWalksThere() throws Exception {
        Client.key(-7); // the menu closed
        Client.through(14, 1);
        TravelTest.onMap(1);
        Client.walk(12, 9); // the stall: its cell picked, its offers shown
        menuShown();
        Client.key(-7);
        Client.walk(9, 4); // the battle begins, the stall's cell still picked
        foeShown();
        Client.key(-6);
        FarmTest.choose("Cap (5) 100", true); // the client goes home: the stand-in's battle is over
        TravelTest.onMap(0);
        promptShown();
        answer("1", 100); // a cap
        Player me = GameMidlet.player;
        int col = me.posX / GameMap.tileSize, row = me.posY / GameMap.tileSize - 1;
        Client.walk(col, row);
        assertEquals(row, me.posY / GameMap.tileSize);
    }

    @Test
    public void e_aBattleLeftThroughAGateInTheMoveModeLeavesTheMapsMenuKey() throws Exception {
        moveModeInABattle();
        Client.walk(9, 7);
        Client.walk(1, 7); // map 1's gate
        TravelTest.onMap(0);
        Client.key(-6);
        menuShown();
    }

    @Test
    public void f_aBattleGoesOnByOrdersOnceTheMoveModeEndsInIt() throws Exception {
        Client.key(-7); // the menu closed
        moveModeInABattle();
        Client.walk(9, 5);
        Client.key(-5); // the move mode ended by its centre key: the menu key is back, the battle still on
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapScreen.get().leftTarget != null;
            }
        }, 3000);
        order(11, 4); // next to the foe: the battle won
        TravelTest.onMap(21);
    }
}
