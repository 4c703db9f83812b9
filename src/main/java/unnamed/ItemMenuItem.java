/*
 * Draws one cell of an item grid and, when that cell is selected and a redraw is pending, fills
 * the grid's notes with details about the item. Painting and the notes both look up the cell's
 * drawable by the entry's item id in GameDataStore. The entry's progress drives both the shrinking
 * bar and the remaining note, so it should stay within 0 to 100.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemMenuItem extends MenuEntry {

    private final ItemEntry entry;
    /**
     * Compared with ItemGridMenu.selectedItem, so only the selected cell writes notes.
     */
    private final int index;
    /**
     * Zero picks the kind line in run; any other value picks the amount line.
     */
    private final int variant;

    ItemMenuItem(String name, Listener listener, ItemEntry entry, int index, int variant) {
        super(name, listener);
        this.entry = entry;
        this.index = index;
        this.variant = variant;
    }

    public final void paint(Graphics g, int x, int y) {
        Drawable drawable = GameDataStore.getDrawable(entry.itemId);
        // The frame is centred half a cell in from the cell's top-left corner.
        drawable.drawFrame(g, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2, 3);


        // A full-width bar is drawn first, and the progress bar painted over it covers only the
        // remaining share.
        TabWindow.fillColor(x + 3, y + ItemGridMenu.gridCellSize - 3 * GameScreen.scale, ItemGridMenu.gridCellSize - 5, 2 * GameScreen.scale, 1, g);
        // Bar shrinks as progress rises: with gridCellSize 45 the full width is 40, and progress 25
        // gives 40 - 40*25/100 = 30. Progress 100 gives zero width.
        TabWindow.fillColor(x + 3, y + ItemGridMenu.gridCellSize - 3 * GameScreen.scale, (ItemGridMenu.gridCellSize - 5) - (entry.progress * (ItemGridMenu.gridCellSize - 5)) / 100, 2 * GameScreen.scale, 11907085 , g);
    }

    public final void run() {
        // Otherwise run does nothing.
        if (ItemGridMenu.needsRedraw && index == ItemGridMenu.selectedItem) {
            Drawable drawable = GameDataStore.getDrawable(entry.itemId);

            ItemGridMenu.reset();

            // encoded text: one character is unmasked here, the rest by the decoder
            char[] suffixChars = "\u3ff2".toCharArray();
            suffixChars[0] ^= 0x178d;
            // The remaining value is 100 minus progress, so progress 25 shows 75.
            ItemGridMenu.addNote(StringTable.remainingLabel + (100 - entry.progress) + StringDecoder.decode(suffixChars, 26666 << 16 | 0x45c6));

            // Any state other than 20 or 10 leaves the prefix empty, so only the label is shown.
            String action = "";
            if (drawable.state == 20) {
                action = StringTable.state20Label;
            } else if (drawable.state == 10) {
                action = StringTable.state10Label;
            }

            ItemGridMenu.addNote(action + GameDataStore.getLabel(drawable));

            // A null or empty note adds no line.
            if (entry.note != null && !entry.note.equals("")) {
                ItemGridMenu.addNote(entry.note);
            }

            if (this.variant == 0) {

                char[] detailChars = "\u8810\ufcc9".toCharArray();
                detailChars[0] ^= 0x2d6c;
                ItemGridMenu.addNote(StringTable.labelPrefixes[2] + StringDecoder.decode(detailChars, 703 << 16 | 0x24c6) + GameDataStore.getKind(drawable));
            } else {
                // A parentId of -2 adds no amount line. A parentId of 0 or more is looked up as another
                // entry's id. Other negative parentIds use this entry's own amount.
                if (drawable.parentId != -2) {

                    byte amount;
                    if (drawable.parentId >= 0) {
                        // The drawable must be a SpriteItem, or the cast throws
                        // ClassCastException. Its kind byte is shown as the amount.
                        amount = ((SpriteItem) GameDataStore.getDrawable(drawable.parentId)).kind;
                    } else {
                        amount = ((SpriteItem) drawable).kind;
                    }

                    char[] amountChars = "\ud46b\u55a2".toCharArray();
                    amountChars[1] ^= 0x3533;
                    ItemGridMenu.addNote(StringTable.labelPrefixes[2] + StringDecoder.decode(amountChars, 2817 << 16 | 0x18dd) + amount);
                }
            }
        }
    }
}
