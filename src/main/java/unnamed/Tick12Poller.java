package unnamed;

/**
 * Repeats CommandService.dispatch(12) at half-second intervals on a separate thread until an
 * instance created with false clears the shared flag.
 */
final class Tick12Poller implements Listener, Runnable {
	public static volatile boolean running = false;
	private static volatile Thread thread;
	private boolean enabled;
	
	public Tick12Poller(boolean enabled) {
		this.enabled = enabled;
	}
	public final void onEvent() {
		if (!enabled) {
			running = false;
			return;
		}
		if (running) return;
		running = true;
		(thread = new Thread(this)).start();
	}
	public final void run() {
		// The loop ends when running is false or when thread no longer points to this thread.
		while (running && thread == Thread.currentThread()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ie) { }
			CommandService.dispatch(12);
		}
	}
}
