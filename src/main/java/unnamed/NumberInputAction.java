package unnamed;

import BelmeTec.MainCanvas;

final class NumberInputAction implements Listener {
    private TableGridScreen panel;

    NumberInputAction(TableGridScreen panel) {
        this.panel = panel;
    }

    public final void onEvent() {
        try {
            this.panel.numberValue = Integer.parseInt(MainCanvas.inputForm.input.getText());
        } catch (Exception e) {
            return;
        }

        this.panel.openHelp();
    }
}
