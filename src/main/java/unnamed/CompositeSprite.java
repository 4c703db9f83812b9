/*
 * Draws one part of a composite sprite. The part, chosen through partIndices, lists image ids with
 * offsets, and each id is looked up in frames to find its source rectangle in the shared image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CompositeSprite {

  public SpriteFrame[] frames;
  public Image image;
  public byte[] partIndices;
  public short spriteId;
  public ResourceData[] parts;

  public final void draw(Graphics g, int x, int y, int i) {
    final ResourceData part = this.parts[this.partIndices[i]];
    for (int j = 0; j < part.xOffsets.length; j++) {
      byte imageId_check = part.imageIds[j];
      SpriteFrame frame = null;
      for (int k = 0; k < this.frames.length; k++) {
        if (this.frames[k].imageId == imageId_check) {
          frame = this.frames[k];
          break;
        }
      }
      // The source rectangle and the destination are both multiplied by GameScreen.scale, so with
      // scale 2, x 10 and offset 3 the piece lands at 26.
      g.drawRegion(this.image, frame.srcX * GameScreen.scale, 
          frame.srcY * GameScreen.scale, 
          frame.width * GameScreen.scale, 
          frame.height * GameScreen.scale, 0,
          x * GameScreen.scale + part.xOffsets[j] * GameScreen.scale, 
          y * GameScreen.scale + part.yOffsets[j] * GameScreen.scale, 0);
    }
  }
}
