package unnamed;

final class SendSetAction implements Listener {

    private final short slot;

    SendSetAction(short slot) {
        this.slot = slot;
    }

    public final void onEvent() {
        PacketSender.getInstance().sendSetPair(slot, -1);
        // the item grid's entry refreshed, when it has one (the farm bots' menu is not the grid)
        GameScreen grid = ItemGridMenu.instance;
        if (grid != null && grid.topTarget != null) {
            grid.topTarget.run();
        }
    }
}
