package unnamed;

/**
 * The farm bot's care entry: runs the farm's own animal scan (MapBattleScene action 10),
 * which stops at each animal to serve, cure or feed and offers that action.
 */
final class ScanAnimalsAction implements Listener {
    public final void onEvent() {
        MapBattleScene.getInstance().onPointerPressed(10, -1);
    }
}
