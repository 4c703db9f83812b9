package unnamed;

/**
 * The add-on's ignore list: the names and words entered in NameEntryForm, active while its
 * toggle (AddonState.ignoreListOn) is on. Chat sent or received that contains one of them is
 * held back (NetworkSender.sendChat, PageNavigator.receiveMessage).
 */
public final class IgnoreList {
    private static IgnoreList instance;

    public static IgnoreList getInstance() {
        if (instance == null) {
            instance = new IgnoreList();
        }
        return instance;
    }

    /** True when the list is on and the text contains one of its entries. */
    public final boolean isBlocked(String text) {
        if (!AddonState.ignoreListOn || text == null) {
            return false;
        }
        String[] entries = NameEntryForm.ignoredEntries;
        for (int i = 0; entries != null && i < entries.length; i++) {
            String entry = entries[i].trim();
            if (entry.length() > 0 && text.indexOf(entry) != -1) {
                return true;
            }
        }
        return false;
    }
}
