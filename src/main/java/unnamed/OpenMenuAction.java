package unnamed;

import java.util.Vector;

final class OpenMenuAction implements Listener {
  OpenMenuAction() {
  }

  public final void onEvent() {
    Vector menu1 = new Vector();
    if (!RecordPlayer.running) {
      MenuEntry mi_sound = new MenuEntry(UiTexts.soundLabels[5], new RecordPlayer(true));
      menu1.addElement(mi_sound);
    } else {
      MenuEntry mi_sound = new MenuEntry(UiTexts.soundLabels[6], new RecordPlayer(false));
      menu1.addElement(mi_sound);
    }

    menu1.addElement(new MenuEntry(UiTexts.menuLabels[24], new ServerSettingsForm()));
    MenuManager.get().show(menu1,  2);
  }
}
