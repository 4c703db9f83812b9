/*
 * Draws a record's picture in the centre of a grid cell and, while it is the selected cell, writes
 * its name, count and total worth into ItemGridMenu's notes.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

/** A product cell of the farm's storage, sold by its listener, with its count and worth. */
final class UnitItemEntry extends MenuEntry
{
    private int index;
    private ItemRecord2 record;

    public UnitItemEntry(String label, Listener action, int index, ItemRecord2 record)
    {
        super(label, action);
        this.index = index;
        this.record = record;
    }

    public final void paint(Graphics g, int x, int y)
    {
        // IDs below 50 are drawn through their item definition, other IDs through their entry's
        // icon; anchor 3 is HCENTER | VCENTER in MIDP Graphics.
        if(record.id < 50)
        {
            GameData.findItemDef(record.id).draw(g, 7, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2, 3);
        } 
        else
        {
            GameDataStore.drawIcon(g, GameData.findEntry(record.id).icon, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2, 3);
        }
    }

    public final void run()
    {
        // index is compared with selectedItem without an offset, and the notes are rebuilt on
        // every run while this cell is selected, with no needsRedraw check.
        if(index == ItemGridMenu.selectedItem)
        {
            ItemGridMenu.reset();
            ItemGridMenu.addNote(record.name);
            ItemGridMenu.addNote((new StringBuffer()).append(StringTable.quantityPrefix).append(record.count).toString());
            // The worth uses the first price only: price 30 and count 5 show 150.
            ItemGridMenu.addNote((new StringBuffer()).append(StringTable.pricePrefix).append(MainCanvas.formatNumber(record.prices[0] * record.count)).append(StringTable.priceSuffix).toString());
            ItemGridMenu.addNote(FooterText.get());
        }
    }
}
