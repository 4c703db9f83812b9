/*
 * When picked from the two-entry menu that ItemUseAction builds, shows the choice dialog with an
 * ItemActionSender for the stored slot, action code and extra value.
 */
package unnamed;

import BelmeTec.MainCanvas;

class ConfirmAction implements Listener {
  final ItemUseAction owner;
  private final String key;
  private final int slot;
  private final int actionCode;
  private final int extra;

  ConfirmAction(ItemUseAction owner, String key, int slot, int code, int extra) {
    this.owner = owner;
    this.key = key;
    this.slot = slot;
    this.actionCode = code;
    this.extra = extra;
  }

  public void onEvent() {
    MainCanvas.showChoice(key, new ItemActionSender(slot, actionCode, extra));
  }
}
