package unnamed;

/**
 * Clears a plot that is empty or withered, or tills one chosen for planting many plots at
 * once: the cursor is put on it and the player goes to it with the hoe (action 0); once
 * there the plot is tilled, and a withered crop is cleared on the server too
 * (MapBattleScene.finishAction).
 */
final class ClearPlotAction implements Listener {
    private final MapBattleScene scene;
    private final FarmPlot cell;

    ClearPlotAction(MapBattleScene scene, FarmPlot cell) {
        this.scene = scene;
        this.cell = cell;
    }

    public final void onEvent() {
        MapBattleScene.cursor.x = this.cell.col;
        MapBattleScene.cursor.y = this.cell.row;
        MapBattleScene.doStartAction(this.scene, (byte) 0, -1);
    }
}
