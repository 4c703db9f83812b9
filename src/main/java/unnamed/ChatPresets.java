package unnamed;

/**
 * The chat presets the pollers send. Each entry holds a placeholder from
 * StringDecoder: the texts themselves stay hidden.
 */
public final class ChatPresets {

    public static String[] presets = StringDecoder.table(-3, 2);
}
