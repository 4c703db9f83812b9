/*
 * Dispatches a chosen item action by its code. Code 100 opens a choice that sends a SendSetAction,
 * 26 uses the item at once and leaves the grid menu, and 18 asks for text input. Any other code
 * either sends the action for a slot or opens the item's drawable. Some keys containing decoded
 * marker text instead get a two-entry menu, whose second entry is a ConfirmAction that later shows
 * the same choice.
 */
package unnamed;

import BelmeTec.MainCanvas;

import java.util.Vector;

final class ItemUseAction implements Listener {
  private Drawable drawable;
  private short itemId;
  private int slot;
  private String key;
  private int actionCode;
  private int extra;

  /**
   * The builder argument is accepted but not stored.
   */
  public ItemUseAction(ItemGridBuilder builder, Drawable drawable, short itemId,
      int code, String key, int slot, int extra) {

    this.drawable = drawable;
    this.itemId = itemId;
    this.actionCode = code;
    this.key = key;
    this.slot = slot;
    this.extra = extra;
  }

  public final void onEvent() {
    if (actionCode == 100) {
      MainCanvas.showChoice(StringTable.itemActionText, new SendSetAction(itemId));
    } else if (actionCode == 26) {
      MainCanvas.closeDialog();
      ItemGridBuilder.get().useItem(itemId);
      ItemGridMenu.getInstance().leave();
    } else if (actionCode == 18) {
      MainCanvas.inputForm.show(key, new ItemActionCommand(itemId, (byte) extra), 0);
    } else {
      // Without an image id the drawable is looked up by item id
      Drawable target = drawable;
      if (drawable.imageId == -1) {
        target = GameDataStore.getDrawable(itemId);
      }

      // A slot of -1 means no slot action applies, so the item's drawable is opened at the end
      // instead. Code 17 also goes straight to the drawable.
      if (slot != -1 && actionCode != 17 && actionCode != 18) {
        // Keys without either marker are sent directly
        char[] firstMarker = new char[8 + 1];
        firstMarker[8] ^= 0x107c;
        // The key is searched for two decoded markers. Only a key that contains neither marker
        // skips the two-entry menu.
        if (key.indexOf(StringDecoder.decode(firstMarker, 2124 << 16 | 0x4c9c)) == -1) {
          char[] secondMarker = new char[15 + 1];
          secondMarker[15] ^= 0x4291;
          if (key.indexOf(StringDecoder.decode(secondMarker, 30175 << 16 | 0x3606)) == -1) {
            MainCanvas.showChoice(key, new ItemActionSender(slot, actionCode, extra));
            return;
          }
        }

        // Otherwise offer a two-entry choice menu
        Vector items = new Vector();

        String navLabel;
        // The first entry's label depends on whether PeriodicJob is currently enabled. Both
        // variants get the same decoded suffix appended.
        if (!PeriodicJob.enabled) {
          char[] labelChars = new char[2 + 1];
          labelChars[2] ^= 0x4e76;
          navLabel = StringDecoder.decode(labelChars, 8165 << 16 | 0xf03);
        } else {
          char[] labelChars = new char[0 + 1];
          labelChars[0] ^= 0x2882;
          navLabel = StringDecoder.decode(labelChars, 32030 << 16 | 0x4d7e);
        }
        StringBuffer labelBuffer = new StringBuffer(String.valueOf(navLabel));
        char[] suffixChars = new char[7 + 1];
        suffixChars[7] ^= 0x8e1;
        String label = labelBuffer
            .append(StringDecoder.decode(suffixChars, 2742 << 16 | 0x242b)).toString();

        items.addElement(new MenuEntry(
            label, new PeriodicJob(slot, actionCode, extra)));

        char[] confirmChars = new char[12 + 1];
        confirmChars[12] ^= 0x18da;
        items.addElement(new MenuEntry(StringDecoder.decode(confirmChars, 541 << 16 | 0x588a),
            new ConfirmAction(this, key, slot, actionCode, extra)));

        // The second argument, 2, is passed with the two entries just added.
        MenuManager.get().show(items, 2);
        return;
      }

      ItemGridBuilder.openItem(target);
    }
  }
}
