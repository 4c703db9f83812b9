package unnamed;

final class RefreshAction implements Listener
{

   RefreshAction(Entry entry) {
      this.entry = entry;
   }

   public final void onEvent() {
      Dispatcher.getInstance().dispatch(this.entry, 2);
   }

   private final Entry entry;
}
