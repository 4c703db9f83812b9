package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The farm jobs, one after the other on one farm (its time runs 30 times faster): enter it
 * from the world, till, plant and harvest a plot, sell the crop, feed an animal, collect its
 * product, buy one more plot, buy seeds till the coins are short, leave.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTest {

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("farm.speed", "30");
        Client.start();
        register("farmer", "pw");
        LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("farmer");
        login.passwordField.setText("pw");
        login.onCommand(1, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0;
            }
        }, 15000);
    }

    /** A plot (the farm's reload brings new ones). */
    static BuildingPanel plot(int index) {
        return (BuildingPanel) MapBattleScene.cells.elementAt(index);
    }

    static MapBattleScene scene() {
        return MapBattleScene.getInstance();
    }

    @Test
    public void a_enterTheOwnFarmFromTheWorld() throws Exception {
        new LevelSelectAction(23).onEvent();
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapBattleScene.current && GameMap.sceneId == 24;
            }
        }, 10000);
        assertEquals(GameMidlet.player.id, MapBattleScene.mapId);
        assertEquals(6, MapBattleScene.cells.size());
        assertEquals(2, MapBattleScene.actors.size());
        int solid = 0, plots = 0;
        for (int i = 0; i < GameMap.attrs.length; i++) {
            solid += GameMap.attrs[i] == GameMap.SOLID ? 1 : 0;
            plots += GameMap.attrs[i] == GameMap.CELL ? 1 : 0;
        }
        // the widened map keeps its cell attributes: the walls round it, the plots and the one for sale
        assertEquals(GameMap.SOLID, GameMap.attrs[0]);
        assertEquals(2 * (GameMap.columns + GameMap.rows) - 4, solid);
        assertEquals(MapBattleScene.cells.size() + 1, plots);
        Client.paint();
    }

    @Test
    public void b_plantAndHarvestAPlot() throws Exception {
        final BuildingPanel plot = (BuildingPanel) MapBattleScene.cells.elementAt(1);
        Player me = GameMidlet.player;
        me.direction = 0;
        me.setPos(plot.ownerX * 24 - 11, plot.ownerY * 24 + 12);
        me.targetX = me.posX;
        me.targetY = me.posY; // standing left of the plot, facing it
        Thread.sleep(300);
        fire(); // an untilled plot is tilled first
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return plot.cost == 34 && MapBattleScene.pendingAction == -1;
            }
        }, 8000);
        Client.key(-5); // the seeds
        fire(); // the first seed: wheat
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return plot.itemId == 1;
            }
        }, 5000);
        Thread.sleep(4500); // wheat: two farm minutes unwatered, at 30 times the speed
        scene().enter(MapBattleScene.mapId, true); // the farm's reload (every 300 s)
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return plot(1).buildingType == 5;
            }
        }, 5000);
        fire(); // harvest
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return ItemRecord2.findById(MapBattleScene.costItems, 21) != null;
            }
        }, 5000);
        assertEquals(3, ItemRecord2.findById(MapBattleScene.costItems, 21).count);
        assertEquals(6, plot(1).buildingType);
    }

    @Test
    public void c_sellFromTheStorage() throws Exception {
        final int coins = GameMidlet.player.amounts[0];
        scene().onPointerPressed(16, 0); // the farm menu's storage
        showsGrid();
        Client.key(-5); // sell the wheat
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.amounts[0] != coins;
            }
        }, 5000);
        assertEquals(coins + 3 * 8, GameMidlet.player.amounts[0]);
        assertNull(ItemRecord2.findById(MapBattleScene.costItems, 21));
    }

    @Test
    public void d_feedAnAnimal() throws Exception {
        final Unit hen = (Unit) MapBattleScene.actors.elementAt(0);
        assertTrue(hen.food < 100);
        final int feed = ItemRecord2.findById(MapBattleScene.unitSlots, 122).count;
        MapBattleScene.scanning = true; // the selection holds, as in the scan for animals in need
        GameMap.selectedObject = hen;
        scene().onCommand(2, -1); // the animal's menu (the fire key on a selected animal)
        choose("Feed");
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return hen.food == 100;
            }
        }, 5000);
        assertEquals(feed - 1, ItemRecord2.findById(MapBattleScene.unitSlots, 122).count);
        MapBattleScene.scanning = false;
    }

    @Test
    public void e_collectAProduct() throws Exception {
        final Unit hen = (Unit) MapBattleScene.actors.elementAt(0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                scene().enter(MapBattleScene.mapId, true); // the farm's reload
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                return hen.product > 0; // a hen lays every two farm minutes
            }
        }, 8000);
        Vector pen = MapBattleScene.rewardSlots;
        assertEquals(hen.kindId, ((MenuItem) pen.elementAt(0)).index);
        MapBattleScene.onProductReady(1, 0, pen); // the pen's product slot tapped
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return ItemRecord2.findById(MapBattleScene.costItems, hen.kindId) != null;
            }
        }, 5000);
        assertTrue(ItemRecord2.findById(MapBattleScene.costItems, hen.kindId).count > 0);
        assertEquals(0, hen.product);
    }

    @Test
    public void ea_buyOneMorePlotAtTheOneForSale() throws Exception {
        final int plots = MapBattleScene.cells.size();
        final int coins = GameMidlet.player.amounts[0];
        MenuItem block = scene().positions[plots / 12]; // the cell after the last plot: blocks of 3 x 4
        Player me = GameMidlet.player;
        me.direction = 0;
        me.setPos((block.x + plots % 12 / 4) * 24 - 11, (block.y + plots % 4) * 24 + 12);
        me.targetX = me.posX;
        me.targetY = me.posY;
        Thread.sleep(300);
        fire();
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MapBattleScene.cells.size() == plots + 1;
            }
        }, 5000);
        assertEquals(coins - 200, GameMidlet.player.amounts[0]); // the stand-in's price of the seventh plot
    }

    @Test
    public void f_buySeedsWithCoinsTillShort() throws Exception {
        scene().onPointerPressed(15, 0); // the farm menu's shop
        showsGrid();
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
                    return GameMidlet.player.amounts[0] != coins[0];
                }
            }, 5000);
            assertEquals(coins[0] - 99 * 40, GameMidlet.player.amounts[0]);
            coins[0] = GameMidlet.player.amounts[0];
        }
        assertEquals(2 * 99, ItemRecord2.findById((Vector) field(MapBattleScene.class, "pendingItems"), 3).count);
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
    public void g_leaveTheFarm() throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                if (MainCanvas.currentScreen == ItemGridMenu.getInstance() && MainCanvas.modalPanel == null) {
                    ItemGridMenu.getInstance().onCommand(0, 0); // back from the shop
                }
                return MainCanvas.currentScreen == MapBattleScene.current;
            }
        }, 3000);
        Thread.sleep(300);
        Client.key(-6); // the farm's menu
        Client.key(-5); // its first entry: close, to the world's page 8
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 8;
            }
        }, 10000);
        Thread.sleep(1000);
        assertEquals(8, GameMap.sceneId);
    }

    static void showsGrid() throws Exception {
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridMenu.getInstance();
            }
        }, 3000);
        Thread.sleep(200);
    }

    /** Chooses the entry of the open grid menu whose label starts with the text: right, then fire. */
    static void choose(String label) throws Exception {
        Vector items = (Vector) field(MenuManager.get(), "items");
        int i = 0;
        while (!((MenuItem2) items.elementAt(i)).label.startsWith(label)) {
            i++;
        }
        for (int k = 0; k < i; k++) {
            Client.key(-4);
        }
        fire();
    }

    /**
     * Fire on the farm. Held while the action leaves nothing on the right, it also opens the
     * farm's menu (MapBattleScene.update), which is closed again.
     */
    static void fire() throws Exception {
        Client.key(-5);
        Thread.sleep(200);
        if (MainCanvas.overlay != null) {
            Client.key(-7);
        }
    }

    /** A private field (a static one, given a class). */
    static Object field(Object o, String name) throws Exception {
        Class c = o instanceof Class ? (Class) o : o.getClass();
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o instanceof Class ? null : o);
    }

    /** Makes an account as a second client would (-30 name, password, code). */
    static void register(String name, String pw) throws IOException {
        Socket s = new Socket("127.0.0.1", GameMidlet.port);
        OutputStream out = s.getOutputStream();
        out.write(new byte[] {-27, 0, 0});
        DataInputStream in = new DataInputStream(s.getInputStream());
        in.readByte();
        in.readUnsignedShort();
        byte[] key = new byte[in.readByte()];
        in.readFully(key);
        for (int j = 0; j < key.length - 1; j++) {
            key[j + 1] ^= key[j];
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeByte(-30);
        d.writeShort(0);
        d.writeUTF(name);
        d.writeUTF(pw);
        d.writeUTF("");
        byte[] f = b.toByteArray();
        f[1] = (byte) ((f.length - 3) >> 8);
        f[2] = (byte) (f.length - 3);
        for (int i = 0; i < f.length; i++) {
            f[i] ^= key[i % key.length];
        }
        out.write(f);
        out.flush();
        in.readByte(); // the answer
        s.close();
    }
}
