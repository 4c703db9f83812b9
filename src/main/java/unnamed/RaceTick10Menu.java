/*
 * Builds the menu that switches the tick-10 poller: a stop entry while its loop runs, otherwise a
 * start entry, then the back button, under the add-on title.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class RaceTick10Menu implements Listener
{
    public final void onEvent()
    {
        Vector menu = new Vector();
        // The state is read once, when the menu opens, so the entry shown can lag if the loop is
        // stopped elsewhere.
        if(RaceTick10Poller.running)
        {
        	char[] label = new char[2 + 1];
        	label[2] ^= 0x3859;
        	menu.addElement(new MenuEntry(StringDecoder.decode(label, 10421 << 16 | 0x7b98), new RaceTick10Poller(false)));
        } 
        else 
        {
        	char[] label = new char[0 + 1];
        	label[0] ^= 0x3983;
        	menu.addElement(new MenuEntry(StringDecoder.decode(label, 29162 << 16 | 0x1f22), new RaceTick10Poller(true)));
        }
        menu.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(AddonTexts.titles[1], menu);
    }
}
