/*
 * Builds and shows one of several addon menus, selected by the id given at construction. Each
 * entry pairs a label with the listener that runs when it is picked. Some entries lead to further
 * SubMenu instances, so the menus form a tree rooted at id 1. Ids 3 and 4 are reached from menu 1,
 * and the slot prompts are reached through id 3. Any id with no case resets the screens and sends
 * a go-to-place request instead of showing a menu.
 */
package unnamed;

import BelmeTec.MainCanvas;

import java.util.Vector;

final class SubMenu
implements Listener {
    /**
     * Ids 1 to 4 have menus; every other value takes the default branch.
     */
    private int menuId;

    public SubMenu(int menuId) {
        this.menuId = menuId;
    }

    public final void onEvent() {
        switch (this.menuId) {
            case 1: {
                Vector menu = new Vector();
                StringBuffer buffer = new StringBuffer();
                String label;
                // The first entry's label depends on Options.altLabels. The menu is rebuilt on
                // every call, so a toggle shows up the next time this menu opens.
                if (!Options.altLabels) {
                    char[] cs = new char[2 + 1];
                    cs[2] ^= 0x3409;
                    label = StringDecoder.decode(cs, 11852 << 16 | 0x69ae);
                } else {
                    char[] cs = new char[1 + 1];
                    cs[1] ^= 0x4683;
                    label = StringDecoder.decode(cs, 24671 << 16 | 0x7dce);
                }
                buffer = buffer.append(String.valueOf(label));
                char[] cs = new char[5 + 1];
                cs[5] ^= 0x7034;
                buffer = buffer.append(StringDecoder.decode(cs, 9282 << 16 | 0x6d16));
                // The first entry's text is the chosen label followed by a fixed suffix, and
                // picking it runs MenuAction 79.
                menu.addElement(new MenuEntry(buffer.toString(), new MenuAction(79)));
                char[] cs1 = new char[2 + 1];
                cs1[2] ^= 0x29f1;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 15830 << 16 | 0x54c4), new MenuAction(9)));
                char[] cs2 = new char[9 + 1];
                cs2[9] ^= 0x59f1;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 27576 << 16 | 0x1010), new OpenMenuAction()));
                char[] cs3 = new char[4 + 1];
                cs3[4] ^= 0x40c0;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs3, 25145 << 16 | 0x6202), new MenuAction(16)));
                char[] cs4 = new char[0 + 1];
                cs4[0] ^= 0x1f18;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs4, 12236 << 16 | 0x4ba), new DisplaySettingsForm()));
                char[] cs5 = new char[4 + 1];
                cs5[4] ^= 0x623b;
                // These two entries open the nested menus handled by cases 3 and 4 of this same
                // method.
                menu.addElement(new MenuEntry(StringDecoder.decode(cs5, 10439 << 16 | 0x438d), new SubMenu(3)));
                char[] cs6 = new char[1 + 1];
                cs6[1] ^= 0x7c1d;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs6, 21774 << 16 | 0x66eb), new SubMenu(4)));
                char[] cs7 = new char[10 + 1];
                cs7[10] ^= 0x3285;
                // The next three entries share MainMenuLoader and differ only in the constant
                // passed to it.
                menu.addElement(new MenuEntry(StringDecoder.decode(cs7, 25968 << 16 | 0x6b12), new MainMenuLoader(MainMenuLoader.BOTS)));
                char[] cs8 = new char[9 + 1];
                cs8[9] ^= 0x1228;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs8, 31594 << 16 | 0x5dbe), new MainMenuLoader(MainMenuLoader.SETTINGS)));
                char[] cs9 = new char[1 + 1];
                cs9[1] ^= 0x724f;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs9, 539 << 16 | 0x32e3), new MainMenuLoader(MainMenuLoader.OPTIONS)));
                char[] cs10 = new char[1 + 1];
                cs10[1] ^= 0x5506;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs10, 30119 << 16 | 0x73cd), new ResetStateAction()));
                // Cases 1 and 3 pass 1 as show's second argument, while cases 2 and 4 pass 2.
                MenuManager.get().show(menu, 1);
                break;
            }
            // Menu 2 is not created anywhere in this method, so it is only reached if another part
            // of the program constructs SubMenu(2).
            case 2: {
                Vector menu = new Vector();
                char[] cs = new char[9 + 1];
                cs[9] ^= 0x14fe;
                // Menu 2 reuses OpenMenuAction and DisplaySettingsForm from menu 1 and adds save,
                // load and help entries.
                menu.addElement(new MenuEntry(StringDecoder.decode(cs, 13603 << 16 | 0x74b2), new SaveAction()));
                char[] cs1 = new char[2 + 1];
                cs1[2] ^= 0x49f6;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 1433 << 16 | 0x520), new OpenMenuAction()));
                char[] cs2 = new char[9 + 1];
                cs2[9] ^= 0x42ed;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 4336 << 16 | 0x7f4a), new DisplaySettingsForm()));
                char[] cs3 = new char[4 + 1];
                cs3[4] ^= 0x2dbf;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs3, 12421 << 16 | 0x4986), new LoadAction()));
                char[] cs4 = new char[6 + 1];
                cs4[6] ^= 0x1755;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs4, 10593 << 16 | 0x7c58), new HelpAction()));
                MenuManager.get().show(menu, 2);
                break;
            }
            case 3: {
                Vector menu = new Vector();
                char[] cs = new char[8 + 1];
                cs[8] ^= 0x2f40;
                // Each slot prompt starts with entered false, so picking an entry first opens the
                // input form rather than reading it.
                menu.addElement(new MenuEntry(StringDecoder.decode(cs, 27094 << 16 | 0x56d8), new SlotZeroPrompt(false)));
                char[] cs1 = new char[11 + 1];
                cs1[11] ^= 0x71e0;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 31483 << 16 | 0x30f5), new SlotTwoPrompt(false)));
                char[] cs2 = new char[6 + 1];
                cs2[6] ^= 0x1f04;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 26977 << 16 | 0x6a9f), new SlotThreePrompt(false)));
                MenuManager.get().show(menu, 1);
                break;
            }
            case 4: {
                Vector menu = new Vector();
                char[] cs = new char[9 + 1];
                cs[9] ^= 0x5d07;
                // This entry builds SubMenu(5), which has no case. Its onEvent therefore falls to
                // default, resetting the screens and sending go-to-place 2.
                menu.addElement(new MenuEntry(StringDecoder.decode(cs, 29785 << 16 | 0x57ec), new SubMenu(5)));
                char[] cs1 = new char[3 + 1];
                cs1[3] ^= 0x6174;
                // The remaining two entries start the REPEAT and CHAT loaders.
                menu.addElement(new MenuEntry(StringDecoder.decode(cs1, 17025 << 16 | 0x11c1), new MainMenuLoader(MainMenuLoader.REPEAT)));
                char[] cs2 = new char[0 + 1];
                cs2[0] ^= 0x4ccb;
                menu.addElement(new MenuEntry(StringDecoder.decode(cs2, 16087 << 16 | 0x9a), new MainMenuLoader(MainMenuLoader.CHAT)));
                MenuManager.get().show(menu, 2);
                break;
            }
            // Reached for 5 and any other unmatched id.
            default: {
                // Screens are reset before the request is sent, so no addon menu stays shown while
                // the place change happens.
                MainCanvas.resetScreens();
                PacketSender.getInstance().sendGoToPlace(2);
            }
        }
    }
}
