/*
 * Draws a sprite whose frame layout comes from a parent SpriteItem but whose pixels come from this
 * object's own image entry, so one layout can serve several images. Source rectangles and offsets
 * are stored unscaled and multiplied by GameScreen.scale when drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite extends Drawable {

    public short entryId;

    public final void drawFrame(Graphics g, int x, int y, int flags) {
        SpriteItem parent = (SpriteItem) GameDataStore.getDrawable(this.parentId);
        // Only when this object's frame is the parent's first frame is it drawn straight from this
        // entry's image; any other frame is left to the parent's draw.
        if (this.frameId == parent.frameIds[0]) {
            SpriteFrame frame = GameDataStore.spriteFrames[parent.frameIds[0]];
            g.drawRegion(GameDataStore.getEntry(this.entryId).image, frame.srcX * GameScreen.scale, frame.srcY * GameScreen.scale, frame.width * GameScreen.scale, frame.height * GameScreen.scale, 0, x, y, flags);
            return;
        }
        parent.draw(g, x, y, flags);
    }

    public final void drawPart(Graphics g, int index, int x, int y, int flags) {
        SpriteItem parent = (SpriteItem) GameDataStore.getDrawable(this.parentId);
        SpriteFrame frame = GameDataStore.spriteFrames[parent.frameIds[index]];
        // For a mirrored part the x offset is flipped as x + ox − (2·ox + w) = x − ox − w; e.g.
        // scale 2, offsetX 3, width 10 gives x + 6 normally and x − 26 mirrored.
        GameDataStore.drawEntry(g, this.entryId, frame.srcX, frame.srcY, frame.width, frame.height, (x + (parent.offsetX[index] * GameScreen.scale)) - (flags == Sprite.TRANS_MIRROR ? ((parent.offsetX[index] * GameScreen.scale) << 1) + (frame.width * GameScreen.scale) : 0), y + (parent.offsetY[index] * GameScreen.scale), flags);
    }
}
