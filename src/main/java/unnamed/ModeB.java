package unnamed;

import BelmeTec.MainCanvas;

import javax.microedition.lcdui.Image;

/**
 * A screen whose callers show only its frame (two frame images, a default left soft key,
 * re-laid out on every size change), and the strings that the client-info packet and
 * GameData.prepareSession assemble. Its content is not known from its callers.
 */
public final class ModeB extends BaseScreen {
    /** MainCanvas.state while a game is played (ServerMessageHandler sets 0 when a game starts). */
    public static final int STATE_GAME = 0;
    public static ModeB current;
    public static Image[] frameImages = new Image[2];
    /** The mode name sent in the client-info packet. */
    public static String modeName;
    public static String valueSuffix;
    public static String text;
    /** The left soft key the screen returns to. */
    public MenuEntry defaultTarget = new MenuEntry(StringTable.menuLabel, 0);
    private int centerX, centerY;

    static {
        refresh();
    }

    public static ModeB get() {
        if (current == null) {
            current = new ModeB();
        }
        return current;
    }

    /** Sets the strings to their start values. */
    public static void refresh() {
        modeName = StringDecoder.decode(new char[0], -9710);
        valueSuffix = StringDecoder.decode(new char[0], -9711);
        text = StringDecoder.decode(new char[0], -9712);
    }

    /** Lays the frame out for the screen size. */
    public final void apply() {
        this.centerX = MainCanvas.centerX;
        this.centerY = (MainCanvas.screenHeight - MainCanvas.softKeyBarHeight) / 2;
    }

    public final void onExit() {
    }

    public final void paint(javax.microedition.lcdui.Graphics g) {
        MainCanvas.setupGraphics(g);
        if (frameImages[0] != null) {
            g.drawImage(frameImages[0], this.centerX, this.centerY, 3);
        }
        super.paint(g);
    }
}
