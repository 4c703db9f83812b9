package unnamed;

public final class RoomRecord {

    public byte id;
    public byte state;
    public byte value;

    public RoomRecord(byte id, byte value) {
        this.id = id;
        this.state = (byte) 0;
        this.value = value;
    }

    public RoomRecord() {
    }
}
