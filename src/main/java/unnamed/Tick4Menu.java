/*
 * Builds a menu under the second addon title with one toggle entry and then the back button; the
 * entry starts the command-4 poller when it is off and stops it when it is on.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class Tick4Menu implements Listener {
    public final void onEvent() {
        Vector menu = new Vector();
        if(!Tick4Poller.active) {
            char[] chars = new char[2 + 1];
            chars[2] = (char)(chars[2] ^ 0xad);
            menu.addElement(new MenuEntry(StringDecoder.decode(chars, 26068 << 16 | 0x3ce9), new Tick4Poller(true)));
        } else {
            char[] chars = new char[1 + 1];
            chars[1] = (char)(chars[1] ^ 0x4058);
            menu.addElement(new MenuEntry(StringDecoder.decode(chars, 18253 << 16 | 0x415f), new Tick4Poller(false)));
        }

        menu.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(AddonTexts.titles[1], menu);
    }
}
