package unnamed;

import BelmeTec.MainCanvas;

/** The OK of the farm's notice: the notice is only acknowledged, and the farm shows again. */
final class NoticeAction implements Listener {
    public final void onEvent() {
        MainCanvas.resetScreens();
    }
}
