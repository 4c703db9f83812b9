/*
 * Sends sitDown for the panel's room with the id of the TableRecord at the panel's offset and the
 * typed text, then closes the dialog.
 */
package unnamed;

import BelmeTec.MainCanvas;

final class JoinTableAction implements Listener {
    private ItemGridScreen panel;

    JoinTableAction(ItemGridScreen panel) {
        this.panel = panel;
    }

    public final void onEvent() {
        TableRecord record = (TableRecord)this.panel.items.elementAt(this.panel.offset);
        PacketWriter.getInstance().sitDown(this.panel.roomId, record.id, MainCanvas.inputForm.input.getText());
        MainCanvas.closeDialog();
    }
}
