package unnamed;

import java.util.Vector;

final class Tick7Menu implements Command2 {
	public final void execute() {
		Vector v = new Vector();
		if (!Tick7Poller.running) {
			char[] label = "".toCharArray();
			label[2] ^= 0xc68;
			v.addElement(new unnamed.MenuItem2(Decrypt.decrypt(label, 20052 << 16 | 0x7f18), new Tick7Poller(true)));
		} else {
			char[] label = "".toCharArray();
			label[1] ^= 0x677e;
			v.addElement(new unnamed.MenuItem2(Decrypt.decrypt(label, 3259 << 16 | 0x63e7), new Tick7Poller(false)));
		}
		v.addElement(GameMidlet.ui.backItem);
		char[] title = "".toCharArray();
		title[8] ^= 0x7eae;
		GameMidlet.ui.showMenu(Decrypt.decrypt(title, 21230 << 16 | 0x15ae), v);
	}
}
