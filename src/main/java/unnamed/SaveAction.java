package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/** Saves the add-on's settings (GameState2's toggles and numbers) to the record store. */
final class SaveAction implements Listener {
    /** Record store the settings are kept in (hidden name). */
    static final String storeName = StringDecoder.decode(new char[0], -12040);
    private static final String savedText = StringDecoder.decode(new char[0], -12041);

    public final void onEvent() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            boolean[] toggles = toggles();
            out.writeByte(toggles.length);
            for (int i = 0; i < toggles.length; i++) {
                out.writeBoolean(toggles[i]);
            }
            int[] numbers = numbers();
            out.writeByte(numbers.length);
            for (int i = 0; i < numbers.length; i++) {
                out.writeInt(numbers[i]);
            }
            out.close();
            MathUtil.saveBytes(storeName, buffer.toByteArray());
            GameState2.showMessage(savedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The toggles in saved order. */
    static boolean[] toggles() {
        boolean[] base = {GameState2.soundOn, GameState2.vibrateOn, GameState2.musicOn, GameState2.fxOn,
                GameState2.hintsOn, GameState2.debugOn, GameState2.showFps, GameState2.showGrid,
                GameState2.tipsOn, GameState2.sleepOn, GameState2.logOn, GameState2.invert,
                GameState2.fullScreen, GameState2.shadowOn, GameState2.enabled};
        boolean[] all = new boolean[base.length + GameState2.flags.length + GameState2.slotEnabled.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(GameState2.flags, 0, all, base.length, GameState2.flags.length);
        System.arraycopy(GameState2.slotEnabled, 0, all, base.length + GameState2.flags.length, GameState2.slotEnabled.length);
        return all;
    }

    /** The numbers in saved order. */
    static int[] numbers() {
        int[] base = {GameState2.level, GameState2.scoreLimit, GameState2.gameMode, GameState2.count,
                GameState2.cap, GameState2.timer, GameState2.quota, GameState2.limit, GameState2.characterId};
        int[] all = new int[base.length + GameState2.slots.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(GameState2.slots, 0, all, base.length, GameState2.slots.length);
        return all;
    }
}
