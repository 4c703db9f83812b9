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
            AddonState.showMessage(loadedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Puts the values back in the order SaveAction wrote them. */
    private static void apply(boolean[] t, int[] n) {
        AddonState.soundOn = t[0];
        AddonState.vibrateOn = t[1];
        AddonState.musicOn = t[2];
        AddonState.fxOn = t[3];
        AddonState.hintsOn = t[4];
        AddonState.debugOn = t[5];
        AddonState.showFps = t[6];
        AddonState.showGrid = t[7];
        AddonState.tipsOn = t[8];
        AddonState.sleepOn = t[9];
        AddonState.logOn = t[10];
        AddonState.invert = t[11];
        AddonState.fullScreen = t[12];
        AddonState.shadowOn = t[13];
        AddonState.ignoreListOn = t[14];
        int k = 15;
        for (int i = 0; i < AddonState.flags.length; i++) {
            AddonState.flags[i] = t[k++];
        }
        for (int i = 0; i < AddonState.slotEnabled.length; i++) {
            AddonState.slotEnabled[i] = t[k++];
        }
        AddonState.level = n[0];
        AddonState.scoreLimit = n[1];
        AddonState.gameMode = n[2];
        AddonState.count = n[3];
        AddonState.cap = n[4];
        AddonState.timer = n[5];
        AddonState.quota = n[6];
        AddonState.limit = n[7];
        AddonState.characterId = n[8];
        for (int i = 0; i < AddonState.slots.length; i++) {
            AddonState.slots[i] = n[9 + i];
        }
    }
}
