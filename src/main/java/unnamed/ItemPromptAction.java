package unnamed;

import BelmeTec.MainCanvas;
import main.GameMidlet;

/**
 * Opens a prompt for the item when the player is in the expected mode and
 * the item's entry is unlocked or the prompt index is not 0.
 */
final class ItemPromptAction implements Listener {

   /** Item whose entry is looked up. */
   private final ItemEntry item;

   private final int targetMode;

   /** Values passed on to the prompt action; {@code x} also picks the prompt text. */
   private final int x;
   private final int y;

   /**
    * @param item item whose entry is looked up
    * @param targetMode mode value the player must be in
    * @param x index of the prompt text, passed to the prompt action
    * @param y value passed to the prompt action
    */
   ItemPromptAction(final ItemEntry item, final int targetMode, final int x, final int y) {
      this.item = item;
      this.targetMode = targetMode;
      this.x = x;
      this.y = y;
   }

   public final void onEvent() {
      Drawable entry = GameDataStore.getDrawable(this.item.itemId);
      if (this.targetMode != GameMidlet.player.mode || GameDataStore.isValidCode(entry.state) && this.x == 0) {
         return;
      }

      MainCanvas.showChoice(StringTable.promptTexts[this.x], new PromptAction(this.x, this.y, this.item));
   }
}
