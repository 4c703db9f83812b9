/*
 * Shows a two-entry menu: a sound entry, which is soundLabels[5] with RecordPlayer(true) while
 * RecordPlayer is not running and otherwise soundLabels[6] with RecordPlayer(false), and an entry
 * holding a new ServerSettingsForm.
 */
package unnamed;

import java.util.Vector;

final class OpenMenuAction implements Listener {
  OpenMenuAction() {
  }

  public final void onEvent() {
    Vector items = new Vector();
    if (!RecordPlayer.running) {
      MenuEntry entry = new MenuEntry(UiTexts.soundLabels[5], new RecordPlayer(true));
      items.addElement(entry);
    } else {
      MenuEntry entry = new MenuEntry(UiTexts.soundLabels[6], new RecordPlayer(false));
      items.addElement(entry);
    }

    items.addElement(new MenuEntry(UiTexts.menuLabels[24], new ServerSettingsForm()));
    MenuManager.get().show(items,  2);
  }
}
