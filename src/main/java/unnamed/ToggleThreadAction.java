package unnamed;

import BelmeTec.MainCanvas;

final class ToggleThreadAction implements Listener, Runnable {
	public static boolean running = false;
	private final boolean shouldStart;

	public ToggleThreadAction(boolean shouldStart) {
		this.shouldStart = shouldStart;
	}

	public final void onEvent() {
		if (!this.shouldStart) {
			running = false;
			MainCanvas.showMessage(Icons.autoMessages[1][2]);
			return;
		} else if (running) {
			return;
		}
		(new Thread(this)).start();
		MainCanvas.showMessage(Icons.autoMessages[1][1]);
	}

	public final void run() {
		running = true;
		while (running) {
			TurnController.tick();
			StringUtil.sleep(5000);
		}
	}
}
