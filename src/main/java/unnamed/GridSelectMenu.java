package unnamed;

import javax.microedition.lcdui.Graphics;
import BelmeTec.MainCanvas;

public final class GridSelectMenu extends BaseScreen {

    public static GridSelectMenu current;
    private int colCount = 5;
    private int cellSize2;
    private int rows = 7;
    private BaseScreen inner;
    private int[] slots;

    /** The table menu's entry that opens the grid on the table's seats (hidden text). */
    public static final String label = StringDecoder.decode(new char[0], -3502);

    /** Opens the grid on a table's seats, numbered, in the hall's state icons: 0 free, 1 taken, 2 ready. */
    public static void showSeats(Table table) {
        int[] states = new int[Table.maxSeats];
        for (int i = 0; i < states.length; i++) {
            Store player = (Store) Table.players.elementAt(i);
            states[i] = player.id == -1 ? 0 : player.ready ? 2 : 1;
        }
        getInstance().open(table);
        current.setSeats(states);
    }

    public static GridSelectMenu getInstance() {
        if (current == null) {
            current = new GridSelectMenu();
        }
        return current;
    }

    public final void open(BaseScreen bi1) {
        super.enterFullScreen();
        inner = bi1;
        offset = 0;
    }

    public final void onCommand(int i, int offset) {
        switch (i) {
            case 0:
                MainCanvas.layout.enabled = false;
                inner.enterFullScreen();
                break;

            case 1:
                MainCanvas.layout.enabled = false;
                inner.enterFullScreen();
                NetworkSender.getInstance().sendQuit(Table.ownerId, this.offset);
                break;
        }
    }

    public GridSelectMenu() {
        topTarget = new MenuItem2(StringTable.labelClose, 0);
        super.rightTarget = new MenuItem2(StringTable.labelSelect, 1);
        cellSize2 = 20;

        if (MainCanvas.layoutMode > 0) {
            cellSize2 = MainCanvas.layoutMode * 30;
        }
        if (MainCanvas.screenWidth < 176) {
            cellSize2 = 15;
        }

        // shrink the visible row count so the grid fits above the soft key bar
        if (rows * cellSize2 > MainCanvas.screenHeight - MainCanvas.spare) {
            rows = (MainCanvas.screenHeight - MainCanvas.spare) / cellSize2;

        }
    }

    public final void setOffset(int i, boolean ui) {
        if (ui && offset == i) {
            if (super.rightTarget != null) {
                super.rightTarget.execute();
            }
        }
        super.setOffset(i, ui);
    }

    public final void setSeats(int[] vui) {
        slots = vui;
        MainCanvas.layout.setup(MainCanvas.centerX - (cellSize2 * colCount + 10) / 2 + 4,
                MainCanvas.centerY - cellSize2 * rows / 2,
                cellSize2,
                cellSize2,
                colCount * cellSize2,
                slots.length / colCount * cellSize2,
                cellSize2 * colCount,
                cellSize2 * rows - (MainCanvas.layoutMode == 0 ? 30 : 0),
                vui.length);

    }

    public final void update() {
        super.update();
    }

    public final void onExit() {
        inner.onExit();
    }

    public final void paint(Graphics g) {
        g.translate(0, 0);
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        inner.paintExtra(g);
        MainCanvas.renderer.drawFramedPanel(g, MainCanvas.centerX - (cellSize2 * colCount + 10) / 2, MainCanvas.centerY - cellSize2 * rows / 2, cellSize2 * colCount + 10, cellSize2 * rows);
        MainCanvas.renderer.drawItemGrid(g, cellSize2, colCount, rows, dirty, offset, slots);

        super.paint(g);
    }

}
