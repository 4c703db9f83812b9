/*
 * Builds the menu that switches the tick-8 poller: a stop entry when its loop is running, a start
 * entry when not, then the back button, titled from the add-on texts.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class RaceTick8Menu implements Listener
{
    public final void onEvent()
    {
        Vector menu = new Vector();
        // Each entry carries a new poller whose flag tells whether choosing it starts the loop or
        // stops it.
        if(RaceTick8Poller.running)
        {
        	char[] label = new char[0 + 1];
        	label[0] ^= 0x928;
        	menu.addElement(new MenuEntry(StringDecoder.decode(label, 32304 << 16 | 0x7082), new RaceTick8Poller(false)));
        } 
        else 
        {
        	char[] label = new char[0 + 1];
        	label[0] ^= 0x6a16;
        	menu.addElement(new MenuEntry(StringDecoder.decode(label, 1877 << 16 | 0x465e), new RaceTick8Poller(true)));
        }
        menu.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(AddonTexts.titles[1], menu);
    }
}
