/*
 * When fired, sends the item id and mode together with the text typed into the shared input form,
 * then resets the canvas screens.
 */
package unnamed;

import BelmeTec.MainCanvas;

final class ItemActionCommand implements Listener {

    private final int itemId;

    private final byte mode;

    ItemActionCommand(int itemId, byte mode) {
        this.itemId = itemId;
        this.mode = mode;
    }

    public final void onEvent() {
        PacketSender.getInstance().sendItemActionText(itemId, mode, MainCanvas.inputForm.input.getText());
        MainCanvas.resetScreens();
    }
}
