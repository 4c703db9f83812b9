package unnamed;

/**
 * The title of the ByteTick pollers' menus (titles[1]). Each entry holds a placeholder from
 * StringDecoder: the texts themselves stay hidden.
 */
public final class PollerTitles {

    public static String[] titles = StringDecoder.table(-3, 2);
}
