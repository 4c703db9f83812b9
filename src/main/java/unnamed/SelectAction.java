/*
 * Passes its item record to the builder's select when the listener fires.
 */
package unnamed;

final class SelectAction implements Listener
{

   SelectAction(ItemGridBuilder builder, final ItemRecord2 record) {
      this.builder = builder;
      this.record = record;
   }

   public final void onEvent() {
      this.builder.select(this.record);
   }

   private ItemGridBuilder builder;
   private final ItemRecord2 record;
}
