package unnamed;

/**
 * Tables of menu labels, messages and record keys. Each entry holds a placeholder
 * from StringDecoder: the texts themselves stay hidden.
 */
public final class UiTexts {

    public static String[][] autoMessages = {StringDecoder.table(-5, 3), StringDecoder.table(-8, 3)};
    public static String[] commandLabels = StringDecoder.table(-11, 5);
    public static String[][] commands = {StringDecoder.table(-16, 3), StringDecoder.table(-19, 3)};
    public static String exitIcon = StringDecoder.decode(new char[0], -22);
    public static String[] icons = StringDecoder.table(-23, 3);
    public static String[] labels = StringDecoder.table(-26, 18);
    public static String[] loopMessages = StringDecoder.table(-44, 3);
    public static String[][] mainMenuLabels = {StringDecoder.table(-47, 12)};
    public static String[] menuLabels = StringDecoder.table(-59, 25);
    public static String[] menuTexts = StringDecoder.table(-84, 7);
    public static String[] messages = StringDecoder.table(-91, 1);
    /** ConfigSync saves the list ServerMenuCommand keeps under labels[0]: one store. */
    public static String[] saveKeys = {labels[0]};
    public static String[] settingTexts = StringDecoder.table(-93, 14);
    public static String[] soundLabels = StringDecoder.table(-107, 7);
    public static String[][] strings = {StringDecoder.table(-114, 6)};
    public static String[] textKeys = StringDecoder.table(-120, 1);
    /** The separators of the saved accounts (SessionLogin, EntryEditorScreen): [0] name from password, [1] one account from the next. */
    public static String[] separators = StringDecoder.table(-12300, 2);
    public static String[][] texts = {StringDecoder.table(-121, 8), StringDecoder.table(-129, 8)};
    public static String[] titles = StringDecoder.table(-137, 4);
    public static String[][] titlesb = {StringDecoder.table(-141, 2)};
}
