/*
 * Keeps the server settings (a name, an address and a level) behind two MIDP forms and saves them
 * to a record store. The constructor builds both forms and, if the store named by
 * UiTexts.labels[16] already has at least three records, fills the main form's fields from records
 * 1 to 3. onEvent shows the main form and makes the main canvas the screen to return to. OK on the
 * main form checks the three fields, stores the parsed level in AddonState.level and writes the
 * three strings back as records 1 to 3. OK on the second form joins its prefix and suffix into one
 * entry and adds it to the name field.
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
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameMidlet;

/**
 * The one object answers three kinds of call: onEvent opens the settings, commandAction(Command,
 * Displayable) serves both forms, and commandAction(Command, Item) serves the name field's edit
 * command.
 */
public final class ServerSettingsForm implements Listener, CommandListener, ItemCommandListener {
    public Display display;
    /**
     * Set only by onEvent; both OK and Back on the main form go back to this screen.
     */
    private Displayable returnScreen;
    
    // Main elements
    private Form mainForm = new Form(UiTexts.labels[0]);
    public Form addForm = new Form(UiTexts.labels[1]);
    
    /**
     * Constraint 0 is TextField.ANY, so the name takes any text up to 10000 characters.
     */
    private TextField nameField   = new TextField(UiTexts.labels[2], "", 10000, 0);
    private TextField addressField;
    private TextField levelField;
    
    public TextField prefixField;
    public TextField suffixField;
    
    private Command okCommand;
    private Command backCommand;
    private Command editCommand;

    public ServerSettingsForm() {
        char[] addressText = new char[0 + 1];
        addressText[0] ^= 0x3493;
        // The address starts with the decoded text only if numeric accepts it, and is limited to
        // 10 digits.
        addressField = new TextField(UiTexts.labels[3], numeric(StringDecoder.decode(addressText, 1855 << 16 | 0x62b6)), 10, TextField.NUMERIC);
        char[] levelText = new char[0 + 1];
        levelText[0] ^= 0x18ab;
        levelField   = new TextField(UiTexts.labels[4], numeric(StringDecoder.decode(levelText, 18559 << 16 | 0x3644)), 3, TextField.NUMERIC);
        // The prefix always starts empty and holds at most 3 digits.
        prefixField = new TextField(UiTexts.labels[5], "", 3, TextField.NUMERIC);
        char[] suffixText = new char[0 + 1];
        suffixText[0] ^= 0x510;
        suffixField = new TextField(UiTexts.labels[6], numeric(StringDecoder.decode(suffixText, 18114 << 16 | 0x51c0)), 100, TextField.NUMERIC);

        // Types 4, 3 and 8 are Command.OK, Command.CANCEL and Command.ITEM; the third argument is
        // the priority.
        okCommand   = new Command(UiTexts.labels[7], 4, 0);
        backCommand = new Command(UiTexts.labels[8], 3, 1);
        editCommand = new Command(UiTexts.labels[9], 8, 2);

        // GameMidlet.midlet must already exist when this form is built.
        display = Display.getDisplay(GameMidlet.midlet);
        
        char[] tickerText = new char[5 + 1];
        tickerText[5] ^= 0x3790;
        mainForm.setTicker(new Ticker(StringDecoder.decode(tickerText, 10365 << 16 | 0x6570)));
        mainForm.append(nameField);
        mainForm.append(addressField);
        mainForm.append(levelField);
        mainForm.append(UiTexts.labels[10]);
        mainForm.append(UiTexts.labels[11]);
        mainForm.append(UiTexts.labels[12]);
        mainForm.addCommand(okCommand);
        mainForm.addCommand(backCommand);
        mainForm.setCommandListener(this);
        // The edit command is bound to the name field as an item, so it arrives through
        // commandAction(Command, Item) and not the form listener.
        nameField.addCommand(editCommand);
        nameField.setItemCommandListener(this);
        
        // Both forms share okCommand and backCommand, so commandAction tells them apart by the
        // displayable it is given.
        addForm.append(prefixField);
        addForm.append(suffixField);
        addForm.append(UiTexts.labels[13]);
        addForm.addCommand(okCommand);
        addForm.addCommand(backCommand);
        addForm.setCommandListener(this);

        // Load data from recordstore
        try {
            // With false the store is not created; if it is missing, the RecordStoreException is
            // caught below and the fields keep their initial text.
            RecordStore recordStore = RecordStore.openRecordStore(UiTexts.labels[16], false);
            // Record IDs start at 1, and records 1, 2 and 3 hold the name, address and level, the
            // same order the save uses.
            if(recordStore != null && recordStore.getNumRecords() >= 3) {
                byte[] nameData    = recordStore.getRecord(1);
                byte[] addressData = recordStore.getRecord(2);
                byte[] levelData   = recordStore.getRecord(3);
                nameField.setString(new String(nameData));
                addressField.setString(new String(addressData));
                levelField.setString(new String(levelData));
                recordStore.closeRecordStore();                
            } else {
                // A store with fewer than three records is deleted, so the next save creates a new
                // store and its added records get IDs 1 to 3.
                if(recordStore != null) {
                    recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore(UiTexts.labels[16]);
                }
            }
        } catch (NumberFormatException e) {
        } catch (RecordStoreException e) {
        }
    }

