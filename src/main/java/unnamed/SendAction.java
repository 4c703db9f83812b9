/*
 * Sends sitDown for the panel's room with numberValue, cast to byte, and the typed text, then
 * closes the dialog.
 */
package unnamed;

import BelmeTec.MainCanvas;

final class SendAction implements Listener {
    private ItemGridScreen panel;

    SendAction(ItemGridScreen panel) {
        this.panel = panel;
    }

    public final void onEvent() {
        PacketWriter.getInstance().sitDown(this.panel.roomId, (byte)this.panel.numberValue, MainCanvas.inputForm.input.getText());
        MainCanvas.closeDialog();
    }
}
