package unnamed;

import BelmeTec.MainCanvas;

/** Asks before the state is reset (ResetStateAction). */
final class OpenScreenAction implements Listener {
    public final void onEvent() {
        MainCanvas.showChoice(StringTable.resetNotice, new ResetStateAction());
    }
}
