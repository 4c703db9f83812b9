package unnamed;

import BelmeTec.MainCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The game settings: their stored values and the screen that toggles them (opened from the
 * login menu). values[0] sound, values[1] hide the map labels, values[4] the touch keypad
 * (also the variant of the server table).
 */
public final class Settings extends BaseScreen {
    public static Settings current;
    /** The on-screen keypad is wanted (MainCanvas.relayout builds it). */
    public static boolean touchEnabled;
    public static boolean soundOn;
    /** A soft key asked for the layout to be made again. */
    public static boolean resizeRequested;

    /** The rows of the screen: index into values, and label. */
    private static final int[] ROWS = {0, 1, 4};
    private static final String KEY = StringDecoder.decode(new char[0], -9700);

    public byte[] values = new byte[5];
    private final String[] labels = StringDecoder.table(-9701, 3);
    private BaseScreen previous;
    private int row;
    private int top, rowHeight;

    public static Settings get() {
        if (current == null) {
            current = new Settings();
        }
        return current;
    }

    private Settings() {
        byte[] stored = MathUtil.loadBytes(KEY);
        if (stored != null) {
            System.arraycopy(stored, 0, this.values, 0, stored.length < this.values.length ? stored.length : this.values.length);
        } else {
            this.values[0] = 1;
        }
        super.leftTarget = new MenuEntry(StringTable.okLabel, 1);
        super.topTarget = new MenuEntry(StringTable.backLabel, 0);
    }

    /** Puts the stored values into effect and lays the screen out. */
    public final void apply() {
        soundOn = this.values[0] != 0;
        touchEnabled = this.values[4] != 0;
        if (MainCanvas.instance != null && (touchEnabled && MainCanvas.hasPointer) != (MainCanvas.keypad != null)) {
            MainCanvas.instance.relayout(); // the layout makes or drops the keypad (at start it ran before the values were read)
        }
        this.rowHeight = BaseScreen.cellSize + 4;
        this.top = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight - ROWS.length * this.rowHeight) / 2;
    }

    /** Shows the settings screen; back returns to the screen it was opened from. */
    public final void open() {
        this.previous = MainCanvas.currentScreen;
        this.row = 0;
        apply();
        enterFullScreen();
    }

    /** 1 toggles the selected row, 0 stores the values and goes back. */
    public final void onCommand(int code, int index) {
        if (code == 1) {
            int i = ROWS[this.row];
            this.values[i] = (byte) (this.values[i] == 0 ? 1 : 0);
            apply();
            return;
        }
        MathUtil.saveBytes(KEY, this.values);
        apply();
        MainCanvas.instance.relayout();
        if (this.previous != null) {
            this.previous.enterFullScreen();
        }
    }

    public final void onExit() {
    }

    public final void update() {
        if (MainCanvas.consumePressed(2) && this.row > 0) {
            this.row--;
        } else if (MainCanvas.consumePressed(8) && this.row < ROWS.length - 1) {
            this.row++;
        } else if (MainCanvas.consumePressed(4) || MainCanvas.consumePressed(6) || MainCanvas.consumePressed(5)) {
            onCommand(1, -1);
        }
        if (MainCanvas.pointerReleased) {
            for (int i = 0; i < ROWS.length; i++) {
                if (MainCanvas.inRect(0, this.top + i * this.rowHeight, MainCanvas.screenWidth, this.rowHeight)) {
                    MainCanvas.pointerReleased = false;
                    this.row = i;
                    onCommand(1, -1);
                }
            }
        }
        super.update();
    }

    public final void paint(Graphics g) {
        MainCanvas.setupGraphics(g);
        MainCanvas.renderer.paintBackgroundTiles(g);
        for (int i = 0; i < ROWS.length; i++) {
            int y = this.top + i * this.rowHeight;
            if (i == this.row) {
                MainCanvas.renderer.fillShadow(g, y, MainCanvas.screenWidth, this.rowHeight);
            }
            MainCanvas.fontSmall.drawText(g, this.labels[i], 20, y + 2, 0);
            MainCanvas.renderer.drawIconLabel(g, MainCanvas.screenWidth - 30, y + 2, i == this.row ? 1 : 0, this.values[ROWS[i]] != 0);
        }
        super.paint(g);
    }
}
