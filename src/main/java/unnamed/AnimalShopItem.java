/*
 * A shop-grid cell for one animal. It draws the animal's icon centred in its cell. When it is the
 * grid's right target, it replaces the grid's notes with the animal's name and its coin and gold
 * price.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** An animal cell of the shop grid: opens the animal's purchase (grid code 8). */
final class AnimalShopItem extends MenuEntry {
    private final AnimalDef def;

    AnimalShopItem(String label, int entry, AnimalDef def, int index) {
        super(label, 8, entry);
        this.def = def;
    }

    public final void paint(Graphics g, int x, int y) {
        GameDataStore.drawIcon(g, this.def.icon, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2, 3);
    }

    public final void run() {
        // run acts only while this cell is the grid's right-hand target; otherwise it does
        // nothing.
        if (ItemGridMenu.getInstance().rightTarget == this) {
            ItemGridMenu.reset();
            ItemGridMenu.addNote(this.def.name);
            ItemGridMenu.addNote(StringTable.encodedStringAx + BelmeTec.MainCanvas.formatCount(this.def.prices[0], this.def.prices[1], false));
        }
    }
}
