/*
 * Draws a FarmItemDef in the centre of a grid cell and, when it is the selected cell, writes its
 * name, count and total worth into ItemGridMenu's notes.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

/** A reward cell of the farm's storage (grid code 11), with its count and worth. */
final class ShopItemEntry extends MenuEntry
{
    private final FarmItemDef def;
    private final int index;
    private final ItemRecord2 record;

	ShopItemEntry(String label, int arg, FarmItemDef def, int index, ItemRecord2 record)
	{
		super(label, 11, arg);
		this.def = def;
		this.index = index;
		this.record = record;
	}

	public final void paint(Graphics g, int x, int y)
	{
		def.paint(g, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2);
	}

    public final void run()
    {
        // Cells of this kind come after the productStock entries, so their index is counted from
        // there: with 3 products, selectedItem 5 matches index 2; the notes are only rebuilt while
        // needsRedraw is set.
        if(ItemGridMenu.needsRedraw && index == ItemGridMenu.selectedItem - MapBattleScene.productStock.size())
        {
            ItemGridMenu.reset();
            ItemGridMenu.addNote(def.name);
            ItemGridMenu.addNote((new StringBuffer()).append(StringTable.quantityPrefix).append(record.count).toString());
            // The price wins over goldPrice; with neither above zero no worth line is shown; count
            // 4 at price 25 shows 100.
            if(def.price > 0)
            {
                ItemGridMenu.addNote((new StringBuffer()).append(StringTable.pricePrefix).append(MainCanvas.formatNumber(record.count * def.price)).append(StringTable.priceSuffix).toString());
            } 
            else
            if(def.goldPrice > 0)
            {
                ItemGridMenu.addNote((new StringBuffer()).append(StringTable.pricePrefix).append(MainCanvas.formatNumber(record.count * def.goldPrice)).append(StringTable.priceSuffix).toString());
            }
            ItemGridMenu.addNote(FooterText.get());
        }
    }
}
