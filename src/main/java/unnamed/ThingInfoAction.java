/*
 * Listener that, when fired, asks the shared ActionDispatcher to dispatch the held drawable's
 * imageId with code 2.
 */
package unnamed;

final class ThingInfoAction implements Listener {

    private final Drawable drawable;

    ThingInfoAction(Drawable drawable) {
        this.drawable = drawable;
    }

    public final void onEvent() {
        ActionDispatcher.getInstance().dispatch(this.drawable.imageId, 2);
    }
}
