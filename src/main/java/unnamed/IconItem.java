/*
 * Menu entry that paints itself by passing its iconId and the given position to
 * GameDataStore.drawIcon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class IconItem extends MenuEntry {
   private final short iconId;

   IconItem(String label, Listener listener, short iconId) {
      super(label, listener);
      this.iconId = iconId;
   }

   public final void paint(Graphics graphics, int x, int y) {
      GameDataStore.drawIcon(graphics, this.iconId, x, y, 3);
   }
}
