package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Entity2 {
   public int posX;
   public int posY;
   public static int defaultLayer = GameScreen.scale;
   public byte state = 0;
   public short hitRadius = 0;

   public void tick() {
   }

   public void paint(Graphics g) {
   }
}
