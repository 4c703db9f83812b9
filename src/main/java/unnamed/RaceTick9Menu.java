/*
 * Builds the menu that switches the tick-9 poller: a stop entry while the loop runs, otherwise a
 * start entry, then the back button, under the add-on title.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class RaceTick9Menu implements Listener
{
    public final void onEvent()
    {
        Vector menu = new Vector();
        // running is volatile, so the value read here is the latest one the poller thread or a
        // stop event wrote.
        if(RaceTick9Poller.running)
        {
        	char[] label = new char[1 + 1];
        	label[1] ^= 0x671a;
        	menu.addElement(new MenuEntry(StringDecoder.decode(label, 11553 << 16 | 0x2ee2), new RaceTick9Poller(false)));
        } 
        else 
        {
        	char[] label = new char[2 + 1];
        	label[2] ^= 0x318a;
        	menu.addElement(new MenuEntry(StringDecoder.decode(label, 17414 << 16 | 0x28e5), new RaceTick9Poller(true)));
        }
        menu.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(AddonTexts.titles[1], menu);
    }
}
