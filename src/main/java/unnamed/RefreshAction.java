package unnamed;

final class RefreshAction implements Listener
{

   RefreshAction(AnimalDef entry) {
      this.entry = entry;
   }

   public final void onEvent() {
      Requests.get().requestPurchase(this.entry, 2);
   }

   private final AnimalDef entry;
}
