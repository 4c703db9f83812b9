package unnamed;

final class Tick7Poller implements Listener, Runnable {
	public static boolean running = false;
	private boolean enabled;
	
	public Tick7Poller(boolean enabled) {
		this.enabled = enabled;
	}
	public final void onEvent() {
		if (!enabled) {
			running = false;
			return;
		}
		if (running) return;
		new Thread(this).start();
	}
	public final void run() {
		running = true;
		while (running) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ie) { }
			CommandService.dispatch(7);
		}
	}
}
