package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the game protocol: a type byte and a payload. On the wire it is
 * framed as [type:1][length:2, big-endian][payload] (see ServerConnection).
 * An incoming packet is read through getInput(), an outgoing one is written through stream().
 */
public final class Packet {
    public byte type;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    /** An outgoing packet of the given type with an empty payload. */
    public Packet(byte type) {
        this.type = type;
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.buffer);
    }

    /** An incoming packet of the given type carrying the given payload. */
    public Packet(byte type, byte[] data) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    /** The stream the payload of an outgoing packet is written to. */
    public DataOutputStream stream() {
        return this.output;
    }

    /** The stream the payload of an incoming packet is read from. */
    public DataInputStream getInput() {
        return this.input;
    }

    public DataInputStream input() {
        return this.input;
    }

    /** The payload written so far (empty for an incoming packet). */
    public byte[] payload() {
        if (this.buffer == null) {
            return new byte[0];
        }
        return this.buffer.toByteArray();
    }
}
