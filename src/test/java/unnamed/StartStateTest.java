package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;

/**
 * What the next start reads back from the record store: the preset, the keypad chosen, the data
 * tables; and the keypad's delete cell. A restart is played within the JVM by what the start code
 * does again (a class loaded afresh, the canvas's layout then the settings, a login).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartStateTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    @Test
    public void aThePresetChosenIsReadAtTheNextStart() throws Exception {
        Client.key(-6); // the login menu; its first entry opens the presets
        AddonMenuTest.pick(ColorSchemes.class, "action", 0);
        AddonMenuTest.pick(ColorSchemes.class, "action", 4); // the third preset
        Client.key(-5); // the box telling the choice
        Client.key(-7); // and the menu its button opens
        // the next start: ColorSchemes reads the store when its class is loaded
        final String name = ColorSchemes.class.getName();
        ClassLoader fresh = new ClassLoader(ColorSchemes.class.getClassLoader()) {
            protected synchronized Class loadClass(String n, boolean resolve) throws ClassNotFoundException {
                if (!n.equals(name)) {
                    return super.loadClass(n, resolve);
                }
                try {
                    InputStream in = getParent().getResourceAsStream(n.replace('.', '/') + ".class");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    for (int b; (b = in.read()) != -1;) {
                        bytes.write(b);
                    }
                    return defineClass(n, bytes.toByteArray(), 0, bytes.size());
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(n, e);
                }
            }
        };
        assertEquals(2, Client.field(Class.forName(name, true, fresh), "selectedIndex"));
    }

    @Test
    public void bTheKeypadChosenIsBuiltAtTheNextStart() throws Exception {
        Client.loginMenu(5); // settings
        Client.key(-2);
        Client.key(-2);
        Client.key(-5); // the third row: the touch keypad on
        Client.key(-7); // back: stored
        // the next start: the canvas lays out before it reads the settings, then applies them
        Settings.touchEnabled = false;
        MainCanvas.instance.relayout();
        Settings.current = null;
        Settings.get().apply();
        assertNotNull(MainCanvas.keypad);
    }

    /** Taps the middle of a cell of the keypad. */
    private static void tap(String x, String y, String w, String h, int col, int row) throws Exception {
        TextKeypad keypad = MainCanvas.keypad;
        int px = ((Integer) Client.field(keypad, x)).intValue() + ((Integer) Client.field(keypad, w)).intValue() * col
                + ((Integer) Client.field(keypad, w)).intValue() / 2;
        int py = ((Integer) Client.field(keypad, y)).intValue() + ((Integer) Client.field(keypad, h)).intValue() * row
                + ((Integer) Client.field(keypad, h)).intValue() / 2;
        MainCanvas.instance.pointerPressed(px, py);
        Thread.sleep(150);
        MainCanvas.instance.pointerReleased(px, py);
        Thread.sleep(150);
    }

    @Test
    public void cATapOnTheKeypadsLastRowOfPixelsTypesTheCellAbove() throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        Client.key('a'); // a letter from the keyboard: keys then type what they say
        login.nameField.setText("");
        tap("originX", "originY", "cellWidth", "cellHeight", 2, 0); // a short tap opens the digit cells
        TextKeypad keypad = MainCanvas.keypad;
        Client.tap(((Integer) Client.field(keypad, "altOriginX")).intValue() + 1, // the 7, at its bottom
                ((Integer) Client.field(keypad, "altOriginY")).intValue() + ((Integer) Client.field(keypad, "height")).intValue() - 1);
        assertEquals("7", login.nameField.getText());
        login.nameField.setText("");
        tap("altOriginX", "altOriginY", "altCellWidth", "altCellHeight", 3, 1); // back to the first cells
    }

    @Test
    public void cTheKeypadDeletesACharacter() throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("abc");
        tap("originX", "originY", "cellWidth", "cellHeight", 2, 0); // a short tap opens the digit cells
        tap("altOriginX", "altOriginY", "altCellWidth", "altCellHeight", 3, 0); // the action cell
        assertEquals("ab", login.nameField.getText());
        login.nameField.setText("");
    }

    @Test
    public void dTheNextLoginTakesTheTablesFromTheStore() throws Exception {
        WorldTest.Peer.login("keeper").close();
        final LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("keeper");
        login.passwordField.setText("keeper");
        Client.key(-7); // log in: the tables come from the stand-in and are stored
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get();
            }
        }, 20000);
        String log = loginAgain();
        assertTrue(log, log.indexOf("keeper logged in") >= 0);
        assertTrue(log, !log.matches("(?s).*keeper > -11[0-57-9] .*"));
    }

    @Test
    public void eAStoredStateThatNoLongerFitsIsReadOrFetchedAgain() throws Exception {
        byte[] state = MathUtil.loadBytes(store(SLOT_STATE));
        state[0] = 3; // the slots of a server that had one more than the stand-in's two
        byte[] longer = new byte[state.length + 2];
        System.arraycopy(state, 0, longer, 0, state.length);
        MathUtil.saveBytes(store(SLOT_STATE), longer);
        for (int key : new int[] {TILE_TABLE, DATABASE}) { // the cached tables, cut short
            byte[] table = MathUtil.loadBytes(store(key));
            MathUtil.saveBytes(store(key), Arrays.copyOf(table, table.length / 2));
        }
        String log = loginAgain();
        assertTrue(log, log.indexOf("keeper > -118 ") >= 0 && log.indexOf("keeper > -119 ") >= 0);
    }

    @Test
    public void fASlotTheServerAddedIsKeptForTheNextStart() throws Exception {
        byte[] state = MathUtil.loadBytes(store(SLOT_STATE));
        state[0] = 1; // the slots of a server that had one
        MathUtil.saveBytes(store(SLOT_STATE), Arrays.copyOf(state, 1 + 4 + 4 + 2));
        String log = loginAgain();
        assertTrue(log, log.indexOf("keeper > -117 ") >= 0); // the other is fetched
        log = loginAgain();
        assertTrue(log, log.indexOf("keeper > -117 ") < 0);
    }

    @Test
    public void gStoredTablesOfMoreThan127EntriesAreRead() throws Exception {
        ByteArrayOutputStream shop = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(shop);
        out.writeShort(130);
        for (int id = 0; id < 130; id++) {
            out.writeShort(id);
            out.writeUTF("Item " + id);
            out.writeUTF("");
            out.writeShort(10); // prices
            out.writeShort(1);
            out.writeByte(0);
            out.writeByte(1);
            out.writeShort(32767); // for ever
            out.writeShort(0);
            out.writeByte(0);
            out.writeByte(0); // no actions
        }
        MathUtil.saveBytes(store(SHOP_ITEMS), shop.toByteArray());
        ByteArrayOutputStream effects = new ByteArrayOutputStream();
        out = new DataOutputStream(effects);
        out.writeShort(130);
        for (int id = 0; id < 130; id++) {
            out.writeShort(id);
            out.writeShort(10);
            out.writeByte(0);
            out.writeByte(1);
            out.writeByte(1);
        }
        MathUtil.saveBytes(store(EFFECTS), effects.toByteArray());
        byte[] versions = MathUtil.loadBytes(store(VERSIONS));
        versions[4] ^= 1; // both are of an older version than the stand-in's
        versions[16] ^= 1;
        MathUtil.saveBytes(store(VERSIONS), versions);
        String log = loginAgain(); // the stored copies are read, then fetched anew
        assertTrue(log, log.indexOf("keeper > -114 ") >= 0 && log.indexOf("keeper > -115 ") >= 0);
    }

    /** Keys of the client's record stores (each named by its site's placeholder). */
    private static final int SLOT_STATE = 2263 << 16 | 0x4988, TILE_TABLE = 29756 << 16 | 0x31df,
            DATABASE = 11942 << 16 | 0x4d5d, SHOP_ITEMS = 27664 << 16 | 0x2196, EFFECTS = 9263 << 16 | 0x2cc6,
            VERSIONS = 7637 << 16 | 0x7290;

    private static String store(int key) {
        return StringDecoder.decode(new char[0], key);
    }

    /**
     * The next start's login, for keeper on the map: the session is taken elsewhere, the login
     * screen shows again and logs in; waits for the map. What the stand-in logged meanwhile.
     */
    private static String loginAgain() throws Exception {
        final StringBuffer log = new StringBuffer();
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                log.append((char) b);
                out.write(b);
            }
        }, true));
        try {
            final LoginScreen login = LoginScreen.getInstance();
            Thread.sleep(1000); // a session lost sooner after its start is taken for a failed connect
            WorldTest.Peer.login("keeper").close(); // the session is taken elsewhere: the login screen again
            Client.waitFor(new Client.Condition() {
                public boolean holds() {
                    return MainCanvas.currentScreen == login;
                }
            }, 10000);
            Client.key(-5); // the box telling the connection is lost
            Client.key(-7); // log in again: the versions come as at a start
            Client.waitFor(new Client.Condition() {
                public boolean holds() {
                    return log.indexOf("keeper > -123") >= 0; // the client has its tables
                }
            }, 20000);
        } finally {
            System.setOut(out);
        }
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get();
            }
        }, 10000);
        return log.toString();
    }
}
