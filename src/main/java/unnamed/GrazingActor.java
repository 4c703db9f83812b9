package unnamed;

/**
 * An animal of the pasture (AnimalDef kind 4): it eats the feed thrown into queue 1. The
 * pasture starts at MapBattleScene.pasturePos and is three cells high; it is extraWidth
 * cells wide on the farm's map, plus the columns the farm is widened by there.
 */
public final class GrazingActor extends GroupActor {

    /** Width of the pasture on the farm's map, in cells. */
    public static int extraWidth = 3;

    public GrazingActor(int id) {
        super(id, (byte) 4, (byte) 1);
    }

    /** Stands on a cell of the pasture. */
    public void prepare() {
        super.prepare();
        if (MapBattleScene.pasturePos != null) {
            this.setPos(MapBattleScene.pasturePos.x + GameMap.tileSize / 2 + MathUtil.random(MapBattleScene.pastureWidth) * GameMap.tileSize,
                    MapBattleScene.pasturePos.y + GameMap.tileSize / 2 + MathUtil.random(3) * GameMap.tileSize);
        }
    }
}
