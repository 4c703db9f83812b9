package unnamed;

/**
 * Waters a plot reached while collecting, which has asked for water: the cursor is put
 * on it and the player goes to it with the can (action 1), as SpecialCellAction.
 */
final class FarmMoveAction implements Listener {
    private final FarmScene scene;
    private final FarmPlot cell;

    FarmMoveAction(FarmScene scene, FarmPlot cell) {
        this.scene = scene;
        this.cell = cell;
    }

    public final void onEvent() {
        FarmScene.cursor.x = this.cell.ownerX;
        FarmScene.cursor.y = this.cell.ownerY;
        FarmScene.doCommitCell(this.scene, (byte) 1, -1);
    }
}
