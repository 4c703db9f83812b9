package unnamed;

import java.util.Vector;

final class OpenMenuAction implements Listener {
  OpenMenuAction() {
  }

  public final void onEvent() {
    Vector items = new Vector();
    if (!RecordPlayer.running) {
      MenuItem2 entry = new MenuItem2(Icons.soundLabels[5], new RecordPlayer(true));
      items.addElement(entry);
    } else {
      MenuItem2 entry = new MenuItem2(Icons.soundLabels[6], new RecordPlayer(false));
      items.addElement(entry);
    }

    items.addElement(new MenuItem2(Icons.menuLabels[24], new ServerSettingsForm()));
    MenuManager.get().show(items,  2);
  }
}
