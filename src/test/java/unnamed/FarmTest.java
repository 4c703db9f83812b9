package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
 * The farm jobs by keys (and a tap), one after the other on one farm (its time runs 30 times
 * faster), entered through map 0's gate: a route asked for without what it costs; two plots sown
 * at once and watered; an animal bought from the shop; the ripe plots collected; a plot upgraded,
 * then tilled and sown as the others; the animal bought fed, given its feed and sold; a product
 * taken at the pen; an animal in need served in the scan; the chest; a route run, its wait
 * skipped and its yield taken; the storage's sale; one more plot, and one more by a tap on it;
 * seeds bought till the coins are short; the daily gift; the farm menu's own commands; a cow fed
 * the feed chosen in its menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTest {

    @BeforeClass
    public static void start() throws Exception {
        onOwnFarm("farmer", 30);
        assertEquals(GameMidlet.player.id, MapBattleScene.mapId);
        assertEquals(6, MapBattleScene.plots.size());
        int solid = 0, plots = 0;
        for (int i = 0; i < GameMap.attrs.length; i++) {
            solid += GameMap.attrs[i] == GameMap.SOLID ? 1 : 0;
            plots += GameMap.attrs[i] == GameMap.CELL ? 1 : 0;
        }
        // the widened map keeps its cell attributes: the walls round it, the plots and the one for sale
        assertEquals(2 * (GameMap.columns + GameMap.rows) - 4, solid);
        assertEquals(MapBattleScene.plots.size() + 1, plots);
        Thread.sleep(300);
    }

    static FarmPlot plot(int index) {
        return (FarmPlot) MapBattleScene.plots.elementAt(index);
    }

    static ItemRecord2 stock(Vector list, int id) {
        return ItemRecord2.findById(list, id);
    }

    @Test
    public void a_aRouteAsksForWhatItCosts() throws Exception {
        menu(StringTable.routeTab);
        grid();
        StatusText.lastMessage = "";
        Client.key(-5); // the route: five wheat, which the farm has not
        assertTrue(StatusText.lastMessage.startsWith(StringTable.insufficientMessage));
        Client.key(-6); // back
        onFarm();
    }

    @Test
    public void b_twoPlotsSownAtOnceAndWatered() throws Exception {
        menu(StringTable.seedTab);
        choose(((ItemRecord2) MapBattleScene.getSeedStock().elementAt(0)).name); // wheat, for the plots picked next
        Client.key(-2); // plot 1, under plot 0
        Client.key(-5);
        Client.key(-2);
        Client.key(-5); // and plot 2: the player tills and sows one after the other
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return plot(1).itemId == 1 && plot(2).itemId == 1 && MapBattleScene.pendingAction == -1;
            }
        }, 20000);
        Client.key(-6); // the picking ends
        for (int i = 1; i <= 2; i++) {
            face(3, 2 + i);
            Client.key(-5); // the planted plot's menu: its first entry waters it
            Client.key(-5);
            assertEquals(1, MapBattleScene.pendingAction);
            idle();
        }
    }

    @Test
    public void c_anAnimalBoughtShowsAtOnce() throws Exception {
        Thread.sleep(2000); // meanwhile the watered wheat ripens: a farm minute
        bought(2); // the cow
        assertTrue(GameMap.objectsLayer.contains(newest()));
        assertEquals(5, plot(1).stage); // the farm, laid out again, shows the ripe wheat
    }

    @Test
    public void d_theRipePlotsCollected() throws Exception {
        menu(collectLabel()); // many plots: the player harvests the ones picked as he comes by
        Client.key(-2);
        Client.key(-5);
        Client.key(-2);
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                ItemRecord2 wheat = stock(MapBattleScene.productStock, 21);
                return wheat != null && wheat.count == 6 && MapBattleScene.pendingAction == -1;
            }
        }, 20000);
        Client.key(-6);
        assertEquals(6, plot(1).stage);
        assertEquals(6, plot(2).stage);
    }

    @Test
    public void e_aPlotUpgraded() throws Exception {
        final int coins = GameMidlet.player.amounts[0];
        face(3, 2); // plot 0: the first at level 1
        Client.key(-5);
        choose(StringTable.upgradeLabel);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return plot(0).level == 2;
            }
        }, 5000);
        assertEquals(coins - 100, GameMidlet.player.amounts[0]);
    }

    @Test
    public void e_thenItIsTilledAndSownAsAPlotOfLevelOne() throws Exception {
        onFarm();
        Client.key(-5); // plot 0, faced since e_ and not tilled: tilled first
        assertEquals(0, MapBattleScene.pendingAction);
        idle();
        Client.key(-5); // then its seeds
        choose(stock(MapBattleScene.getSeedStock(), 1).name, true);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return plot(0).itemId == 1 && MapBattleScene.pendingAction == -1;
            }
        }, 10000);
    }

    @Test
    public void f_theAnimalBoughtFedGivenItsFeedAndSold() throws Exception {
        final Unit cow = newest();
        assertTrue(cow.food < 100);
        face(cow.posX / GameMap.tileSize, cow.posY / GameMap.tileSize);
        final Unit picked = GameMap.selectedObject;
        assertNotNull(picked);
        Client.key(-5); // its menu
        choose("Feed", true);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return picked.food == 100;
            }
        }, 5000);
        Client.key(-5);
        choose(StringTable.feedLabel); // the barn's feed
        choose("Hay", true);
        assertEquals(124, BarnActor.chosenFeed);
        final int animals = MapBattleScene.actors.size();
        Client.key(-5);
        choose(StringTable.sellLabel);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.actors.size() == animals - 1;
            }
        }, 5000);
        assertTrue(!MapBattleScene.actors.contains(picked) && !GameMap.objectsLayer.contains(picked));
    }

    @Test
    public void g_theHensProductTakenAtThePen() throws Exception {
        Point slot = (Point) MapBattleScene.penSlots.elementAt(0);
        assertEquals(50, slot.index);
        assertTrue(((Unit) MapBattleScene.actors.elementAt(0)).product > 0);
        face(slot.x / GameMap.tileSize, slot.y / GameMap.tileSize); // facing the pen's slot
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return stock(MapBattleScene.productStock, 50) != null;
            }
        }, 5000);
        assertEquals(0, ((Unit) MapBattleScene.actors.elementAt(0)).product);
    }

    @Test
    public void h_theScanServesAnAnimalInNeed() throws Exception {
        final int brushes = stock(MapBattleScene.toolStock, 123).count;
        final Unit hen = (Unit) MapBattleScene.actors.elementAt(0);
        assertTrue(hen.flags[0]); // it asks for care
        menu(scanLabel());
        assertSame(hen, GameMap.selectedObject);
        Client.key(-5); // serve it: the brush
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return stock(MapBattleScene.toolStock, 123).count == brushes - 1 && !hen.flags[0]
                        && MapBattleScene.pendingAction == -1;
            }
        }, 8000);
        Thread.sleep(300); // the scan goes on to the next in need
        if (MapBattleScene.scanning) {
            Client.key(-6); // its end
        }
        assertTrue(!MapBattleScene.scanning);
        onFarm();
    }

    @Test
    public void i_theChestOpened() throws Exception {
        menu(StringTable.openChestLabel);
        choose(StringTable.upgradeLabel); // with no coins to open it (count 0) the chest's first entry
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.findRewardItem(130) != null;
            }
        }, 5000);
        onFarm();
        StatusText.lastMessage = "";
        menu(StringTable.openChestLabel);
        choose(StringTable.chestCloseLabel);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return StatusText.lastMessage.length() > 0;
            }
        }, 5000);
    }

    @Test
    public void j_aRouteRunItsWaitSkippedItsYieldTaken() throws Exception {
        final int gold = GameMidlet.player.amounts[2];
        final int bars = MapBattleScene.findRewardItem(130).count;
        menu(StringTable.routeTab);
        grid();
        Client.key(-5); // now the wheat is there
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.routeId == 1 && MapBattleScene.routeTimeLeft > 0;
            }
        }, 5000);
        assertEquals(1, stock(MapBattleScene.productStock, 21).count);
        menu(StringTable.routeTab); // the routes show the one running
        grid();
        Client.key(-5); // skip its wait
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.routeTimeLeft == 0 && GameMidlet.player.amounts[2] == gold - 5;
            }
        }, 5000);
        menu(StringTable.routeTab);
        grid();
        Client.key(-5); // its yield
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.routeId == 0;
            }
        }, 5000);
        assertEquals(bars + 3, MapBattleScene.findRewardItem(130).count);
    }

    @Test
    public void k_theStorageSells() throws Exception {
        final int coins = GameMidlet.player.amounts[0];
        menu(StringTable.storageTab);
        grid();
        Client.key(-5); // the wheat left
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.amounts[0] == coins + 8;
            }
        }, 5000);
        assertNull(stock(MapBattleScene.productStock, 21));
        Client.key(-6);
        onFarm();
    }

    @Test
    public void l_oneMorePlotBoughtAtTheOneForSale() throws Exception {
        final int plots = MapBattleScene.plots.size();
        final int coins = GameMidlet.player.amounts[0];
        face(4, 4); // the cell after the last plot
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.plots.size() == plots + 1;
            }
        }, 5000);
        assertEquals(coins - 200, GameMidlet.player.amounts[0]); // the stand-in's price of the seventh plot
    }

    @Test
    public void l_thenOneMoreIsBoughtByATapOnIt() throws Exception {
        final int plots = MapBattleScene.plots.size();
        BaseTile sale = null;
        for (int i = 0; i < GameMap.objects.size(); i++) {
            Object o = GameMap.objects.elementAt(i);
            if (o instanceof BaseTile && ((BaseTile) o).id == BaseTile.EMPTY_CELL) {
                sale = (BaseTile) o;
            }
        }
        face(sale.posX / GameMap.tileSize, sale.posY / GameMap.tileSize);
        Camera camera = Client.atRest();
        Client.tap(sale.posX * GameScreen.scale - camera.x, sale.posY * GameScreen.scale - camera.y);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.plots.size() == plots + 1;
            }
        }, 5000);
    }

    @Test
    public void m_seedsBoughtWithCoinsTillShort() throws Exception {
        onFarm();
        menu(StringTable.shopTab);
        grid();
        Client.key(-4); // right: the pumpkin seeds
        Client.key(-4);
        Client.key(-5); // the amount
        Client.key(-3); // from 0 down to 99
        final int[] coins = {GameMidlet.player.amounts[0]};
        for (int round = 0; round < 2; round++) {
            Client.key(-5); // the price: coins or gold
            Client.key(-5); // coins
            Client.waitFor(new Client.Condition() {
                public boolean holds() {
                    return GameMidlet.player.amounts[0] == coins[0] - 99 * 40;
                }
            }, 5000);
            coins[0] = GameMidlet.player.amounts[0];
        }
        assertEquals(2 * 99, stock(MapBattleScene.getSeedStock(), 3).count);
        StatusText.lastMessage = "";
        Client.key(-5);
        Client.key(-5); // refused: 3960 coins are more than there are
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return StatusText.lastMessage.indexOf("3960") != -1;
            }
        }, 5000);
        assertEquals(coins[0], GameMidlet.player.amounts[0]);
    }

    @Test
    public void n_theDailyGiftTakenOnce() throws Exception {
        for (int i = 0; i < 3 && MainCanvas.currentScreen != MapBattleScene.current; i++) {
            Client.key(-6); // out of the shop
        }
        onFarm();
        final int gold = GameMidlet.player.amounts[2];
        menu(StringTable.nextLabel); // the farm menu's gift
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.amounts[2] == gold + 50;
            }
        }, 5000);
        said(StringTable.nextLabel); // refused: taken today
        assertEquals(gold + 50, GameMidlet.player.amounts[2]);
    }

    @Test
    public void o_theFarmsOwnCommandsAnswered() throws Exception {
        String[] labels = (String[]) Client.field(MapBattleScene.class, "commandLabels");
        final int plots = MapBattleScene.plots.size();
        final int wheat = stock(MapBattleScene.getSeedStock(), 1).count;
        for (int i = 0; i < 8; i++) {
            // the pairs, in coins then in gold: room for an animal, a plot, a wheat seed, the plots watered
            int[] coins = {300, 200, 10, 20};
            int[] gold = {10, 10, 1, 1};
            paid(labels[i / 2], i % 2, i % 2 == 0 ? coins[i / 2] : gold[i / 2]);
        }
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.plots.size() == plots + 2 && stock(MapBattleScene.getSeedStock(), 1).count == wheat + 2;
            }
        }, 5000);
        assertTrue(StatusText.lastMessage.startsWith("0 plots watered")); // the second time
        said(labels[4]); // skip the wait of the route: none runs
        said(labels[6]); // about the farm
        assertTrue(StatusText.lastMessage.startsWith((plots + 2) + " plots, 2 animals, room for 10"));
        said(labels[7]); // about the gift
        menu(labels[5]); // the notice
        assertEquals(StringTable.noticeText, Client.shown());
        Client.key(-5);
        onFarm();
    }

    @Test
    public void p_aCowFedTheSecondFeedChosenInItsMenu() throws Exception {
        final Unit cow = (Unit) MapBattleScene.actors.elementAt(1); // the farm's first cow, not fed since the start
        final int grain = stock(MapBattleScene.toolStock, 125).count;
        assertTrue(cow instanceof BarnActor && cow.food < 50);
        face(cow.posX / GameMap.tileSize, cow.posY / GameMap.tileSize);
        Client.key(-5); // its menu
        choose(StringTable.feedLabel); // the barn's feeds: hay, grain
        choose("Grain", true);
        menu(scanLabel());
        for (int i = 0; i < 3 && GameMap.selectedObject != cow; i++) {
            Client.key(-7); // the next in need
        }
        Client.key(-5); // serve it: its care first (the brush), then its hunger (the feed)
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                MenuEntry next = MapBattleScene.current.rightTarget;
                return MapBattleScene.pendingAction == -1 && next != null && next.label == StringTable.feedLabel;
            }
        }, 8000);
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                ItemRecord2 left = stock(MapBattleScene.toolStock, 125);
                return (left == null ? 0 : left.count) == grain - 1 && cow.food == 100;
            }
        }, 8000);
        assertEquals(3, stock(MapBattleScene.toolStock, 124).count); // not the hay
        Client.key(-6); // the scan's end
    }

    /** Buys an animal of the shop in coins (the second row's cell that many to the right) and waits till it is on the farm. */
    static Unit bought(int right) throws Exception {
        final int animals = MapBattleScene.actors.size();
        menu(StringTable.shopTab);
        grid();
        Client.key(-2); // the second row: after the seeds and crops, the animals
        for (int i = 0; i < right; i++) {
            Client.key(-4);
        }
        Client.key(-5); // its price
        Client.key(-5); // in coins
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.actors.size() == animals + 1 && MainCanvas.currentScreen == MapBattleScene.current;
            }
        }, 8000);
        return newest();
    }

    /** The animal bought last. */
    static Unit newest() {
        Unit last = null;
        for (int i = 0; i < MapBattleScene.actors.size(); i++) {
            Unit u = (Unit) MapBattleScene.actors.elementAt(i);
            if (last == null || u.id > last.id) {
                last = u;
            }
        }
        return last;
    }

    // Helpers.

    /** Starts the client with the farm's time that many times faster, and takes the player (not in his first session: no tutorial) to his farm. */
    static void onOwnFarm(String name, int speed) throws Exception {
        System.setProperty("farm.speed", String.valueOf(speed));
        Client.start();
        WorldTest.Peer.login(name).close();
        logIn(name);
        Client.through(1, 6);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && GameMap.sceneId == 24;
            }
        }, 10000);
    }

    /** Logs the client in with the login screen's fields (the password is the name) and waits for map 0. */
    static void logIn(String name) throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText(name);
        login.passwordField.setText(name);
        login.onCommand(1, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0 && GameMap.pendingScene == -1;
            }
        }, 15000);
    }

    /** Chooses the farm menu's entry of a command paid in either currency, the first or the second, and waits till it is paid. */
    static void paid(String label, int second, final int price) throws Exception {
        final int slot = second * 2;
        final int had = GameMidlet.player.amounts[slot];
        menu(label);
        if (second == 1) {
            Client.key(-2);
        }
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.amounts[slot] == had - price;
            }
        }, 5000);
        onFarm();
    }

    /** Chooses the farm menu's entry of the label and waits for the stand-in's message. */
    static void said(String label) throws Exception {
        onFarm();
        Thread.sleep(300);
        StatusText.lastMessage = "";
        menu(label);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return StatusText.lastMessage.length() > 0;
            }
        }, 5000);
    }

    static String collectLabel() throws Exception {
        return (String) Client.field(MapBattleScene.class, "collectLabel");
    }

    static String scanLabel() throws Exception {
        return (String) Client.field(MapBattleScene.class, "scanLabel");
    }

    static void onFarm() throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && MainCanvas.overlay == null
                        && MainCanvas.modalPanel == null;
            }
        }, 5000);
        Thread.sleep(200);
    }

    /** Waits till the player's action on the farm is over. */
    static void idle() throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.pendingAction == -1 && GameMidlet.player.moveState == 0;
            }
        }, 8000);
        Thread.sleep(200);
    }

    static void grid() throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridMenu.getInstance();
            }
        }, 3000);
        Thread.sleep(200);
    }

    /** Opens the farm's menu (the left key) and chooses the entry of the label. */
    static void menu(String label) throws Exception {
        Client.key(-6);
        choose(label);
    }

    static void choose(String label) throws Exception {
        choose(label, false);
    }

    /** Chooses the popup menu's entry of the label (or of a label starting so): down, or right in a grid, to it; fire. */
    static void choose(String label, boolean start) throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.overlay == MenuManager.get();
            }
        }, 3000);
        MenuManager m = MenuManager.get();
        Vector items = (Vector) Client.field(m, "items");
        int i = 0;
        for (String l = ((MenuEntry) items.elementAt(i)).label; start ? !l.startsWith(label) : !l.equals(label);) {
            l = ((MenuEntry) items.elementAt(++i)).label;
        }
        boolean grid = (Boolean) Client.field(m, "grid");
        for (int k = 0; k < i; k++) {
            Client.key(grid ? -4 : -2);
        }
        Client.key(-5);
    }

    /**
     * Walks the player with the arrows to the cell left of (col, row), from two cells left of it
     * with a last step to the right: he stands there facing it.
     */
    static void face(int col, int row) throws Exception {
        final Player me = GameMidlet.player;
        for (int n = 0; n < 60; n++) {
            int c = me.posX / GameMap.tileSize;
            int r = me.posY / GameMap.tileSize;
            if (c == col - 1 && r == row && me.direction == 0) {
                Thread.sleep(300);
                return;
            }
            // to the column two left of it, along it to the row, then the step right
            Client.key(c == col - 2 && r == row ? -4 : c != col - 2 ? (c < col - 2 ? -4 : -3) : r < row ? -2 : -1);
            Client.waitFor(new Client.Condition() {
                public boolean holds() {
                    return me.moveState == 0 && me.state == 0;
                }
            }, 3000);
        }
        throw new AssertionError("the player did not get there");
    }
}
