package unnamed;

import BelmeTec.MainCanvas;

/**
 * Sends the item's id through the network sender and refreshes the screen.
 */
final class CancelAction implements Listener {

   /** item whose id is sent */
   private final ItemRecord2 record;

   CancelAction(final ItemRecord2 record) {
      this.record = record;
   }

   public final void onEvent() {
      NetworkSender.getInstance().sendCancel(this.record.id);
      MainCanvas.resetScreens();
   }
}
