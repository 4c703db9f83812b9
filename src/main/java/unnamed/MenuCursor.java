package unnamed;

/**
 * The row and column choice of the two-row option editor drawn in the TabWindow
 * (GameRenderer.handleInput): up and down pick the row, left and right step its column.
 */
public final class MenuCursor {
    private static MenuCursor instance;
    public int row;
    public int[] columns = new int[2];
    /** Frames left of the blink of the left and the right arrow after a step. */
    public int leftAnim, rightAnim;

    public static MenuCursor current() {
        if (instance == null) {
            instance = new MenuCursor();
        }
        return instance;
    }

    public final void setRow(int row) {
        if (row >= 0 && row < this.columns.length) {
            this.row = row;
        }
    }

    public final void shiftColumn(int step) {
        this.columns[this.row] += step;
        if (this.columns[this.row] < 0) {
            this.columns[this.row] = 0;
        }
    }
}
