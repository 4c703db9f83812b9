package unnamed;

/**
 * Tills a plot chosen for planting many plots at once: the cursor is put on it and the
 * player goes to it with the hoe (action 0); the seed is planted after (PostLoadAction).
 */
final class ForceMoveAction implements Listener {
    private final MapBattleScene scene;
    private final BuildingPanel cell;

    ForceMoveAction(MapBattleScene scene, BuildingPanel cell) {
        this.scene = scene;
        this.cell = cell;
    }

    public final void onEvent() {
        MapBattleScene.cursor.x = this.cell.ownerX;
        MapBattleScene.cursor.y = this.cell.ownerY;
        MapBattleScene.doCommitCell(this.scene, (byte) 0, -1);
    }
}
