package unnamed;

import java.util.Vector;

// Repeats an item action in the background.
class PeriodicJob
implements Listener,
Runnable {
    public static boolean enabled = false;
    private int slot;
    private int code;
    private int extra;
    public static boolean waiting = false;
    public static boolean locked = false;
    public static boolean done = false;
    private static Vector queue;

    public PeriodicJob(int slot, int code, int extra) {
        this.slot = slot;
        this.code = code;
        this.extra = extra;
    }

    /** Sends the item action again every second while the job is on. */
    @Override
    public void run() {
        while (enabled) {
            new ItemActionSender(slot, code, extra).onEvent();
            StringUtil.sleep(1000L);
        }
    }

    @Override
    public void onEvent() {
        enabled = !enabled;
        new Thread(this).start();
    }
}
