package unnamed;

import BelmeTec.MainCanvas;

final class ResetStateAction implements Listener {
    public final void onEvent() {
        MainCanvas.busy = false;
        MainCanvas.pendingAction = null;
        Camera.moving = false;
        ((GameScreen)ModeB.getInstance()).leftTarget = ModeB.getInstance().defaultTarget;
        EventDispatcher.getInstance().onEnter();
        MapBattleScene.getInstance().onEnter();
    }
}
