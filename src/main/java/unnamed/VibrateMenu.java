package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class VibrateMenu implements Listener
{
    public final void onEvent()
    {
        Vector vector = new Vector();
        if(VibrateTask.running)
        {
        	char[] label = new char[2 + 1];
        	label[2] ^= 0x3859;
        	vector.addElement(new MenuEntry(StringDecoder.decode(label, 10421 << 16 | 0x7b98), new VibrateTask(false)));
        } 
        else 
        {
        	char[] label = new char[0 + 1];
        	label[0] ^= 0x3983;
        	vector.addElement(new MenuEntry(StringDecoder.decode(label, 29162 << 16 | 0x1f22), new VibrateTask(true)));
        }
        vector.addElement(MainCanvas.backButton);
        MainCanvas.showMenu(MenuIds.titles[1], vector);
    }
}
