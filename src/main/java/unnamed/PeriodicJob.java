package unnamed;

import java.util.Vector;

// Repeats an item action in the background.
class PeriodicJob
implements Listener,
Runnable {
    public static boolean enabled = false;
    private int firstParam;
    private int secondParam;
    private int thirdParam;
    public static boolean waiting = false;
    public static boolean locked = false;
    public static boolean done = false;
    private static Vector queue;

    public PeriodicJob(int first, int second, int third) {
        firstParam = first;
        secondParam = second;
        thirdParam = third;
    }

    /** Sends the item action again every second while the job is on. */
    @Override
    public void run() {
        while (enabled) {
            new ItemActionSender(firstParam, secondParam, thirdParam).onEvent();
            StringUtil.sleep(1000L);
        }
    }

    @Override
    public void onEvent() {
        enabled = !enabled;
        new Thread(this).start();
    }
}
