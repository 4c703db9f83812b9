/*
 * Part of the stand-in for the game's server (not the real server): one client connection.
 *
 * Wire format, both directions: [type:1][length:2, big-endian][payload]. The client opens with
 * type -27 and an empty payload, in the clear; the stand-in answers -27 [n][n key bytes], in the
 * clear. Both sides then chain the key (key[j+1] ^= key[j]) and XOR every later byte of their
 * stream, type and length included, with key[k % n], k counting the bytes of that direction
 * from 0 (see the client's ServerConnection and ReaderTask).
 */
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

final class Session implements Runnable {
    /** Where the player is. */
    static final int NOWHERE = 0, MAP = 1, HALL = 2, RACE = 3, FARM = 4;

    private final Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private byte[] key;
    private int readIndex;
    private int writeIndex;
    private boolean keyed;

    /** Image scale of the device (from the client info -17). */
    int scale = 1;
    Account account;
    int place = NOWHERE;
    /** World: the map and the cell the avatar stands on; the world map to go back to from elsewhere. */
    int map = -1;
    int world;
    int col;
    int row;
    /** Hall: the game type last chosen with 61 (-1 none), the room, the table and seat. */
    int game = -1;
    int room = -1;
    Hall.Table table;
    int seat = -1;

    Session(Socket socket) {
        this.socket = socket;
    }

    public void run() {
        try {
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new BufferedOutputStream(socket.getOutputStream());
            byte type = in.readByte();
            byte[] first = new byte[in.readUnsignedShort()];
            in.readFully(first);
            if (type != -27) {
                GameServer.log("first frame is " + type + ", not the key request: closed");
                return;
            }
            byte[] raw = new byte[4 + GameServer.RANDOM.nextInt(5)];
            GameServer.RANDOM.nextBytes(raw);
            Out reply = new Out(-27).b(raw.length).raw(raw);
            send(reply);
            key = raw.clone();
            for (int j = 0; j < key.length - 1; j++) {
                key[j + 1] ^= key[j];
            }
            keyed = true;
            while (true) {
                byte t = decode(in.readByte());
                int length = (decode(in.readByte()) & 0xff) << 8 | decode(in.readByte()) & 0xff;
                byte[] payload = new byte[length];
                in.readFully(payload);
                for (int i = 0; i < length; i++) {
                    payload[i] = decode(payload[i]);
                }
                synchronized (GameServer.LOCK) {
                    try {
                        GameServer.handle(this, t, payload);
                    } catch (Exception e) {
                        GameServer.log("packet " + t + " (" + length + " bytes) failed: " + e);
                    }
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (GameServer.LOCK) {
                GameServer.disconnected(this);
            }
            close();
        }
    }

    private byte decode(byte b) {
        if (!keyed) {
            return b;
        }
        byte r = (byte) (b ^ key[readIndex]);
        readIndex = (readIndex + 1) % key.length;
        return r;
    }

    private byte encode(int b) {
        if (!keyed) {
            return (byte) b;
        }
        byte r = (byte) (b ^ key[writeIndex]);
        writeIndex = (writeIndex + 1) % key.length;
        return r;
    }

    /** Writes one frame; a connection that fails is closed. */
    synchronized void send(Out o) {
        byte[] p = o.bytes();
        try {
            out.write(encode(o.type));
            out.write(encode(p.length >> 8));
            out.write(encode(p.length));
            for (int i = 0; i < p.length; i++) {
                out.write(encode(p[i]));
            }
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    String name() {
        return account == null ? "?" : account.name;
    }

    int id() {
        return account == null ? -1 : account.id;
    }
}

/** An account, kept in memory while the stand-in runs. */
final class Account {
    final int id;
    final String name;
    final String password;
    /** Money: 0 coins, 1 gems, 2 the farm's gold (the client's Avatar.amounts). */
    final int[] amounts = {10000, 50, 1000};
    int wins;
    /** Logins so far: the first session of an account gets the farm's tutorial. */
    int logins;
    /** Things owned: item id -> count. */
    final java.util.Map<Integer, Integer> items = new java.util.TreeMap<Integer, Integer>();
    Session session;
    Farm.Land farm;

    Account(int id, String name, String password) {
        this.id = id;
        this.name = name;
        this.password = password;
    }
}

/** An outgoing packet: its type and the payload written so far (big-endian, modified UTF-8). */
final class Out {
    final int type;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final DataOutputStream data = new DataOutputStream(buffer);

    Out(int type) {
        this.type = type;
    }

    Out b(int v) {
        try {
            data.writeByte(v);
        } catch (IOException e) {
        }
        return this;
    }

    Out s(int v) {
        try {
            data.writeShort(v);
        } catch (IOException e) {
        }
        return this;
    }

    Out i(int v) {
        try {
            data.writeInt(v);
        } catch (IOException e) {
        }
        return this;
    }

    Out z(boolean v) {
        return b(v ? 1 : 0);
    }

    Out u(String v) {
        try {
            data.writeUTF(v);
        } catch (IOException e) {
        }
        return this;
    }

    Out raw(byte[] v) {
        buffer.write(v, 0, v.length);
        return this;
    }

    byte[] bytes() {
        return buffer.toByteArray();
    }
}
