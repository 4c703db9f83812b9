/*
 * Lets the user keep a stored list of key/value pairs, pick one to log in with, and add, edit or
 * delete pairs. onEvent reads the record under storeKey, splits it into lines and pairs, and shows
 * either a placeholder form or an implicit List. commandAction handles the commands of those
 * screens and of the shared edit form; it writes the whole list back with MathUtil.saveString and
 * calls onEvent again to rebuild the list. The parsed pairs, the selected row and the add/edit
 * mode are static, so every instance shares them, and commandAction relies on onEvent having
 * filled entries first.
 */
package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

import main.GameMidlet;

public final class EntryEditorScreen implements Listener, CommandListener {
    /**
     * The key field takes any text. The value field uses constraint 65536, which is
     * TextField.PASSWORD, so its input is masked. Both hold at most 20 characters.
     */
    private final TextField keyField;
    private final TextField valueField;
    /**
     * Command types are OK for select and save, BACK for back, CANCEL for cancel and SCREEN for
     * delete, edit and new; a lower priority number ranks first.
     */
    private final Command selectCommand;
    private final Command backCommand;
    private final Command deleteCommand;
    private final Command editCommand;
    private final Command newCommand;
    private final Command saveCommand;
    private final Command cancelCommand;
    private final Ticker ticker;
    /**
     * Record key for the stored list, taken from UiTexts.textKeys[0] in the constructor.
     */
    private final String storeKey;
    private List entryList;
    private Form editForm;
    /**
     * Row used by select, edit and delete. It is kept between calls, reset to 0 after a delete,
     * and moved by onEvent to the row whose key equals the login name.
     */
    private static int selectedIndex;
    /**
     * Pairs parsed from the record in stored order, so row i of entryList shows entries[i].key;
     * set to null when the last pair is deleted.
     */
    private static StringPair[] entries;
    /**
     * True while the edit form replaces the selected pair, false while it adds a new pair.
     */
    private static boolean editing;

    public EntryEditorScreen() {
        char[] emptyChars = new char[5 + 1];
        emptyChars[5] = (char) (emptyChars[5] ^ 0x11b6);
        this.keyField = new TextField(StringDecoder.decode(emptyChars, 26247 << 16 | 0x6828), null, 20, 0);
        char[] emptyCharsValue = new char[0 + 1];
        emptyCharsValue[0] = (char) (emptyCharsValue[0] ^ 0x666);
        this.valueField = new TextField(StringDecoder.decode(emptyCharsValue, 28130 << 16 | 0x56fa), null, 20, 65536);
        char[] emptyCharsForward = new char[7 + 1];
        emptyCharsForward[7] = (char) (emptyCharsForward[7] ^ 0x4eb);
        this.selectCommand = new Command(StringDecoder.decode(emptyCharsForward, 11499 << 16 | 0x34ea), 4, 1);
        char[] emptyCharsBack = new char[6 + 1];
        emptyCharsBack[6] = (char) (emptyCharsBack[6] ^ 0x7685);
        this.backCommand = new Command(StringDecoder.decode(emptyCharsBack, 23635 << 16 | 0x9c5), 2, 2);
        char[] emptyCharsDelete = new char[1 + 1];
        emptyCharsDelete[1] = (char) (emptyCharsDelete[1] ^ 0x31bd);
        this.deleteCommand = new Command(StringDecoder.decode(emptyCharsDelete, 30737 << 16 | 0x4a80), 1, 2);
        char[] emptyCharsEdit = new char[0 + 1];
        emptyCharsEdit[0] = (char) (emptyCharsEdit[0] ^ 0x5a37);
        this.editCommand = new Command(StringDecoder.decode(emptyCharsEdit, 32115 << 16 | 0x2721), 1, 2);
        char[] emptyCharsNew = new char[3 + 1];
        emptyCharsNew[3] = (char) (emptyCharsNew[3] ^ 0x12c3);
        this.newCommand = new Command(StringDecoder.decode(emptyCharsNew, 921 << 16 | 0x5836), 1, 2);
        char[] emptyCharsSave = new char[2 + 1];
        emptyCharsSave[2] = (char) (emptyCharsSave[2] ^ 0x7cd2);
        this.saveCommand = new Command(StringDecoder.decode(emptyCharsSave, 12450 << 16 | 0x29d8), 4, 1);
        char[] emptyCharsCancel = new char[2 + 1];
        emptyCharsCancel[2] = (char) (emptyCharsCancel[2] ^ 0x4d8c);
        this.cancelCommand = new Command(StringDecoder.decode(emptyCharsCancel, 21795 << 16 | 0x5b12), 3, 2);
        char[] emptyCharsTicker = new char[4 + 1];
        emptyCharsTicker[4] = (char) (emptyCharsTicker[4] ^ 0xd35);
        this.ticker = new Ticker(StringDecoder.decode(emptyCharsTicker, 19357 << 16 | 0x4241));
        this.storeKey = UiTexts.textKeys[0];
        // One edit form is built here and reused for both adding and editing; only its title and
        // field contents change.
        this.editForm = new Form("");
        this.editForm.append(this.keyField);
        this.editForm.append(this.valueField);
        this.editForm.addCommand(this.saveCommand);
        this.editForm.addCommand(this.cancelCommand);
        this.editForm.setTicker(this.ticker);
        this.editForm.setCommandListener(this);
    }

