package unnamed;

final class ResetStateAction implements Listener {
    public final void perform() {
        MidP.instance.busy = false;
        MidP.instance.pendingAction = null;
        Camera.moving = false;
        ((GameScreen)ModeB.getInstance()).leftTarget = ModeB.getInstance().defaultTarget;
        EventDispatcher.getInstance().onEnter();
        MapBattleScene.getInstance().onEnter();
    }
}
