package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What grows on a farm plot (GameData.items): its name and icon, the hours it takes to
 * grow (growTime) and to wither after (lifeTime, -1 never), its prices in coins and gold,
 * the product it yields, and the tile-table frames of its stages. One that givesItem
 * yields the item itemId instead.
 */
public final class SeedDef {
    public short id;
    public String name;
    public String lowerName;
    public byte[] tags;
    public byte kind;
    public short icon;
    public short itemId;
    public short productId;
    public int growTime;
    public int lifeTime;
    public int[] prices = new int[2];
    public short[] stageFrames;
    public boolean givesItem;

    /** Draws the frame of a stage (an index into stageFrames) of GameData's tile table. */
    public final void draw(Graphics g, int stage, int x, int y, int anchor) {
        if (stageFrames == null || stage < 0 || stage >= stageFrames.length || GameData.frames == null) {
            return;
        }
        int index = stageFrames[stage];
        if (index < 0 || index >= GameData.frames.length || GameData.frames[index] == null) {
            return;
        }
        SpriteFrame frame = GameData.frames[index];
        Image image = GameData.images != null && frame.imageId < GameData.images.length ? GameData.images[frame.imageId] : null;
        if (image != null) {
            g.drawRegion(image, frame.srcX * GameScreen.scale, frame.srcY * GameScreen.scale,
                    frame.width * GameScreen.scale, frame.height * GameScreen.scale, 0, x, y, anchor);
        }
    }
}
