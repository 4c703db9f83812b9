package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * Tile that draws a marker image, an optional effect and a text label at
 * its tile position while that position is on screen.
 */
public final class FloatingLabel extends BaseTile {

   private String text;

   /** Animation counter cycling from 0 to 7, used to bob the effect and label. */
   private byte frame;

   /**
    * @param text text drawn above the marker
    * @param tileX tile column
    * @param tileY tile row
    */
   public FloatingLabel(final String text, final int tileX, final int tileY) {
      this.priority = 8;
      this.tileX = tileX;
      this.tileY = tileY;
      this.text = text;
      this.frame = (byte)MathUtil.randomInt(8);
   }

   public final void tick() {
      ++this.frame;
      if (this.frame >= 8) {
         this.frame = 0;
      }

   }

   public final void paint(final Graphics g) {
      if (Settings.getInstance().flags[1] != 1 && MainCanvas.secondaryScreen == null) {
         if (this.tileX * Entity2.defaultLayer >= Camera.getInstance().offsetX && this.tileX * Entity2.defaultLayer <= Camera.getInstance().offsetX + MainCanvas.screenWidth && this.tileY * Entity2.defaultLayer >= Camera.getInstance().offsetY && this.tileY * Entity2.defaultLayer <= Camera.getInstance().offsetY + MainCanvas.screenHeight + 10 && MainCanvas.focusTarget != LocalPlayer.current()) {
            g.drawImage(R.marker, this.tileX * Entity2.defaultLayer, this.tileY * Entity2.defaultLayer, 3);
            if (Config.getInstance().effect != null) {
               Config.getInstance().effect.draw(0, this.tileX * Entity2.defaultLayer, (this.tileY - 10 + this.frame / 2) * Entity2.defaultLayer, 0, 33, g);
            }

            MainCanvas.fontSmall.drawText(g, this.text, this.tileX * Entity2.defaultLayer, (this.tileY - 32 + this.frame / 2) * Entity2.defaultLayer, 2);
         }
      }

   }
}
