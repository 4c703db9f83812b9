package unnamed;

/** Set while an item update is on its way to the server; the worker waits for it to clear. */
public final class ProgressState {
    public static volatile boolean busy;
}
