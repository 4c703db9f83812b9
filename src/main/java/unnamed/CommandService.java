package unnamed;

import BelmeTec.MainCanvas;

/**
 * The add-on's action trigger: runs a numbered command of the current screen, as a menu
 * entry carrying only that code does (MenuEntry.execute). The background pollers fire
 * their code through it every few hundred milliseconds.
 */
public final class CommandService {
    private static CommandService instance;

    public static CommandService instance() {
        if (instance == null) {
            instance = new CommandService();
        }
        return instance;
    }

    /** Runs command code on the current screen. */
    public static void dispatch(int code) {
        instance().run(code);
    }

    public final void run(int code) {
        BaseScreen screen = MainCanvas.currentScreen;
        if (screen != null) {
            screen.onCommand(code, -1);
        }
    }
}
