package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font. Its glyphs are the printable characters from the space on, side by side in
 * one image strip, one cell each; text is laid out at one cell per character. Where the strip
 * is the blank placeholder (no art shipped), the given cell size still measures and lays out
 * text, and drawing copies only what the strip holds.
 */
public class Font {
    /** The first character in the strip and the number of cells. */
    private static final int FIRST = 32;
    private static final int COUNT = 96;

    private final Image glyphs;
    private final int cellWidth;
    private final int height;

    public Font(Image glyphs, int cellWidth, int height) {
        this.glyphs = glyphs;
        if (glyphs != null && glyphs != ImageCache.blank() && glyphs.getWidth() >= COUNT) {
            cellWidth = glyphs.getWidth() / COUNT;
            height = glyphs.getHeight();
        }
        this.cellWidth = cellWidth;
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final int getStringWidth(String s) {
        return s == null ? 0 : s.length() * cellWidth;
    }

    /** Draws s with its top at y; anchor 0 puts its left at x, 1 its right, 2 its centre. */
    public final void drawText(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        if ((anchor & 3) == 1) {
            x -= getStringWidth(s);
        } else if ((anchor & 3) != 0) {
            x -= getStringWidth(s) / 2;
        }
        for (int i = 0; i < s.length(); i++, x += cellWidth) {
            int cell = s.charAt(i) - FIRST;
            if (cell < 0 || cell >= COUNT || glyphs == null) {
                continue;
            }
            int srcX = cell * cellWidth;
            if (srcX + cellWidth <= glyphs.getWidth() && height <= glyphs.getHeight()) {
                g.drawRegion(glyphs, srcX, 0, cellWidth, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public final void drawValue(Graphics g, int value, int x, int y, int anchor) {
        drawText(g, String.valueOf(value), x, y, anchor);
    }

    /** Splits s into lines no wider than width, breaking at spaces and at line feeds. */
    public final String[] wrap(String s, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= s.length()) {
            int feed = s.indexOf('\n', start);
            String para = s.substring(start, feed < 0 ? s.length() : feed);
            String line = "";
            int pos = 0;
            while (pos < para.length()) {
                int space = para.indexOf(' ', pos);
                String word = para.substring(pos, space < 0 ? para.length() : space);
                pos = space < 0 ? para.length() : space + 1;
                String joined = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && getStringWidth(joined) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = joined;
                }
            }
            lines.addElement(line);
            if (feed < 0) {
                break;
            }
            start = feed + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** s with every occurrence of from replaced by to. */
    public final String replace(String s, String from, String to) {
        if (from.length() == 0) {
            return s;
        }
        StringBuffer out = new StringBuffer();
        int pos = 0;
        int found;
        while ((found = s.indexOf(from, pos)) >= 0) {
            out.append(s.substring(pos, found)).append(to);
            pos = found + from.length();
        }
        return out.append(s.substring(pos)).toString();
    }
}
