package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

final class ShopItemEntry extends MenuItem2
{
    private final FarmItemDef eventDef;
    private final int index;
    private final ItemInfo itemRecord;

	ShopItemEntry(String s, int i, FarmItemDef t, int j, ItemInfo u)
	{
		super(s, 11, i);
		eventDef = t;
		index = j;
		itemRecord = u;
	}

	public final void paint(Graphics g, int i, int j)
	{
		eventDef.paint(g, i + ItemGridMenu.cellSize3 / 2, j + ItemGridMenu.cellSize3 / 2);
	}

    public final void run()
    {
        if(ItemGridMenu.needsRedraw && index == ItemGridMenu.selectedItem - MapBattleScene.productStock.size())
        {
            ItemGridMenu.reset();
            ItemGridMenu.addNote(eventDef.name);
            ItemGridMenu.addNote((new StringBuffer()).append(StringTable.quantityPrefix).append(itemRecord.count).toString());
            if(eventDef.price > 0)
            {
                ItemGridMenu.addNote((new StringBuffer()).append(StringTable.pricePrefix).append(MainCanvas.formatNumber(itemRecord.count * eventDef.price)).append(StringTable.priceSuffix).toString());
            } 
            else
            if(eventDef.goldPrice > 0)
            {
                ItemGridMenu.addNote((new StringBuffer()).append(StringTable.pricePrefix).append(MainCanvas.formatNumber(itemRecord.count * eventDef.goldPrice)).append(StringTable.priceSuffix).toString());
            }
            ItemGridMenu.addNote(FooterText.get());
        }
    }
}
