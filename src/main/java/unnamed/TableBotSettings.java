package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;

/**
 * The table bot's settings (TurnController): quick join or create a table, the seat to ask
 * for (1-5, 0 none), and the values a created table gets (size, address, path).
 */
public final class TableBotSettings implements Listener, CommandListener {
    private static final String[] texts = StringDecoder.table(-12050, 16);

    /** 1: quick join (PacketWriter.sitAnywhere), else create with the values below. */
    public static int modeIndex;
    /** Seat asked for in the lobby (TurnController.sendForSeat), 0 = none. */
    public static int seatIndex;
    /** The room of a created table, and the one the seat is asked in (SeatRoom.id; 0 any). */
    public static String roomValue = "0";
    public static String addressText = "0";
    public static String pathText = "";

    private final Form form = new Form(texts[0]);
    private final ChoiceGroup modeGroup = new ChoiceGroup(texts[1], ChoiceGroup.EXCLUSIVE);
    private final ChoiceGroup seatGroup = new ChoiceGroup(texts[2], ChoiceGroup.EXCLUSIVE);
    private final TextField roomField = new TextField(texts[3], roomValue, 3, TextField.NUMERIC);
    private final TextField addressField = new TextField(texts[4], addressText, 3, TextField.NUMERIC);
    private final TextField pathField = new TextField(texts[5], pathText, 50, TextField.ANY);
    private final Command okCommand = new Command(texts[6], Command.OK, 1);
    private final Command backCommand = new Command(texts[7], Command.BACK, 2);

    public TableBotSettings() {
        this.modeGroup.append(texts[8], null);
        this.modeGroup.append(texts[9], null);
        for (int seat = 0; seat <= 5; seat++) {
            this.seatGroup.append(texts[10 + seat], null);
        }
        this.form.append(this.modeGroup);
        this.form.append(this.seatGroup);
        this.form.append(this.roomField);
        this.form.append(this.addressField);
        this.form.append(this.pathField);
        this.form.addCommand(this.okCommand);
        this.form.addCommand(this.backCommand);
        this.form.setCommandListener(this);
    }

    public final void onEvent() {
        this.modeGroup.setSelectedIndex(modeIndex == 1 ? 1 : 0, true);
        this.seatGroup.setSelectedIndex(seatIndex, true);
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.form);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            modeIndex = this.modeGroup.getSelectedIndex();
            seatIndex = this.seatGroup.getSelectedIndex();
            roomValue = number(this.roomField.getString());
            SeatRoom.id = Integer.parseInt(roomValue);
            addressText = number(this.addressField.getString());
            pathText = this.pathField.getString();
        }
        Display.getDisplay(GameMidlet.midlet).setCurrent(MainCanvas.instance);
    }

    /** The text as a byte value, "0" when it is not one. */
    private static String number(String text) {
        try {
            return String.valueOf(Byte.parseByte(text.trim()));
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
