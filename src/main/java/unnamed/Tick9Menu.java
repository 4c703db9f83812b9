package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

/**
 * Builds the toggle menu for Tick9Poller: one entry that starts a stopped poller or stops a
 * running one, followed by the back button, under a decoded title.
 */
final class Tick9Menu implements Listener {
	public final void onEvent() {
		Vector v = new Vector();
		// The flag is volatile, so this reads the latest value the poller thread or a stop has
		// written.
		if (!Tick9Poller.running) {
			char[] label = new char[0 + 1];
			label[0] ^= 0x70b;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 21503 << 16 | 0x718), new Tick9Poller(true)));
		} else {
			char[] label = new char[2 + 1];
			label[2] ^= 0x46e8;
			v.addElement(new unnamed.MenuEntry(StringDecoder.decode(label, 15241 << 16 | 0x18d9), new Tick9Poller(false)));
		}
		v.addElement(MainCanvas.backButton);
		char[] title = new char[3 + 1];
		title[3] ^= 0xa95;
		MainCanvas.showMenu(StringDecoder.decode(title, 1593 << 16 | 0x4d29), v);
	}
}
