package unnamed;

import BelmeTec.MainCanvas;

final class SendSetAction implements Listener {

    private final short slot;

    SendSetAction(short slot) {
        this.slot = slot;
    }

    public final void onEvent() {
        // The current screen must be a GameScreen for the cast below.
        PacketSender.getInstance().sendSetPair(slot, -1);
        ((GameScreen) MainCanvas.currentScreen).topTarget.run();
    }
}
