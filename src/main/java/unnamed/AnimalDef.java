package unnamed;

/**
 * An animal of the farm (GameData.entryList): its name and text, prices in coins and gold,
 * icon and product icon, the kind of place it lives in (1 pen, 2 barn, 3 pet, 4 grazing),
 * the icons of its growth stages (stageIcons) and the minutes a cycle takes.
 */
public final class AnimalDef {
    public short id;
    public String name;
    public String text;
    public int[] prices = new int[2];
    public short icon;
    public short productIcon;
    public short[] stageIcons = new short[3];
    public byte kind;
    public byte[][] table = new byte[3][12];
    public byte level;
    public short posX;
    public short posY;
    public int cycleTime;
}
