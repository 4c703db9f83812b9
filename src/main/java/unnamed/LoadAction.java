package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** Loads the add-on's settings that SaveAction stored. */
final class LoadAction implements Listener {
    private static final String loadedText = StringDecoder.decode(new char[0], -12042);

    public final void onEvent() {
        byte[] data = MathUtil.loadBytes(SaveAction.storeName);
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            boolean[] t = new boolean[in.readByte()];
            for (int i = 0; i < t.length; i++) {
                t[i] = in.readBoolean();
            }
            int[] n = new int[in.readByte()];
            for (int i = 0; i < n.length; i++) {
                n[i] = in.readInt();
            }
            in.close();
            apply(t, n);
            GameState2.showMessage(loadedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Puts the values back in the order SaveAction wrote them. */
    private static void apply(boolean[] t, int[] n) {
        GameState2.soundOn = t[0];
        GameState2.vibrateOn = t[1];
        GameState2.musicOn = t[2];
        GameState2.fxOn = t[3];
        GameState2.hintsOn = t[4];
        GameState2.debugOn = t[5];
        GameState2.showFps = t[6];
        GameState2.showGrid = t[7];
        GameState2.tipsOn = t[8];
        GameState2.sleepOn = t[9];
        GameState2.logOn = t[10];
        GameState2.invert = t[11];
        GameState2.fullScreen = t[12];
        GameState2.shadowOn = t[13];
        GameState2.enabled = t[14];
        int k = 15;
        for (int i = 0; i < GameState2.flags.length; i++) {
            GameState2.flags[i] = t[k++];
        }
        for (int i = 0; i < GameState2.slotEnabled.length; i++) {
            GameState2.slotEnabled[i] = t[k++];
        }
        GameState2.level = n[0];
        GameState2.scoreLimit = n[1];
        GameState2.gameMode = n[2];
        GameState2.count = n[3];
        GameState2.cap = n[4];
        GameState2.timer = n[5];
        GameState2.quota = n[6];
        GameState2.limit = n[7];
        GameState2.characterId = n[8];
        for (int i = 0; i < GameState2.slots.length; i++) {
            GameState2.slots[i] = n[9 + i];
        }
    }
}
