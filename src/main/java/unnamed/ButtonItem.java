package unnamed;

import javax.microedition.lcdui.Graphics;

/** A popup-menu entry that shows an item's icon: it runs a listener, or uses the item slot it names. */
final class ButtonItem extends MenuEntry {
    private final FarmItemDef def;

    ButtonItem(String label, Listener action, FarmItemDef def) {
        super(label, action);
        this.def = def;
    }

    /** Uses the item in unit slot index on the selected cell (the scene's code 6). */
    ButtonItem(String label, int index, FarmItemDef def) {
        super(label, 6, index);
        this.def = def;
    }

    public final void paint(Graphics g, int x, int y) {
        this.def.paint(g, x, y);
    }
}
