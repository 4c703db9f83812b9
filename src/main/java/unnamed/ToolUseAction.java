package unnamed;

/** Throws feed of the pasture (category 4 or 101) from where the player stands: up to three of it land for the pasture's animals (queue 1). */
final class ToolUseAction implements Listener {
    private final MapBattleScene scene;
    private final ItemRecord2 record;

    ToolUseAction(MapBattleScene scene, ItemRecord2 record) {
        this.scene = scene;
        this.record = record;
    }

    public final void onEvent() {
        this.scene.dropFeed(this.record, 1);
    }
}
