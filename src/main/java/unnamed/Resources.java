/*
 * Holds the static text tables, each filled once when the class loads, from StringDecoder with a
 * starting index and a count; the two-level arrays group tables of the same length.
 */
package unnamed;

/**
 * Tables of alert, menu and greeting texts. Each entry holds a placeholder from
 * StringDecoder: the texts themselves stay hidden.
 */
public final class Resources {

    /**
     * The start indices run downward without gaps: each table begins where the previous one's
     * count ends (-160 with 5 entries gives -165), so resizing one table shifts every index after
     * it.
     */
    public static String[] alertTexts = StringDecoder.table(-160, 5);
    public static String[] alertTitles = StringDecoder.table(-165, 3);
    public static String[][] cardLabels = {StringDecoder.table(-168, 6), StringDecoder.table(-174, 6)};
    public static String[] choiceLabels = StringDecoder.table(-180, 16);
    public static String[] greetings = StringDecoder.table(-196, 6);
    /**
     * A single text also uses up one index: -202 here, so the next table starts at -203.
     */
    public static String helpLabel = StringDecoder.decode(new char[0], -202);
    public static String[][] imageLabels = {StringDecoder.table(-203, 4), StringDecoder.table(-207, 4)};
    public static String[] keys = StringDecoder.table(-211, 1);
    public static String[][] menuTexts = {StringDecoder.table(-212, 5), StringDecoder.table(-217, 5)};
    public static String[][] messages = {StringDecoder.table(-222, 6)};
    public static String[] scoreLabels = StringDecoder.table(-228, 2);
    public static String[] sessionKeys = StringDecoder.table(-230, 1);
    public static String startLabel = StringDecoder.decode(new char[0], -231);
}
