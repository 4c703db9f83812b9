/*
 * Checks that the data tables written by the server package's Tables parse back into GameDataStore
 * and GameData field by field, and that a truncated table is refused without replacing what was
 * loaded. The class setup logs in first, so the tables are already in the client; reflection
 * reaches the server classes' private fields and methods.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import BelmeTec.MainCanvas;

/** The data tables: what the stand-in's Tables write, read back by GameDataStore's and GameData's parsers. */
public class DataTablesTest {

    @BeforeClass
    public static void login() throws Exception {
        Client.start();
        WorldTest.Peer.login("reader").close();
        LoginScreen screen = LoginScreen.getInstance();
        screen.nameField.setText("reader");
        screen.passwordField.setText("reader");
        screen.onCommand(1, 0);
        // Up to 20 seconds for the map screen, the sign that the login finished.
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get();
            }
        }, 20000);
    }

    @Test
    public void theTablesAreReadFieldByField() throws Exception {
        String[] names = (String[]) standIn("Tables", "ITEM_NAMES");
        int[] prices = (int[]) standIn("Tables", "ITEM_PRICES");
        // The first n drawables are worn items, one per name, each also parsed into itemRecords
        // and shopItems at the same index.
        int n = names.length;
        for (int id = 0; id < n; id++) {
            SpriteItem worn = (SpriteItem) GameDataStore.drawables[id]; // parent -1: a worn item
            assertEquals(names[id], worn.name);
            assertEquals(prices[id], worn.prices[0]);
            assertEquals(15, worn.frameIds.length);
            ItemRecord2 record = (ItemRecord2) GameDataStore.itemRecords.elementAt(id);
            assertEquals(names[id], record.name);
            assertEquals(prices[id], record.prices[0]);
            ShopItem sold = (ShopItem) GameDataStore.shopItems.elementAt(id);
            // Even ids expect -1; odd ids expect 600*(id+1) seconds in milliseconds, so id 1 gives
            // 1,200,000.
            assertEquals(names[id], sold.name);
            // 32767 seconds is "for ever", other durations become milliseconds
            assertEquals(id % 2 == 0 ? -1 : 600 * (id + 1) * 1000, sold.duration);
        }
        // After the n worn items come entries of other parent kinds, checked by position.
        assertTrue(GameDataStore.drawables[n] instanceof SimpleDrawable); // parent -2
        AnimatedSprite animated = (AnimatedSprite) GameDataStore.drawables[n + 2]; // parent 0
        assertEquals(names[0], animated.name); // taken from its parent
        assertEquals(4, GameDataStore.effectList.size());
        assertEquals(16, GameDataStore.spriteFrames[5].srcX);
        assertEquals(72, GameData.frames[3].srcX); // the fourth map tile
        // The farm tables land in GameData: seed names in items, one AnimalDef per animal in
        // entryList.
        Object[][] seeds = (Object[][]) standIn("Farm", "SEEDS");
        Object[][] animals = (Object[][]) standIn("Farm", "ANIMALS");
        assertEquals(seeds[0][1], GameData.items[0].name);
        assertEquals(animals.length, GameData.entryList.size());
        assertEquals(animals[0][1], ((AnimalDef) GameData.entryList.elementAt(0)).name);
    }

    @Test
    public void aTruncatedTableIsNotTaken() throws Exception {
        byte[] drawables = (byte[]) table("drawables");
        // Half the bytes, so reading runs out before the table's end.
        byte[] half = new byte[drawables.length / 2];
        System.arraycopy(drawables, 0, half, 0, half.length);
        try {
            GameDataStore.parseDrawables(half, false);
            fail("a truncated table was read");
        } catch (Exception e) {
            // Running short must surface as EOFException, not as a wrong record.
            assertTrue(e instanceof EOFException);
        }
        Drawable[] before = GameDataStore.drawables;
        // Given the same truncated bytes, the handler keeps the previous array; assertSame checks
        // the reference, not the contents.
        MessageHandler.getInstance().handle(new Packet((byte) -112, half));
        assertSame(before, GameDataStore.drawables);
        SpriteFrame[] tiles = GameData.frames;
        // A four-byte payload must leave the map tile frames as they were.
        MessageHandler.getInstance().handle(new Packet((byte) -118, new byte[] {0, 9, 0, 1}));
        assertSame(tiles, GameData.frames);
    }

    /** A static field of a stand-in class (package server). */
    private static Object standIn(String type, String name) throws Exception {
        Field f = Class.forName("server." + type).getDeclaredField(name);
        // setAccessible lets reflection read private fields; get(null) works because they are
        // static.
        f.setAccessible(true);
        return f.get(null);
    }

    /** A table as the stand-in's Tables writes it. */
    private static Object table(String name) throws Exception {
        Method m = Class.forName("server.Tables").getDeclaredMethod(name);
        // The static no-argument method builds the table's bytes, returned as an Object.
        m.setAccessible(true);
        return m.invoke(null);
    }
}
