/*
 * Cycles through a list of chat lines on its own thread, one line every interval seconds. onEvent
 * with enable true starts the thread only if none is active; with enable false it clears active,
 * so the loop ends after its current sleep. run loads the lines from the record named by fileName,
 * or splits a default text if that record is empty. It then sends each line to the open table
 * screen or over the network, wrapping back to the first line.
 */
package unnamed;

import BelmeTec.MainCanvas;
import main.GameMidlet;

public final class RotatingMessageTask implements Listener, Runnable {
	public static final String fileName = UiTexts.texts[0][0].toLowerCase();
	public static volatile boolean active = false;
	private static volatile Thread thread;
	public static int interval = 5;

	private final boolean enable;
	private String[] messages;

	public RotatingMessageTask(boolean enable) {
		this.enable = enable;
	}

	public static void showMessage(String text) {
		GameMidlet.player.bubble = new SpeechBubble(100,
				text, (byte) 1);
		GameMidlet.player.bubble.setPosition(
				GameMidlet.player.posX,
				GameMidlet.player.posY - 45);
	}

	public static void setInterval(int seconds) {
		if (seconds > 0) {
			interval = seconds;
		}
	}

	public final void onEvent() {
		if (!this.enable) {
			active = false;
			MainCanvas.setStatus(UiTexts.texts[0][7]);
		} else {
			if (!active) {
				active = true;
				thread = new Thread(this);
				thread.start();
				MainCanvas.setStatus(UiTexts.texts[0][6]);
			}

		}
	}

	@Override
	public final void run() {
		String msgs = null;
		String[] parts;

		if ((msgs = MathUtil.readRecord(fileName)) != null
				&& msgs.length() > 0) {
			char[] delim = new char[1 + 1];
			delim[1] ^= 0x26d8;
			parts = NameEntryForm.split(msgs, StringDecoder.decode(delim, 4370 << 16 | 0x153));
		} else {
			String defaultMsg = UiTexts.texts[0][5];
			char[] delim = new char[1 + 1];
			delim[1] ^= 0x5625;
			parts = NameEntryForm.split(defaultMsg, StringDecoder.decode(delim, 28762 << 16 | 0x751));
		}

		this.messages = parts;
		int idx = 0;

		// The thread identity check makes an older thread quit when a stop followed by a start
		// within one interval has replaced it with a new thread.
		while (active && thread == Thread.currentThread()) {
			if (idx >= this.messages.length) {
				idx = 0;
			}

			if (MainCanvas.currentScreen == Table.current) {
				Table.current.handleText(this.messages[idx]);
			} else {
				NetworkSender.get().sendMessage(this.messages[idx]);
			}

			++idx;
			StringUtil.sleep(interval * 1000);
		}

	}
}
