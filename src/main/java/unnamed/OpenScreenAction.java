package unnamed;

import BelmeTec.MainCanvas;

final class OpenScreenAction implements Listener {
    public final void onEvent() {
        MainCanvas.showChoice(StringTable.resetNotice, new ResetStateAction());
    }
}
