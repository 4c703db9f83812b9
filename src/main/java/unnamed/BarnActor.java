package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animal of the barn (AnimalDef kind 2): it stays in the barn, whose product slots
 * start at barnOrigin. It is neither fed by throwing nor cured in a scan.
 */
public final class BarnActor extends Unit {

    /** The feed chosen for the barn's animals (showFeedMenu of kind 2, SetTargetAction); -1 none. */
    public static int chosenFeed = -1;
    /** Width of the barn's yard on the farm's map, in cells. */
    public static int extraWidth = 3;
    /** The barn's first product slot (pixels), from the farm's map; products line up to its right. */
    public static Point barnOrigin;

    public BarnActor(int id) {
        super(0, 0, id, (byte) 2);
    }

    /** Stands in the barn, below its product slots. */
    public void prepare() {
        super.prepare();
        if (barnOrigin != null) {
            this.setPos(barnOrigin.x + MathUtil.random(3) * GameMap.tileSize, barnOrigin.y + GameMap.tileSize);
        }
    }

    public void paint(Graphics g) {
        MapBattleScene.drawActor(g, this);
    }
}
