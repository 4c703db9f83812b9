/*
 * A reward-chest menu entry with code 12 that paints icon 62 at its position with anchor 3.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ChestRewardsItem extends MenuEntry {
    ChestRewardsItem(String label) {
        super(label, 12);
    }

    public final void paint(Graphics graphics, int x, int y) {
        GameData.draw(graphics, 62, x, y, 3);
    }
}
