package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * The status line of the canvas (MainCanvas.setStatus / hideStatus): a short text such
 * as "connecting" drawn on top of every screen until it is cleared. It also keeps the last
 * banner message (MainCanvas.showMessage).
 */
public final class StatusText {
    private static StatusText instance;
    /** The status text; empty when hidden. */
    public static String text = "";
    /** The last banner message shown. */
    public static String lastMessage = "";

    public static StatusText get() {
        if (instance == null) {
            instance = new StatusText();
        }
        return instance;
    }

    public static void setText(String value) {
        text = value == null ? "" : value;
    }

    public static void saveText(String message) {
        lastMessage = message;
    }

    /** Draws the status text centred at the top of the screen, on a dark box. */
    public final void paint(Graphics g) {
        if (text.length() == 0 || MainCanvas.fontSmall == null) {
            return;
        }
        int width = MainCanvas.fontSmall.getStringWidth(text) + 8;
        int height = MainCanvas.fontSmall.getHeight() + 4;
        int left = MainCanvas.centerX - width / 2;
        g.setColor(0);
        g.fillRect(left, 2, width, height);
        g.setColor(0xFFFFFF);
        g.drawRect(left, 2, width - 1, height - 1);
        MainCanvas.fontSmall.drawText(g, text, MainCanvas.centerX, 4, 2);
    }
}
