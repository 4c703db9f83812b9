package unnamed;

/** Buys an animal with gold (currency 2). */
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
