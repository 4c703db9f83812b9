/*
 * Menu entry that keeps MenuEntry's text and action but paints itself by passing spriteIndex and
 * the position to MenuManager.menuSprite.draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpriteMenuItem extends MenuEntry {
    private final int spriteIndex;

    SpriteMenuItem(final String text, final Listener action, final int spriteIndex) {
        super(text, action);
        this.spriteIndex = spriteIndex;
    }

    public final void paint(final Graphics graphics, final int x, final int y) {
        MenuManager.menuSprite.draw(this.spriteIndex, x, y, 0, 3, graphics);
    }
}
