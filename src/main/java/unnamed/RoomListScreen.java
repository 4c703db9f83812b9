package unnamed;

import BelmeTec.MainCanvas;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The room list of the table games (packet 6 fills it): choosing a room asks for its tables
 * (packet 7). It also keeps the table screen of the current game type and the status line
 * of the lobby screens.
 */
public final class RoomListScreen extends BaseScreen {
    public static RoomListScreen current;
    /** The table screen of the game type being played (PacketHandler, GamePacketHandler, ...). */
    public static Table table;
    public static int tableType;
    /** Room-state icons, 11x11. */
    public static SpriteSheet icons;
    public static Image cache;
    /** Title of the chosen room, drawn over the table. */
    public static String roomTitle = "";
    /** The chosen room, shown in the lobby's status line. */
    public static String statusText = "";
    /** The game picked on the game grid (GameScreen2): the section of the room list shown. */
    public static byte pendingCode = -1;

    Vector records = new Vector();
    private int selected;
    private int rowHeight;

    public static RoomListScreen getInstance() {
        if (current == null) {
            current = new RoomListScreen();
        }
        return current;
    }

    private RoomListScreen() {
        super.leftTarget = new MenuEntry(StringTable.selectLabel, 1);
        super.topTarget = new MenuEntry(StringTable.backLabel, 0);
    }

    /** Registers the table screen that plays the given game type. */
    public static void setTable(int type, Table screen) {
        tableType = type;
        table = screen;
    }

    /** Draws a status line at the top of the screen. */
    public static void drawStatus(Graphics g, String text) {
        MainCanvas.renderer.fillBackgroundBand(g, 0, MainCanvas.screenWidth, GameScreen.smallFontHeight + 4);
        MainCanvas.fontSmall.drawText(g, text, 4, 2, 0);
    }

    /** The rooms; a record with id -1 is a section title. Only the picked game's section is kept. */
    public final void setRecords(Vector records) {
        this.records = section(records, pendingCode);
        this.selected = 0;
    }

    /** The title and rooms of the section whose title's value is picked; all when there is none. */
    private static Vector section(Vector records, int picked) {
        Vector part = new Vector();
        boolean in = false;
        for (int i = 0; i < records.size(); i++) {
            RoomRecord record = (RoomRecord) records.elementAt(i);
            if (record.id == -1) {
                in = record.value == picked;
            }
            if (in) {
                part.addElement(record);
            }
        }
        return part.size() > 0 ? part : records;
    }

    /** Shows the list. */
    public final void refresh() {
        reset();
        moveTo(this.selected, 1);
        enterFullScreen();
    }

    /** Lays the list out for the screen size. */
    public final void reset() {
        this.rowHeight = BaseScreen.cellSize + 6;
        MainCanvas.layout.setup(0, MainCanvas.topInset, MainCanvas.screenWidth, this.rowHeight, MainCanvas.screenWidth,
                this.records.size() * this.rowHeight + 8, MainCanvas.screenWidth,
                MainCanvas.clipHeight - MainCanvas.softKeyBarHeight - MainCanvas.topInset, this.records.size());
    }

    private void moveTo(int index, int step) {
        while (index >= 0 && index < this.records.size()) {
            if (((RoomRecord) this.records.elementAt(index)).id != -1) {
                this.selected = index;
                MainCanvas.layout.setSelection(index);
                return;
            }
            index += step;
        }
    }

    private void choose() {
        if (this.selected >= this.records.size()) {
            return;
        }
        RoomRecord room = (RoomRecord) this.records.elementAt(this.selected);
        if (room.id == -1) {
            return;
        }
        statusText = String.valueOf(room.id);
        roomTitle = new StringBuffer(String.valueOf(StringTable.itemIdPrefix)).append(room.id).toString();
        PacketWriter.getInstance().requestTables(room.id);
    }

    /** A tap on a room: the second tap on the same room chooses it. */
    public final void setOffset(int index, boolean tapped) {
        if (tapped && index == this.selected) {
            choose();
        }
        moveTo(index, 1);
    }

    /** 1 chooses the selected room, 0 leaves the lobby for the game grid. */
    public final void onCommand(int code, int arg) {
        if (code == 1) {
            choose();
        } else if (code == 0) {
            MainCanvas.layout.enabled = false;
            GameScreen2.get().enterFullScreen();
        }
    }

    public final void onExit() {
    }

    public final void update() {
        if (MainCanvas.consumePressed(2)) {
            moveTo(this.selected - 1, -1);
        } else if (MainCanvas.consumePressed(8)) {
            moveTo(this.selected + 1, 1);
        }
        super.update();
    }

    /** Under a panel opened from a room (the wheel): the rooms' background. */
    public final void paintExtra(Graphics g) {
        MainCanvas.renderer.paintBackgroundTiles(g);
    }

    public final void paint(Graphics g) {
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.paintBackgroundTiles(g);
        MainCanvas.renderer.drawRecordList(g, this.records, this.rowHeight, this.selected);
        MainCanvas.setupGraphics(g);
        super.paint(g);
    }
}
