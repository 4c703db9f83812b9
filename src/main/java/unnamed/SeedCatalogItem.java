/*
 * Shop-grid cell for one catalogue seed. paint draws frame 7 of the seed's definition centred in
 * the cell. When this entry is the menu's right target, run replaces the menu notes with the
 * seed's name and its two prices.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A seed cell of the shop grid: buys the seed from the catalogue (grid code 7). */
final class SeedCatalogItem extends MenuEntry {
    private final int catalogId;

    SeedCatalogItem(String label, int catalogId, int index) {
        super(label, 7, catalogId);
        this.catalogId = catalogId;
    }

    public final void paint(Graphics g, int x, int y) {
        // Anchor 3 is HCENTER|VCENTER, so the frame is centred on the cell's midpoint.
        GameData.findItemDef(this.catalogId).draw(g, 7, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2, 3);
    }

    public final void run() {
        // Acts only when this entry is the right target.
        if (ItemGridMenu.getInstance().rightTarget == this) {
            SeedDef seed = GameData.findItemDef(this.catalogId);
            ItemGridMenu.reset();
            ItemGridMenu.addNote(seed.name);
            ItemGridMenu.addNote(StringTable.encodedStringAx + BelmeTec.MainCanvas.formatCount(seed.prices[0], seed.prices[1], false));
        }
    }
}
