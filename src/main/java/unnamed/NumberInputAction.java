/*
 * Stores the typed number in the panel's numberValue, then moves on to askPassword.
 */
package unnamed;

import BelmeTec.MainCanvas;

final class NumberInputAction implements Listener {
    private ItemGridScreen panel;

    NumberInputAction(ItemGridScreen panel) {
        this.panel = panel;
    }

    public final void onEvent() {
        try {
            this.panel.numberValue = Integer.parseInt(MainCanvas.inputForm.input.getText());
        } catch (Exception e) {
            return;
        }

        this.panel.askPassword();
    }
}
