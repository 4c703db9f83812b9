package unnamed;

final class CallbackAction implements Listener {
    private FarmScene scene;
    private final FarmPlot building;

    CallbackAction(FarmScene scene, FarmPlot building) {
        this.scene = scene;
        this.building = building;
    }

    public final void onEvent() {
        FarmScene.confirmClear(this.scene, this.building);
    }
}
