/*
 * Builds a menu under the second addon title with one toggle entry and then the back button; the
 * entry starts the command-6 poller when it is off and stops it when it is on.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class Tick6Menu implements Listener {
    public final void onEvent() {
        Vector menu = new Vector();
        if(!Tick6Poller.active) {
            char[] chars = new char[2 + 1];
            chars[2] = (char)(chars[2] ^ 0x1bc0);
            menu.addElement(new MenuEntry(StringDecoder.decode(chars, 9679 << 16 | 0x5791), new Tick6Poller(true)));
        } else {
            char[] chars = new char[1 + 1];
            chars[1] = (char)(chars[1] ^ 0x5cba);
            menu.addElement(new MenuEntry(StringDecoder.decode(chars, 4872 << 16 | 0x3864), new Tick6Poller(false)));
        }

        menu.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(AddonTexts.titles[1], menu);
    }
}