    public final void onEvent() {
        String data;
        // A missing or empty record shows a placeholder form that offers only back and new.
        if ((data = MathUtil.readRecord(this.storeKey)) == null || data.length() <= 0) {
            char[] emptyCharsTitle = new char[7 + 1];
            emptyCharsTitle[7] = (char) (emptyCharsTitle[7] ^ 0x24e2);
            Form emptyForm = new Form(StringDecoder.decode(emptyCharsTitle, 568 << 16 | 0x7fea));
            char[] emptyCharsMsg = new char[15 + 1];
            emptyCharsMsg[15] = (char) (emptyCharsMsg[15] ^ 0x2045);
            emptyForm.append(StringDecoder.decode(emptyCharsMsg, 29724 << 16 | 0x4cb0));
            emptyForm.addCommand(this.backCommand);
            emptyForm.addCommand(this.newCommand);
            emptyForm.setTicker(this.ticker);
            emptyForm.setCommandListener(this);
            showScreen(emptyForm);
            return;
        } else {
            char[] lineSepChars = new char[0 + 1];
            lineSepChars[0] = (char) (lineSepChars[0] ^ 0x557a);
            String[] lines;
            // Lines are split on UiTexts.separators[1], and each line is split on separators[0];
            // its first two fields become the key and the value.
            entries = new StringPair[(lines = NameEntryForm.split(data, UiTexts.separators[1])).length];
            char[] emptyListTitle = new char[4 + 1];
            emptyListTitle[4] = (char) (emptyListTitle[4] ^ 0x4231);
            // List type 3 is Choice.IMPLICIT, so choosing a row fires List.SELECT_COMMAND, which
            // is handled like selectCommand.
            this.entryList = new List(StringDecoder.decode(emptyListTitle, 9880 << 16 | 0xa0a), 3);
            int index = 0;
            for (index = 0; index < entries.length; index++) {
                char[] pairSepChars = new char[0 + 1];
                pairSepChars[0] = (char) (pairSepChars[0] ^ 0x14e6);
                String[] pair = NameEntryForm.split(lines[index], UiTexts.separators[0]);
                entries[index] = new StringPair(pair[0], pair[1]);
                this.entryList.append(pair[0], null);
                // If several keys equal the login name, the last one wins. If none does, the
                // previous selectedIndex is kept, and setSelectedIndex below needs it to be within
                // the list.
                if (pair[0].equals(LoginScreen.getInstance().nameField.getText())) {
                    selectedIndex = index;
                }
            }

            this.entryList.addCommand(this.selectCommand);
            this.entryList.addCommand(this.backCommand);
            this.entryList.addCommand(this.editCommand);
            this.entryList.addCommand(this.deleteCommand);
            this.entryList.addCommand(this.newCommand);
            this.entryList.setSelectedIndex(selectedIndex, true);
            this.entryList.setTicker(this.ticker);
            this.entryList.setCommandListener(this);
            showScreen(this.entryList);
            return;
        }
    }

