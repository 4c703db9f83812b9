package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import BelmeTec.MainCanvas;

/**
 * The panel shown over a table just joined: the room and table numbers and who sits at which
 * seat, with his money. It is drawn once into an image (cache) and again whenever the seats
 * change (dirty). The close key, a tap or three seconds bring back the table.
 */
public final class TableSeatsPanel extends BaseScreen {
    public static TableSeatsPanel current;
    public static Image cache;

    private static final String roomLabel = StringDecoder.decode(new char[0], -1105);
    private static final String tableLabel = StringDecoder.decode(new char[0], -1106);

    private Table table;
    private long closeTime;

    public static TableSeatsPanel getInstance() {
        if (current == null) {
            current = new TableSeatsPanel();
        }
        return current;
    }

    public TableSeatsPanel() {
        rightTarget = new MenuEntry(StringTable.closeLabel, 0);
    }

    /** Shows the panel over the current table. */
    public static void show() {
        TableSeatsPanel panel = getInstance();
        panel.table = Table.current;
        panel.closeTime = System.currentTimeMillis() + 3000L;
        panel.dirty = true;
        panel.enterFullScreen();
    }

    private void close() {
        table.enterFullScreen();
    }

    public final void onCommand(int id, int arg) {
        if (id == 0) {
            close();
        }
    }

    public final void update() {
        super.update();
        if (MainCanvas.currentScreen == this && MainCanvas.pointerPressed) {
            MainCanvas.pointerPressed = false;
            close();
        }
    }

    /** Keeps the table running underneath; closes when the time is up. */
    public final void onExit() {
        table.onExit();
        if (MainCanvas.currentScreen == this && System.currentTimeMillis() > closeTime) {
            close();
        }
    }

    public final void paint(Graphics g) {
        table.paintExtra(g);
        MainCanvas.setupGraphics(g);
        if (cache == null || dirty) {
            render();
        }
        g.drawImage(cache, MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
        super.paint(g);
    }

    /** Draws the panel into the cache. */
    private void render() {
        Font font = MainCanvas.fontSmall;
        int lineHeight = font.getHeight() + 4;
        int width = Math.min(MainCanvas.screenWidth - 20, 200);
        int height = (Table.maxSeats + 1) * lineHeight + 20;
        cache = Image.createImage(width, height);
        Graphics g = cache.getGraphics();
        MainCanvas.renderer.drawPanel(g, 0, 0, width, height, 0);
        int y = 10;
        font.drawText(g, new StringBuffer(roomLabel).append(Table.roomId).append(tableLabel)
                .append(Table.tableId).toString(), width / 2, y, 2);
        for (int i = 0; i < Table.maxSeats && i < Table.players.size(); i++) {
            y += lineHeight;
            Avatar player = (Avatar) Table.players.elementAt(i);
            font.drawText(g, String.valueOf(i + 1), 12, y, 0);
            if (player.id != -1) {
                font.drawText(g, player.name, 30, y, 0);
                font.drawText(g, new StringBuffer(MainCanvas.formatNumber(player.getGold()))
                        .append(StringTable.getFallback()).toString(), width - 12, y, 1);
            }
        }
        dirty = false;
    }
}
