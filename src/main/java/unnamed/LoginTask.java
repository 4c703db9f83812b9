package unnamed;

import BelmeTec.MainCanvas;

/** Sends the code typed on the login screen (packet -88: B 0, U code). */
final class LoginTask implements Listener {
    private final String code;

    LoginTask(String code) {
        this.code = code;
    }

    public final void onEvent() {
        MainCanvas.closeDialog();
        MainCanvas.connectToServer();
        PacketSender.getInstance().sendLoginCode(this.code);
    }
}
