/*
 * Event listener that, when fired, dispatches the wrapped drawable's imageId with argument 1
 * through ActionDispatcher.
 */
package unnamed;

final class ThingRefreshAction implements Listener {
   private final Drawable drawable;

   ThingRefreshAction(Drawable drawable) {
      this.drawable = drawable;
   }

   public final void onEvent() {
      ActionDispatcher.getInstance().dispatch(this.drawable.imageId, 1);
   }
}
