package unnamed;

/**
 * Run switches of the add-on's automation: the table bot on (MenuAction 14; TurnController
 * then seeks a seat), paused (MenuAction 15, which also holds the repeating chat task; cleared
 * when the bot is done, TurnController.markDone), and cancelled, which blocks chat input for
 * good (TextInputScreen).
 */
public final class TaskRunner {
    public static boolean enabled;
    public static boolean paused;
    public static boolean cancelled;
}
