package unnamed;

/**
 * Accepts a request another player sent to the farm (MapBattleScene.showRequest):
 * 119 I requestId. Declining sends nothing.
 */
final class ReplyAction implements Listener {
    private final int requestId;

    ReplyAction(int requestId) {
        this.requestId = requestId;
    }

    public final void onEvent() {
        BasePacketSender writer = Requests.get();
        writer.writeCommand((byte) 119);
        writer.writeValue(this.requestId);
        writer.send();
    }
}
