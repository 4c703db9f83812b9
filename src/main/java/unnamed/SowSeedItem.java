/*
 * Menu entry of kind 5 for a slot; paints the item definition found by its record's id.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SowSeedItem extends MenuEntry {
    private final ItemRecord2 record;

    SowSeedItem(String label, int slot, ItemRecord2 record) {
        super(label, 5, slot);
        this.record = record;
    }

    public final void paint(Graphics g, int x, int y) {
        GameData.findItemDef(record.id).draw(g, 7, x, y, 3);
    }
}
