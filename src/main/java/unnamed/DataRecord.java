package unnamed;

public final class DataRecord {
    public byte kind;
    public byte level;
    public byte count;
    public boolean enabled;
    public boolean visible;
    public int value;
    public String label;
}
