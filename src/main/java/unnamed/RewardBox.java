package unnamed;

/**
 * The farm's reward chest, where the farm's map puts it (MapBattleScene.findMarkers):
 * count is above 0 while it can be opened with coins, else a key opens it (showChestMenu,
 * code 13); pending counts the rewards waiting in it. When it opens, sparks of frame
 * (a frame of the tile table; -1 none) fly from the points offsetsX/offsetsY around it.
 */
public final class RewardBox {
    /** Where it stands (pixels, bottom centre). */
    public int x;
    public int y;
    public int count;
    public int pending;
    public int frame = -1;
    public int[] offsetsX = {-12, 0, 12};
    public int[] offsetsY = {4, -8, 4};

    public RewardBox(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
