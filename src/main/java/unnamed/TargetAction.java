package unnamed;

final class TargetAction implements Listener {
    private Handler handler;

    TargetAction(final Handler handler) {
        this.handler = handler;
    }

    public final void onEvent() {
        Handler.dispatch(this.handler);
    }
}
