package unnamed;

/** One effect of the downloaded effect table (GameDataStore.parseEffects). */
public final class EffectRecord {
    public short id;
    public short value;
    public byte type;
    public byte level;
    public byte count;
}
