package unnamed;

/**
 * Ends the map's move mode that MapMoveAction began: the avatar's cell goes to the server, the
 * screen leaves the move mode and has its menu key again.
 */
final class EndMoveAction implements Listener {
    private final MapMoveAction owner;
    private final int mode;
    private final String label;

    EndMoveAction(MapMoveAction owner, int mode, String label) {
        this.owner = owner;
        this.mode = mode;
        this.label = label;
    }

    public final void onEvent() {
        MapScreen screen = owner.screen;
        MapScreen.endMove(screen);
        MapScreen.sendPosition();
        MapScreen.showDone(screen, label);
        MapScreen.applyMode(screen, mode == MapScreen.MODE_MOVE ? MapScreen.MODE_BROWSE : mode);
    }
}
