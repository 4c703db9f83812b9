package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameMidlet;

/**
 * The farm shop's seed cell with all its notes, and a pet fed the feed chosen in its menu (the
 * farm's time runs 100 times faster, so the pet bought is soon hungry).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmShopPetTest {

    @BeforeClass
    public static void start() throws Exception {
        FarmTest.onOwnFarm("petkeeper", 100);
        Thread.sleep(300);
    }

    @Test
    public void a_theSeedCellShowsItsNotes() throws Exception {
        FarmTest.menu(StringTable.shopTab);
        FarmTest.grid();
        final Vector notes = (Vector) Client.field(ItemGridMenu.class, "notes");
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return notes.size() > 0;
            }
        }, 3000);
        Client.paint();
        // the name and level, the prices, the grow time, the life time and the footer (SeedShopItem)
        assertEquals(5, notes.size());
        assertTrue(((TextLine) notes.elementAt(0)).text.startsWith("Wheat"));
        assertTrue(((TextLine) notes.elementAt(2)).text.endsWith("1")); // grows in a minute
        Client.key(-4); // the next seed's notes
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return notes.size() == 5 && ((TextLine) notes.elementAt(0)).text.startsWith("Corn");
            }
        }, 3000);
        Client.key(-6);
        FarmTest.onFarm();
    }

    @Test
    public void b_aPetFedTheFeedChosenInItsMenu() throws Exception {
        final Unit dog = FarmTest.bought(3); // the dog
        assertTrue(dog instanceof PetActor);
        for (int i = 0; i < 5; i++) {
            Client.key(-4); // away to the right: it follows the player, to the cell behind him
            Thread.sleep(300);
        }
        final Player me = GameMidlet.player;
        Client.waitFor(new Client.Condition() {
            public boolean holds() { // both at rest, the dog near enough to stay where it is faced
                return dog.moveState == 0 && me.moveState == 0 && me.state == 0 && dog.posX < me.posX
                        && me.posX - dog.posX <= 2 * GameMap.tileSize && Math.abs(me.posY - dog.posY) <= 2 * GameMap.tileSize;
            }
        }, 5000);
        FarmTest.face(dog.posX / GameMap.tileSize, dog.posY / GameMap.tileSize);
        Client.key(-5); // its menu
        FarmTest.choose(StringTable.feedLabel); // the pet's feeds: bone, biscuit
        FarmTest.choose("Biscuit", true);
        assertEquals(127, PetActor.chosenFeed);
        final int biscuits = FarmTest.stock(MapBattleScene.toolStock, 127).count;
        Thread.sleep(6000); // hungry by now
        final Unit hen = (Unit) MapBattleScene.actors.elementAt(0);
        FarmTest.face(hen.posX / GameMap.tileSize, hen.posY / GameMap.tileSize);
        Client.key(-5);
        FarmTest.choose("Feed", true); // the hen fed: the farm comes again, the dog hungry in it
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return dog.food < 50 && MapBattleScene.pendingAction == -1;
            }
        }, 8000);
        FarmTest.menu(FarmTest.scanLabel());
        for (int i = 0; i < 4 && GameMap.selectedObject != dog; i++) {
            Client.key(-7); // the next in need
        }
        for (int i = 0; i < 3 && dog.food < 50; i++) {
            Client.key(-5); // serve it: its care first, if it asks for any, then its hunger (the feed)
            Client.waitFor(new Client.Condition() {
                public boolean holds() {
                    return MapBattleScene.pendingAction == -1;
                }
            }, 8000);
            Thread.sleep(500);
        }
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return FarmTest.stock(MapBattleScene.toolStock, 127).count == biscuits - 1 && dog.food == 100;
            }
        }, 8000);
        assertEquals(2, FarmTest.stock(MapBattleScene.toolStock, 126).count); // not the bone
    }
}
