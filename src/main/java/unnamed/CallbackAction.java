package unnamed;

/** The plot menu's clear entry: asks first while a crop still grows on the plot (MapBattleScene.confirmClear). */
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
