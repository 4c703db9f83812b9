package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * Grid item cell that paints its icon and shows the item's description,
 * name and cost lines when clicked.
 */
final class ItemMenuEntry extends MenuItem2 {

   /** Item definition used for the icon and description. */
   private final ItemRecord2 record;

   /** Backing item slot, compared with the selected slot before the details are shown. */
   private final int slot;

   /**
    * @param label cell label
    * @param listener click callback
    * @param record item rendered by this cell
    * @param slot backing item slot
    */
   ItemMenuEntry(final String label, final Listener listener, final ItemRecord2 record, final int slot) {
      super(label, listener);
      this.record = record;
      this.slot = slot;
   }

   public final void paint(final Graphics g, final int x, final int y) {
      GameDataStore.drawables[this.record.rank].drawFrame(g, x + ItemGridMenu.cellSize3 / 2, y + ItemGridMenu.cellSize3 / 2, 3);
   }

   public final void run() {
      if (this.slot == ItemGridMenu.selectedItem || ItemGridMenu.bonusMode) {
         ItemGridMenu.reset();
         ItemGridMenu.addNote(this.record.description);
         ItemGridMenu.addNote((new StringBuffer(String.valueOf(StringTable.namePrefix))).append(this.record.name).append(StringTable.lineSuffix).toString());
         ItemGridMenu.addNote((new StringBuffer(String.valueOf(StringTable.costPrefix))).append(MainCanvas.formatNumber(GameMidlet.player.costs[0])).append(StringTable.lineSuffix).toString());
      }

   }
}
