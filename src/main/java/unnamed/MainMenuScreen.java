package unnamed;

import java.util.Vector;

final class MainMenuScreen implements Listener {
   public final void onEvent() {
      Vector items = new Vector();
      if (!AutoSaver.enabled) {
         items.addElement(new MenuItem2(Icons.menuLabels[5], 21));
      } else {
         items.addElement(new MenuItem2(Icons.menuLabels[6], new AutoSaver(false)));
      }

      items.addElement(new MenuItem2(Icons.labels[16], new SettingsScreen()));
      MenuManager.get().show(items, 2);
   }
}
