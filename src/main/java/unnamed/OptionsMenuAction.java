/*
 * Handles one choice from an options popup. Codes 1 to 4 switch the sound and vibration flags in
 * AddonState off or on, code 5 zeroes the click and counter totals, and any other code builds and
 * shows the popup. Each popup entry wraps a new OptionsMenuAction carrying the code of the change
 * it offers, so picking an entry applies that change and the next opening offers the reverse.
 */
package unnamed;

import java.util.Vector;

final class OptionsMenuAction implements Listener
{

   public OptionsMenuAction(final int option) {
      this.option = option;
   }

   public final void onEvent() {
      switch(this.option) {
      case 1:
         AddonState.soundOn = false;
         return;
      case 2:
         AddonState.soundOn = true;
         return;
      case 3:
         AddonState.vibrateOn = false;
         return;
      case 4:
         AddonState.vibrateOn = true;
         return;
      case 5:
         // The chained assignment sets all three shared totals to zero in one step.
         ClickTracker.firstCount = ClickTracker.secondCount = CounterStats.total = 0;
         return;
      default:
         {
            // builds the options popup, offering the opposite of each current setting
            Vector items = new Vector();
            char[] key = new char[6 + 1];
            key[6] ^= 0x7b09;
            // This first entry is added on every opening and runs ToggleThreadAction with false.
            items.addElement(new MenuEntry(StringDecoder.decode(key, 15978 << 16 | 0x7471), new ToggleThreadAction(false)));
            // Sound on offers code 1 (turn off); sound off offers code 2 (turn on).
            if (AddonState.soundOn) {
               char[] label = new char[4 + 1];
               label[4] ^= 0x4c85;
               items.addElement(new MenuEntry(StringDecoder.decode(label, 8729 << 16 | 0x37e5), new OptionsMenuAction(1)));
            } else {
               char[] label = new char[1 + 1];
               label[1] ^= 0x77d1;
               items.addElement(new MenuEntry(StringDecoder.decode(label, 26697 << 16 | 0x30), new OptionsMenuAction(2)));
            }
            // Vibration entries appear only while the static showExtra flag is set.
            if (showExtra) {
               if (AddonState.vibrateOn) {
                  char[] label = new char[6 + 1];
                  label[6] ^= 0x1ab3;
                  items.addElement(new MenuEntry(StringDecoder.decode(label, 32225 << 16 | 0x7c08), new OptionsMenuAction(3)));
               } else {
                  char[] label = new char[7 + 1];
                  label[7] ^= 0x6992;
                  items.addElement(new MenuEntry(StringDecoder.decode(label, 2044 << 16 | 0x129e), new OptionsMenuAction(4)));
               }
            }
            char[] label = new char[5 + 1];
            label[5] ^= 0xc01;
            // The last entry always offers code 5, the counter reset.
            items.addElement(new MenuEntry(StringDecoder.decode(label, 22481 << 16 | 0x6ee8), new OptionsMenuAction(5)));
            MenuManager.get().show(items, 2);
            return;
         }
      }
   }

   private final int option;
   /**
    * Shared by all instances and false by default, so vibration entries stay hidden until other
    * code sets it.
    */
   public static boolean showExtra = false;
}
