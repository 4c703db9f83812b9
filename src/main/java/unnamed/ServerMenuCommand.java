/*
 * Keeps a list of saved places as one string in persistent storage under UiTexts.labels[0]. The
 * list is read when the class loads and parsed into NamedValue entries, which all instances share
 * through static state. Action 1 adds the current ItemGridBuilder place, -1 deletes the list, and
 * any other value shows it as a menu. addItems adds the show and save entries to an existing menu,
 * and the save entry appears only when saving is allowed.
 */
package unnamed;

import java.util.Vector;
import BelmeTec.MainCanvas;

public final class ServerMenuCommand implements Listener {

    /**
     * Selected action: 1 saves the current entry, -1 clears the saved list, anything else shows it.
     */
    private final byte action;

    public static String savedList = MathUtil.readRecord(UiTexts.labels[0]);
    private static NamedValue[] entries = null;

    static {
        parseEntries();
    }

    /**
     * Private, so instances only come from addItems and showBookmarks.
     */
    private ServerMenuCommand(byte action) {
        this.action = action;
    }

    /**
     * Splits the list into parts; in each part, the first piece is parsed as the int value and the
     * second is kept as the name. A null or empty list leaves entries as it was, and a first piece
     * that is not a number throws NumberFormatException.
     */
    public static void parseEntries() {
        if (savedList != null && savedList.length() > 0) {
            char[] chars = new char[0 + 1];
            chars[0] ^= 0x58bb;
            String[] parts = NameEntryForm.split(savedList, StringDecoder.decode(chars, 0x75F76B78));
            entries = new NamedValue[parts.length];
            for (int i = 0; i < parts.length; i++) {
                char[] chars1 = new char[0 + 1];
                chars1[0] ^= 0x4d5b;
                int id = Integer.parseInt(NameEntryForm.split(parts[i], StringDecoder.decode(chars1, 0x14840F71))[0]);
                char[] chars2 = new char[0 + 1];
                chars2[0] ^= 0x6652;
                entries[i] = new NamedValue(id,
                        NameEntryForm.split(parts[i], StringDecoder.decode(chars2, 0x59B00F71))[1]);
            }
        }
    }

    public final void onEvent() {
        if (action == 1) {
            // Saving is allowed only when getGold is above 2000000000; addItems makes the same
            // test before it offers the save entry.
            if (ItemGridBuilder.current != null && ItemGridBuilder.current.getGold() > 2000000000) {
                if (entries != null && entries.length > 0) {
                    // A place already saved under the same name is skipped without a message.
                    if (!isBookmarked()) {
                        String newData = "";
                        // Rewrites the whole stored string from the parsed entries, then appends
                        // the new one; the entries are reparsed so the new place appears in the
                        // menu.
                        for (int i = 0; i < entries.length; i++) {
                            char[] chars = new char[0 + 1];
                            chars[0] ^= 0x1f67;
                            char[] chars1 = new char[0 + 1];
                            chars1[0] ^= 0x7beb;
                            newData = new StringBuffer().append(newData).append(entries[i].value).append(StringDecoder.decode(chars, 0x02CB2126)).append(entries[i].name).append(StringDecoder.decode(chars1, 0x3D9909B2)).toString();
                        }
                        char[] chars = new char[0 + 1];
                        chars[0] ^= 0x7639;
                        newData = new StringBuffer().append(newData).append(ItemGridBuilder.current.getGold()).append(StringDecoder.decode(chars, 0x7A377266)).append(ItemGridBuilder.current.name).toString();
                        MathUtil.saveString(UiTexts.labels[0], newData);
                        savedList = newData;
                        parseEntries();
                        MainCanvas.showMessage(UiTexts.labels[1]);
                    }
                } else {
                    char[] chars = new char[0 + 1];
                    chars[0] ^= 0x592;
                    String newData = new StringBuffer().append(ItemGridBuilder.current.getGold()).append(StringDecoder.decode(chars, 0x090A306B)).append(ItemGridBuilder.current.name).toString();
                    MathUtil.saveString(UiTexts.labels[0], newData);
                    savedList = newData;
                    parseEntries();
                    MainCanvas.showMessage(UiTexts.labels[2]);
                }
            }
        } else if (action == -1) {
            // Clears both the memory copy and the record store, so a later class load will not
            // read the list back.
            entries = null;
            savedList = null;
            GameDataStore.deleteStore(UiTexts.labels[0]);
            MainCanvas.showMessage(UiTexts.labels[4]);
        } else {
            showBookmarks();
        }
    }

    /**
     * Matches by name only, and reads ItemGridBuilder.current.name, so callers make sure current
     * is not null first.
     */
    private static boolean isBookmarked() {
        if (entries != null && entries.length > 0) {
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].name.equals(ItemGridBuilder.current.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void showBookmarks() {
        if (entries != null && entries.length != 0) {
            Vector menuItems = new Vector();
            for (int i = 0; i < entries.length; i++) {
                // Showing the list also sets WheelBot.wheelRoom from any entry named
                // ConfigSync.wheelRoomKey.
                if (entries[i].name.equals(ConfigSync.wheelRoomKey)) {
                    WheelBot.wheelRoom = entries[i].value;
                }
                menuItems.addElement(new MenuEntry(entries[i].name.replace('.', ' '), new GoToPlaceAction(entries[i].value)));
            }
            menuItems.addElement(new MenuEntry(UiTexts.labels[3], new ServerMenuCommand((byte) -1)));
            MenuManager.get().show(menuItems, 2);
        }
    }

    public static void addItems(Vector menuItems) {
        if (entries != null && entries.length > 0) {
            // Both entries are inserted at index 0, so the save entry, added second, ends up above
            // the show entry.
            menuItems.insertElementAt(new MenuEntry(UiTexts.labels[5], new ServerMenuCommand((byte) 0)), 0);
        }
        if (ItemGridBuilder.current != null && ItemGridBuilder.current.getGold() > 2000000000 && !isBookmarked()) {
            menuItems.insertElementAt(new MenuEntry(UiTexts.labels[6], new ServerMenuCommand((byte) 1)), 0);
        }
    }
}
