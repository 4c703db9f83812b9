package unnamed;

import java.io.IOException;

/**
 * Base of the senders: builds one outgoing packet at a time and hands it to the
 * connection's queue when it is ended. A packet is begun with beginPacket(type)
 * (also called setCommand, sendCommand, writeCommand, sendByte by some callers),
 * written with the write methods, and ended with endPacket() (also send(), flush()).
 */
public abstract class BasePacketSender {
    /** The packet being built, null when none is open. */
    protected Packet packet;

    public final void beginPacket(byte type) {
        this.packet = new Packet(type);
    }

    public final void setCommand(byte type) {
        this.beginPacket(type);
    }

    public final void sendCommand(byte type) {
        this.beginPacket(type);
    }

    public final void writeCommand(byte type) {
        this.beginPacket(type);
    }

    public final void sendByte(byte type) {
        this.beginPacket(type);
    }

    /**
     * Queues the open packet for sending; does nothing when no packet is open. The packet is read
     * once: another thread ending the same sender could empty the field between a check and a use
     * (a null queued stops the connection's writer).
     */
    public final void endPacket() {
        Packet open = this.packet;
        this.packet = null;
        if (open != null) {
            ServerConnection.get().sendMessage(open);
        }
    }

    public final void send() {
        this.endPacket();
    }

    public final void flush() {
        this.endPacket();
    }

    /** Writes a 4-byte int. */
    public final void writeValue(int value) {
        try {
            this.packet.stream().writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes one byte. */
    public final void writeValue(byte value) {
        try {
            this.packet.stream().writeByte(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeCount(int value) {
        this.writeValue(value);
    }

    public final void write(int value) {
        this.writeValue(value);
    }

    public final void writeIntField(int value) {
        this.writeValue(value);
    }

    public final void writeCode(byte value) {
        this.writeValue(value);
    }

    public final void writeByteField(byte value) {
        this.writeValue(value);
    }

    /** Writes a 2-byte short. */
    public final void writeShortValue(short value) {
        try {
            this.packet.stream().writeShort(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeShortField(short value) {
        this.writeShortValue(value);
    }

    /** Writes a string in modified UTF-8 with its 2-byte length. */
    public final void writeString(String value) {
        try {
            this.packet.stream().writeUTF(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendString(String value) {
        this.writeString(value);
    }

    public final void writeTextField(String value) {
        this.writeString(value);
    }
}
