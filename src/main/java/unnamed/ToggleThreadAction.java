package unnamed;

import BelmeTec.MainCanvas;

final class ToggleThreadAction implements Listener, Runnable {
	public static volatile boolean running = false;
	private static volatile Thread thread;
	private final boolean shouldStart;

	public ToggleThreadAction(boolean shouldStart) {
		this.shouldStart = shouldStart;
	}

	public final void onEvent() {
		if (!this.shouldStart) {
			running = false;
			MainCanvas.showMessage(UiTexts.autoMessages[1][2]);
			return;
		} else if (running) {
			return;
		}
		running = true;
		(thread = new Thread(this)).start();
		MainCanvas.showMessage(UiTexts.autoMessages[1][1]);
	}

	public final void run() {
		while (running && thread == Thread.currentThread()) {
			TurnController.tick();
			StringUtil.sleep(5000);
		}
	}
}
