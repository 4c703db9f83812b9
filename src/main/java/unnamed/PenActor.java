package unnamed;

/**
 * An animal of the pen (AnimalDef kind 1): it eats the feed thrown into queue 0. Its
 * products are collected at the pen's slots, which start at penOrigin.
 */
public final class PenActor extends GroupActor {

    /** The pen's first product slot (pixels), from the farm's map; products line up to its right. */
    public static Point penOrigin;

    public PenActor(int id) {
        super(id, (byte) 1, (byte) 0);
    }

    /** Stands somewhere in the pen, below its product slots. */
    public void prepare() {
        super.prepare();
        if (penOrigin != null) {
            this.setPos(penOrigin.x + MathUtil.random(3) * GameMap.tileSize, penOrigin.y + (1 + MathUtil.random(2)) * GameMap.tileSize);
        }
    }
}
