package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into frames of width x height, numbered row by row (columns to a row).
 * A frame the image does not hold, as with the blank placeholder, draws nothing.
 */
public final class SpriteSheet {
    public final Image image;
    public final int width;
    public final int height;
    /** Frames in a row, and frames in all. */
    public final int columns;
    public final int count;

    public SpriteSheet(Image image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.columns = width > 0 ? image.getWidth() / width : 0;
        this.count = height > 0 ? columns * (image.getHeight() / height) : 0;
    }

    /** The named image of the open resource pack, cut into frames. */
    public static SpriteSheet load(String name, int width, int height) {
        return new SpriteSheet(PackedResources.findImage(name), width, height);
    }

    public final void draw(int frame, int x, int y, int anchor, Graphics g) {
        draw(frame, x, y, 0, anchor, g);
    }

    public final void draw(int frame, int x, int y, int transform, int anchor, Graphics g) {
        if (frame >= 0 && frame < count) {
            g.drawRegion(image, frame % columns * width, frame / columns * height, width, height,
                    transform, x, y, anchor);
        }
    }

    /** Draws the frame in the given row and column. */
    public final void drawTile(int row, int col, int x, int y, int anchor, Graphics g) {
        if (col < columns) {
            draw(row * columns + col, x, y, 0, anchor, g);
        }
    }
}
