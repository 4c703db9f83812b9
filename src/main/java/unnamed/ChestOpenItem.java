/*
 * A reward-chest menu entry with code 13; it paints icon 64 while the chest count is positive,
 * else 63.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ChestOpenItem extends MenuEntry {
   ChestOpenItem(String label) {
      super(label, 13);
   }

   public final void paint(Graphics g, int x, int y) {
      GameData.draw(g, MapBattleScene.chest.count > 0 ? 64 : 63, x, y, 3);
   }
}
