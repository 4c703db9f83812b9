/*
 * Pop-up grid of selectable cells drawn over the screen it was opened from, here used to pick one
 * of a table's seats. showSeats turns each seat into a state, opens the shared instance and lays
 * out the grid. The selected offset is then either sent with a quit request by the select key or
 * dropped by close, and both return to the earlier screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import BelmeTec.MainCanvas;

public final class GridSelectMenu extends BaseScreen {

    public static GridSelectMenu current;
    private int colCount = 5;
    private int boxSize;
    private int rows = 7;
    private BaseScreen returnTo;
    private int[] slots;

    /** The table menu's entry that opens the grid on the table's seats (hidden text). */
    public static final String label = StringDecoder.decode(new char[0], -3502);

    /** Opens the grid on a table's seats, numbered, in the hall's state icons: 0 free, 1 taken, 2 ready. */
    public static void showSeats(Table table) {
        // Reads the first maxSeats players of Table.players in order; an id of -1 maps to the free
        // state.
        int[] states = new int[Table.maxSeats];
        for (int i = 0; i < states.length; i++) {
            Avatar player = (Avatar) Table.players.elementAt(i);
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

    /**
     * Remembers the screen to return to and resets the selection to the first cell.
     */
    public final void open(BaseScreen screen) {
        super.enterFullScreen();
        returnTo = screen;
        offset = 0;
    }

    /**
     * Close (0) and select (1) both turn off the canvas layout and go back; select also sends the
     * table owner's id and the chosen cell offset through sendQuit.
     */
    public final void onCommand(int commandId, int arg) {
        switch (commandId) {
            case 0:
                MainCanvas.layout.enabled = false;
                returnTo.enterFullScreen();
                break;

            case 1:
                MainCanvas.layout.enabled = false;
                returnTo.enterFullScreen();
                NetworkSender.getInstance().sendQuit(Table.ownerId, this.offset);
                break;
        }
    }

    public GridSelectMenu() {
        topTarget = new MenuEntry(StringTable.labelClose, 0);
        super.rightTarget = new MenuEntry(StringTable.labelSelect, 1);
        // Cell size is 20 by default, layoutMode times 30 in larger layouts, and 15 whenever the
        // screen is narrower than 176, which overrides the others.
        boxSize = 20;

        if (MainCanvas.layoutMode > 0) {
            boxSize = MainCanvas.layoutMode * 30;
        }
        if (MainCanvas.screenWidth < 176) {
            boxSize = 15;
        }

        // shrink the visible row count so the grid fits above the soft key bar
        if (rows * boxSize > MainCanvas.screenHeight - MainCanvas.softKeyBarHeight) {
            // For example, a 208-high screen with a 30-high bar leaves 178; seven 30-pixel rows
            // need 210, so rows becomes 178 / 30 = 5.
            rows = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight) / boxSize;

        }
    }

    /**
     * Pressing the cell that is already selected acts like the select key before the offset is
     * stored.
     */
    public final void setOffset(int index, boolean pressed) {
        if (pressed && offset == index) {
            if (super.rightTarget != null) {
                super.rightTarget.execute();
            }
        }
        super.setOffset(index, pressed);
    }

    public final void setSeats(int[] states) {
        slots = states;
        // The grid starts 4 pixels in from the left edge of the panel drawn in paint; its content
        // height counts only full rows, so 7 seats in 5 columns give one row.
        MainCanvas.layout.setup(MainCanvas.centerX - (boxSize * colCount + 10) / 2 + 4,
                MainCanvas.centerY - boxSize * rows / 2,
                boxSize,
                boxSize,
                colCount * boxSize,
                slots.length / colCount * boxSize,
                boxSize * colCount,
                boxSize * rows - (MainCanvas.layoutMode == 0 ? 30 : 0),
                states.length);

    }

    public final void update() {
        super.update();
    }

    public final void onExit() {
        returnTo.onExit();
    }

    /**
     * Draws the earlier screen's extra layer first, so the panel and grid appear on top of it,
     * then calls super.paint.
     */
    public final void paint(Graphics g) {
        g.translate(0, 0);
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        returnTo.paintExtra(g);
        MainCanvas.renderer.drawFramedPanel(g, MainCanvas.centerX - (boxSize * colCount + 10) / 2, MainCanvas.centerY - boxSize * rows / 2, boxSize * colCount + 10, boxSize * rows);
        MainCanvas.renderer.drawItemGrid(g, boxSize, colCount, rows, dirty, offset, slots);

        super.paint(g);
    }

}
