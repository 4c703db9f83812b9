package unnamed;

import BelmeTec.MainCanvas;

/** Clears what is left of the last map action before a new request moves the player. */
public final class Effects {

    /** Drops the pending map action and stops the camera's glide. */
    public static void clear() {
        MainCanvas.pendingAction = null;
        Camera.moving = false;
    }
}
