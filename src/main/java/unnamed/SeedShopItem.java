/*
 * Shop-grid cell for one entry of GameData.items. paint draws its stage-7 frame centred in the
 * cell. While this index is the selected item and a redraw is pending, run rebuilds the menu notes
 * in order: the name with the level from tags[0], the two prices, the grow time, the yielded
 * item's name when givesItem is set, the lifeTime, and the footer. Each line joins a StringTable
 * label, a short decoded piece of text and the value.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

final class SeedShopItem extends MenuEntry {
   /**
    * Index into GameData.items; it is also compared with ItemGridMenu.selectedItem.
    */
   private final int index;

   public SeedShopItem(String text, Listener listener, int index) {
      super(text, listener);
      this.index = index;
   }

   public final void paint(Graphics graphics, int x, int y) {
      GameData.items[this.index].draw(graphics, 7, x + ItemGridMenu.gridCellSize / 2, y + ItemGridMenu.gridCellSize / 2, 3);
   }

   public final void run() {
      // The index check ties the rebuild to the selected cell, so other cells leave the notes
      // alone even while a redraw is pending.
      if (this.index == ItemGridMenu.selectedItem && ItemGridMenu.needsRedraw) {
         ItemGridMenu.reset();
         StringBuffer nameLine = new StringBuffer()
                 .append(GameData.items[this.index].name);
         // A one-char array XORed with a constant is decoded with a key into a short piece of
         // text; each later line repeats this pattern.
         char[] nameLineChars = new char[0 + 1];
         nameLineChars[0] ^= 0x532e;
         nameLine.append(StringDecoder.decode(
                         nameLineChars, 26578 << 16 | 0x1c80
                 ))
                 .append(GameData.items[this.index].tags[0])
                 .append(StringTable.levelSuffix);
         char[] nameLineEndChars = new char[0 + 1];
         nameLineEndChars[0] ^= 0x1750;
         ItemGridMenu.addNote(nameLine
                 .append(StringDecoder.decode(
                         nameLineEndChars, 15349 << 16 | 0x12a3
                 ))
                 .toString()
         );
         // formatCount gets prices[0] and prices[1], the coin and gold prices of SeedDef, with
         // false as its third argument.
         ItemGridMenu.addNote(new StringBuffer()
                 .append(StringTable.positionLabel)
                 .append(
                         MainCanvas.formatCount(
                                 GameData.items[this.index].prices[0],
                                 GameData.items[this.index].prices[1],
                                 false
                         )
                 )
                 .toString()
         );
         StringBuffer defenseLine = new StringBuffer()
                 .append(StringTable.statLabels[2]);
         // Only index 1 is set here; index 0 stays zero before decoding.
         char[] defenseLineChars = new char[1 + 1];
         defenseLineChars[1] ^= 0x724f;
         ItemGridMenu.addNote(defenseLine
                 .append(StringDecoder.decode(
                         defenseLineChars, 5569 << 16 | 0x626a
                 ))
                 .append(GameData.items[this.index].growTime)
                         .toString()
         );
         // Only seeds that give an item look it up with MapBattleScene.findItemDef and add its
         // name. The menu therefore gets six notes for these seeds and five for the others.
         if (GameData.items[this.index].givesItem) {
            FarmItemDef event = MapBattleScene.findItemDef(
                    GameData.items[this.index].itemId
            );
            StringBuffer eventLine = new StringBuffer()
                    .append(StringTable.eventLabel);
            char[] eventLineChars = new char[1 + 1];
            eventLineChars[1] ^= 0x38ca;
            ItemGridMenu.addNote(eventLine
                    .append(StringDecoder.decode(
                            eventLineChars, 18551 << 16 | 0x4d6
                    ))
                    .append(event.name)
                            .toString()
            );
         }

         StringBuffer costLine = new StringBuffer()
                 .append(StringTable.costLabel);
         char[] costLineChars = new char[1 + 1];
         costLineChars[1] ^= 0x42ff;
         // lifeTime is passed to formatNumber as it is, so -1 (never withers) reaches it
         // unchanged.
         ItemGridMenu.addNote(costLine
                 .append(StringDecoder.decode(
                         costLineChars, 5416 << 16 | 0x9c
                 ))
                 .append(MainCanvas.formatNumber(GameData.items[this.index].lifeTime))
                         .toString());
         // The footer text is always the last note.
         ItemGridMenu.addNote(FooterText.get());
      }
   }
}
