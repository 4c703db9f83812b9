package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * Menu row that draws an avatar with an optional gauge beside it, followed by
 * summary lines and a scrolling label.
 */
final class StatusPanelItem extends MenuEntry {

   /** Avatar being summarised. */
   private final Avatar avatar;

   /**
    * Optional figure shown beside the avatar.
    */
   private final Gauge gauge;

   /**
    * TextLine whose label is scrolled and drawn under the summary lines.
    */
   private final TextLine line;

   /**
    * @param avatar avatar being summarised
    * @param gauge figure drawn beside the avatar, or null
    * @param line line whose label is scrolled under the summary lines
    */
   StatusPanelItem(final Avatar avatar, final Gauge gauge, final TextLine line) {
      super(null, null);
      this.avatar = avatar;
      this.gauge = gauge;
      this.line = line;
   }

   /** Run when the grid lays its selected cell out: the card's lines are its own, the notes of the cell selected before go. */
   public final void run() {
      ItemGridMenu.reset();
   }

   public final void paint(final Graphics g, final int x, final int y) {
      this.avatar.draw(g, ItemGridMenu.panelWidth / 2, 37 * GameScreen.scale, true);
      if (this.gauge != null) {
         this.gauge.draw(g, ItemGridMenu.panelWidth / 2 + 15 * GameScreen.scale, 37 * GameScreen.scale, this.avatar.filled);
      }

      int lineY = 40 * GameScreen.scale;
      int scrollX;
      MainCanvas.fontSmall.drawText(g, (new StringBuffer(String.valueOf(StringTable.titlePrefix))).append(this.avatar.name).toString(), 0, lineY, 0);
      if (this.avatar.id == GameMidlet.player.id) {
         if (GameMidlet.player.amounts[0] > 0 || GameMidlet.player.amounts[1] > 0) {
            char[] separatorKey = new char[1 + 1];
            separatorKey[1] ^= 0x2960;
            char[] suffixKey = new char[0 + 1];
            suffixKey[0] ^= 0x161b;
            MainCanvas.fontSmall.drawText(g, (new StringBuffer(String.valueOf(StringTable.amountPrefixes[0]))).append(GameMidlet.player.amounts[0]).append(StringDecoder.decode(separatorKey, 25230 << 16 | 0x7e03)).append(GameMidlet.player.amounts[1]).append(StringDecoder.decode(suffixKey, 19367 << 16 | 0x7dc)).toString(), 0, lineY += 15 * GameScreen.scale, 0);
         }
      } else if (this.avatar.amounts[0] > 0 || this.avatar.amounts[1] > 0) {
         char[] separatorKey = new char[1 + 1];
         separatorKey[1] ^= 0x3752;
         String separator = StringDecoder.decode(separatorKey, 15131 << 16 | 0x64d4);
         String gemsText;
         if (this.avatar.amounts[1] > 0) {
            char[] unitKey = new char[0 + 1];
            unitKey[0] ^= 0x4426;
            gemsText = (new StringBuffer(String.valueOf(this.avatar.amounts[1]))).append(StringDecoder.decode(unitKey, 14051 << 16 | 0x428f)).toString();
         } else {
            gemsText = "";
         }
         MainCanvas.fontSmall.drawText(g, (new StringBuffer(String.valueOf(StringTable.amountPrefixes[0]))).append(this.avatar.amounts[0]).append(separator).append(gemsText).toString(), 0, lineY += 15 * GameScreen.scale, 0);
      }

      if (this.avatar.cost > 0 || this.avatar.bonusCount > 0) {
         char[] separatorKey = new char[2 + 1];
         separatorKey[2] ^= 0x46eb;
         String separator = StringDecoder.decode(separatorKey, 16567 << 16 | 0x6d63);
         String bonusText;
         if (this.avatar.bonusCount > 0) {
            char[] unitKey = new char[0 + 1];
            unitKey[0] ^= 0x1c04;
            bonusText = (new StringBuffer(String.valueOf(this.avatar.bonusCount))).append(StringDecoder.decode(unitKey, 11148 << 16 | 0x1734)).toString();
         } else {
            bonusText = "";
         }
         MainCanvas.fontSmall.drawText(g, (new StringBuffer(String.valueOf(StringTable.amountPrefixes[1]))).append(this.avatar.cost).append(separator).append(bonusText).toString(), 0, lineY += 15 * GameScreen.scale, 0);
      }

      scrollX = 0;
      if (this.line.width > 125 * GameScreen.scale) {
         this.line.clip(100 * GameScreen.scale);
         if (this.line.offset >= 0) {
            scrollX = this.line.offset;
         }
      }

      MainCanvas.fontSmall.drawText(g, this.line.text, 0 - scrollX, lineY += 15 * GameScreen.scale, 0);
      if (AddonState.debugOn) {
         MainCanvas.fontSmall.drawText(g, (new StringBuffer(String.valueOf(StringTable.extraPrefix))).append(this.avatar.costs[3]).append(StringTable.extraSuffix()).toString(), 0, lineY + 15 * GameScreen.scale, 0);
      }

   }
}
