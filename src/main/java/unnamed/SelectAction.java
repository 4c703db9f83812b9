package unnamed;

final class SelectAction implements Listener
{

   SelectAction(InventoryScreen dispatcher, final ItemRecord2 record) {
      this.dispatcher = dispatcher;
      this.record = record;
   }

   public final void onEvent() {
      this.dispatcher.select(this.record);
   }

   private InventoryScreen dispatcher;
   private final ItemRecord2 record;
}
