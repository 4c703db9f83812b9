package unnamed;

final class RefreshAction2 implements Listener {
   private final Drawable drawable;

   RefreshAction2(Drawable drawable) {
      this.drawable = drawable;
   }

   public final void onEvent() {
      ActionDispatcher.getInstance().dispatch(this.drawable.imageId, 1);
   }
}
