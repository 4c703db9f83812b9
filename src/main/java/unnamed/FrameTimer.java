package unnamed;

/** The frame delay: the canvas loop sleeps until a frame has taken this many milliseconds. */
public final class FrameTimer {
    /** Milliseconds per frame; the display settings store it as 100 minus the speed gauge. */
    public static long frameDelay = 50L;

    /** At start: the delay stored by the display settings (DisplaySettingsForm), if any. */
    public static void load() {
        String stored = MathUtil.readRecord(UiTexts.titles[0]);
        if (stored != null) {
            frameDelay = Long.parseLong(stored);
        }
    }
}
