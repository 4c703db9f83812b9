/*
 * Receives packets for one ServerConnection until it stops. Each packet is a type byte, a two-byte
 * big-endian length and then the payload, with every byte passed through
 * ServerConnection.decodeByte once encrypted is set. Type -27 loads the key and sets that flag,
 * and all other packets go to the connection's handler. It also updates the byte and packet
 * counters and the traffic text, and on exit notifies the handler and closes the streams.
 */
package unnamed;

import java.io.IOException;

final class ReaderTask implements Runnable {
    private ServerConnection connection;

    ReaderTask(final ServerConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        try {
            while (this.connection.isRunning()) {
                final byte rawType = this.connection.input.readByte();
                byte type;
                if (this.connection.encrypted) {
                    type = ServerConnection.decodeByte(this.connection, rawType);
                }
                else {
                    type = rawType;
                }
                int length;
                if (this.connection.encrypted) {
                    final byte highByte = ServerConnection.decodeByte(this.connection, this.connection.input.readByte());
                    // The high byte comes first, and each byte is masked with 0xFF so a negative
                    // decoded byte counts as 0 to 255; 0x01 then 0x2C gives 300.
                    length = ((highByte & 0xFF) << 8 | (ServerConnection.decodeByte(this.connection, this.connection.input.readByte()) & 0xFF));
                }
                else {
                    length = this.connection.input.readUnsignedShort();
                }
                final byte[] payload = new byte[length];
                int offset = 0;
                int count = 0;
                // Reads until the payload is full or read returns -1; a zero-length payload skips
                // this loop and counts no bytes.
                while (count != -1 && offset < length) {
                    if ((count = this.connection.input.read(payload, offset, length - offset)) > 0) {
                        offset += count;
                        // offset == count holds only on the first chunk, so each packet adds its
                        // payload size plus 5.
                        this.connection.bytesRead += count + (offset == count ? 5 : 0);
                        final int total = ServerConnection.getInstance().bytesRead + ServerConnection.getInstance().bytesSent;
                        // The text is whole KiB, a separator, then one digit from the remainder
                        // divided by 102: a total of 2600 gives 2, then 552 / 102 = 5.
                        final StringBuffer buffer = new StringBuffer(String.valueOf(total / 1024));
                        final char[] separatorChars = new char[0 + 1];
                        separatorChars[0] ^= 0x2fca;
                        final StringBuffer withFraction = buffer.append(StringDecoder.decode(separatorChars, 9052 << 16 | 0x609a)).append(total % 1024 / 102);
                        final char[] unitChars = new char[0 + 1];
                        unitChars[0] ^= 0x73f;
                        this.connection.trafficText = withFraction.append(StringDecoder.decode(unitChars, 25601 << 16 | 0x6247)).toString();
                    }
                }
                if (this.connection.encrypted) {
                    for (int j = 0; j < payload.length; ++j) {
                        payload[j] = ServerConnection.decodeByte(this.connection, payload[j]);
                    }
                }
                final Packet packet = new Packet(type, payload);
                ++this.connection.packetCount;
                // Handler exceptions are dropped here, so one bad packet does not end the loop.
                try {
                    // packet type -27 carries the session key
                    if (packet.type == -27) {
                        this.readKeyPacket(packet);
                    }
                    else {
                        this.connection.handler.handle(packet);
                    }
                }
                catch (Exception ignored) {}
            }
        }
        catch (Exception ignored) {}
        // Reached when isRunning turns false or a read throws, as at end of stream; nothing is
        // reported unless the connection is still marked connected.
        if (this.connection.connected) {
            if (this.connection.handler != null) {
                // More than 500 ms since lastActivity counts as a disconnect; anything sooner is
                // reported as an error.
                if (System.currentTimeMillis() - this.connection.lastActivity > 500L) {
                    this.connection.handler.onDisconnected();
                }
                else {
                    this.connection.handler.onError();
                }
            }
            if (ServerConnection.getThread(this.connection) != null) {
                ServerConnection.closeStreams(this.connection);
            }
        }
    }

    private void readKeyPacket(final Packet packet) {
        try {
            final byte keyLength;
            this.connection.key = new byte[keyLength = packet.getInput().readByte()];
            for (int i = 0; i < keyLength; ++i) {
                this.connection.key[i] = packet.getInput().readByte();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // each key byte is chained with the previous one
        for (int j = 0; j < this.connection.key.length - 1; ++j) {
            this.connection.key[j + 1] ^= this.connection.key[j];
        }
        // Headers and payloads of the following packets pass through decodeByte.
        this.connection.encrypted = true;
    }
}
