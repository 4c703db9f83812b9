/*
 * A farm-shop grid cell (code 9) that draws its FarmItemDef centred in the cell. When it is the
 * selected cell, it shows the item's name and price as notes.
 */
package unnamed;

import BelmeTec.MainCanvas;

import javax.microedition.lcdui.Graphics;

/** A tool cell of the farm shop (grid code 9), with the tool's name and price. */
final class ShortcutButton extends MenuEntry {
  private final FarmItemDef event;
  private final int index;

  ShortcutButton(String text, int itemIndex, FarmItemDef event, int index) {
    super(text, 9, itemIndex);
    this.event = event;
    this.index = index;
  }

  public final void paint(Graphics g, int x, int y) {
    event.paint(g, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2);
  }

  public final void run() {
    // Only the currently selected cell acts. reset clears the earlier notes before the two lines
    // are added.
    if (index == ItemGridMenu.selectedItem) {
      ItemGridMenu.reset();
      ItemGridMenu.addNote(event.name);
      ItemGridMenu.addNote(StringTable.encodedStringAx +
          MainCanvas.formatCount(event.price, event.goldPrice, false));
    }
  }
}
