package unnamed;

import BelmeTec.MainCanvas;

/** The state of the screen-change circle that MainCanvas animates. */
public final class TransitionState {

    /** The awaited scene is there: a circle that closed and waits now opens onto it. */
    public static void openIfWaiting() {
        if (MainCanvas.transition == 0) {
            MainCanvas.transition = 1;
        }
    }
}
