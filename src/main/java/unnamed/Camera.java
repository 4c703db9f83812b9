package unnamed;

import BelmeTec.MainCanvas;

/**
 * The view onto the world: x, y is the world pixel (scaled) at the top left of the screen.
 * It follows the selected unit or the player, glides to a spot (moveTo), jumps to one
 * (focus), and keeps within the map give or take limitX, limitY. Tables rest it at
 * baseOffsetX, baseOffsetY.
 */
public final class Camera {
    private static Camera instance;
    /** Set while a screen holds the view where focus() put it. */
    public static boolean locked;
    /** Set while a moveTo() glide runs. */
    public static boolean moving;
    /** Set when the next update jumps to its goal instead of gliding. */
    public static boolean pendingRefresh;

    public int x;
    public int y;
    public int baseOffsetX;
    public int baseOffsetY;
    public int limitX;
    public int limitY;
    public Player target;
    public Entity2 selectedUnit;
    private int destX;
    private int destY;
    private GameMap map;

    public static Camera get() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    /** The map the view is kept within. */
    public final void setMap(GameMap map) {
        this.map = map;
        pendingRefresh = true;
        clamp();
    }

    /** Centres the view on a world point at once. */
    public final void focus(int px, int py) {
        x = destX = px - MainCanvas.centerX;
        y = destY = py - MainCanvas.centerY;
        clamp();
    }

    /** Glides the view until it is centred on a world point. */
    public final void moveTo(int px, int py) {
        destX = px - MainCanvas.centerX;
        destY = py - MainCanvas.centerY;
        moving = true;
    }

    /** Back to the rest position, following nothing. */
    public final void reset() {
        x = destX = baseOffsetX;
        y = destY = baseOffsetY;
        target = null;
        selectedUnit = null;
        moving = false;
    }

    /** One frame: aim at what it follows, then close a quarter of the way there. */
    public final void update() {
        if (!moving && !locked) {
            if (selectedUnit != null) {
                destX = selectedUnit.posX * GameScreen.scale - MainCanvas.centerX;
                destY = selectedUnit.posY * GameScreen.scale - MainCanvas.centerY;
            } else if (target != null) {
                destX = target.posX * GameScreen.scale - MainCanvas.centerX;
                destY = target.posY * GameScreen.scale - MainCanvas.centerY;
            } else {
                destX = baseOffsetX;
                destY = baseOffsetY;
            }
        }
        if (pendingRefresh) {
            x = destX;
            y = destY;
            pendingRefresh = false;
        } else {
            x += (destX - x) / 4;
            y += (destY - y) / 4;
            if (MathUtil.abs(destX - x) < 4 && MathUtil.abs(destY - y) < 4) {
                x = destX;
                y = destY;
                moving = false;
            }
        }
        clamp();
    }

    /** Keeps the view within the map, limitX and limitY past its edges at most. */
    public final void clamp() {
        if (map == null) {
            return;
        }
        x = bound(x, MainCanvas.mapPixelW * GameScreen.scale, MainCanvas.screenWidth, limitX);
        y = bound(y, MainCanvas.mapPixelH * GameScreen.scale, MainCanvas.screenHeight, limitY);
    }

    private static int bound(int pos, int mapSize, int viewSize, int limit) {
        if (mapSize <= 0) {
            return pos;
        }
        if (mapSize + (limit << 1) <= viewSize) {
            return (mapSize - viewSize) / 2;
        }
        if (pos < -limit) {
            return -limit;
        }
        if (pos > mapSize - viewSize + limit) {
            return mapSize - viewSize + limit;
        }
        return pos;
    }
}
