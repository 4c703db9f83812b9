package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The items grid's third tab, the item records (-113), and an item's typed action (-60): the
 * gloves bought in the shop take a name, which comes back as their note.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemTextRecordsTest {

    @BeforeClass
    public static void login() throws Exception {
        ItemsTest.login(); // the hall's main menu of a player not in his first session
    }

    @Test
    public void a_theItemRecordsShowInTheItemsGrid() throws Exception {
        ItemsTest.open(0);
        Client.key(-3); // left past the first column: the last tab, the records
        assertEquals(2, ItemGridMenu.tabIndex);
        assertEquals(GameDataStore.itemRecords.size(), ItemGridMenu.instance.tabItems[2].size());
        final Vector notes = (Vector) Client.field(ItemGridMenu.class, "notes");
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return notes.size() == 3; // its description, name and cost (ItemMenuEntry)
            }
        }, 3000);
        Client.paint();
        assertEquals("Wears 25% a use", ((TextLine) notes.elementAt(0)).text);
        Client.key(-4); // the scarf's record
        Client.key(-5); // chosen
        assertEquals("Scarf", ItemGridBuilder.chosen.name);
        Client.key(-6);
        assertSame(GameScreen2.get(), MainCanvas.currentScreen);
    }

    @Test
    public void b_anItemsTypedActionSendsTheTextAndItsAnswerComes() throws Exception {
        ItemsTest.open(1);
        ItemsTest.buy(4); // the gloves
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.items.size() == 3;
            }
        }, 10000);
        for (int i = ItemGridMenu.selectedItem % 5; i >= 0; i--) {
            Client.key(-3); // left past the first column: the items
        }
        assertEquals(0, ItemGridMenu.tabIndex);
        Client.key(-4);
        Client.key(-4); // the gloves
        Client.key(-5); // their action: a name to type
        assertSame(MainCanvas.inputForm, MainCanvas.modalPanel);
        MainCanvas.inputForm.input.setText("Ann");
        Client.key(-6); // OK
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return "Ann".equals(((ItemEntry) GameMidlet.player.items.elementAt(2)).note);
            }
        }, 10000);
        assertEquals(4, ((ItemEntry) GameMidlet.player.items.elementAt(2)).itemId);
    }
}