	/**
	 * If RecordPlayer.running is set, auto play is switched off and a RecordPlayer built with
	 * false takes the event before the form is shown.
	 */
	public final void onEvent() {
        if(RecordPlayer.running) {
			AddonState.autoPlay = false;
            new RecordPlayer(false).onEvent();
        }
        returnScreen = MainCanvas.instance;
        display.setCurrent(mainForm);
	}

    public final void commandAction(Command command, Displayable currentDisplayable) {
        if(currentDisplayable == mainForm) {
            if(command == okCommand) {
                String name    = nameField.getString().trim();
                String address = addressField.getString().trim();
                String level   = levelField.getString().trim();
                // After trimming, one blank field is enough to show the error alert; setCurrent
                // with an Alert returns to the main form once the alert is dismissed.
                if(name.equals("") || address.equals("") || level.equals("")) {
                    display.setCurrent(new Alert(UiTexts.labels[14], UiTexts.labels[15], null, AlertType.ERROR));
                    return;
                }
                try
                {
                    // The level is stored here, before the save, so AddonState.level keeps the new
                    // value even if writing the store then fails; a NUMERIC field holding only "-"
                    // fails to parse and shows the error alert.
                    AddonState.level = Integer.parseInt(level);
                }
                catch(NumberFormatException e)
                {
                    display.setCurrent(new Alert(UiTexts.labels[14], UiTexts.labels[15], null, AlertType.ERROR));
                    return;
                }
                RecordStore recordStore = null;
                try {
                    recordStore = RecordStore.openRecordStore(UiTexts.labels[16], true);
                    // A new, empty store gets three one-byte records so that setRecord has records
                    // 1 to 3 to overwrite.
                    if(recordStore.getNumRecords() <= 0) {
                        for(int i = 0; i < 3; i++) {
                            recordStore.addRecord(new byte[1], 0, 1);
                        }
                    }
                    byte[] nameData    = name.getBytes();
                    byte[] addressData = address.getBytes();
                    byte[] levelData   = level.getBytes();
                    recordStore.setRecord(1, nameData, 0, nameData.length);
                    recordStore.setRecord(2, addressData, 0, addressData.length);
                    recordStore.setRecord(3, levelData, 0, levelData.length);
                    recordStore.closeRecordStore();
                }
                catch(RecordStoreException e)
                {
                    // The store is closed on failure as well, and an error while closing is
                    // ignored so the original exception is the one reported.
                    try {
                        if(recordStore != null) {
                            recordStore.closeRecordStore();
                        }
                    } catch (RecordStoreException closing) {
                    }
                    // The alert shows the exception's own text, not a fixed message.
                    display.setCurrent(new Alert(UiTexts.labels[14], e.toString(), null, AlertType.ERROR));
                    return;
                }
                display.setCurrent(returnScreen);
                MainCanvas.showInfo(UiTexts.labels[17]);
            }
            // Back leaves without saving, but the typed text stays in the fields.
            if(command == backCommand) {
                display.setCurrent(returnScreen);
            }
        }
        if(currentDisplayable == addForm) {
            if(command == okCommand) {
                // Both parts are joined with a separator
                String prefix = prefixField.getString().trim();
                char[] separator = new char[0 + 1];
                separator[0] ^= 0x2ce2;
                // The entry is the trimmed prefix, the decoded separator and the trimmed suffix,
                // in that order.
                String name = prefix + StringDecoder.decode(separator, 13126 << 16 | 0x693f) + suffixField.getString().trim();
                // An empty name field is replaced by the entry; otherwise, with P in the field and
                // entry N, the field becomes P, the decoded list separator, then N.
                if(nameField.getString().trim().equals(""))
                    nameField.setString(name);
                else {
                    String current = nameField.getString();
                    char[] listSeparator = new char[0 + 1];
                    listSeparator[0] ^= 0x39c2;
                    nameField.setString(current + StringDecoder.decode(listSeparator, 5988 << 16 | 0xc19) + name);
                }
                // Both OK and Back return to the main form, and the prefix and suffix fields keep
                // their text.
                display.setCurrent(mainForm);
            }
            if(command == backCommand) {
                display.setCurrent(mainForm);
            }
        }
    }

    /** The initial text of a numeric field: a hidden text that is no number (a placeholder) leaves it empty. */
    private static String numeric(String text) {
        // "123" is returned unchanged, "12a" gives "", and an empty text is returned as it is
        // because the loop never runs.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return "";
            }
        }
        return text;
    }

    public final void commandAction(Command command, Item item) {
        if(command == editCommand) {
            // Only the edit command is handled: it opens a DigitEntryCanvas and passes this object
            // to it.
            display.setCurrent(new DigitEntryCanvas(this));
        }
    }
	
}
