package unnamed;

/** What the world keeps for one session: the maps received, who walks on them, the friends' names. */
public final class SessionCache {

    /** Drops it all, for a new session or after the server reloaded the client. */
    public static void clear() {
        GameMap.forget();
        SquadRegistry.getInstance().clear();
    }
}
