package unnamed;

import BelmeTec.MainCanvas;

/**
 * The OK action of the text prompt a server request opens (world packet -75, I id):
 * sends the typed text back to that id.
 */
final class PromptReplyAction implements Listener {
    private final int id;

    PromptReplyAction(int id) {
        this.id = id;
    }

    public final void onEvent() {
        PacketSender.getInstance().sendTextTo(this.id, MainCanvas.inputForm.input.getText());
        MainCanvas.closeDialog();
    }
}
