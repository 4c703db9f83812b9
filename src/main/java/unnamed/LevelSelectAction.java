/*
 * Acts on a menu pick by sending an action code through NetworkSender, or, when its code is -1,
 * shows a menu of choices that each hold their own code. A pick from that menu makes a new
 * instance with that code, whose event takes the sending branch. The two branches therefore run in
 * turn: -1 opens the list and the chosen entry sends.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

final class LevelSelectAction implements Listener {
    /**
     * -1 means build and show the list; any other value is sent.
     */
    private final int code;

    public LevelSelectAction(int code) {
        this.code = code;
    }

    public final void onEvent() {
        // Before sending, the screens are reset, the session cache is cleared, queued packets are
        // flushed and no scene is left pending. The code then goes out with a second argument of
        // -1.
        if (this.code != -1) {
            MainCanvas.resetScreens();
            SessionCache.clear();
            PacketSender.get().flush();
            GameMap.pendingScene = -1;
            NetworkSender.getInstance().sendAction(this.code, -1);
        } else {
            // Builds 21 entries, each with a decoded label and a new action holding its code. The
            // codes are not in numeric order and none is -1, so picking any entry sends rather
            // than reopening this list.
            Vector items = new Vector();
            char[] text = new char[3 + 1];
            text[3] ^= 0x233d;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 5940<<16|0x32e1), new LevelSelectAction(23)));
            text = new char[9 + 1];
            text[9] ^= 0xda7;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 26687<<16|0x56ee), new LevelSelectAction(13)));
            text = new char[2 + 1];
            text[2] ^= 0x7672;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 13083<<16|0x490a), new LevelSelectAction(6)));
            text = new char[11 + 1];
            text[11] ^= 0x2989;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 15169<<16|0x5f24), new LevelSelectAction(10)));
            text = new char[11 + 1];
            text[11] ^= 0x512e;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 15074<<16|0x4796), new LevelSelectAction(19)));
            text = new char[1 + 1];
            text[1] ^= 0x773d;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 6790<<16|0xbaa), new LevelSelectAction(0)));
            text = new char[3 + 1];
            text[3] ^= 0x379e;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 24656<<16|0x2863), new LevelSelectAction(1)));
            text = new char[7 + 1];
            text[7] ^= 0x121e;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 25522<<16|0x598d), new LevelSelectAction(2)));
            text = new char[10 + 1];
            text[10] ^= 0x349c;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 11593<<16|0x1d16), new LevelSelectAction(3)));
            text = new char[11 + 1];
            text[11] ^= 0x36a9;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 12973<<16|0x3713), new LevelSelectAction(5)));
            text = new char[7 + 1];
            text[7] ^= 0x5455;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 12050<<16|0x6e31), new LevelSelectAction(8)));
            text = new char[12 + 1];
            text[12] ^= 0x18c5;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 1145<<16|0x197d), new LevelSelectAction(4)));
            text = new char[4 + 1];
            text[4] ^= 0x61a;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 22529<<16|0x7958), new LevelSelectAction(7)));
            text = new char[1 + 1];
            text[1] ^= 0x7e81;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 7687<<16|0x26c7), new LevelSelectAction(9)));
            text = new char[14 + 1];
            text[14] ^= 0x5876;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 29452<<16|0x569f), new LevelSelectAction(11)));
            text = new char[1 + 1];
            text[1] ^= 0x2a00;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 21117<<16|0x210f), new LevelSelectAction(14)));
            text = new char[5 + 1];
            text[5] ^= 0x4318;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 24867<<16|0x6b64), new LevelSelectAction(15)));
            text = new char[5 + 1];
            text[5] ^= 0x5e58;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 26539<<16|0x36f2), new LevelSelectAction(16)));
            text = new char[6 + 1];
            text[6] ^= 0x54dc;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 30451<<16|0x3821), new LevelSelectAction(17)));
            text = new char[9 + 1];
            text[9] ^= 0x327;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 16406<<16|0x3b61), new LevelSelectAction(18)));
            text = new char[1 + 1];
            text[1] ^= 0x43a;
            items.addElement(new MenuEntry(StringDecoder.decode(text, 25173<<16|0x3d64), new LevelSelectAction(22)));
            // The list is built afresh on every -1 event, then handed to the menu manager with 0
            // as its second argument.
            MenuManager.get().show(items, 0);
        }
    }
}
