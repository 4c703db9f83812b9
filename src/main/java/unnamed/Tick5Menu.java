/*
 * Builds a menu under the second addon title with one toggle entry and then the back button; the
 * entry starts the command-5 poller when it is off and stops it when it is on.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class Tick5Menu implements Listener {
    public final void onEvent() {
        Vector menu = new Vector();
        if(!Tick5Poller.active) {
            char[] chars = new char[2 + 1];
            chars[2] = (char)(chars[2] ^ 0x3e71);
            menu.addElement(new MenuEntry(StringDecoder.decode(chars, 11350 << 16 | 0x6b14), new Tick5Poller(true)));
        } else {
            char[] chars = new char[0 + 1];
            chars[0] = (char)(chars[0] ^ 0x7250);
            menu.addElement(new MenuEntry(StringDecoder.decode(chars, 16014 << 16 | 0x7784), new Tick5Poller(false)));
        }

        menu.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(AddonTexts.titles[1], menu);
    }
}
