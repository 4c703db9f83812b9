/*
 * Shows one slot of the shared tool stock in the item grid: paint draws that tool centred in its
 * cell, and run, when this entry is the grid's rightTarget, resets the grid and notes the tool's
 * name and count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A tool slot of the inventory grid (MapBattleScene.toolStock); it shows the tool and its count (grid code 13). */
final class ToolGridEntry extends MenuEntry {
    /**
     * An index into MapBattleScene.toolStock, read again on each call; an index past the stock's
     * end makes elementAt throw.
     */
    private final int slot;

    ToolGridEntry(String label, int slot, int index) {
        super(label, 13, index);
        this.slot = slot;
    }

    private ItemRecord2 record() {
        return (ItemRecord2) MapBattleScene.toolStock.elementAt(this.slot);
    }

    public final void paint(Graphics g, int x, int y) {
        // With a gridCellSize of 32, a cell at 10, 40 draws the tool at 26, 56.
        MapBattleScene.findItemDef(record().id).paint(g, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2);
    }

    public final void run() {
        if (ItemGridMenu.getInstance().rightTarget == this) {
            ItemGridMenu.reset();
            ItemGridMenu.addNote(record().name);
            ItemGridMenu.addNote(new StringBuffer().append(StringTable.quantityPrefix).append(record().count).toString());
        }
    }
}
