package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite3 {

  public SpriteFrame[] frames;
  public Image image;
  public byte[] partIndices;
  public short spriteId;
  public ResourceData[] parts;

  public final void draw(Graphics g2, int xx, int yy, int i) {
    final ResourceData part = this.parts[this.partIndices[i]];
    for (int j = 0; j < part.shortsA.length; j++) {
      byte imageId_check = part.data[j];
      SpriteFrame frame = null;
      for (int k = 0; k < this.frames.length; k++) {
        if (this.frames[k].imageId == imageId_check) {
          frame = this.frames[k];
          break;
        }
      }
      g2.drawRegion(this.image, frame.srcX * GameScreen.scale, 
          frame.srcY * GameScreen.scale, 
          frame.width * GameScreen.scale, 
          frame.height * GameScreen.scale, 0,
          xx * GameScreen.scale + part.shortsA[j] * GameScreen.scale, 
          yy * GameScreen.scale + part.shortsB[j] * GameScreen.scale, 0);
    }
  }
}
