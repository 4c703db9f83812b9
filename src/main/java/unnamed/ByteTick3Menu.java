/*
 * Builds the toggle menu for ByteTick3Poller: one decoded entry that starts or stops the poller,
 * depending on its running flag, followed by the back button.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class ByteTick3Menu implements Listener {
	public final void onEvent() {
		Vector v = new Vector();
		if (!ByteTick3Poller.running) {
			char[] label = new char[2 + 1];
			label[2] ^= 0x203;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 31654 << 16 | 0x2c94), new ByteTick3Poller(true)));
		} else {
			char[] label = new char[2 + 1];
			label[2] ^= 0x18bf;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 5934 << 16 | 0x47ba), new ByteTick3Poller(false)));
		}
		v.addElement(MainCanvas.backButton);
		// The title is the same shared entry used by the other byte-tick menus.
		MainCanvas.showMenu(PollerTitles.titles[1],v);
	}
}
