package unnamed;

/**
 * Waters a plot reached while collecting, which has asked for water: the cursor is put
 * on it and the player goes to it with the can (action 1), as WaterPlotAction.
 */
final class WaterReachedPlotAction implements Listener {
    private final MapBattleScene scene;
    private final FarmPlot cell;

    WaterReachedPlotAction(MapBattleScene scene, FarmPlot cell) {
        this.scene = scene;
        this.cell = cell;
    }

    public final void onEvent() {
        MapBattleScene.cursor.x = this.cell.col;
        MapBattleScene.cursor.y = this.cell.row;
        MapBattleScene.doStartAction(this.scene, (byte) 1, -1);
    }
}
