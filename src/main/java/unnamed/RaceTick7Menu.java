/*
 * Builds the menu that switches the tick-7 poller: a start entry while no loop runs, otherwise a
 * stop entry, followed by the back button, under the add-on title.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class RaceTick7Menu implements Listener {
    public final void onEvent() {
        Vector menu = new Vector();
        // The branch is chosen once from running, so a menu left open still offers the action that
        // matched when it was built.
        if(!RaceTick7Poller.running) {
            char[] chars = new char[0 + 1];
            chars[0] = (char)(chars[0] ^ 0x4635);
            menu.addElement(new MenuEntry(StringDecoder.decode(chars, 28534 << 16 | 0x3daa), new RaceTick7Poller(true)));
        } else {
            char[] chars = new char[1 + 1];
            chars[1] = (char)(chars[1] ^ 0x3233);
            menu.addElement(new MenuEntry(StringDecoder.decode(chars, 15200 << 16 | 0x201b), new RaceTick7Poller(false)));
        }

        menu.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(AddonTexts.titles[1], menu);
    }
}
