package unnamed;

/** What the world keeps for one session: the maps received and who walks on them. */
public final class SessionCache {

    /**
     * Drops it all, for a new session or after the server reloaded the client. The friends stay:
     * the server's list (MessageHandler, -19) replaces them.
     */
    public static void clear() {
        GameMap.forget();
    }
}
