package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A burst over a team-table slot: count team icons fly out from the slot's centre and are
 * gone after LIFE frames. It advances each time it is painted.
 */
public final class Spark {
    private static final int LIFE = 12;
    /** The 12 x 12 team-icon strip of the team table. */
    private static final short ICONS = 871;

    public int life = LIFE;
    private final int x;
    private final int y;
    private final int count;
    private final int icon;

    public Spark(int x, int y, int count, int icon) {
        this.x = x;
        this.y = y;
        this.count = count < 1 ? 1 : count > 12 ? 12 : count;
        this.icon = icon;
    }

    public final void paint(Graphics g) {
        CachedImage strip = GameDataStore.getIcon(ICONS);
        int radius = (LIFE - life) * 3 * GameScreen.scale;
        for (int i = 0; strip.lastUsed != -1 && i < count; i++) {
            int angle = i * 360 / count;
            g.drawRegion(strip.image, 0, icon * 12, 12, 12, 0,
                    x + (radius * MathUtil.cos(angle) >> 10), y - (radius * MathUtil.sin(angle) >> 10),
                    Graphics.VCENTER | Graphics.HCENTER);
        }
        life--;
    }
}
