package unnamed;

import BelmeTec.MainCanvas;

import javax.microedition.lcdui.Graphics;

final class ShortcutButton extends MenuEntry {
  private final EventDef event;
  private final int index;

  ShortcutButton(String text, int x, EventDef event, int index) {
    super(text, 9, x);
    this.event = event;
    this.index = index;
  }

  public final void paint(Graphics g, int x, int y) {
    event.paint(g, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2);
  }

  public final void run() {
    if (index == ItemGridMenu.selectedItem) {
      ItemGridMenu.reset();
      ItemGridMenu.addNote(event.name);
      ItemGridMenu.addNote(StringTable.encodedStringAx +
          MainCanvas.formatCount(event.price, event.goldPrice, false));
    }
  }
}
