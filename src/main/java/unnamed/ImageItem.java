package unnamed;

/** An inline image of a rich-text page: the image's key, its column, its top and anchor. */
public final class ImageItem {
    public int imageKey;
    public int col;
    public int y;
    public int align;
    public int height;

    public ImageItem(int imageKey, int col, int y, int align) {
        this.imageKey = imageKey;
        this.col = col;
        this.y = y;
        this.align = align;
    }
}
