package unnamed;

/** An item action: sends (slot, action code, extra) once, as packet -59. */
final class ItemActionSender implements Listener {
    private final int slot;
    private final int code;
    private final int extra;

    ItemActionSender(int slot, int code, int extra) {
        this.slot = slot;
        this.code = code;
        this.extra = extra;
    }

    public final void onEvent() {
        PacketSender.getInstance().sendItemAction(this.slot, (byte) this.code, this.extra);
    }
}
