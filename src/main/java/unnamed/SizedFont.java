package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One of the canvas's eight fonts: small, medium, large, title, info, caption, button and
 * hint (sizes 0 to 7). Its glyph strip comes from the font pack; the cell sizes here hold
 * where the pack has none.
 */
public final class SizedFont extends Font {
    private static final byte[] CELL_WIDTHS = {6, 7, 9, 8, 6, 5, 6, 6};
    private static final byte[] HEIGHTS = {12, 14, 18, 16, 12, 10, 13, 11};

    public SizedFont(int size) {
        super(loadGlyphs(size), CELL_WIDTHS[size], HEIGHTS[size]);
    }

    private static Image loadGlyphs(int size) {
        PackedResources.init(StringDecoder.decode(new char[0], -8001));
        Image glyphs = PackedResources.findImage(StringDecoder.decode(new char[0], -8002 - size));
        PackedResources.release();
        return glyphs;
    }
}
