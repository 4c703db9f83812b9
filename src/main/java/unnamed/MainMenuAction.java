package unnamed;

import java.util.Vector;

final class MainMenuAction implements Listener {
    public final void onEvent() {
        Vector menu;
        menu = new Vector();
        Vector items = menu;
        MenuItem2 login = new MenuItem2(Icons.mainMenuLabels[0][10], new NameEntryForm());
        items.addElement(login);
        MenuItem2 start = new MenuItem2(Icons.mainMenuLabels[0][11], new ModeAction((byte) 1));
        items.addElement(start);
        MenuManager.get().show(items, 2);
    }
}
