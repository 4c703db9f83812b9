package unnamed;

final class Tick9Poller implements Listener, Runnable {
	public static boolean running = false;
	private boolean enabled;
	
	public Tick9Poller(boolean enabled) {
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
				Thread.sleep(500);
			} catch (InterruptedException ie) { }
			CommandService.dispatch(9);
		}
	}
}
