package unnamed;

final class SelectAction implements Listener
{

   SelectAction(ItemGridBuilder dispatcher, final ItemRecord2 record) {
      this.dispatcher = dispatcher;
      this.record = record;
   }

   public final void onEvent() {
      this.dispatcher.select(this.record);
   }

   private ItemGridBuilder dispatcher;
   private final ItemRecord2 record;
}
