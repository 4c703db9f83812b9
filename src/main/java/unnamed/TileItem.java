/*
 * Menu entry painted as one tile of MenuManager.tiles. The flat tileIndex is split by division and
 * modulo on the tile columns: with 4 columns, index 9 gives 2 and 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TileItem extends MenuEntry {
   private final int tileIndex;

   TileItem(String label, int value, int tileIndex) {
      super(label, value);
      this.tileIndex = tileIndex;
   }

   public final void paint(Graphics graphics, int x, int y) {
      MenuManager.tiles.drawTile(this.tileIndex / MenuManager.tiles.columns, this.tileIndex % MenuManager.tiles.columns, x, y, 3, graphics);
   }
}
