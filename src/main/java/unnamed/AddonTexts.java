package unnamed;

/**
 * Menu titles, chat tokens and chat presets. Each entry holds a placeholder from
 * StringDecoder: the texts themselves stay hidden.
 */
public final class AddonTexts {

    public static String[] presets = StringDecoder.table(-143, 8);
    public static String[] titles = StringDecoder.table(-151, 2);
    public static String[] tokens = StringDecoder.table(-153, 7);
}
