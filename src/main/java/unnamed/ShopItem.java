package unnamed;

import java.util.Vector;

/** An offer of the shop catalogue: two or three prices with their currency flags, how long it lasts (ms, -1 always) and its options. */
public final class ShopItem {
    public short id;
    public String name;
    public short firstValue;
    public short secondValue;
    public short thirdValue;
    public byte firstFlag;
    public byte secondFlag;
    public byte thirdFlag;
    public int duration;
    /** The options: Points with a code (x) and a value (y). */
    public Vector options;
}
