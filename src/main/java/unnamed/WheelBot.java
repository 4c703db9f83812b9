package unnamed;

import BelmeTec.MainCanvas;

final class WheelBot implements Listener, Runnable {
	public static int angle = 270;
	public static int wheelRoom = 0;
	public static int[] steps = new int[0];
	public static volatile boolean cancelled = false;
	public static boolean waiting = false;
	private final short index;
	public static volatile boolean busy = false;

	public WheelBot(short index) {
		this.index = index;
	}

	public final void onEvent() {
		if (!busy) {
			if (steps.length == 0
					|| wheelRoom == 0) {
				MainCanvas.showMessage(UiTexts.loopMessages[2]);
				return;
			}
			busy = true;
			(new Thread(this)).start();
		}
	}

	public final void run() {
		cancelled = false;
		for (int i = 0; i < steps.length; i++) {
			if (i > 0) {
				waiting = true;
				PacketSender.getInstance().sendSetTriple(wheelRoom,
						(byte) 1,
						1);
				// Wait until the waiting flag is cleared, or stop if cancelled
				while (waiting) {
					StringUtil.sleep(20);
					if (cancelled) {
						busy = false;
						return;
					}
				}
			}
			// Clamp the angle into the range 93..270
			angle = steps[i] + 90;
			if (angle <= 90) {
				angle = 93;
			} else if (angle > 270) {
				angle = 270;
			}
			StringUtil.sleep(500);
			ItemGridMenu.getInstance().handleBack();
			WheelPanel.getInstance().open(
					MainCanvas.currentScreen,
					this.index);
			for (;;) {
				if (cancelled) {
					busy = false;
					return;
				}
				if (((BaseScreen) MainCanvas.currentScreen).rightTarget.label.equals(StringTable.startLabel)) {
					MainCanvas.instance.onKeyPressed(-5);
					break;
				}
				StringUtil.sleep(50);
			}
			for (;;) {
				if (cancelled) {
					busy = false;
					return;
				}
				if (((BaseScreen) MainCanvas.currentScreen).rightTarget.label.equals(StringTable.closeLabel)) {
					break;
				}
				StringUtil.sleep(50);
			}
			MainCanvas.instance.onKeyPressed(-5);
			MainCanvas.instance.onKeyReleased(-5);
			StringUtil.sleep(500);
		}
		busy = false;
	}
}
