/*
 * Builds a two-entry menu, one entry opening a NameEntryForm and one running ModeAction with mode
 * 1, and shows it through MenuManager with argument 2.
 */
package unnamed;

import java.util.Vector;

final class MainMenuAction implements Listener {
    public final void onEvent() {
        Vector items = new Vector();
        MenuEntry ignoreList = new MenuEntry(UiTexts.mainMenuLabels[0][10], new NameEntryForm());
        items.addElement(ignoreList);
        MenuEntry botMode = new MenuEntry(UiTexts.mainMenuLabels[0][11], new ModeAction((byte) 1));
        items.addElement(botMode);
        MenuManager.get().show(items, 2);
    }
}
