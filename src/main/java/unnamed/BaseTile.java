package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A thing placed on the map that does not walk: a plot, a marker, a sign, a sprite of
 * the map's own. id is its sprite (or, when negative, the scene's marker code); posX,
 * posY the pixel it stands on (bottom centre).
 */
public class BaseTile extends Entity2 {

    /** Marker codes of the farm scene. */
    public static final int ACTION_MARKER = -2;
    public static final int EMPTY_CELL = -3;

    public int id;
    /** What the object is for (8: a product-ready marker of the farm). */
    public int category;
    /** Higher draws later among objects on the same row. */
    public int priority;
    /** Below 0: drawn only while on screen. */
    public int depth;
    /** Its picture, once loaded. */
    public Image icon;
    /** Width in pixels, for hit tests. */
    public int width;

    public BaseTile() {
    }

    public BaseTile(int id, int x, int y, int width) {
        this.id = id;
        this.posX = x;
        this.posY = y;
        this.width = width;
    }

    /** Draws the object's sprite, or the farm's image for its marker code. */
    public void paint(Graphics g) {
        int scale = Entity2.defaultLayer;
        if (id >= 0) {
            GameDataStore.drawIcon(g, id, posX * scale, posY * scale, 33);
        } else if (id == EMPTY_CELL && MapBattleScene.emptyCellImage != null) {
            g.drawImage(MapBattleScene.emptyCellImage, posX * scale, posY * scale, 3);
        } else if (id == ACTION_MARKER && MapBattleScene.tileSprite != null) {
            MapBattleScene.tileSprite.draw(0, posX * scale, posY * scale, 3, g);
        }
    }
}
