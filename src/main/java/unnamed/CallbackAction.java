package unnamed;

final class CallbackAction implements Listener {
    private MapBattleScene scene;
    private final FarmPlot building;

    CallbackAction(MapBattleScene scene, FarmPlot building) {
        this.scene = scene;
        this.building = building;
    }

    public final void onEvent() {
        MapBattleScene.confirmClear(this.scene, this.building);
    }
}
