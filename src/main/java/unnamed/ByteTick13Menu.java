/*
 * Builds the toggle menu for ByteTick13Poller: while it is stopped the single entry starts it, and
 * while it runs the entry stops it. The shared back button follows.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class ByteTick13Menu implements Listener {
	public final void onEvent() {
		Vector v = new Vector();
		// Choosing the entry with this flag means the listener it creates always flips the
		// poller's current state.
		if (!ByteTick13Poller.running) {
			char[] label = new char[2 + 1];
			label[2] ^= 0x573f;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 10133 << 16 | 0x71e2), new ByteTick13Poller(true)));
		} else {
			char[] label = new char[0 + 1];
			label[0] ^= 0x46e3;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 8013 << 16 | 0x2666), new ByteTick13Poller(false)));
		}
		v.addElement(MainCanvas.backButton);
		MainCanvas.showMenu(PollerTitles.titles[1],v);
	}
}
