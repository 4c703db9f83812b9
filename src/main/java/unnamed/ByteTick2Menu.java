/*
 * Builds the start-or-stop menu for ByteTick2Poller from its running flag, adds the back button
 * and shows the result under PollerTitles.titles[1].
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class ByteTick2Menu implements Listener {
	public final void onEvent() {
		Vector v = new Vector();
		if (!ByteTick2Poller.running) {
			char[] label = new char[2 + 1];
			label[2] ^= 0x5895;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 4401 << 16 | 0x141b), new ByteTick2Poller(true)));
		} else {
			char[] label = new char[1 + 1];
			label[1] ^= 0x21c4;
			// An instance created with false only clears the shared flag when chosen; it never
			// starts a thread.
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 18314 << 16 | 0x4ce4), new ByteTick2Poller(false)));
		}
		v.addElement(MainCanvas.backButton);
		MainCanvas.showMenu(PollerTitles.titles[1],v);
	}
}
