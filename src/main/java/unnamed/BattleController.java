package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Watches the race on the race-track map (scene 57): once the map is loaded it asks the server
 * to follow one runner, and the race itself then arrives through BattleScreen.start.
 */
public final class BattleController {
    public static Image battleBackground;
    public static Image battleOverlay;
    private static BattleController instance;

    /** The runner followed. */
    public int targetId;

    public final void start(int targetId) {
        this.targetId = targetId;
        PacketSender.getInstance().sendUnitId(targetId);
    }

    public static BattleController get() {
        if (instance == null) {
            instance = new BattleController();
        }
        return instance;
    }

    /** A race the server starts (world packet 51) runs on the race screen. */
    public static void start(BattleData data) {
        BattleScreen.getInstance().start(data.units, data.duration, data.activate, data.spectate);
    }
}
