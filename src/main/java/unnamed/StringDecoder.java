package unnamed;

/**
 * The one decoder that every hidden-string site calls. It decodes nothing: the
 * program's own texts stay hidden, and each site gets a short, stable placeholder
 * made from its key instead (distinct keys give distinct placeholders).
 */
public final class StringDecoder {

    public static String decode(char[] cs, int key) {
        return "~" + Integer.toString(key, 36);
    }

    /** Placeholders for a table of hidden strings, one for each id from the first down. */
    public static String[] table(int firstId, int count) {
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = decode(new char[0], firstId - i);
        }
        return texts;
    }
}
