package unnamed;

import java.util.Vector;

final class MainMenuAction implements Listener {
    public final void onEvent() {
        Vector items = new Vector();
        MenuItem2 ignoreList = new MenuItem2(Icons.mainMenuLabels[0][10], new NameEntryForm());
        items.addElement(ignoreList);
        MenuItem2 botMode = new MenuItem2(Icons.mainMenuLabels[0][11], new ModeAction((byte) 1));
        items.addElement(botMode);
        MenuManager.get().show(items, 2);
    }
}
