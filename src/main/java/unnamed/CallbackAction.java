package unnamed;

final class CallbackAction implements Listener {
    private MapBattleScene scene;
    private final FarmPlot plot;

    CallbackAction(MapBattleScene scene, FarmPlot plot) {
        this.scene = scene;
        this.plot = plot;
    }

    public final void onEvent() {
        MapBattleScene.confirmClear(this.scene, this.plot);
    }
}
