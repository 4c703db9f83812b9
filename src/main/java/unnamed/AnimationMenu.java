package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class AnimationMenu implements Listener
{
    public final void onEvent()
    {
        Vector vector = new Vector();
        if(AnimationTask.running)
        {
        	char[] label = new char[0 + 1];
        	label[0] ^= 0x928;
        	vector.addElement(new MenuEntry(StringDecoder.decode(label, 32304 << 16 | 0x7082), new AnimationTask(false)));
        } 
        else 
        {
        	char[] label = new char[0 + 1];
        	label[0] ^= 0x6a16;
        	vector.addElement(new MenuEntry(StringDecoder.decode(label, 1877 << 16 | 0x465e), new AnimationTask(true)));
        }
        vector.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(MenuIds.titles[1], vector);
    }
}
