package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

/**
 * Builds the toggle menu for Tick12Poller: a start entry while it is stopped, a stop entry while
 * it runs, then the back button, under a decoded title.
 */
final class Tick12Menu implements Listener {
	public final void onEvent() {
		Vector v = new Vector();
		if (!Tick12Poller.running) {
			char[] label = new char[1 + 1];
			label[1] ^= 0xb76;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 18445 << 16 | 0x4c7f), new Tick12Poller(true)));
		} else {
			char[] label = new char[1 + 1];
			label[1] ^= 0x1820;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 30702 << 16 | 0x2683), new Tick12Poller(false)));
		}
		// The back button always follows the toggle entry, so the menu has two entries.
		v.addElement(MainCanvas.backButton);
		char[] title = new char[4 + 1];
		title[4] ^= 0x260b;
		MainCanvas.showMenu(StringDecoder.decode(title, 17233 << 16 | 0x99), v);
	}
}
