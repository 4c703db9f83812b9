package unnamed;

/**
 * Waters the plot under the cursor, which has asked for water: the player goes to it
 * with the can (action 1), and once there the water is used on it (item 100,
 * MapBattleScene.finishAction).
 */
final class WaterPlotAction implements Listener {
    private final MapBattleScene scene;

    WaterPlotAction(MapBattleScene scene) {
        this.scene = scene;
    }

    public final void onEvent() {
        MapBattleScene.doStartAction(this.scene, (byte) 1, -1);
    }
}
