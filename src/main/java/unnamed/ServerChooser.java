package unnamed;

import BelmeTec.MainCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * The server chooser shown after the credentials: the groups of the server table
 * (GameMidlet.serverNames[variant][group][0]) and their servers ([group][1..]). The choice
 * is group and offset (the server, from 1), which MainCanvas.connectToServer reads;
 * then the credentials are sent.
 */
public final class ServerChooser extends BaseScreen {
    public static ServerChooser current;
    public int group;
    private int[] rowGroup = new int[0];
    private int[] rowEntry = new int[0];
    private int row;
    private int top, rowHeight;

    public static ServerChooser get() {
        if (current == null) {
            current = new ServerChooser();
        }
        return current;
    }

    private ServerChooser() {
        super.leftTarget = new MenuEntry(StringTable.okLabel, 1);
        super.topTarget = new MenuEntry(StringTable.backLabel, 0);
    }

    private String[][] table() {
        return GameMidlet.serverNames[Settings.get().values[4]];
    }

    /** Goes on to the login: straight away with one server, else through the list. */
    public final void start() {
        apply();
        if (this.rowGroup.length == 1) {
            choose(0);
            return;
        }
        enterFullScreen();
    }

    /** Builds the rows, one per server, and lays them out. */
    public final void apply() {
        String[][] groups = table();
        int count = 0;
        for (int g = 0; g < groups.length; g++) {
            count += groups[g].length - 1;
        }
        this.rowGroup = new int[count];
        this.rowEntry = new int[count];
        count = 0;
        for (int g = 0; g < groups.length; g++) {
            for (int j = 1; j < groups[g].length; j++, count++) {
                this.rowGroup[count] = g;
                this.rowEntry[count] = j;
            }
        }
        if (this.row >= count) {
            this.row = 0;
        }
        this.rowHeight = BaseScreen.cellSize + 2;
        this.top = GameScreen.titleFontHeight + 20;
        MainCanvas.layout.setup(0, this.top, MainCanvas.screenWidth, this.rowHeight, MainCanvas.screenWidth,
                count * this.rowHeight, MainCanvas.screenWidth, MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.top, count);
    }

    private void choose(int r) {
        this.group = this.rowGroup[r];
        super.offset = this.rowEntry[r];
        MainCanvas.layout.enabled = false;
        ServerConnection.get().follow();
        LoginScreen.getInstance().sendCredentials();
    }

    /** A tap on a row: the second tap on the same row chooses it. */
    public final void setOffset(int r, boolean tapped) {
        if (tapped && r == this.row) {
            choose(r);
        }
        this.row = r;
    }

    /** 1 chooses the selected server, 0 goes back to the login screen. */
    public final void onCommand(int code, int arg) {
        if (code == 1 && this.rowGroup.length > 0) {
            choose(this.row);
        } else if (code == 0) {
            MainCanvas.layout.enabled = false;
            LoginScreen.getInstance().show();
        }
    }

    public final void onExit() {
    }

    public final void update() {
        if (MainCanvas.consumePressed(2) && this.row > 0) {
            MainCanvas.layout.setSelection(--this.row);
        } else if (MainCanvas.consumePressed(8) && this.row < this.rowGroup.length - 1) {
            MainCanvas.layout.setSelection(++this.row);
        }
        super.update();
    }

    public final void paint(Graphics g) {
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.paintBackgroundTiles(g);
        String[][] groups = table();
        g.setClip(0, this.top, MainCanvas.screenWidth, MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - this.top);
        g.translate(0, this.top - Scroller.scrollY);
        for (int r = 0; r < this.rowGroup.length; r++) {
            int y = r * this.rowHeight;
            if (r == this.row) {
                MainCanvas.renderer.fillShadow(g, y, MainCanvas.screenWidth, this.rowHeight);
            }
            String[] group = groups[this.rowGroup[r]];
            MainCanvas.fontSmall.drawText(g, group[0], 10, y + 3, 0);
            MainCanvas.fontSmall.drawText(g, group[this.rowEntry[r]], MainCanvas.screenWidth - 10, y + 3, 1);
        }
        MainCanvas.setupGraphics(g);
        super.paint(g);
    }
}
