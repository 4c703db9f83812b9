/*
 * Shows a numeric settings form and applies what the user saves. onEvent copies
 * SettingsMenuAction.confirmDelay, storedMax, the static delayMinutes and ClickTracker.autoFlags
 * into the fields and displays the form. On save, commandAction validates the entries and writes
 * them back to those statics. It also sets Table.endTime from the delay and stores the two numbers
 * in a record store named by UiTexts.labels[13]. Bad input or a storage failure shows a modal
 * error alert over the form, while a successful save or any other command returns to
 * MainCanvas.instance.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import BelmeTec.MainCanvas;
import main.GameMidlet;

public final class SettingsScreen implements Listener, CommandListener {
    private final Form form;
    private final TextField confirmDelayField;
    private final TextField maxField;
    private final TextField delayField;
    private final ChoiceGroup flagsGroup;
    private final Command saveCommand;
    private final Command backCommand;
    private Display display;
    /**
     * Static, so every SettingsScreen instance shows the last saved delay; 0 means no end time is
     * set.
     */
    private static int delayMinutes = 0;

    public SettingsScreen() {
        char[] titleChars = new char[0 + 1];
        titleChars[0] ^= 0x73a4;
        this.form = new Form(StringDecoder.decode(
                titleChars, 30296 << 16 | 0x1576
        ));
        // Constraint 2 is TextField.NUMERIC, so these fields take digits only, with at most 5
        // characters, which covers the 20000 and 30000 upper bounds checked on save.
        this.confirmDelayField = new TextField(UiTexts.labels[7], null, 5, 2);
        this.maxField = new TextField(UiTexts.labels[11], null, 5, 2);
        char[] delayChars = new char[9 + 1];
        delayChars[9] ^= 0x3145;
        // Only 3 characters are allowed here, so at most 999 minutes can be entered.
        this.delayField = new TextField(
                StringDecoder.decode(
                delayChars, 11256 << 16 | 0x1288), null, 3, 2);
        char[] flagsChars = new char[0 + 1];
        flagsChars[0] ^= 0x401a;
        // MULTIPLE lets the two entries appended below be ticked independently; their indexes 0
        // and 1 map onto ClickTracker.autoFlags.
        this.flagsGroup = new ChoiceGroup(
                StringDecoder.decode(
                flagsChars, 4490 << 16 | 0x655f), ChoiceGroup.MULTIPLE);
        char[] saveChars = new char[0 + 1];
        saveChars[0] ^= 0x1271;
        this.saveCommand = new Command(
                StringDecoder.decode(saveChars, 9198 << 16 | 0x77c1),
                Command.OK,
                1
        );
        char[] backChars = new char[0 + 1];
        backChars[0] ^= 0x7f74;
        this.backCommand = new Command(
                StringDecoder.decode(
                        backChars, 6855 << 16 | 0x45d7),
                Command.BACK,
                2
        );

        // Every screen switch in this class goes through this Display, taken from the game midlet.
        this.display = Display.getDisplay(GameMidlet.midlet);
        char[] firstFlagChars = new char[4 + 1];
        firstFlagChars[4] ^= 0x108a;
        this.flagsGroup.append(
                StringDecoder.decode(
                        firstFlagChars, 25440 << 16 | 0x7705), null);
        char[] secondFlagChars = new char[3 + 1];
        secondFlagChars[3] ^= 0x6f4c;
        this.flagsGroup.append(
                StringDecoder.decode(
                        secondFlagChars, 4723 << 16 | 0x3798), null);
        // The fields appear in this order, and both commands are routed to commandAction on this
        // object.
        this.form.append(this.confirmDelayField);
        this.form.append(this.maxField);
        this.form.append(this.delayField);
        this.form.append(this.flagsGroup);
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.backCommand);
        this.form.setCommandListener(this);
    }

    /**
     * Refreshes every field from the shared values each time the screen opens, so edits left
     * unsaved on an earlier visit are discarded.
     */
    public final void onEvent() {
        this.confirmDelayField.setString(
                Integer.toString(SettingsMenuAction.confirmDelay));
        this.maxField.setString(
                Integer.toString(SettingsMenuAction.storedMax));
        this.delayField.setString(Integer.toString(delayMinutes));
        this.flagsGroup.setSelectedIndex(0, ClickTracker.autoFlags[0]);
        this.flagsGroup.setSelectedIndex(1, ClickTracker.autoFlags[1]);
        this.display.setCurrent(this.form);
    }

    private void showAlert(String title, String message, AlertType type) {
        Alert alert;
        (alert = new Alert(title, message, null, type)).setTimeout(-2);
        this.display.setCurrent(alert);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Only the save command on this form runs validation; any other command drops to the final
        // branch.
        if (displayable == this.form && command == this.saveCommand) {
            String confirmDelayText = this.confirmDelayField.getString().trim();
            String maxText = this.maxField.getString().trim();
            String delayText = this.delayField.getString().trim();
            // An empty confirm delay or max skips parsing and shows the empty-field alert. The
            // delay field is not checked here, so an empty delay reaches parseInt and is reported
            // as a number-format error.
            if (confirmDelayText.length() != 0 && maxText.length() != 0) {
                try {
                    int confirmDelay = Integer.parseInt(confirmDelayText);
                    int max = Integer.parseInt(maxText);
                    // All three fields are parsed before any range check, so non-numeric text in
                    // any of them ends in the NumberFormatException handler.
                    delayMinutes = Integer.parseInt(delayText);
                    // Ranges are inclusive: confirm delay must be 0..20000 and max 0..30000. An
                    // out-of-range value shows its own alert and returns before the shared
                    // settings below are updated.
                    if (confirmDelay >= 0 && confirmDelay <= 20000) {
                        if (max >= 0 && max <= 30000) {
                            SettingsMenuAction.confirmDelay = confirmDelay;
                            SettingsMenuAction.storedMax = max;
                            // A positive delay sets an absolute end time; for example, 5 minutes
                            // gives now + 5*60*1000 = now + 300000 ms. Zero or a negative value
                            // resets both delayMinutes and Table.endTime to 0.
                            if (delayMinutes > 0) {
                                Table.endTime = System.currentTimeMillis() + delayMinutes * 60 * 1000;
                            } else {
                                delayMinutes = 0;
                                Table.endTime = 0L;
                            }

                            ClickTracker.autoFlags[0] = this.flagsGroup.isSelected(0);
                            ClickTracker.autoFlags[1] = this.flagsGroup.isSelected(1);
                            // Passing true as the second argument creates the store if it does not
                            // exist yet.
                            RecordStore store = RecordStore.openRecordStore(
                                    UiTexts.labels[13], true);
                            // A newly created store has no records, so two one-byte placeholders
                            // are added to give the setRecord calls below records 1 and 2 to
                            // overwrite.
                            if (store.getNumRecords() <= 0) {
                                store.addRecord(new byte[1], 0, 1);
                                store.addRecord(new byte[1], 0, 1);
                            }

                            // The values are stored as decimal text in the platform's default
                            // encoding; for example, 1500 becomes the 4 bytes of "1500". Record 1
                            // holds the confirm delay and record 2 holds max.
                            byte[] confirmDelayBytes = String.valueOf(confirmDelay).getBytes();
                            byte[] maxBytes = String.valueOf(max).getBytes();
                            store.setRecord(1, confirmDelayBytes, 0, confirmDelayBytes.length);
                            store.setRecord(2, maxBytes, 0, maxBytes.length);
                            store.closeRecordStore();
                        } else {
                            // Max is out of range: the alert uses UiTexts.labels[12] and the form
                            // stays open.
                            char[] titleChars = new char[2 + 1];
                            titleChars[2] ^= 0x769c;
                            String title = StringDecoder.decode(
                                    titleChars, 8036 << 16 | 0x57d1);
                            String message = UiTexts.labels[12];
                            AlertType type = AlertType.ERROR;
                            this.showAlert(title, message, type);
                            return;
                        }
                    } else {
                        // Confirm delay is out of range: the alert uses UiTexts.labels[10] and the
                        // form stays open.
                        char[] titleChars = new char[3 + 1];
                        titleChars[3] ^= 0x64a5;
                        String title = StringDecoder.decode(
                                titleChars, 18386 << 16 | 0xc70);
                        String message = UiTexts.labels[10];
                        AlertType type = AlertType.ERROR;
                        this.showAlert(title, message, type);
                        return;
                    }
                } catch (NumberFormatException e) {
                    // Any unparsable field, including an empty delay, shows a decoded error title
                    // and message and leaves the form open.
                    char[] titleChars = new char[2 + 1];
                    titleChars[2] ^= 0x2196;
                    String title = StringDecoder.decode(
                            titleChars, 16510 << 16 | 0x5d9f);
                    char[] messageChars = new char[10 + 1];
                    messageChars[10] ^= 0x7295;
                    this.showAlert(
                            title,
                            StringDecoder.decode(
                                    messageChars,
                                    20540 << 16 | 0x1194),
                            AlertType.ERROR
                    );
                    return;
                } catch (RecordStoreException e) {
                    // A failure while opening, adding to or setting the store ends in an error
                    // alert; the shared settings assigned above this point stay applied.
                    char[] titleChars = new char[3 + 1];
                    titleChars[3] ^= 0x6701;
                    String title = StringDecoder.decode(
                            titleChars, 28131 << 16 | 0x5462);
                    char[] messageChars = new char[1 + 1];
                    messageChars[1] ^= 0x4fbe;
                    this.showAlert(
                            title,
                            StringDecoder.decode(
                                    messageChars, 558 << 16 | 0x6d4b),
                            AlertType.ERROR
                    );
                    return;
                }

                // Reached only after a successful save.
                this.display.setCurrent(MainCanvas.instance);
            } else {
                // At least one required field was empty.
                char[] titleChars = new char[3 + 1];
                titleChars[3] ^= 0x2b06;
                String title = StringDecoder.decode(
                        titleChars, 13110 << 16 | 0x2586);
                char[] messageChars = new char[7 + 1];
                messageChars[7] ^= 0x3818;
                this.showAlert(
                        title,
                        StringDecoder.decode(
                                messageChars, 4672 << 16 | 0x5016),
                        AlertType.ERROR
                );
            }
        } else {
            // Back, or any command that does not match the save case, leaves without saving
            // anything.
            this.display.setCurrent(MainCanvas.instance);
        }
    }
}
