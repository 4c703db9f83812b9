/*
 * Builds a menu of eight entries each time an event fires, each pairing a label from UiTexts or
 * StringTable with the action run when it is chosen. The finished list goes to the shared
 * MenuManager, which shows it with 0 as its second argument.
 */
package unnamed;

import java.util.Vector;

// Builds and shows a list of menu entries.
final class MenuBuilder2 implements Listener {
    @Override
    public final void onEvent() {
        // Entries are shown in the order they are added here, so this order is the order on
        // screen.
        Vector<MenuEntry> items = new Vector();
        items.addElement(new MenuEntry(UiTexts.labels[2], new SettingsMenuAction(3)));
        items.addElement(new MenuEntry(StringTable.optionLabel, new SettingsMenuAction(4)));
        items.addElement(new MenuEntry(UiTexts.labels[16], new SettingsScreen()));
        items.addElement(new MenuEntry(UiTexts.labels[14], new ChoiceAction(2)));
        items.addElement(new MenuEntry(UiTexts.labels[15], new ChoiceAction(1)));
        items.addElement(new MenuEntry(UiTexts.titlesb[0][1], new HelpAction()));
        items.addElement(new MenuEntry(UiTexts.icons[2], new EntryEditorScreen()));
        items.addElement(new MenuEntry(UiTexts.exitIcon, new ShutdownAction()));
        MenuManager.get().show(items, 0);
    }
}
