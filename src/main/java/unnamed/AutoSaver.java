package unnamed;

/**
 * The add-on's auto-save switch. The current screen's command 21 starts it (MainMenuScreen);
 * AutoSaver(false) stops it, before an account switch (EntryEditorScreen) or the exit
 * (ShutdownAction), and notes when that happened. lastSave is also synced from the
 * server's named values (ConfigSync).
 */
final class AutoSaver implements Listener {
    public static boolean enabled;
    /** Time of the last stop, in seconds. */
    public static int lastSave;
    private final boolean on;

    AutoSaver(boolean on) {
        this.on = on;
    }

    public final void onEvent() {
        save();
    }

    public final void run() {
        save();
    }

    public final void save() {
        if (enabled && !this.on) {
            lastSave = (int) (System.currentTimeMillis() / 1000L);
        }
        enabled = this.on;
    }
}
