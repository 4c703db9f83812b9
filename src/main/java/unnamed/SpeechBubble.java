package unnamed;

import BelmeTec.MainCanvas;
import javax.microedition.lcdui.Graphics;

/**
 * A speech bubble shown over a player or an actor for a while: the text wrapped to a few
 * lines in a rounded box with a tail. x is the bubble's centre, y its top.
 */
public final class SpeechBubble {
    private static final int PADDING = 3;

    public int x;
    public int y;
    public int width;
    public int height;
    /** The wrapped lines; null once the bubble is cleared. */
    public String[] lines;
    private final byte style;
    private long endTime;

    public SpeechBubble() {
        this.style = 0;
    }

    /** @param duration how long it shows, in tenths of a second */
    public SpeechBubble(int duration, String text, byte style) {
        this.style = style;
        setText(duration, text);
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setText(int duration, String text) {
        endTime = System.currentTimeMillis() + duration * 100L;
        lines = MainCanvas.fontSmall.wrap(text, MainCanvas.screenWidth * 2 / 3);
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            int w = MainCanvas.fontSmall.getStringWidth(lines[i]);
            if (w > width) {
                width = w;
            }
        }
        width += PADDING << 1;
        height = lines.length * MainCanvas.fontSmall.getHeight() + (PADDING << 1);
    }

    public final boolean isFinished() {
        return System.currentTimeMillis() > endTime;
    }

    public final void draw(Graphics g) {
        if (lines == null || isFinished()) {
            return;
        }
        int left = x - width / 2;
        // dark, with a light edge: the fonts draw white
        g.setColor(style == 0 ? 0x303030 : 0x504010);
        g.fillRoundRect(left, y, width, height, 6, 6);
        g.fillTriangle(x - 4, y + height - 1, x + 4, y + height - 1, x, y + height + 5);
        g.setColor(0xFFFFFF);
        g.drawRoundRect(left, y, width, height, 6, 6);
        g.drawLine(x - 4, y + height, x, y + height + 5);
        g.drawLine(x + 4, y + height, x, y + height + 5);
        int lineY = y + PADDING;
        for (int i = 0; i < lines.length; i++) {
            MainCanvas.fontSmall.drawText(g, lines[i], x, lineY, 2);
            lineY += MainCanvas.fontSmall.getHeight();
        }
    }
}
