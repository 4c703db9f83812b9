/*
 * A menu entry for one cell of an item grid. paint draws the item's image centred in the cell, and
 * run fills the grid menu's notes with the item's details when this cell is selected and a redraw
 * is pending. If the stored drawable has no image (imageId -1), both methods fall back to the
 * drawable that GameDataStore holds for itemId. If that one has no image either, nothing is drawn
 * or described.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class ItemSlotWidget extends MenuEntry {

    private Drawable drawable;
    private short itemId;
    private int index;
    private int slot;

    public ItemSlotWidget(ItemGridBuilder builder, String label, ItemUseAction itemUseAction, Drawable drawable, short itemId, int index, int slot) {
        super(label, itemUseAction);
        this.drawable = drawable;
        this.itemId = itemId;
        this.index = index;
        this.slot = slot;
    }

    public final void run() {
        // Only the selected cell, and only while needsRedraw is set, rebuilds the notes, so run on
        // any other cell does nothing.
        if (ItemGridMenu.needsRedraw && this.index == ItemGridMenu.selectedItem) {
            Drawable entry = this.drawable;
            if (this.drawable.imageId == -1) {
                entry = GameDataStore.getDrawable(this.itemId);
            }
            if (entry.imageId != -1) {
                ItemGridBuilder.select(entry);
                // The notes are reset before the first addNote, so lines from the previous
                // selection do not remain.
                ItemGridMenu.reset();
                ItemGridMenu.addNote(entry.name);
                // A slot of -1 adds a price line formatted from the entry's two price values.
                if (this.slot == -1) {
                    ItemGridMenu.addNote(MainCanvas.formatCount(entry.prices[0], entry.prices[1], false));
                }
                // An entry with no parent is cast to SpriteItem so that its kind can follow the
                // first title prefix.
                if (entry.parentId == -1) {
                    ItemGridMenu.addNote(new StringBuffer(String.valueOf(StringTable.titlePrefixes[0])).append(((SpriteItem) entry).kind).toString());
                }
                ItemGridMenu.addNote(new StringBuffer(String.valueOf(StringTable.ownerPrefix)).append(GameMidlet.player.name).toString());
                // The extra line with the player's id is added only when debug mode is on.
                if (AddonState.debugOn) {
                    StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.detailPrefix))
                            .append(GameMidlet.player.id);
                    char[] cs = new char[0 + 1];
                    cs[0] ^= 0x354;
                    ItemGridMenu.addNote(buffer.append(StringDecoder.decode(cs, 12941 << 16 | 0x195c))
                            .append(StringTable.getFallback()).toString());
                }
            }
        }
    }

    public final void paint(Graphics graphics, int x, int y) {
        Drawable entry = this.drawable;
        if (this.drawable.imageId == -1) {
            entry = GameDataStore.getDrawable(this.itemId);
        }
        if (entry.imageId != -1) {
            // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the image is centred in the
            // gridCellSize square whose corner is x, y.
            entry.draw(graphics, (ItemGridMenu.gridCellSize / 2) + x, (ItemGridMenu.gridCellSize / 2) + y, 3);
        }
    }
}
