/*
 * A menu line holding a label and one action: a Listener, a GameScreen key code, or a code plus
 * index for the text input screen or the current screen. MenuManager paints and chooses these
 * entries.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

public class MenuEntry {
   public String label;
   public Listener listener;
   public byte arg;
   public GameScreen screen;
   public short index = -1;

   public MenuEntry(String label, Listener listener) {
      this.label = label;
      this.listener = listener;
   }

   public MenuEntry(String label, int arg) {
      this.label = label;
      this.arg = (byte)arg;
   }

   public MenuEntry(String label, int arg, GameScreen screen) {
      this.label = label;
      this.arg = (byte)arg;
      this.screen = screen;
   }

   public MenuEntry(String label, int arg, int index) {
      this.label = label;
      this.arg = (byte)arg;
      this.index = (byte)index;
   }

   /**
    * The first target that is set wins: listener, then screen with arg as its key, then the active
    * TextInputScreen, then the current screen, these last two with arg and index.
    */
   public final void execute() {
      if (this.listener != null) {
         this.listener.onEvent();
      } else if (this.screen != null) {
         this.screen.onKeyPressed(this.arg);
      } else if (TextInputScreen.active) {
         TextInputScreen.get().commandAction(this.arg, this.index);
      } else {
         MainCanvas.currentScreen.onCommand(this.arg, this.index);
      }

   }

   public void run() {
   }

   public void paint(Graphics g, int x, int y) {
      MainCanvas.fontButton.drawText(g, this.label, x, y, 2);
   }
}
