package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A number, an image, an item frame or a text that floats up from a point of the world after
 * a delay and then goes (MainCanvas.drawItems; drawn after the camera translation).
 */
public final class DrawItem {
    /** Frames it floats for. */
    private static final int LIFE = 25;

    private final int x;
    private int y;
    private final int value;
    private final Image image;
    private final int frameId;
    private final String text;
    private final Font font;
    private int delay;
    private int age;

    /**
     * A value (shown unless 0) with an image or an item frame (GameData.frames, -1 for none).
     * The fourth and last arguments are -1 at every call.
     */
    public DrawItem(int x, int y, int value, int color, Image image, int delay, int frameId, int life) {
        this.x = x;
        this.y = y;
        this.value = value;
        this.image = image;
        this.frameId = frameId;
        this.text = null;
        this.font = MainCanvas.fontSmall;
        this.delay = delay;
    }

    /** A text; style 0 is small, other styles medium. The fourth argument is -1 at every call. */
    public DrawItem(int x, int y, String text, int color, int style, int delay) {
        this.x = x;
        this.y = y;
        this.value = 0;
        this.image = null;
        this.frameId = -1;
        this.text = text;
        this.font = style == 0 ? MainCanvas.fontSmall : MainCanvas.fontMedium;
        this.delay = delay;
    }

    public final void update() {
        if (delay > 0) {
            delay--;
            return;
        }
        y--;
        if (++age >= LIFE) {
            MainCanvas.drawItems.removeElement(this);
        }
    }

    public final void paint(Graphics g) {
        if (delay > 0) {
            return;
        }
        int left = x;
        if (image != null) {
            g.drawImage(image, x, y, Graphics.VCENTER | Graphics.RIGHT);
        } else if (frameId >= 0 && GameData.frames != null && GameData.frames[frameId] != null) {
            SpriteFrame frame = GameData.frames[frameId];
            int s = GameScreen.scale;
            g.drawRegion(GameData.images[frame.imageId], frame.srcX * s, frame.srcY * s, frame.width * s,
                    frame.height * s, 0, x, y, Graphics.VCENTER | Graphics.RIGHT);
        } else if (value != 0) {
            left = x - font.getStringWidth(String.valueOf(value)) / 2;
        }
        if (text != null) {
            font.drawText(g, text, x, y - font.getHeight() / 2, 2);
        } else if (value != 0) {
            font.drawText(g, String.valueOf(value), left + 1, y - font.getHeight() / 2, 0);
        }
    }
}
