/*
 * Serializes the add-on settings into one byte array and saves it under storeName, then shows a
 * confirmation. The record holds a count byte, one boolean per toggle, another count byte, then
 * one four-byte int per number. toggles() and numbers() fix the order, so any code reading this
 * record must take the fields in exactly the same order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/** Saves the add-on's settings (AddonState's toggles and numbers) to the record store. */
final class SaveAction implements Listener {
    /** Record store the settings are kept in (hidden name). */
    static final String storeName = StringDecoder.decode(new char[0], -12040);
    private static final String savedText = StringDecoder.decode(new char[0], -12041);

    public final void onEvent() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            boolean[] toggles = toggles();
            // writeByte keeps only the low eight bits of the length, so the count is right only up
            // to 255 toggles.
            out.writeByte(toggles.length);
            for (int i = 0; i < toggles.length; i++) {
                out.writeBoolean(toggles[i]);
            }
            int[] numbers = numbers();
            // The same one-byte count applies here, followed by four bytes per number.
            out.writeByte(numbers.length);
            for (int i = 0; i < numbers.length; i++) {
                out.writeInt(numbers[i]);
            }
            // Closing flushes the data stream so that toByteArray sees every written byte.
            out.close();
            MathUtil.saveBytes(storeName, buffer.toByteArray());
            // This is reached only when writing and saving both succeeded.
            AddonState.showMessage(savedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The toggles in saved order. */
    static boolean[] toggles() {
        boolean[] base = {AddonState.soundOn, AddonState.vibrateOn, AddonState.musicOn, AddonState.fxOn,
                AddonState.hintsOn, AddonState.debugOn, AddonState.showFps, AddonState.showGrid,
                AddonState.tipsOn, AddonState.sleepOn, AddonState.logOn, AddonState.invert,
                AddonState.fullScreen, AddonState.shadowOn, AddonState.ignoreListOn};
        // The base toggles come first, then AddonState.flags, then slotEnabled. For example, with
        // 4 flags and 3 slots the array is 22 long and slotEnabled starts at index 19.
        boolean[] all = new boolean[base.length + AddonState.flags.length + AddonState.slotEnabled.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(AddonState.flags, 0, all, base.length, AddonState.flags.length);
        System.arraycopy(AddonState.slotEnabled, 0, all, base.length + AddonState.flags.length, AddonState.slotEnabled.length);
        return all;
    }

    /** The numbers in saved order. */
    static int[] numbers() {
        int[] base = {AddonState.level, AddonState.scoreLimit, AddonState.gameMode, AddonState.count,
                AddonState.cap, AddonState.timer, AddonState.quota, AddonState.limit, AddonState.characterId};
        // The nine base numbers come first, then the slots, so slot i lands at index 9 + i.
        int[] all = new int[base.length + AddonState.slots.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(AddonState.slots, 0, all, base.length, AddonState.slots.length);
        return all;
    }
}
