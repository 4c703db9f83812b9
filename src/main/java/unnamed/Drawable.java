/*
 * Base for objects that paint one image: drawFrame picks the image source from imageId and the
 * frame from frameId, while draw and drawExtra are hooks a subclass may override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Drawable {
  public String name;
  public byte state;
  public byte direction;
  public int[] prices = new int[2];
	public short parentId;
	public short imageId;
	public short frameId;

	public void drawFrame(Graphics g, int dx, int dy, int anchor) {		
		if (this.imageId != -1) {
		  // Ids of 2000 and up draw the whole remote icon fetched by frameId, and only when its
		  // lastUsed is not -1; lower ids draw the sprite at spriteFrames[frameId].
		  if  (this.imageId >= 2000) {
        CachedImage sf;
        if (((sf = GameDataStore.getRemoteIcon(this.frameId)).lastUsed != -1) || (this.imageId == -1)) {
          g.drawRegion(sf.image, 0, 0, sf.width, sf.height, 0, dx, dy, anchor);
          return;
        }
		  } else {
		    GameDataStore.spriteFrames[this.frameId].draw(g, dx, dy, anchor);
		  }
		}
	}
	
	public void draw(Graphics g, int dx, int dy, int anchor) {
	  drawFrame(g, dx, dy, anchor);
	}
	
	public void drawExtra(Graphics g, int x, int y, int type, int progress) {
	}
}
