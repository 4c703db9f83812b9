package unnamed;

import BelmeTec.MainCanvas;

final class SendItemAction implements Listener {
    private ItemGridScreen panel;

    SendItemAction(ItemGridScreen panel) {
        this.panel = panel;
    }

    public final void onEvent() {
        DataRecord record = (DataRecord)this.panel.items.elementAt(this.panel.offset);
        PacketWriter.getInstance().sitDown(this.panel.selectedIndex, record.id, MainCanvas.inputForm.input.getText());
        MainCanvas.closeDialog();
    }
}
