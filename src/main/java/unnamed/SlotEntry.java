package unnamed;

/** One of the ten slots a table move sends (PacketWriter.sendCode65Array): its kind (0 empty) and value. */
public final class SlotEntry {
    public byte kind;
    public byte value;
}
