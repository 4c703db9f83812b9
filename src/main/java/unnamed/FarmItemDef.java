package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item of the farm shop (GameData.events): tools, feed, remedies. Its category and
 * subType say what it is used on and how; price and goldPrice what it costs; isListed
 * whether the shop offers it.
 */
public final class FarmItemDef {
    public short id;
    public String name;
    public byte category;
    public byte subType;
    public int price;
    public int goldPrice;
    public short iconId;
    public boolean isListed;
    /** Tab of the item grid the item is shown on. */
    public int tabIndex;

    /** Draws the item's icon centred on x, y. */
    public final void paint(Graphics g, int x, int y) {
        GameDataStore.drawIcon(g, iconId, x, y, 3);
    }
}
