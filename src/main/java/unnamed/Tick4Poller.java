/*
 * A toggle listener. When enabled, it sets the shared active flag and starts a dispatching thread,
 * unless the flag is already set; when disabled, it only clears the flag.
 */
package unnamed;

final class Tick4Poller implements Listener, Runnable {
    public static volatile boolean active = false;
    private static volatile Thread thread;
    private boolean enabled;

    public Tick4Poller(boolean enabled) {
        this.enabled = enabled;
    }

    public final void onEvent() {
        if(!this.enabled) {
            active = false;
        } else {
            if(active) {
                return;
            }

            // The static thread field lets only the newest loop keep running if off and on come
            // within one sleep.
            active = true;
            (thread = new Thread(this)).start();
        }
    }

    public final void run() {
        // Repeats the event every 500 ms until switched off
        while(active && thread == Thread.currentThread()) {
            try {
                Thread.sleep(500L);
            } catch(InterruptedException e) {
                ;
            }

            // One dispatch still follows the sleep during which the flag was cleared.
            CommandService.dispatch((byte)4);
        }

    }
}
