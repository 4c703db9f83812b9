package unnamed;

/** Results counted by ClickTracker on the tables of scenes 14-16. */
public final class CounterStats {
    public static int total;
}
