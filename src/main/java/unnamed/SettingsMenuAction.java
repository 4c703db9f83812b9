/*
 * Holds a few static settings and runs one settings action per instance. The static block starts
 * confirmDelay at 500 and storedMax at 1000, then replaces them with decimal text read from
 * records 1 and 2 of the store named UiTexts.labels[13]. In onEvent, codes 1 and 2 set enabled (2
 * also clears ClickTracker.matched), 3 resets the click counters, 4 sends the selected count and
 * refreshes, and any other code shows a submenu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameMidlet;

final class SettingsMenuAction implements Listener {

	private final int action;
	public static boolean enabled;
	public static int confirmDelay;
	public static int storedMax;

	static {
		enabled = false;

		confirmDelay = 500;
		storedMax = 1000;

		try {
			RecordStore store = null;

			// Opening with false does not create the store; if it is missing, RecordStoreException
			// is thrown, caught below, and the defaults stay.
			if ((store = RecordStore.openRecordStore(
					UiTexts.labels[13], false)) != null) {
				byte[] data = store.getRecord(1);
				byte[] data2 = store.getRecord(2);

				// If record 2 fails to parse, confirmDelay already holds record 1's value while
				// storedMax keeps its default.
				confirmDelay = Integer.parseInt(new String(data));
				storedMax = Integer.parseInt(new String(data2));

				store.closeRecordStore();
			}
		} catch (NumberFormatException e) {
			;
		} catch (RecordStoreException e) {
			;
		}

	}

	public SettingsMenuAction(int action) {
		this.action = action;
	}

	public final void onEvent() {
		switch (this.action) {
		case 1:
			enabled = true;
			break;
		case 2:
			enabled = false;
			ClickTracker.matched = false;
			break;
		case 3:
			ClickTracker.firstCount = 0;
			ClickTracker.secondCount = 0;
			ClickTracker.matched = false;
			break;
		case 4:
			PacketSender.get().sendCount(GameMidlet.player.selectedCount);
			Navigator.get().refresh();
			break;
		default:
			Vector items = new Vector();

			char[] data1 = new char[7 + 1];
			data1[7] ^= 0x10c7;
			String msg1 = StringDecoder.decode(data1, 147 << 16 | 0x3084);

			items.addElement(new MenuEntry(msg1, new QuantityMenu(2)));

			char[] data2 = new char[0 + 1];
			data2[0] ^= 0x2d8;
			String msg2 = StringDecoder.decode(data2, 3108 << 16 | 0x6f6);

			items.addElement(new MenuEntry(msg2, new QuantityMenu(3)));

			// The third entry fires action 4, which sends the chosen count.
			items.addElement(new MenuEntry(StringTable.encodedStringCn,
					new SettingsMenuAction(4)));

			MenuManager.get().show(items, 2);
		}

	}
}
