package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

public abstract class OverlayPanel extends GameScreen {
   /** The player the panel reports on (a result panel's seat). */
   public int playerIndex;

   public final void setAsCurrentScreen() {
      MainCanvas.secondaryScreen = this;
   }

   /** A panel draws only itself, over the screen below it. */
   public void paint(Graphics g) {
      MainCanvas.setupGraphics(g);
      this.paintExtra(g);
   }

   /** Draws the soft-key labels; subclasses draw their content first. */
   public void paintExtra(Graphics g) {
      MainCanvas.setupGraphics(g);
      super.paintExtra(g);
   }

}
