/*
 * Describes a rectangle of a stored image in unscaled units; draw multiplies its origin and size
 * by GameScreen.scale and draws that region untransformed at the given anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame {
    public short index;
    public short imageId;
    public short srcX;
    public short srcY;
    public short width;
    public short height;

    public final void draw(final Graphics graphics, final int x, final int y, final int anchor) {
        graphics.drawRegion(GameDataStore.getEntry(this.imageId).image, this.srcX * GameScreen.scale, this.srcY * GameScreen.scale, this.width * GameScreen.scale, this.height * GameScreen.scale, 0, x, y, anchor);
    }
}
