/*
 * Holds an id, flags and value as bytes; the two-argument constructor starts flags at zero.
 */
package unnamed;

public final class RoomRecord {

    public byte id;
    public byte flags;
    public byte value;

    public RoomRecord(byte i, byte j) {
        this.id = i;
        this.flags = (byte) 0;
        this.value = j;
    }

    public RoomRecord() {
    }
}
