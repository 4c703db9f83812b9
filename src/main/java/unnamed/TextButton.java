package unnamed;

import javax.microedition.lcdui.Graphics;

final class TextButton extends MenuItem2 {
    private final ItemRecord2 id;

    TextButton(String s, int i, ItemRecord2 q) {
        super(s, 5, i);
        id = q;
    }

    public final void paint(Graphics g, int i, int j) {
        GameData.findItemDef(id.id).draw(g, 7, i, j, 3);
    }
}
