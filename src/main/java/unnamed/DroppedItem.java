package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Feed the player has thrown (MapBattleScene.dropFeed): it flies as its motion moves it
 * until it lies at groundY, and waits in its queue (MapBattleScene.feedQueues) and on
 * the map (GameMap.flyers) till an animal eats it (FeedingUnit.absorbNearby).
 */
public final class DroppedItem extends Entity2 {
    /** The item thrown (an FarmItemDef id). */
    public short itemId;
    /** Its size in pixels. */
    public int width;
    public int height;
    /** Pixels a frame, across and down. */
    public int vx;
    public int vy;
    /** The row it comes to lie on. */
    public int groundY;
    /** Its flight; null once it lies on the ground. */
    public DropMotion motion;

    public DroppedItem(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final void tick() {
        if (this.motion != null && !this.motion.step()) {
            this.motion = null;
        }
    }

    /** Draws the item's icon where it is. */
    public final void paint(Graphics g) {
        FarmItemDef def = MapBattleScene.findItemDef(this.itemId);
        if (def != null) {
            def.paint(g, this.posX * GameScreen.scale, this.posY * GameScreen.scale);
        }
    }
}
