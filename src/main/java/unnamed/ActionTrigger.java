package unnamed;

final class ActionTrigger implements Listener {

    private final Drawable drawable;

    ActionTrigger(Drawable drawable) {
        this.drawable = drawable;
    }

    public final void onEvent() {
        ActionDispatcher.getInstance().dispatch(this.drawable.imageId, 2);
    }
}
