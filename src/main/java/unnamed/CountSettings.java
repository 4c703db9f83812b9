package unnamed;

/** Whether ClickTracker counts the results it reads in the table chat. */
public final class CountSettings {
    public static boolean countEnabled;
}
