package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Watches the race on the race-track map (scene 57): once the map is loaded it asks the server
 * to follow one runner, and the race itself then arrives through BattleScreen.start.
 */
public final class RaceController {
    public static Image raceBackground;
    public static Image raceOverlay;
    private static RaceController instance;

    /** The runner followed. */
    public int runnerId;

    public final void start(int runnerId) {
        this.runnerId = runnerId;
        PacketSender.getInstance().sendUnitId(runnerId);
    }

    public static RaceController get() {
        if (instance == null) {
            instance = new RaceController();
        }
        return instance;
    }

    /** A race the server starts (world packet 51) runs on the race screen. */
    public static void start(RaceData data) {
        BattleScreen.getInstance().setBetAmounts(data.amounts);
        BattleScreen.getInstance().start(data.runners, data.duration, data.activate, data.spectate);
    }

    /**
     * The race's result (world packet -76: B winner, U name, I, I, I, I won): the panel the race
     * screen shows once its runners are in, and whose last value it credits.
     */
    public static void finish(Packet packet) throws IOException {
        DataInputStream in = packet.getInput();
        ResultPanel panel = new ResultPanel();
        panel.winnerId = in.readByte();
        panel.winnerName = in.readUTF();
        panel.firstValue = in.readInt();
        panel.secondValue = in.readInt();
        panel.thirdValue = in.readInt();
        panel.winnings = in.readInt();
        BattleScreen.getInstance().resultPanel = panel;
    }
}
