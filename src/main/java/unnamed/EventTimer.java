package unnamed;

/** Time stamp of the event timer, synced from the server's key list (ConfigSync). */
public final class EventTimer {
    public static int syncTime;
}
