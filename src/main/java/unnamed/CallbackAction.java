package unnamed;

final class CallbackAction implements Listener {
    private FarmScene scene;
    private final BuildingPanel building;

    CallbackAction(FarmScene scene, BuildingPanel building) {
        this.scene = scene;
        this.building = building;
    }

    public final void onEvent() {
        FarmScene.confirmClear(this.scene, this.building);
    }
}
