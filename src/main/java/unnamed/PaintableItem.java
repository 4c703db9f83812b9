package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

final class PaintableItem extends MenuEntry {

	private final FarmItemDef event;
	private final int itemIndex;

	public PaintableItem(String label,
			Listener action,
			FarmItemDef event,
			int index) {
		super(label, action);
		this.event = event;
		this.itemIndex =index;
	}

	public final void paint(Graphics g, int x, int y) {
		this.event.paint(g,
				x + ItemGridMenu.gridCellSize / 2,
				y + ItemGridMenu.gridCellSize / 2);
	}

	public final void run() {
		if (this.itemIndex == ItemGridMenu.selectedItem) {
			ItemGridMenu.reset();
			ItemGridMenu.addNote(this.event.name);
			ItemGridMenu.addNote(new StringBuffer().append(StringTable.eventValuePrefix).append(
					MainCanvas.formatCount(this.event.price,
							this.event.goldPrice,
							false)).toString());
		}
	}
}
