/*
 * When fired as a Listener it performs the step picked by its action code: opening a two-entry
 * menu, sending a fixed request, or, for code 5, showing a Form whose exclusive list of twenty
 * choices sets the static quantity. showSelection preselects the choice matching the current
 * quantity and puts the form on the display. commandAction then either stores the chosen value
 * through applySelection or drops it, and both paths return the display to MainCanvas.instance.
 * Because quantity is static, every instance reads and writes the same value.
 */
package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class QuantityMenu implements Listener, CommandListener {
    /**
     * Set at construction and never changed; it selects the branch onEvent takes.
     */
    private int action;
    public final Form displayForm;
    public final Command applyCommand;
    public final Command backCommand;
    public final ChoiceGroup choiceGroup;
    /**
     * Shared by all instances; it starts at 100, the value of entry 0, so a fresh form preselects
     * the first entry.
     */
    public static int quantity = 100;

    /**
     * Every instance builds its own Form, its commands and the twenty-entry list whatever its
     * action code; only showSelection puts that form on screen.
     */
    public QuantityMenu(int action) {
        final char[] titleChars = new char[5 + 1];
        titleChars[5] ^= 0x5e0c;
        // The title, both command labels, the list label and every choice text come from
        // StringDecoder.decode.
        this.displayForm = new Form(StringDecoder.decode(titleChars, 29850 << 16 | 0x2c72));
        this.action = action;
        final char[] applyChars = new char[1 + 1];
        applyChars[1] ^= 0x461;
        // Command type 4 is Command.OK and type 7 below is Command.EXIT, both at priority 1;
        // commandAction tells them apart by identity, not by type.
        this.displayForm.addCommand(this.applyCommand = new Command(StringDecoder.decode(applyChars, 13087 << 16 | 0xd9c), 4, 1));
        final char[] backChars = new char[1 + 1];
        backChars[1] ^= 0x22aa;
        this.displayForm.addCommand(this.backCommand = new Command(StringDecoder.decode(backChars, 906 << 16 | 0x78c7), 7, 1));
        final char[] labelChars = new char[0 + 1];
        labelChars[0] ^= 0x5a42;
        final String label = StringDecoder.decode(labelChars, 30020 << 16 | 0x30a3);
        // The entries are positional: entry i is the index that showSelection and applySelection
        // map to a quantity, so reordering them changes which quantity each label sets.
        final String[] options = new String[20];
        char[] optionChars = new char[0 + 1];
        optionChars[0] ^= 0x7264;
        options[0] = StringDecoder.decode(optionChars, 7912 << 16 | 0x4270);
        optionChars = new char[0 + 1];
        optionChars[0] ^= 0x1d7b;
        options[1] = StringDecoder.decode(optionChars, 27653 << 16 | 0x373b);
        optionChars = new char[1 + 1];
        optionChars[1] ^= 0x7bb8;
        options[2] = StringDecoder.decode(optionChars, 15903 << 16 | 0x44d0);
        optionChars = new char[0 + 1];
        optionChars[0] ^= 0x46ea;
        options[3] = StringDecoder.decode(optionChars, 31610 << 16 | 0x5346);
        optionChars = new char[0 + 1];
        optionChars[0] ^= 0x4025;
        options[4] = StringDecoder.decode(optionChars, 32155 << 16 | 0x46e0);
        optionChars = new char[1 + 1];
        optionChars[1] ^= 0x7761;
        options[5] = StringDecoder.decode(optionChars, 16274 << 16 | 0x19d7);
        optionChars = new char[3 + 1];
        optionChars[3] ^= 0x558b;
        options[6] = StringDecoder.decode(optionChars, 122 << 16 | 0x3d2a);
        optionChars = new char[1 + 1];
        optionChars[1] ^= 0x434a;
        options[7] = StringDecoder.decode(optionChars, 7661 << 16 | 0x3008);
        optionChars = new char[1 + 1];
        optionChars[1] ^= 0x2019;
        options[8] = StringDecoder.decode(optionChars, 31485 << 16 | 0x44c4);
        optionChars = new char[0 + 1];
        optionChars[0] ^= 0x7836;
        options[9] = StringDecoder.decode(optionChars, 20598 << 16 | 0x5f10);
        optionChars = new char[2 + 1];
        optionChars[2] ^= 0x6454;
        options[10] = StringDecoder.decode(optionChars, 30813 << 16 | 0x3b97);
        optionChars = new char[1 + 1];
        optionChars[1] ^= 0x4275;
        options[11] = StringDecoder.decode(optionChars, 25321 << 16 | 0x4f0d);
        optionChars = new char[0 + 1];
        optionChars[0] ^= 0x4880;
        options[12] = StringDecoder.decode(optionChars, 22333 << 16 | 0x90e);
        optionChars = new char[0 + 1];
        optionChars[0] ^= 0x56ba;
        options[13] = StringDecoder.decode(optionChars, 23400 << 16 | 0x7ce4);
        optionChars = new char[3 + 1];
        optionChars[3] ^= 0xbd5;
        options[14] = StringDecoder.decode(optionChars, 25025 << 16 | 0x1c2d);
        optionChars = new char[1 + 1];
        optionChars[1] ^= 0x1ad0;
        options[15] = StringDecoder.decode(optionChars, 30004 << 16 | 0x487f);
        optionChars = new char[1 + 1];
        optionChars[1] ^= 0x5ff8;
        options[16] = StringDecoder.decode(optionChars, 27623 << 16 | 0x5456);
        optionChars = new char[1 + 1];
        optionChars[1] ^= 0x16b3;
        options[17] = StringDecoder.decode(optionChars, 10372 << 16 | 0x6e89);
        optionChars = new char[1 + 1];
        optionChars[1] ^= 0x6cde;
        options[18] = StringDecoder.decode(optionChars, 12956 << 16 | 0x5833);
        optionChars = new char[0 + 1];
        optionChars[0] ^= 0x6d83;
        options[19] = StringDecoder.decode(optionChars, 20130 << 16 | 0x7797);
        // Type 1 is Choice.EXCLUSIVE, so exactly one entry is selected at a time; the image array
        // holds only nulls, so no entry shows an image.
        this.displayForm.append(this.choiceGroup = new ChoiceGroup(label, 1, options, new Image[20]));
        // Routes the form's commands to commandAction on this instance.
        this.displayForm.setCommandListener(this);
    }

    /**
     * Dispatches on the action code; any code outside 1 to 5, including 0, falls through to
     * sendGameMode(10).
     */
    public final void onEvent() {
        switch (action) {
            case 1: {
                // The second entry carries a fresh QuantityMenu with code 5, so choosing it opens
                // the quantity form, while the first fires a StateAction.
                final Vector menu = new Vector<MenuEntry>();
                final char[] firstChars = new char[6 + 1];
                firstChars[6] ^= 0x5e2f;
                menu.addElement(new MenuEntry(StringDecoder.decode(firstChars, 16849 << 16 | 0x4da6), new StateAction(true, -1)));
                final char[] secondChars = new char[11 + 1];
                secondChars[11] ^= 0x4f0e;
                menu.addElement(new MenuEntry(StringDecoder.decode(secondChars, 29468 << 16 | 0x2f0e), new QuantityMenu(5)));
                MenuManager.get().show(menu, 1);
                return;
            }
            case 2: {
                // Codes 2 to 4 each send one fixed id through sendGoToPlace and change no local
                // state.
                PacketSender.getInstance().sendGoToPlace(2000000694);
                return;
            }
            case 3: {
                PacketSender.getInstance().sendGoToPlace(2000000053);
                return;
            }
            case 4: {
                PacketSender.getInstance().sendGoToPlace(2000000016);
                return;
            }
            case 5: {
                // Code 5 opens the quantity form.
                this.showSelection();
                return;
            }
            default: {
                PacketSender.getInstance().sendGameMode(10);
                return;
            }
        }
    }

    /**
     * Index 0 stands for 100 and index i from 1 to 19 for 5000 × (i + 1), so 20000 selects index
     * 3. A quantity not in the table leaves whichever entry was selected before.
     */
    public final void showSelection() {
        // The values are distinct, so at most one of these tests matches.
        if (QuantityMenu.quantity == 100) {
            // In an exclusive list, selecting one entry deselects the others.
            this.choiceGroup.setSelectedIndex(0, true);
        }
        if (QuantityMenu.quantity == 10000) {
            this.choiceGroup.setSelectedIndex(1, true);
        }
        if (QuantityMenu.quantity == 15000) {
            this.choiceGroup.setSelectedIndex(2, true);
        }
        if (QuantityMenu.quantity == 20000) {
            this.choiceGroup.setSelectedIndex(3, true);
        }
        if (QuantityMenu.quantity == 25000) {
            this.choiceGroup.setSelectedIndex(4, true);
        }
        if (QuantityMenu.quantity == 30000) {
            this.choiceGroup.setSelectedIndex(5, true);
        }
        if (QuantityMenu.quantity == 35000) {
            this.choiceGroup.setSelectedIndex(6, true);
        }
        if (QuantityMenu.quantity == 40000) {
            this.choiceGroup.setSelectedIndex(7, true);
        }
        if (QuantityMenu.quantity == 45000) {
            this.choiceGroup.setSelectedIndex(8, true);
        }
        if (QuantityMenu.quantity == 50000) {
            this.choiceGroup.setSelectedIndex(9, true);
        }
        if (QuantityMenu.quantity == 55000) {
            this.choiceGroup.setSelectedIndex(10, true);
        }
        if (QuantityMenu.quantity == 60000) {
            this.choiceGroup.setSelectedIndex(11, true);
        }
        if (QuantityMenu.quantity == 65000) {
            this.choiceGroup.setSelectedIndex(12, true);
        }
        if (QuantityMenu.quantity == 70000) {
            this.choiceGroup.setSelectedIndex(13, true);
        }
        if (QuantityMenu.quantity == 75000) {
            this.choiceGroup.setSelectedIndex(14, true);
        }
        if (QuantityMenu.quantity == 80000) {
            this.choiceGroup.setSelectedIndex(15, true);
        }
        if (QuantityMenu.quantity == 85000) {
            this.choiceGroup.setSelectedIndex(16, true);
        }
        if (QuantityMenu.quantity == 90000) {
            this.choiceGroup.setSelectedIndex(17, true);
        }
        if (QuantityMenu.quantity == 95000) {
            this.choiceGroup.setSelectedIndex(18, true);
        }
        if (QuantityMenu.quantity == 100000) {
            this.choiceGroup.setSelectedIndex(19, true);
        }
        // The Form replaces MainCanvas on the display until a command switches back.
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.displayForm);
    }

    /**
     * Maps the selected entry back through the same table, so index 3 stores 20000, then returns
     * the display to MainCanvas.instance. With one entry selected, exactly one assignment runs.
     */
    public final void applySelection() {
        if (this.choiceGroup.isSelected(0)) {
            QuantityMenu.quantity = 100;
        }
        if (this.choiceGroup.isSelected(1)) {
            QuantityMenu.quantity = 10000;
        }
        if (this.choiceGroup.isSelected(2)) {
            QuantityMenu.quantity = 15000;
        }
        if (this.choiceGroup.isSelected(3)) {
            QuantityMenu.quantity = 20000;
        }
        if (this.choiceGroup.isSelected(4)) {
            QuantityMenu.quantity = 25000;
        }
        if (this.choiceGroup.isSelected(5)) {
            QuantityMenu.quantity = 30000;
        }
        if (this.choiceGroup.isSelected(6)) {
            QuantityMenu.quantity = 35000;
        }
        if (this.choiceGroup.isSelected(7)) {
            QuantityMenu.quantity = 40000;
        }
        if (this.choiceGroup.isSelected(8)) {
            QuantityMenu.quantity = 45000;
        }
        if (this.choiceGroup.isSelected(9)) {
            QuantityMenu.quantity = 50000;
        }
        if (this.choiceGroup.isSelected(10)) {
            QuantityMenu.quantity = 55000;
        }
        if (this.choiceGroup.isSelected(11)) {
            QuantityMenu.quantity = 60000;
        }
        if (this.choiceGroup.isSelected(12)) {
            QuantityMenu.quantity = 65000;
        }
        if (this.choiceGroup.isSelected(13)) {
            QuantityMenu.quantity = 70000;
        }
        if (this.choiceGroup.isSelected(14)) {
            QuantityMenu.quantity = 75000;
        }
        if (this.choiceGroup.isSelected(15)) {
            QuantityMenu.quantity = 80000;
        }
        if (this.choiceGroup.isSelected(16)) {
            QuantityMenu.quantity = 85000;
        }
        if (this.choiceGroup.isSelected(17)) {
            QuantityMenu.quantity = 90000;
        }
        if (this.choiceGroup.isSelected(18)) {
            QuantityMenu.quantity = 95000;
        }
        if (this.choiceGroup.isSelected(19)) {
            QuantityMenu.quantity = 100000;
        }
        Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.instance);
    }

    /**
     * Apply stores the choice before returning to the canvas; back returns without touching
     * quantity; other commands are ignored.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.applyCommand) {
            this.applySelection();
        }
        if (command == this.backCommand) {
            Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.instance);
        }
    }
}
