package unnamed;

import java.util.Vector;

// Builds and shows a list of menu entries.
final class MenuBuilder2 implements Listener {
    @Override
    public final void onEvent() {
        Vector<MenuItem2> items = new Vector();
        items.addElement(new MenuItem2(Icons.labels[2], new SettingsMenuAction(3)));
        items.addElement(new MenuItem2(StringTable.optionLabel, new SettingsMenuAction(4)));
        items.addElement(new MenuItem2(Icons.labels[16], new SettingsScreen()));
        items.addElement(new MenuItem2(Icons.labels[14], new ChoiceAction(2)));
        items.addElement(new MenuItem2(Icons.labels[15], new ChoiceAction(1)));
        items.addElement(new MenuItem2(Icons.titlesb[0][1], new HelpAction()));
        items.addElement(new MenuItem2(Icons.icons[2], new EntryEditorScreen()));
        items.addElement(new MenuItem2(Icons.exitIcon, new ShutdownAction()));
        MenuManager.get().show(items, 0);
    }
}
