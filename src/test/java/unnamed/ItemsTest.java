package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The player's items and the general shop, by keys from the game hall's main menu: the items
 * come from the server and one is used; in the shop two items are bought, one is refused for
 * want of coins, and the items show the two bought; the items' menu swaps and dismisses.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemsTest {

    @BeforeClass
    public static void login() throws Exception {
        Client.start();
        WorldTest.Peer.login("holder").close();
        LoginScreen screen = LoginScreen.getInstance();
        screen.nameField.setText("holder");
        screen.passwordField.setText("holder");
        screen.onCommand(1, 0);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.pendingScene == -1;
            }
        }, 10000);
        Client.through(14, 6);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen instanceof GameScreen2 && MainCanvas.transition == -1;
            }
        }, 10000);
        Client.key(-2); // the hall's fifth choice: the main menu
    }

    /** Opens an entry of the hall's main menu (0 the items, 1 the shop) and waits for the grid. */
    static void open(int entry) throws Exception {
        Client.key(-5);
        for (int i = 0; i < entry; i++) {
            Client.key(-2);
        }
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == ItemGridMenu.instance;
            }
        }, 10000);
    }

    private static short item(int slot) {
        return ((ItemEntry) GameMidlet.player.items.elementAt(slot)).itemId;
    }

    @Test
    public void a_theItemsComeFromTheServerAndOneIsUsed() throws Exception {
        open(0);
        assertEquals(0, ItemGridMenu.tabIndex);
        assertEquals(2, ItemGridMenu.instance.tabItems[0].size());
        assertEquals("Cap", GameDataStore.getDrawable(item(0)).name);
        Client.paint();
        Client.key(-5); // the cap's action, asked first under its name
        assertEquals("Cap", Client.shown());
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return ((ItemEntry) GameMidlet.player.items.elementAt(0)).progress == 25; // worn by the stand-in
            }
        }, 10000);
        assertSame(ItemGridMenu.instance, MainCanvas.currentScreen);
        Client.key(-6); // back to the hall
        assertSame(GameScreen2.get(), MainCanvas.currentScreen);
    }

    @Test
    public void b_theShopSellsWhatTheCoinsPayForAndTheItemsShowIt() throws Exception {
        open(1);
        assertEquals(1, ItemGridMenu.tabIndex);
        final int coins = GameMidlet.player.amounts[0];
        buy(9); // the crown costs more coins than the player has: refused
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return StatusText.lastMessage.startsWith("Crown costs"); // the stand-in's why
            }
        }, 10000);
        assertEquals(2, GameMidlet.player.items.size());
        buy(1); // the scarf
        buy(7); // the belt
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.items.size() == 4;
            }
        }, 10000);
        assertEquals(coins - 150 - 90, GameMidlet.player.amounts[0]);
        for (int i = ItemGridMenu.selectedItem % 5; i >= 0; i--) {
            Client.key(-3); // left past the first column: the items' tab
        }
        assertEquals(0, ItemGridMenu.tabIndex);
        assertEquals(4, ItemGridMenu.instance.tabItems[0].size());
        assertEquals(1, item(2));
        assertEquals(7, item(3));
        Client.key(-6);
    }

    @Test
    public void c_theItemsMenuSwapsAnItemAndDismissesOne() throws Exception {
        open(0);
        final short first = item(0);
        final int count = GameMidlet.player.items.size();
        Client.key(-7); // the items' menu, on the first item: its swap with the next
        Client.key(-2);
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return item(1) == first;
            }
        }, 10000);
        Client.key(-7); // the first item now, dismissed when asked
        Client.key(-2);
        Client.key(-2);
        Client.key(-5);
        Client.key(-5);
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.items.size() == count - 1;
            }
        }, 10000);
        assertEquals(first, item(0));
        assertEquals(count - 1, ItemGridMenu.instance.tabItems[0].size());
        Client.key(-6);
    }

    /** Moves to a shop item by the arrows, and buys it with its first price (coins). */
    static void buy(int index) throws Exception {
        while (ItemGridMenu.selectedItem != index) {
            int at = ItemGridMenu.selectedItem;
            Client.key(at / 5 != index / 5 ? (at < index ? -2 : -1) : at < index ? -4 : -3);
        }
        Client.key(-5); // its prices: coins first
        Client.key(-5);
    }
}
