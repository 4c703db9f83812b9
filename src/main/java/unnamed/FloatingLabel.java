package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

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
      this.posX = tileX;
      this.posY = tileY;
      this.text = text;
      this.frame = (byte)MathUtil.random(8);
   }

   public final void tick() {
      ++this.frame;
      if (this.frame >= 8) {
         this.frame = 0;
      }

   }

   public final void paint(final Graphics g) {
      if (Settings.get().values[1] != 1 && MainCanvas.secondaryScreen == null) {
         if (this.posX * Entity2.defaultLayer >= Camera.get().x && this.posX * Entity2.defaultLayer <= Camera.get().x + MainCanvas.screenWidth && this.posY * Entity2.defaultLayer >= Camera.get().y && this.posY * Entity2.defaultLayer <= Camera.get().y + MainCanvas.screenHeight + 10 && MainCanvas.focusTarget != GameMidlet.player) {
            g.drawImage(GameMap.marker, this.posX * Entity2.defaultLayer, this.posY * Entity2.defaultLayer, 3);
            if (Config.getInstance().effect != null) {
               Config.getInstance().effect.draw(0, this.posX * Entity2.defaultLayer, (this.posY - 10 + this.frame / 2) * Entity2.defaultLayer, 0, 33, g);
            }

            MainCanvas.fontSmall.drawText(g, this.text, this.posX * Entity2.defaultLayer, (this.posY - 32 + this.frame / 2) * Entity2.defaultLayer, 2);
         }
      }

   }
}
