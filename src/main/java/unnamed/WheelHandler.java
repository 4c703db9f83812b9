package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import BelmeTec.MainCanvas;

/**
 * Game type 3 (chosen by table packet 61): the reward wheel. Its one in-game packet is
 * the answer to a spin (PacketSender.sendSpinResult, -64):
 *   -64  I playerId, B sector, B n, n*(B kind, S itemId, I value)   -> WheelPanel.onSpinResult
 * (kind 1 item, 2 coins, 3 gems, 4 the third resource).
 */
final class WheelHandler implements Callback {
    private static WheelHandler instance;

    /**
     * Makes the wheel the game of the table and opens it over the current screen (the wheel
     * bot, WheelBot, asks for it again with -59 before each spin after its first).
     */
    static void apply() {
        if (instance == null) {
            instance = new WheelHandler();
        }
        ServerMessageHandler.instance.gameHandler = instance;
        if (WheelBot.waiting) {
            WheelBot.waiting = false; // the answer the wheel bot waits for; it opens the wheel itself
            return;
        }
        WheelPanel.getInstance().open(MainCanvas.currentScreen, Table.tableId);
    }

    public final void handle(Packet packet) {
        if (packet.type != -64) {
            return;
        }
        try {
            DataInputStream in = packet.getInput();
            int playerId = in.readInt();
            byte sector = in.readByte();
            Vector prizes = new Vector();
            byte count = in.readByte();
            for (int i = 0; i < count; i++) {
                WheelPrize prize = new WheelPrize();
                prize.kind = in.readByte();
                prize.itemId = in.readShort();
                prize.value = in.readInt();
                prizes.addElement(prize);
            }
            WheelPanel.getInstance().onSpinResult(playerId, sector, prizes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
