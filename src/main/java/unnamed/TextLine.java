package unnamed;

/**
 * A line of text with a position: a banner message scrolling across the top of the screen
 * (x runs down to endX), a note or page line, or a label too wide for its box that scrolls
 * sideways (clip, offset).
 */
public final class TextLine {
    /** Frames the scrolling label rests at each end. */
    private static final int PAUSE = 20;

    public String text;
    public int x;
    public int y;
    public int width;
    public int endX;
    public int align;
    /** How far the scrolling label is shifted left; negative while it rests at the start. */
    public int offset = -PAUSE;
    private int step = -PAUSE;

    /** @param width the text's width; for a banner, the x at which it has gone */
    public TextLine(String text, int width) {
        this.text = text;
        this.width = width;
        this.endX = width;
    }

    public TextLine(int x, int y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

    /** Scrolls the label one pixel within a box visibleWidth wide, resting at both ends. */
    public final void clip(int visibleWidth) {
        int range = width - visibleWidth;
        if (++step > range + PAUSE) {
            step = -PAUSE;
        }
        offset = step > range ? range : step;
    }
}
