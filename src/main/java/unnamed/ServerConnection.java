package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import main.GameMidlet;

/**
 * The socket session with the game server (one at a time).
 *
 * Wire format, both directions: [type:1][length:2, big-endian, unsigned][payload:length].
 * Right after connecting the client sends type -27 with an empty payload, in the clear.
 * The server answers -27 in the clear with [n:1][n key bytes]; ReaderTask chains the key
 * (key[j+1] ^= key[j]) and sets encrypted. From then on every byte of every frame, in
 * each direction, is XORed with the chained key: byte k of a direction's stream after
 * the key uses key[k % n] (separate counters for reading and writing, both from 0).
 * Outgoing packets wait in the writer queue until the key has arrived.
 */
public final class ServerConnection {
    private static ServerConnection instance;

    /** Set by the watchdog when a connect attempt was given up. */
    static boolean timedOut;

    DataInputStream input;
    private DataOutputStream output;
    private SocketConnection socket;
    private PacketQueueWorker writer;
    Thread readerThread;

    byte[] key;
    private int readIndex;
    private int writeIndex;
    /** The key has arrived: frames are scrambled and the queue may send. */
    boolean encrypted;

    boolean connecting;
    boolean connected;
    MessageHandler handler;
    Listener onFailure;

    long lastActivity;
    /** Bytes received and bytes sent, frame headers included. */
    int bytesRead;
    int bytesSent;
    String trafficText = "";
    /** The address of the open connection. */
    private String address;
    /** Packets received on this connection. */
    public int packetCount;

    private ServerConnection() {
        this.handler = MessageHandler.getInstance();
        this.onFailure = this.handler;
    }

    public static ServerConnection get() {
        if (instance == null) {
            instance = new ServerConnection();
        }
        return instance;
    }

    public static ServerConnection getInstance() {
        return get();
    }

    public static ServerConnection instance() {
        return get();
    }

    /**
     * The server chosen in ServerChooser: socket://host:port of the entry ServerChooser.group, ServerChooser.offset
     * (from 1; 0 is the first entry) of the server tables, GameMidlet.serverHosts (hosts)
     * and serverPorts (ports).
     */
    static String chosenAddress() {
        int variant = Settings.get().values[4];
        ServerChooser chooser = ServerChooser.get();
        int entry = chooser.offset > 0 ? chooser.offset - 1 : 0;
        return "socket://" + GameMidlet.serverHosts[variant][chooser.group][entry] + ":"
                + GameMidlet.serverPorts[variant][chooser.group][entry];
    }

    /** Closes the connection when it is not to the server chosen now (the next send reopens it). */
    public void follow() {
        if (this.connected && !chosenAddress().equals(this.address)) {
            this.close();
        }
    }

    /** Opens the socket to the server chosen (see chosenAddress), unless one is open or opening. */
    public void open() {
        if (this.connected) {
            return;
        }
        this.writer = new PacketQueueWorker(this);
        this.packetCount = 0;
        this.connected = true;
        this.address = chosenAddress();
        new Thread(new SocketConnectTask(this, this.address)).start();
        // queued now, sent right after the key exchange
        PacketSender.getInstance().sendClientInfo();
    }

    /** (Re)connects when the socket is not open; label names the server entry, for the log. */
    public void send(String label) {
        System.out.println(label);
        this.open();
    }

    public boolean isOpen() {
        return this.connected;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isRunning() {
        return this.connected;
    }

    /** Queues a packet for the writer thread. Dropped when no connection is open. */
    public void sendMessage(Packet packet) {
        if (this.writer != null) {
            this.writer.enqueue(packet);
        }
    }

    /** Closes the socket and its streams and forgets the key; waits for the reader to end. */
    public void close() {
        Thread reader = this.readerThread;
        this.connected = false;
        this.connecting = false;
        this.encrypted = false;
        this.key = null;
        this.readIndex = 0;
        this.writeIndex = 0;
        this.writer = null;
        try {
            if (this.socket != null) {
                this.socket.close();
            }
            if (this.output != null) {
                this.output.close();
            }
            if (this.input != null) {
                this.input.close();
            }
        } catch (Exception e) {
        }
        this.socket = null;
        this.output = null;
        this.input = null;
        this.readerThread = null;
        if (reader != null && reader != Thread.currentThread()) {
            try {
                reader.join(1000); // so that it does not take a new connection for its own
            } catch (InterruptedException e) {
            }
        }
    }

    void closeSocket() {
        this.close();
    }

    static void setSocket(ServerConnection c, SocketConnection socket) {
        c.socket = socket;
    }

    static SocketConnection getSocket(ServerConnection c) {
        return c.socket;
    }

    static void setOutput(ServerConnection c, DataOutputStream output) {
        c.output = output;
    }

    static Runnable writerTask(ServerConnection c) {
        return c.writer;
    }

    static Thread getThread(ServerConnection c) {
        return c.readerThread;
    }

    static void closeStreams(ServerConnection c) {
        c.close();
    }

    /** Writes a packet straight to the socket (used for the first, unscrambled -27). */
    static void send(ServerConnection c, Packet packet) throws IOException {
        writeFrame(c, packet);
    }

    /** Writes one frame, scrambled once the key has arrived. */
    static void writeFrame(ServerConnection c, Packet packet) throws IOException {
        DataOutputStream out = c.output;
        if (out == null) {
            return;
        }
        byte[] data = packet.payload();
        int length = data.length;
        if (c.encrypted) {
            out.writeByte(encodeByte(c, packet.type));
            out.writeByte(encodeByte(c, (byte) (length >> 8)));
            out.writeByte(encodeByte(c, (byte) length));
            for (int i = 0; i < length; i++) {
                data[i] = encodeByte(c, data[i]);
            }
        } else {
            out.writeByte(packet.type);
            out.writeShort(length);
        }
        out.write(data);
        out.flush();
        c.bytesSent += length + 5;
    }

    /** Unscrambles one received byte. */
    static byte decodeByte(ServerConnection c, byte b) {
        byte result = (byte) (b ^ c.key[c.readIndex]);
        c.readIndex = (c.readIndex + 1) % c.key.length;
        return result;
    }

    /** Scrambles one byte to send. */
    private static byte encodeByte(ServerConnection c, byte b) {
        byte result = (byte) (b ^ c.key[c.writeIndex]);
        c.writeIndex = (c.writeIndex + 1) % c.key.length;
        return result;
    }
}
