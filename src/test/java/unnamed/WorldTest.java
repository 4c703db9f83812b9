package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * The world jobs: the map after login, walking, travel, public chat (private chat, friends and
 * messages: ChatTest). The other players are bare socket clients (Peer) logged in to the stand-in.
 */
public class WorldTest {

    private static Peer near;

    @BeforeClass
    public static void login() throws Exception {
        Client.start();
        near = Peer.login("near");
        Peer.login("walker").close();
        LoginScreen screen = LoginScreen.getInstance();
        screen.nameField.setText("walker");
        screen.passwordField.setText("walker");
        screen.onCommand(1, 0);
        waitFor("the world map", new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == 0;
            }
        });
    }

    /** Takes the client to a map as the teleport list's entries do, and the neighbour to map 0. */
    private static void travel(final int map) throws Exception {
        new LevelSelectAction(map).onEvent();
        waitFor("map " + map, new Client.Condition() {
            public boolean holds() {
                return MainCanvas.currentScreen == MapScreen.get() && GameMap.sceneId == map && GameMap.pendingScene == -1;
            }
        });
        near.go(0);
        Thread.sleep(500); // the rest of the map's entry: who is there and where
    }

    @Test
    public void afterLoginTheWorldMapIsShown() throws Exception {
        assertSame(MapScreen.get(), MainCanvas.currentScreen);
        assertEquals(16, GameMap.columns); // map 0 of the stand-in: 16 x 12 cells
        assertEquals(12, GameMap.rows);
        assertTrue(GameMap.isClear(GameMidlet.player.posX, GameMidlet.player.posY));
        Client.paint();
    }

    @Test
    public void anArrowKeyWalksOneCellAndTheNeighbourSeesIt() throws Exception {
        travel(0);
        final Player me = GameMidlet.player;
        int col = me.posX / GameMap.tileSize;
        int row = me.posY / GameMap.tileSize;
        Client.key(-4);
        near.expectMove(me.id, col + 1, row);
        assertEquals(col + 1, me.posX / GameMap.tileSize);
        near.send(93, new Out().b(col - 1).b(row).bytes());
        waitFor("the neighbour's walk", new Client.Condition() {
            public boolean holds() {
                Unit u = unit(near.id);
                return u != null && u.posX / GameMap.tileSize == me.posX / GameMap.tileSize - 2;
            }
        });
    }

    @Test
    public void travelShowsTheOtherMap() throws Exception {
        travel(2);
        assertEquals(20, GameMap.columns); // map 2 of the stand-in: 20 x 12 cells
        assertTrue(unit(near.id) == null);
        travel(0);
        waitFor("the neighbour on map 0", new Client.Condition() {
            public boolean holds() {
                return unit(near.id) != null;
            }
        });
    }

    @Test
    public void publicChatReachesTheMapOnly() throws Exception {
        travel(0);
        Peer far = Peer.login("far");
        far.go(1);
        Client.key('h'); // a key that types opens the chat bar, with it typed
        assertTrue(TextInputScreen.active);
        Client.key('i');
        Client.key(-5);
        assertEquals("walker: hi", near.expect(77).readUTF());
        assertFalse(far.sawBefore(77, -66));
        far.close();
    }

    /** Picks an entry of the menu shown (the message box's or the popup's) with down and fire. */
    static void choose(String label) throws Exception {
        if (MainCanvas.modalPanel != MainCanvas.dialog) {
            FarmTest.choose(label); // the popup menu, once shown
            return;
        }
        Vector items = (Vector) Client.field(MainCanvas.dialog, "options");
        for (int i = 0; !((MenuEntry) items.elementAt(i)).label.equals(label); i++) {
            Client.key(-2);
        }
        Client.key(-5);
    }

    static Unit unit(int id) {
        for (int i = 0; i < GameMap.objectsLayer.size(); i++) {
            Object o = GameMap.objectsLayer.elementAt(i);
            if (o instanceof Unit && ((Unit) o).id == id) {
                return (Unit) o;
            }
        }
        return null;
    }

    private static void waitFor(String what, Client.Condition c) throws InterruptedException {
        try {
            Client.waitFor(c, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** A second player: a bare socket client speaking the framing and key exchange of ServerConnection. */
    static final class Peer {
        final Socket socket;
        final InputStream in;
        final OutputStream out;
        final byte[] key;
        int r;
        int w;
        int id;
        private byte[] last;

        Peer() throws IOException {
            socket = new Socket("127.0.0.1", GameMidlet.port);
            socket.setSoTimeout(10000);
            in = socket.getInputStream();
            out = socket.getOutputStream();
            out.write(new byte[] {-27, 0, 0});
            DataInputStream d = new DataInputStream(in);
            d.readByte();
            d.readUnsignedShort();
            key = new byte[d.readByte()];
            d.readFully(key);
            for (int j = 0; j < key.length - 1; j++) {
                key[j + 1] ^= key[j];
            }
        }

        /** Registers (when new) and logs in a player named like its password. */
        static Peer login(String name) throws IOException {
            Peer p = new Peer();
            p.send(-30, new Out().u(name).u(name).u("").bytes());
            p.expect(-30);
            p.send(-56, new Out().u(name).u(name).u("").bytes());
            p.id = p.expect(-57).readInt();
            return p;
        }

        /** Goes to a map (50: B page, B entry, S x, S y). */
        void go(int map) throws IOException {
            send(50, new Out().b(map).b(-1).s(0).s(0).bytes());
            expect(-73);
        }

        void send(int type, byte[] payload) throws IOException {
            byte[] f = new byte[payload.length + 3];
            f[0] = (byte) type;
            f[1] = (byte) (payload.length >> 8);
            f[2] = (byte) payload.length;
            System.arraycopy(payload, 0, f, 3, payload.length);
            for (int i = 0; i < f.length; i++) {
                f[i] ^= key[w];
                w = (w + 1) % key.length;
            }
            out.write(f);
            out.flush();
        }

        private int next() throws IOException {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed");
            }
            byte v = (byte) (b ^ key[r]);
            r = (r + 1) % key.length;
            return v;
        }

        /** Reads one frame: its type; the payload is kept in last. */
        int frame() throws IOException {
            int t = next();
            last = new byte[(next() & 0xff) << 8 | next() & 0xff];
            for (int i = 0; i < last.length; i++) {
                last[i] = (byte) next();
            }
            return t;
        }

        /** Reads frames until one of the type comes; returns its payload. */
        DataInputStream expect(int type) throws IOException {
            while (frame() != type) {
            }
            return new DataInputStream(new ByteArrayInputStream(last));
        }

        /** Reads the world's moves (-66 S id, B col, B row) until that one comes. */
        void expectMove(int who, int col, int row) throws IOException {
            while (true) {
                DataInputStream m = expect(-66);
                if (m.readShort() == who && m.readByte() == col && m.readByte() == row) {
                    return;
                }
            }
        }

        /** Whether a frame of the type comes before the answer to a move into the wall (-66). */
        boolean sawBefore(int type, int until) throws IOException {
            send(93, new Out().b(0).b(0).bytes());
            boolean saw = false;
            for (int t = frame(); t != until; t = frame()) {
                saw |= t == type;
            }
            return saw;
        }

        void close() throws IOException {
            socket.close();
        }
    }

    static final class Out {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        final DataOutputStream d = new DataOutputStream(b);

        Out u(String s) throws IOException {
            d.writeUTF(s);
            return this;
        }

        Out i(int v) throws IOException {
            d.writeInt(v);
            return this;
        }

        Out s(int v) throws IOException {
            d.writeShort(v);
            return this;
        }

        Out b(int v) throws IOException {
            d.writeByte(v);
            return this;
        }

        byte[] bytes() {
            return b.toByteArray();
        }
    }
}
