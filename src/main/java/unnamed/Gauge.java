package unnamed;

import javax.microedition.lcdui.Graphics;

/** The small gauge drawn beside a store in its status panel: a framed bar, full when the store is. */
final class Gauge {
    public final void draw(Graphics g, int x, int y, boolean filled) {
        int w = 6 * GameScreen.scale;
        int h = 20 * GameScreen.scale;
        g.setColor(filled ? 0x3CB043 : 0x404040);
        g.fillRect(x, y - h, w, h);
        g.setColor(0);
        g.drawRect(x, y - h, w, h);
    }
}
