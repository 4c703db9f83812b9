package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

final class UnitItemEntry extends MenuItem2
{
    private int index;
    private ItemInfo record;

    public UnitItemEntry(String s, Listener h, int i, ItemInfo q)
    {
        super(s, h);
        index = 0;
        index = i;
        record = q;
    }

    public final void paint(Graphics g, int i, int j)
    {
        if(record.id < 50)
        {
            GameData.findItemDef(record.id).draw(g, 7, i + ItemGridMenu.cellSize3 / 2, j + ItemGridMenu.cellSize3 / 2, 3);
        } 
        else
        {
            GameDataStore.drawIcon(g, GameData.findEntry(record.id).icon, i + ItemGridMenu.cellSize3 / 2, j + ItemGridMenu.cellSize3 / 2, 3);
        }
    }

    public final void run()
    {
        if(index == ItemGridMenu.selectedItem)
        {
            ItemGridMenu.reset();
            ItemGridMenu.addNote(record.name);
            ItemGridMenu.addNote((new StringBuffer()).append(StringTable.quantityPrefix).append(record.count).toString());
            ItemGridMenu.addNote((new StringBuffer()).append(StringTable.pricePrefix).append(MainCanvas.formatNumber(record.values[0] * record.count)).append(StringTable.priceSuffix).toString());
            ItemGridMenu.addNote(FooterText.get());
        }
    }
}