    public final void commandAction(Command cmd, Displayable current) {
        String text;
        int index;
        if (current == this.entryList) {
            // The highlighted row is copied before any command, so select, edit and delete all act
            // on it.
            selectedIndex = this.entryList.getSelectedIndex();
            if (cmd == this.selectCommand || cmd == List.SELECT_COMMAND) {
                // When auto-saving is on, an AutoSaver pass runs synchronously on this thread
                // before the game state is reset.
                if (AutoSaver.enabled) {
                    new AutoSaver(false).run();
                }
                // To switch accounts, the game and the session cache are cleared, the chosen pair
                // goes into the login screen's name and password fields and is sent, and the main
                // canvas is shown with a status text.
                MessageHandler.getInstance().resetGame();
                SessionCache.clear();
                LoginScreen.getInstance().nameField.setText(entries[selectedIndex].key);
                LoginScreen.getInstance().passwordField.setText(entries[selectedIndex].value);
                LoginScreen.getInstance().sendCredentials();
                char[] statusEmptyChars = new char[7 + 1];
                statusEmptyChars[7] = (char) (statusEmptyChars[7] ^ 0x5508);
                MainCanvas.setStatus(StringDecoder.decode(statusEmptyChars, 23850 << 16 | 0x73f3));
                showScreen(MainCanvas.instance);
                return;
            }

            if (cmd == this.deleteCommand) {
                text = "";
                index = 0;
                // Rebuilds the stored text from every pair except the selected one, with key and
                // value joined by separators[0] and pairs by separators[1].
                while (index < entries.length) {
                    if (selectedIndex != index) {
                        char[] pairSepChars = new char[0 + 1];
                        pairSepChars[0] = (char) (pairSepChars[0] ^ 0x508c);
                        text = new StringBuffer().append(text).append(entries[index].key).append(UiTexts.separators[0]).append(entries[index].value).toString();
                        if (index < entries.length - 1) {
                            char[] separatorChars = new char[0 + 1];
                            separatorChars[0] = (char) (separatorChars[0] ^ 0x72fc);
                            text = new StringBuffer().append(text).append(UiTexts.separators[1]).toString();
                        }
                    }
                    index++;
                }

                // An empty result means the only pair was deleted. entries is cleared, and the
                // empty string is still saved over the old record.
                if (text.length() > 0) {
                    MathUtil.saveString(this.storeKey, text);
                } else {
                    entries = null;
                    MathUtil.saveString(this.storeKey, text);
                }
                // Resetting to row 0 keeps the selection of the shorter, rebuilt list in range.
                selectedIndex = 0;
                onEvent();
                return;
            }

            if (cmd == this.editCommand) {
                // Edit mode sets the form title and fills the fields from the selected pair, so
                // saving replaces that pair in place.
                editing = true;
                char[] editLabelChars = new char[12 + 1];
                editLabelChars[12] = (char) (editLabelChars[12] ^ 0x7c85);
                this.editForm.setTitle(StringDecoder.decode(editLabelChars, 7076 << 16 | 0x7003));
                this.keyField.setString(entries[selectedIndex].key);
                this.valueField.setString(entries[selectedIndex].value);
                showScreen(this.editForm);
                return;
            }
        }

        if (current == this.editForm) {
            if (cmd == this.saveCommand) {
                // Both fields are trimmed, and if either is empty a warning Alert is shown and
                // nothing is saved. An Alert shown through setCurrent returns to the previous
                // screen, here the edit form, when it is dismissed.
                String key = this.keyField.getString().trim();
                String value = this.valueField.getString().trim();
                if (key.equals("") || value.equals("")) {
                    String warnTitle;
                    char[] warnTitleChars = new char[4 + 1];
                    warnTitleChars[4] = (char) (warnTitleChars[4] ^ 0x4e32);
                    warnTitle = StringDecoder.decode(warnTitleChars, 3708 << 16 | 0xed3);
                    char[] warnTextChars = new char[32 + 1];
                    warnTextChars[32] = (char) (warnTextChars[32] ^ 0xee2);
                    showScreen(new Alert(warnTitle, StringDecoder.decode(warnTextChars, 9292 << 16 | 0x496f), null, AlertType.WARNING));
                    return;
                }

                String buffer;
                // With existing pairs the whole list is rewritten; with none, the new pair becomes
                // the entire record.
                if (entries != null && entries.length > 0) {
                    buffer = "";
                    index = 0;
                    // Rebuild the stored list; when adding, an already present key is rejected
                    while (index < entries.length) {
                        if (editing) {
                            if (selectedIndex == index) {
                                // Keys are stored in lower case, so adding "ABC" while "abc" is
                                // stored is rejected by the duplicate check below.
                                entries[index].key = key.toLowerCase();
                                entries[index].value = value;
                            }
                        } else if (key.toLowerCase().equals(entries[index].key)) {
                            String dialogTitle;
                            char[] dialogTitleChars = new char[3 + 1];
                            dialogTitleChars[3] = (char) (dialogTitleChars[3] ^ 0x6f9a);
                            dialogTitle = StringDecoder.decode(dialogTitleChars, 16719 << 16 | 0x7038);
                            char[] dialogMsgChars = new char[19 + 1];
                            dialogMsgChars[19] = (char) (dialogMsgChars[19] ^ 0x171e);
                            showScreen(new Alert(dialogTitle, StringDecoder.decode(dialogMsgChars, 24642 << 16 | 0x3612), null, AlertType.WARNING));
                            return;
                        }

                        char[] buildSepChars = new char[0 + 1];
                        buildSepChars[0] = (char) (buildSepChars[0] ^ 0x14a4);
                        buffer = new StringBuffer().append(buffer).append(entries[index].key).append(UiTexts.separators[0]).append(entries[index].value).toString();
                        if (index < entries.length - 1) {
                            char[] endSepChars = new char[0 + 1];
                            endSepChars[0] = (char) (endSepChars[0] ^ 0x4034);
                            buffer = new StringBuffer().append(buffer).append(UiTexts.separators[1]).toString();
                        }
                        index++;
                    }

                    // In add mode the new pair is appended after all existing pairs: stored a:1
                    // and b:2 plus new c:3 give a sep0 1 sep1 b sep0 2 sep1 c sep0 3.
                    if (!editing) {
                        char[] addSepChars = new char[0 + 1];
                        addSepChars[0] = (char) (addSepChars[0] ^ 0x541f);
                        buffer = new StringBuffer().append(buffer).append(UiTexts.separators[1]).append(key.toLowerCase()).toString();
                        char[] valueSepChars = new char[0 + 1];
                        valueSepChars[0] = (char) (valueSepChars[0] ^ 0x77b0);
                        buffer = new StringBuffer().append(buffer).append(UiTexts.separators[0]).append(value).toString();
                    }
                } else {
                    char[] emptyStoreChars = new char[0 + 1];
                    emptyStoreChars[0] = (char) (emptyStoreChars[0] ^ 0x698f);
                    buffer = new StringBuffer().append(key.toLowerCase()).append(UiTexts.separators[0]).append(value).toString();
                }

                // After saving, onEvent reparses the record so the list shows the change.
                MathUtil.saveString(this.storeKey, buffer);
                onEvent();
                return;
            }

            // Cancel drops the field contents and reloads the list from the stored record.
            if (cmd == this.cancelCommand) {
                onEvent();
                return;
            }
        }

        // This is reached from the placeholder form or the list, because neither branch above
        // returns for this command. It clears the fields and opens the form in add mode.
        if (cmd == this.newCommand) {
            editing = false;
            char[] newLabelChars = new char[8 + 1];
            newLabelChars[8] = (char) (newLabelChars[8] ^ 0x7279);
            this.editForm.setTitle(StringDecoder.decode(newLabelChars, 26738 << 16 | 0x69a));
            this.keyField.setString("");
            this.valueField.setString("");
            showScreen(this.editForm);
            return;
        }

        // Any other command, including back from the list or the placeholder form, returns to the
        // main canvas.
        showScreen(MainCanvas.instance);
    }

    /**
     * Every screen of this editor is shown on the display of GameMidlet.midlet.
     */
    private static void showScreen(Displayable d) {
        Display.getDisplay(GameMidlet.midlet).setCurrent(d);
    }
}
