package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One of the canvas's text styles, drawn with the device's font: the largest of its plain
 * (or, for a title, bold) fonts that fits the style's cell height, in the style's own colour,
 * white, as its glyphs had; the Graphics colour and font are given back after drawing. The
 * cell height stays the line height that screens lay out by.
 */
public class Font {
    /** The colour the text is drawn in. */
    private static final int COLOR = 0xFFFFFF;

    private final javax.microedition.lcdui.Font face;
    private final int height;

    public Font(int height, boolean bold) {
        int style = bold ? javax.microedition.lcdui.Font.STYLE_BOLD : javax.microedition.lcdui.Font.STYLE_PLAIN;
        int[] sizes = {javax.microedition.lcdui.Font.SIZE_LARGE, javax.microedition.lcdui.Font.SIZE_MEDIUM};
        javax.microedition.lcdui.Font face = javax.microedition.lcdui.Font.getFont(
                javax.microedition.lcdui.Font.FACE_SYSTEM, style, javax.microedition.lcdui.Font.SIZE_SMALL);
        for (int i = 0; i < sizes.length; i++) {
            javax.microedition.lcdui.Font f = javax.microedition.lcdui.Font.getFont(
                    javax.microedition.lcdui.Font.FACE_SYSTEM, style, sizes[i]);
            if (f.getHeight() <= height) {
                face = f;
                break;
            }
        }
        this.face = face;
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final int getStringWidth(String s) {
        return s == null ? 0 : face.stringWidth(s);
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
        int color = g.getColor();
        javax.microedition.lcdui.Font font = g.getFont();
        g.setColor(COLOR);
        g.setFont(face);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
        g.setFont(font);
        g.setColor(color);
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
