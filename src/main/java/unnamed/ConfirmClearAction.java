package unnamed;

final class ConfirmClearAction implements Listener {
    private MapBattleScene scene;
    private final FarmPlot building;

    ConfirmClearAction(MapBattleScene scene, FarmPlot building) {
        this.scene = scene;
        this.building = building;
    }

    public final void onEvent() {
        MapBattleScene.confirmClear(this.scene, this.building);
    }
}
