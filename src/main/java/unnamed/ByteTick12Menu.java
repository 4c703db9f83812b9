/*
 * Builds the toggle menu for ByteTick12Poller, with one entry that starts or stops it, then the
 * shared back button, under the title PollerTitles.titles[1].
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class ByteTick12Menu implements Listener {
	public final void onEvent() {
		Vector v = new Vector();
		// The running flag is read only while the menu is built, so the entry reflects the
		// poller's state at that moment.
		if (!ByteTick12Poller.running) {
			char[] label = new char[0 + 1];
			label[0] ^= 0x569e;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 17886 << 16 | 0x76b3), new ByteTick12Poller(true)));
		} else {
			char[] label = new char[0 + 1];
			label[0] ^= 0x6a5d;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 14696 << 16 | 0x3fa0), new ByteTick12Poller(false)));
		}
		v.addElement(MainCanvas.backButton);
		MainCanvas.showMenu(PollerTitles.titles[1],v);
	}
}
