package unnamed;

/**
 * Watches the race on the race-track map (scene 57): once the map is loaded it asks the server
 * to follow one runner, and the race itself then arrives through BattleScreen.start.
 */
public final class BattleController {
    /** The runner followed. */
    public int targetId;

    public final void start(int targetId) {
        this.targetId = targetId;
        PacketSender.getInstance().sendUnitId(targetId);
    }
}
