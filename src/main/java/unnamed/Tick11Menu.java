package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

/**
 * Builds the start-or-stop menu for Tick11Poller from its running flag, then the back button, and
 * shows it under a title decoded here rather than one taken from PollerTitles.
 */
final class Tick11Menu implements Listener {
	public final void onEvent() {
		Vector v = new Vector();
		// Deciding here fixes which listener the entry carries: true to start a stopped poller,
		// false to stop a running one.
		if (!Tick11Poller.running) {
			char[] label = new char[2 + 1];
			label[2] ^= 0x51af;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 19512 << 16 | 0xf95), new Tick11Poller(true)));
		} else {
			char[] label = new char[1 + 1];
			label[1] ^= 0x12d;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 26770 << 16 | 0x75fe), new Tick11Poller(false)));
		}
		v.addElement(MainCanvas.backButton);
		char[] title = new char[8 + 1];
		title[8] ^= 0x774;
		MainCanvas.showMenu(StringDecoder.decode(title, 1766 << 16 | 0x3988), v);
	}
}
