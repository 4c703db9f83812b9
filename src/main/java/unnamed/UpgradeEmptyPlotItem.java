package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text row whose paint draws icon 65 at the row position.
 */
final class UpgradeEmptyPlotItem extends MenuEntry {

   UpgradeEmptyPlotItem(final String label) {
      super(label, 11);
   }

   public final void paint(final Graphics g, final int x, final int y) {
      GameData.draw(g, 65, x, y, 3);
   }
}
