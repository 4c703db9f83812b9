/*
 * Checks, against a loopback ServerSocket the test owns, that the server picked in the chooser
 * after login is the one connected to, and that after the key exchange frames are xor-scrambled
 * both ways. Both tests overwrite the server table of the variant in Settings values[4], and run
 * in name order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/** The server chooser, and the framing and key exchange against a socket the test holds. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectionTest {

    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    /** A server table of one group with two servers on the loopback address. */
    private static void servers(int first, int second) {
        int variant = Settings.get().values[4];
        GameMidlet.serverNames[variant] = new String[][] {{"group", "one", "two"}};
        GameMidlet.serverHosts[variant] = new String[][] {{GameMidlet.hostName, GameMidlet.hostName}};
        GameMidlet.serverPorts[variant] = new int[][] {{first, second}};
    }

    private static ServerSocket held() throws Exception {
        // Port 0 lets the system pick a free port, read back with getLocalPort; the 10 second
        // timeout makes accept and reads fail the test instead of hanging it.
        ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        socket.setSoTimeout(10000);
        return socket;
    }

    @Test
    public void aTheChosenServerGetsTheLogin() throws Exception {
        ServerSocket other = held();
        // The first entry keeps the client's usual port, so only choosing the second entry reaches
        // the held socket.
        servers(GameMidlet.port, other.getLocalPort());
        LoginScreen login = LoginScreen.getInstance();
        login.nameField.setText("nobody");
        login.passwordField.setText("x");
        Client.key(-7); // log in: the chooser lists the servers
        assertSame(ServerChooser.current, MainCanvas.currentScreen);
        Client.paint();
        Client.key(-2); // the second server
        Client.key(-6); // OK
        Socket socket = other.accept();
        socket.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        assertEquals(-27, in.readByte());
        socket.close();
        other.close();
    }

    @Test
    public void bFramesAreScrambledBothWaysAfterTheKey() throws Exception {
        ServerSocket server = held();
        // Both entries name the same socket, so it gets the connection whichever is used.
        servers(server.getLocalPort(), server.getLocalPort());
        ServerConnection.get().follow();
        ServerConnection.get().open();
        Socket socket = server.accept();
        socket.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        assertEquals(-27, in.readByte()); // the key request, in the clear
        // A frame is a type byte, an unsigned short payload length, then the payload; the request
        // has none.
        assertEquals(0, in.readUnsignedShort());
        // Type -27, length 4, payload 3, 5, 9, 1; the expected key takes the three bytes after the
        // 3.
        out.write(new byte[] {-27, 0, 4, 3, 5, 9, 1}); // the key, in the clear
        out.flush();
        // Each key byte is the xor of the payload bytes so far: 5, 12, 13.
        byte[] key = {5, 5 ^ 9, 5 ^ 9 ^ 1}; // chained
        // the first packet queued, the client info -1 (I version), comes scrambled
        assertEquals(-1, (byte) (in.readByte() ^ key[0]));
        assertEquals(0, (byte) (in.readByte() ^ key[1]));
        // Bytes are xored with key[i mod 3] from the frame's first byte, so the type and length
        // are scrambled too.
        assertEquals(4, (byte) (in.readByte() ^ key[2]));
        // the identity -57 (I id, U name), sent scrambled, is read
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream frame = new DataOutputStream(bytes);
        frame.writeByte(-57);
        // Length 9: the int's 4 bytes, writeUTF's 2-byte length and 3 characters.
        frame.writeShort(4 + 2 + 3);
        frame.writeInt(4242);
        frame.writeUTF("abc");
        byte[] data = bytes.toByteArray();
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        out.write(data);
        out.flush();
        // Passes once the client has parsed the frame into the player's id and name.
        Client.waitFor(new Client.Condition() {
            public boolean holds() {
                return GameMidlet.player.id == 4242 && "abc".equals(GameMidlet.player.name);
            }
        }, 5000);
        socket.close();
        server.close();
    }
}
