package unnamed;

/**
 * Run switches of the add-on's automation: on (MenuAction 14), paused (MenuAction 15, which
 * also holds the repeating chat task), and cancelled, which blocks chat input for good
 * (TextInputScreen).
 */
public final class TaskRunner {
    public static boolean enabled;
    public static boolean paused;
    public static boolean cancelled;
}
