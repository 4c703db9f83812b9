/*
 * Reads the settings blob stored under SaveAction.storeName and puts it back into AddonState. The
 * blob is a byte count and that many booleans, then a byte count and that many ints; apply maps
 * them to fields by fixed position. When nothing is stored it returns quietly, and any read or
 * mapping error only prints a stack trace, with no loaded message shown.
 */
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
            // The count is a signed byte, so at most 127 toggles; a negative count throws
            // NegativeArraySizeException, caught below.
            boolean[] toggles = new boolean[in.readByte()];
            for (int i = 0; i < toggles.length; i++) {
                toggles[i] = in.readBoolean();
            }
            int[] numbers = new int[in.readByte()];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = in.readInt();
            }
            in.close();
            // Runs only after the whole buffer has been read, so a truncated blob changes no
            // setting.
            apply(toggles, numbers);
            AddonState.showMessage(loadedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Puts the values back in the order SaveAction wrote them. */
    private static void apply(boolean[] toggles, int[] numbers) {
        // An array shorter than the positions read throws inside apply; fields set before that
        // point keep their new values.
        AddonState.soundOn = toggles[0];
        AddonState.vibrateOn = toggles[1];
        AddonState.musicOn = toggles[2];
        AddonState.fxOn = toggles[3];
        AddonState.hintsOn = toggles[4];
        AddonState.debugOn = toggles[5];
        AddonState.showFps = toggles[6];
        AddonState.showGrid = toggles[7];
        AddonState.tipsOn = toggles[8];
        AddonState.sleepOn = toggles[9];
        AddonState.logOn = toggles[10];
        AddonState.invert = toggles[11];
        AddonState.fullScreen = toggles[12];
        AddonState.shadowOn = toggles[13];
        AddonState.ignoreListOn = toggles[14];
        // After the 15 named toggles come the flags and then the slot switches, so the blob needs
        // 15 + flags.length + slotEnabled.length toggles; with 4 flags and 3 slots that is 22.
        int next = 15;
        for (int i = 0; i < AddonState.flags.length; i++) {
            AddonState.flags[i] = toggles[next++];
        }
        for (int i = 0; i < AddonState.slotEnabled.length; i++) {
            AddonState.slotEnabled[i] = toggles[next++];
        }
        AddonState.level = numbers[0];
        AddonState.scoreLimit = numbers[1];
        AddonState.gameMode = numbers[2];
        AddonState.count = numbers[3];
        AddonState.cap = numbers[4];
        AddonState.timer = numbers[5];
        AddonState.quota = numbers[6];
        AddonState.limit = numbers[7];
        AddonState.characterId = numbers[8];
        // Slots start at numbers[9], so slot 2 comes from numbers[11].
        for (int i = 0; i < AddonState.slots.length; i++) {
            AddonState.slots[i] = numbers[9 + i];
        }
    }
}
