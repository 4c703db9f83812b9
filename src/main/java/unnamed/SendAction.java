package unnamed;

final class SendAction implements Listener {
    private ItemGridScreen panel;

    SendAction(ItemGridScreen panel) {
        this.panel = panel;
    }

    public final void onAction() {
        PacketWriter.getInstance().sendSlotRequest(this.panel.selectedIndex, (byte)this.panel.numberValue, GameMain.canvas.inputForm.textField.getText());
        GameMain.canvas.goBack();
    }
}
