package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A race the server starts (world packet 51): the runners, the race's length and how
 * the local player takes part, and the amounts a bet can have. Layout: B n, n*(I id, S imageId,
 * B k, k*(B level, B cost)), S duration, Z activate, Z spectate, B m, m*(I amount).
 */
public final class RaceData {
    /** The race under way, null when there is none. */
    public static RaceData current;

    public Unit[] runners;
    public short duration;
    public boolean activate;
    public boolean spectate;
    /** The amounts of the bet grid. */
    public int[] amounts;

    /** Forgets the race under way. */
    public static void reset() {
        current = null;
    }

    public static RaceData read(Packet packet) throws IOException {
        DataInputStream in = packet.getInput();
        RaceData data = new RaceData();
        data.runners = new Unit[in.readByte()];
        for (int i = 0; i < data.runners.length; i++) {
            Unit runner = new Unit();
            runner.id = in.readInt();
            runner.imageId = in.readShort();
            int stages = in.readByte();
            runner.legLengths = new int[stages];
            runner.legSpeeds = new int[stages];
            for (int j = 0; j < stages; j++) {
                runner.legLengths[j] = in.readByte();
                runner.legSpeeds[j] = in.readByte();
            }
            data.runners[i] = runner;
        }
        data.duration = in.readShort();
        data.activate = in.readBoolean();
        data.spectate = in.readBoolean();
        data.amounts = new int[in.readByte()];
        for (int i = 0; i < data.amounts.length; i++) {
            data.amounts[i] = in.readInt();
        }
        current = data;
        return data;
    }
}
