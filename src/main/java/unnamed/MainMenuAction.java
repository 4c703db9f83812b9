package unnamed;

import java.util.Vector;

final class MainMenuAction implements Listener {
    public final void onEvent() {
        Vector menu;
        menu = new Vector();
        Vector items = menu;
        MenuEntry login = new MenuEntry(UiTexts.mainMenuLabels[0][10], new NameEntryForm());
        items.addElement(login);
        MenuEntry start = new MenuEntry(UiTexts.mainMenuLabels[0][11], new ModeAction((byte) 1));
        items.addElement(start);
        MenuManager.get().show(items, 2);
    }
}
