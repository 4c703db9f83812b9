package unnamed;

public final class DataRecord {
    public byte id;
    public byte level;
    public byte count;
    public boolean locked;
    public boolean visible;
    public int value;
    public String label;
}
