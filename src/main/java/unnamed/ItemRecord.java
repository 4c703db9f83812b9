package unnamed;

public final class ItemRecord {

    public byte id;
    public byte flags;
    public byte value;

    public ItemRecord(byte i, byte j) {
        this.id = i;
        this.flags = (byte) 0;
        this.value = j;
    }

    public ItemRecord() {
    }
}
