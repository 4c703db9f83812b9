package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

/**
 * Builds the start-or-stop menu for Tick7Poller, choosing the entry by its running flag, and shows
 * it with the back button under a decoded title.
 */
final class Tick7Menu implements Listener {
	public final void onEvent() {
		Vector v = new Vector();
		if (!Tick7Poller.running) {
			char[] label = new char[2 + 1];
			label[2] ^= 0xc68;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 20052 << 16 | 0x7f18), new Tick7Poller(true)));
		} else {
			char[] label = new char[1 + 1];
			label[1] ^= 0x677e;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 3259 << 16 | 0x63e7), new Tick7Poller(false)));
		}
		// Only the toggle entry and the back button are offered.
		v.addElement(MainCanvas.backButton);
		char[] title = new char[8 + 1];
		title[8] ^= 0x7eae;
		MainCanvas.showMenu(StringDecoder.decode(title, 21230 << 16 | 0x15ae), v);
	}
}
