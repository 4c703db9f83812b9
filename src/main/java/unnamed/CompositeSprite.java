package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CompositeSprite {

  public SpriteFrame[] frames;
  public Image image;
  public byte[] poseIndices;
  public short spriteId;
  public SpritePose[] poses;

  public final void draw(Graphics g, int x, int y, int index) {
    final SpritePose pose = this.poses[this.poseIndices[index]];
    for (int j = 0; j < pose.offsetX.length; j++) {
      byte imageId = pose.imageIds[j];
      SpriteFrame frame = null;
      for (int k = 0; k < this.frames.length; k++) {
        if (this.frames[k].imageId == imageId) {
          frame = this.frames[k];
          break;
        }
      }
      g.drawRegion(this.image, frame.srcX * GameScreen.scale, 
          frame.srcY * GameScreen.scale, 
          frame.width * GameScreen.scale, 
          frame.height * GameScreen.scale, 0,
          x * GameScreen.scale + pose.offsetX[j] * GameScreen.scale, 
          y * GameScreen.scale + pose.offsetY[j] * GameScreen.scale, 0);
    }
  }
}
