/*
 * Clears the canvas's busy flag and pending action, stops the camera, restores ModeB's default
 * left target, then re-enters Navigator and MapBattleScene.
 */
package unnamed;

import BelmeTec.MainCanvas;

final class ResetStateAction implements Listener {
    public final void onEvent() {
        MainCanvas.busy = false;
        MainCanvas.pendingAction = null;
        Camera.moving = false;
        ModeB.get().leftTarget = ModeB.get().defaultTarget;
        Navigator.getInstance().onEnter();
        MapBattleScene.getInstance().onEnter();
    }
}
