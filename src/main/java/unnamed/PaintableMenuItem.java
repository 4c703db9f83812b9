package unnamed;

import javax.microedition.lcdui.Graphics;

// A menu entry that shows an item with its icon
final class PaintableMenuItem extends MenuEntry {

    private final ItemRecord2 record;

    // Takes the item record it shows
    public PaintableMenuItem(String label, Listener action, ItemRecord2 record) {
        super(label, action);
        this.record = record;
    }

    // Draws the item's icon at the point
    public final void paint(Graphics g, int x, int y) {
        GameData.findItemDef(this.record.id).draw(g, 7, x, y, 3);
    }
}
