/*
 * Keeps a text list that the user edits in a MIDP form, stores it in record 1 of an RMS record
 * store, and splits it into the shared ignoredEntries array. When the class loads, the static
 * block reads the saved text, or a fallback, into ignoredText and splits it; both fields are
 * static and shared by every instance. Each instance acts as a menu action chosen by its mode: 0
 * builds a two-entry menu, 1 flips AddonState.ignoreListOn, 2 shows the instance's form, and 3
 * calls NetworkSender. Pressing OK on the form stores, saves and re-splits the text, then returns
 * to MainCanvas.instance.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import main.GameMidlet;

/** The add-on's ignore list: its on/off menu and the form its names and words are typed in. */
public final class NameEntryForm
    implements Listener, CommandListener
{

    /** Opens on its toggle menu (mode 0). */
    public NameEntryForm()
    {
        this(0);
    }

    /**
     * Builds the whole form on every construction, even for modes that never show it, so each menu
     * entry carries its own Form, TextField and commands.
     */
    public NameEntryForm(int mode)
    {
        char chars[] = new char[7 + 1];
        chars[7] ^= 0x5cdb;
        // Every label here comes from StringDecoder.decode, which takes the char array and the
        // packed int key.
        form = new Form(StringDecoder.decode(chars, 9949 << 16 | 0x5ff3));
        this.mode = mode;
        char chars1[] = new char[3 + 1];
        chars1[3] ^= 0x426d;
        // The field starts with the shared ignoredText and accepts up to 5000 characters with
        // constraint 0 (TextField.ANY); saved text longer than 5000 characters would make this
        // constructor throw IllegalArgumentException.
        form.append(nameField = new TextField(StringDecoder.decode(chars1, 10384 << 16 | 0x2b0b), ignoredText, 5000, 0));
        char chars2[] = new char[12 + 1];
        chars2[12] ^= 0x970;
        form.append(StringDecoder.decode(chars2, 31965 << 16 | 0x2aeb));
        char chars3[] = new char[1 + 1];
        chars3[1] ^= 0x7c99;
        // Command type 4 is Command.OK, priority 1; commandAction tells it apart from the other
        // command by reference.
        form.addCommand(okCommand = new Command(StringDecoder.decode(chars3, 23559 << 16 | 0x170e), 4, 1));
        char chars4[] = new char[2 + 1];
        chars4[2] ^= 0x624f;
        // Command type 7 is Command.EXIT; commandAction uses it only to leave the form without
        // saving.
        form.addCommand(backCommand = new Command(StringDecoder.decode(chars4, 1765 << 16 | 0x3704), 7, 1));
        // This instance handles both commands, so okCommand and backCommand must be set before any
        // key press arrives.
        form.setCommandListener(this);
    }

    /**
     * Does nothing for any mode other than 0 to 3, the same as mode -1.
     */
    public final void onEvent()
    {
        switch(mode)
        {
        case -1: 
            return;

        case 0:
            // The menu is rebuilt on each call, so the toggle label always shows the current value
            // of AddonState.ignoreListOn.
            Vector menu = new Vector();
            char chars[] = new char[1 + 1];
            chars[1] ^= 0x5eca;
            StringBuffer label = new StringBuffer(StringDecoder.decode(chars, 17054 << 16 | 0x6774));
            String stateLabel;
            // Picks the suffix that is appended to the base label, according to whether the list
            // is on or off.
            if(AddonState.ignoreListOn)
            {
                char chars1[] = new char[0 + 1];
                chars1[0] ^= 0x4ab7;
                stateLabel = StringDecoder.decode(chars1, 26640 << 16 | 0x6a24);
            } else
            {
                char chars1[] = new char[2 + 1];
                chars1[2] ^= 0x4a88;
                stateLabel = StringDecoder.decode(chars1, 25932 << 16 | 0x3917);
            }
			// The toggle entry carries a new mode-1 instance, so choosing it only flips the flag;
			// the new label appears the next time mode 0 runs.
			MenuEntry item = new MenuEntry(label.append(stateLabel).toString(), new NameEntryForm(1));
            menu.addElement(item);
            char chars2[] = new char[10 + 1];
            chars2[10] ^= 0x53f6;
            // The edit entry carries a mode-2 instance, which displays its own freshly built form.
            item = new MenuEntry(StringDecoder.decode(chars2, 24140 << 16 | 0x27a4), new NameEntryForm(2));
            menu.addElement(item);
			MenuManager.get().show(menu, 2);
            return;
        case 1:
            // The flag is static, so the change is seen by every instance and by any other code
            // that reads AddonState.
            AddonState.ignoreListOn = !AddonState.ignoreListOn;
            return;
        case 2:
            // Shows this instance's form; control returns to the game through commandAction.
            Display.getDisplay(GameMidlet.midlet).setCurrent(form);
            return;

        
        case 3:
        	NetworkSender.instance().sendPurchase(3, 0, 0);
            return;
        }
    }

    /**
     * The two branches check different commands, so at most one of them runs for a given press.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        if(command == okCommand)
        {
            // The in-memory copy is updated before the save, so it keeps the new text even if the
            // save fails, because saveList swallows every exception.
            ignoredText = nameField.getString();
            saveList(ignoredText);
            char chars[] = new char[0 + 1];
            chars[0] ^= 0x3605;
            // Re-splits straight away so that ignoredEntries matches ignoredText without waiting
            // for a reload.
            ignoredEntries = split(ignoredText, StringDecoder.decode(chars, 15406 << 16 | 0x58d2));
            Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.instance);
        }
        // Leaves without saving; ignoredText and ignoredEntries keep their earlier values.
        if(command == backCommand)
            Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.instance);
    }

    // Splits the text at every occurrence of the separator
    public static String[] split(String text, String separator)
    {
        Vector parts = new Vector();
        // Adding a trailing separator makes the last piece end at a match, so the loop below needs
        // no tail case. For example, "ab;cd" with ";" becomes "ab;cd;".
        if(!text.endsWith(separator))
            text = (new StringBuffer()).append(text).append(separator).toString();
        // start is the index of the current piece and end is the next match; text that contains no
        // separator gives one piece, the whole text.
        int start = 0;
        int end = text.indexOf(separator);
        do
        {
            if(end == -1)
                break;
            // Continuing the example: end 2 gives "ab", then start moves to 3 and end finds 5,
            // which gives "cd". Next start is 6, the next search returns -1, and the result is
            // {"ab","cd"}. Two separators side by side yield an empty piece, and empty text yields
            // {""}.
            parts.addElement(text.substring(start, end));
            // Steps past the whole separator, so separators longer than one character are handled.
            start = end + separator.length();
            end = text.indexOf(separator, start);
        } while(true);
        String result[] = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Writes the text as the only data of record 1, replacing whatever was there; any failure is
     * ignored and nothing is reported to the caller.
     */
    public static void saveList(String text)
    {
        try
        {
            char chars[] = new char[5 + 1];
            chars[5] ^= 0x4ea9;
            // Passing true creates the store if it is missing, so the first save works on a new
            // device.
            RecordStore store = RecordStore.openRecordStore(StringDecoder.decode(chars, 16818 << 16 | 0x7d50), true);
            int count;
            // A new store holds no records, and setRecord on a missing ID would throw. For count 0
            // the loop adds exactly 1 - 0 = 1 empty record, which becomes record ID 1, and stores
            // that already have records are left as they are.
            if((count = store.getNumRecords()) < 1)
            {
                byte empty[] = new byte[0];
                int added = 0;
                do
                {
                    if(added >= 1 - count)
                        break;
                    store.addRecord(empty, 0, 0);
                    added++;
                } while(true);
            }
            char chars1[] = new char[4 + 1];
            chars1[4] ^= 0x6777;
            // The charset name passed to getBytes is decoded in the same way, and loadList uses
            // the same key for its charset.
            byte data[] = text.getBytes(StringDecoder.decode(chars1, 12574 << 16 | 0x42ad));
            store.setRecord(1, data, 0, data.length);
            data = null;
        }
        catch(Exception exception) { }
    }

    /**
     * Returns the text of record 1 or, on any exception, the given fallback.
     */
    public static String loadList(String fallback)
    {
        try
        {
            char chars[] = new char[10 + 1];
            chars[10] ^= 0x3d15;
            RecordStore store = RecordStore.openRecordStore(StringDecoder.decode(chars, 16818 << 16 | 0x7d50), true);
            // Throws when a fresh store has no record 1, and returns null when that record is
            // empty. In both cases the catch below returns the fallback.
            byte data[] = store.getRecord(1);
            char chars1[] = new char[2 + 1];
            chars1[2] ^= 0x1edf;
            String text = new String(data, StringDecoder.decode(chars1, 12574 << 16 | 0x42ad));
            return text;
        }
        catch(Exception exception)
        {
            return fallback;
        }
    }

    /**
     * The raw list text, shared by all instances; it is loaded at class init and replaced on OK.
     */
    public static String ignoredText;
    /**
     * ignoredText split into pieces; it is rebuilt every time ignoredText changes, in the static
     * block and in commandAction.
     */
    public static String ignoredEntries[];
    /**
     * Chooses the branch of onEvent; it is set once by the constructor.
     */
    public int mode;
    public final TextField nameField;
    /**
     * Holds 41 decoded strings and is filled only by the static block.
     */
    public static String[] LISTA;
    public final Command okCommand;
    public final Command backCommand;
    public final Form form;

    static 
    {
        char chars[] = new char[10 + 1];
        chars[10] ^= 0xe53;
        // Runs once when the class loads, so the first form and any code reading ignoredText see
        // the saved text before any instance exists.
        ignoredText = loadList(StringDecoder.decode(chars, 15771 << 16 | 0x20ad));
        char chars1[] = new char[0 + 1];
        chars1[0] ^= 0x18fb;
        ignoredEntries = split(ignoredText, StringDecoder.decode(chars1, 22752 << 16 | 0x282f));
        // The array length matches the 41 assignments below, indices 0 to 40.
        LISTA = new String[41];
        char chars2[] = new char[0 + 1];
        chars2[0] ^= 0x4645;
        LISTA[0] = StringDecoder.decode(chars2, 5002 << 16 | 0x2f9a);
        char chars3[] = new char[0 + 1];
        chars3[0] ^= 0x6ea7;
        LISTA[1] = StringDecoder.decode(chars3, 19194 << 16 | 0x4538);
        char chars4[] = new char[1 + 1];
        chars4[1] ^= 0x36e6;
        LISTA[2] = StringDecoder.decode(chars4, 18439 << 16 | 0x1e21);
        char chars5[] = new char[0 + 1];
        chars5[0] ^= 0x4188;
        LISTA[3] = StringDecoder.decode(chars5, 7753 << 16 | 0x7be9);
        char chars6[] = new char[1 + 1];
        chars6[1] ^= 0x7cb0;
        LISTA[4] = StringDecoder.decode(chars6, 16851 << 16 | 0x18c7);
        char chars7[] = new char[0 + 1];
        chars7[0] ^= 0x1688;
        LISTA[5] = StringDecoder.decode(chars7, 18140 << 16 | 0x7993);
        char chars8[] = new char[1 + 1];
        chars8[1] ^= 0x2b97;
        LISTA[6] = StringDecoder.decode(chars8, 6570 << 16 | 0x12d);
        char chars9[] = new char[2 + 1];
        chars9[2] ^= 0x5f51;
        LISTA[7] = StringDecoder.decode(chars9, 2626 << 16 | 0x4fb8);
        char chars10[] = new char[2 + 1];
        chars10[2] ^= 0x11ea;
        LISTA[8] = StringDecoder.decode(chars10, 32226 << 16 | 0x872);
        char chars11[] = new char[1 + 1];
        chars11[1] ^= 0x7154;
        LISTA[9] = StringDecoder.decode(chars11, 5743 << 16 | 0x75fe);
        char chars12[] = new char[2 + 1];
        chars12[2] ^= 0x6911;
        LISTA[10] = StringDecoder.decode(chars12, 10372 << 16 | 0x484a);
        char chars13[] = new char[3 + 1];
        chars13[3] ^= 0x5648;
        LISTA[11] = StringDecoder.decode(chars13, 1581 << 16 | 0x7de1);
        char chars14[] = new char[3 + 1];
        chars14[3] ^= 0x3a4d;
        LISTA[12] = StringDecoder.decode(chars14, 17792 << 16 | 0x651);
        char chars15[] = new char[1 + 1];
        chars15[1] ^= 0x7634;
        LISTA[13] = StringDecoder.decode(chars15, 28040 << 16 | 0x68a7);
        char chars16[] = new char[3 + 1];
        chars16[3] ^= 0x65ec;
        LISTA[14] = StringDecoder.decode(chars16, 14327 << 16 | 0x23de);
        char chars17[] = new char[2 + 1];
        chars17[2] ^= 0x6765;
        LISTA[15] = StringDecoder.decode(chars17, 25636 << 16 | 0x2ee9);
        char chars18[] = new char[1 + 1];
        chars18[1] ^= 0x222e;
        LISTA[16] = StringDecoder.decode(chars18, 11376 << 16 | 0x1a31);
        char chars19[] = new char[5 + 1];
        chars19[5] ^= 0x5fe5;
        LISTA[17] = StringDecoder.decode(chars19, 20456 << 16 | 0x3b61);
        char chars20[] = new char[4 + 1];
        chars20[4] ^= 0x7b84;
        LISTA[18] = StringDecoder.decode(chars20, 27819 << 16 | 0x7f1);
        char chars21[] = new char[3 + 1];
        chars21[3] ^= 0xa8a;
        LISTA[19] = StringDecoder.decode(chars21, 32230 << 16 | 0x3088);
        char chars22[] = new char[3 + 1];
        chars22[3] ^= 0x7a9;
        LISTA[20] = StringDecoder.decode(chars22, 8298 << 16 | 0x3ec0);
        char chars23[] = new char[0 + 1];
        chars23[0] ^= 0x169c;
        LISTA[21] = StringDecoder.decode(chars23, 16296 << 16 | 0x28a5);
        char chars24[] = new char[1 + 1];
        chars24[1] ^= 0x4c9a;
        LISTA[22] = StringDecoder.decode(chars24, 1222 << 16 | 0x4042);
        char chars25[] = new char[1 + 1];
        chars25[1] ^= 0x666b;
        LISTA[23] = StringDecoder.decode(chars25, 11649 << 16 | 0x21dd);
        char chars26[] = new char[3 + 1];
        chars26[3] ^= 0x78f2;
        LISTA[24] = StringDecoder.decode(chars26, 1943 << 16 | 0xac2);
        char chars27[] = new char[0 + 1];
        chars27[0] ^= 0x72cf;
        LISTA[25] = StringDecoder.decode(chars27, 30858 << 16 | 0x24f9);
        char chars28[] = new char[3 + 1];
        chars28[3] ^= 0x39eb;
        LISTA[26] = StringDecoder.decode(chars28, 4142 << 16 | 0x4c37);
        char chars29[] = new char[1 + 1];
        chars29[1] ^= 0x3eba;
        LISTA[27] = StringDecoder.decode(chars29, 16285 << 16 | 0x1fd6);
        char chars30[] = new char[2 + 1];
        chars30[2] ^= 0x5eea;
        LISTA[28] = StringDecoder.decode(chars30, 18652 << 16 | 0x4dd8);
        char chars31[] = new char[2 + 1];
        chars31[2] ^= 0x5901;
        LISTA[29] = StringDecoder.decode(chars31, 18559 << 16 | 0x2e9e);
        char chars32[] = new char[0 + 1];
        chars32[0] ^= 0x323d;
        LISTA[30] = StringDecoder.decode(chars32, 26302 << 16 | 0x3b4e);
        char chars33[] = new char[0 + 1];
        chars33[0] ^= 0x4563;
        LISTA[31] = StringDecoder.decode(chars33, 12388 << 16 | 0x30ef);
        char chars34[] = new char[4 + 1];
        chars34[4] ^= 0xd;
        LISTA[32] = StringDecoder.decode(chars34, 12694 << 16 | 0x1607);
        char chars35[] = new char[3 + 1];
        chars35[3] ^= 0x4422;
        LISTA[33] = StringDecoder.decode(chars35, 10807 << 16 | 0x558a);
        char chars36[] = new char[1 + 1];
        chars36[1] ^= 0x63f2;
        LISTA[34] = StringDecoder.decode(chars36, 28571 << 16 | 0x13f9);
        char chars37[] = new char[0 + 1];
        chars37[0] ^= 0x1c0;
        LISTA[35] = StringDecoder.decode(chars37, 25809 << 16 | 0x5049);
        char chars38[] = new char[3 + 1];
        chars38[3] ^= 0x5419;
        LISTA[36] = StringDecoder.decode(chars38, 21587 << 16 | 0x4c3e);
        char chars39[] = new char[3 + 1];
        chars39[3] ^= 0x7a10;
        LISTA[37] = StringDecoder.decode(chars39, 1107 << 16 | 0x44b9);
        char chars40[] = new char[4 + 1];
        chars40[4] ^= 0x1c4a;
        LISTA[38] = StringDecoder.decode(chars40, 23464 << 16 | 0x4334);
        char chars41[] = new char[3 + 1];
        chars41[3] ^= 0x6ddf;
        LISTA[39] = StringDecoder.decode(chars41, 11881 << 16 | 0x16c2);
        char chars42[] = new char[1 + 1];
        chars42[1] ^= 0x3933;
        LISTA[40] = StringDecoder.decode(chars42, 14069 << 16 | 0x7a1a);
    }
}
