package unnamed;

/**
 * One of the canvas's eight fonts: small, medium, large, title, info, caption, button and
 * hint (sizes 0 to 7), each with its cell height; the title is bold.
 */
public final class SizedFont extends Font {
    private static final byte[] HEIGHTS = {12, 14, 18, 16, 12, 10, 13, 11};

    public SizedFont(int size) {
        super(HEIGHTS[size], size == 3);
    }
}
