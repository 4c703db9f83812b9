/*
 * Builds a two-entry menu whose first entry depends on AutoSaver.enabled and whose second opens a
 * new SettingsScreen, then shows it through MenuManager.
 */
package unnamed;

import java.util.Vector;

final class MainMenuScreen implements Listener {
   public final void onEvent() {
      Vector items = new Vector();
      if (!AutoSaver.enabled) {
         items.addElement(new MenuEntry(UiTexts.menuLabels[5], 21));
      } else {
         items.addElement(new MenuEntry(UiTexts.menuLabels[6], new AutoSaver(false)));
      }

      items.addElement(new MenuEntry(UiTexts.labels[16], new SettingsScreen()));
      MenuManager.get().show(items, 2);
   }
}
