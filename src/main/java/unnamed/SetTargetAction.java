package unnamed;

/** Chooses the feed of the barn's animals (kind 2) or of the pet (showFeedMenu). */
final class SetTargetAction implements Listener
{

   SetTargetAction(final byte kind, final ItemRecord2 record) {
      this.kind = kind;
      this.record = record;
   }

   public final void onEvent() {
      if (this.kind == 2) {
         BarnActor.chosenFeed = this.record.id;
      } else {
         PetActor.chosenFeed = this.record.id;
      }

   }

   private final byte kind;
   private final ItemRecord2 record;
}
