package unnamed;

import javax.microedition.lcdui.Graphics;

/** A seed the player holds, in the inventory grid; it shows the seed and its count (grid code 12). */
final class PendingItemEntry extends MenuItem2 {
    private final ItemRecord2 record;

    PendingItemEntry(String label, int slot, ItemRecord2 record, int index) {
        super(label, 12, slot);
        this.record = record;
    }

    public final void paint(Graphics g, int x, int y) {
        GameData.findItemDef(this.record.id).draw(g, 7, x + ItemGridMenu.cellSize3 / 2, y + ItemGridMenu.cellSize3 / 2, 3);
    }

    public final void run() {
        if (ItemGridMenu.getInstance().rightTarget == this) {
            ItemGridMenu.reset();
            ItemGridMenu.addNote(this.record.name);
            ItemGridMenu.addNote(new StringBuffer().append(StringTable.quantityPrefix).append(this.record.count).toString());
        }
    }
}
