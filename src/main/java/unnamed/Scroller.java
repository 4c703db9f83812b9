package unnamed;

import BelmeTec.MainCanvas;

/**
 * Kinetic scrolling of a grid or list of cells. The screen describes its cells with
 * {@link #setup}; {@link #step} follows the pointer and reports taps to the current screen.
 * MainCanvas's loop applies the fling velocity and eases the scroll toward its target.
 */
public final class Scroller {
    public static int scrollX, scrollY;
    public static int targetX, targetY;

    public boolean enabled;
    public int velX, velY;
    public int maxX, maxY;
    public int deltaX, deltaY;
    public int subX, subY;
    public int gridLeft, gridTop;
    private int cellWidth, cellHeight;
    private int viewWidth, viewHeight;
    private int columns, count;
    private boolean dragging;
    private int startX, startY;
    private int lastX, lastY;

    /** Describes the scroll area: its origin, cell size, content size, visible size and cell count. */
    public final void setup(int left, int top, int cellW, int cellH, int contentW, int contentH,
            int viewW, int viewH, int cells) {
        if (!this.enabled) {
            scrollX = scrollY = targetX = targetY = 0;
        }
        this.enabled = true;
        this.gridLeft = left;
        this.gridTop = top;
        this.cellWidth = cellW > 0 ? cellW : 1;
        this.cellHeight = cellH > 0 ? cellH : 1;
        this.viewWidth = viewW;
        this.viewHeight = viewH;
        this.columns = contentW / this.cellWidth;
        if (this.columns < 1) {
            this.columns = 1;
        }
        this.count = cells;
        this.maxX = contentW - viewW;
        if (this.maxX < 0) {
            this.maxX = 0;
        }
        this.maxY = contentH - viewH;
        if (this.maxY < 0) {
            this.maxY = 0;
        }
        this.velX = this.velY = 0;
        this.dragging = false;
    }

    /** Scrolls so that the cell with the given index is visible. */
    public final void setSelection(int index) {
        int x = index % this.columns * this.cellWidth;
        int y = index / this.columns * this.cellHeight;
        this.velX = this.velY = 0;
        if (x < targetX) {
            targetX = x;
        } else if (x + this.cellWidth > targetX + this.viewWidth) {
            targetX = x + this.cellWidth - this.viewWidth;
        }
        if (y < targetY) {
            targetY = y;
        } else if (y + this.cellHeight > targetY + this.viewHeight) {
            targetY = y + this.cellHeight - this.viewHeight;
        }
        targetX = clamp(targetX, this.maxX);
        targetY = clamp(targetY, this.maxY);
    }

    /**
     * Moves the screen's selection (its offset) by the arrows the screen has left unused: up and
     * down by a row, left and right by a cell; follows a drag in the view, flings on release, and
     * reports a tap on a cell to the screen.
     */
    public final void step() {
        BaseScreen screen = MainCanvas.currentScreen;
        int moved = MainCanvas.consumePressed(2) ? screen.offset - this.columns
                : MainCanvas.consumePressed(8) ? screen.offset + this.columns
                : this.columns > 1 && MainCanvas.consumePressed(4) ? screen.offset - 1
                : this.columns > 1 && MainCanvas.consumePressed(6) ? screen.offset + 1 : -1;
        if (moved >= 0 && moved < this.count) {
            screen.setOffset(moved, false);
            setSelection(moved);
        }
        if (MainCanvas.pointerPressed && MainCanvas.inRect(this.gridLeft, this.gridTop, this.viewWidth, this.viewHeight)) {
            this.dragging = true;
            this.startX = scrollX;
            this.startY = scrollY;
            this.lastX = MainCanvas.pointerX;
            this.lastY = MainCanvas.pointerY;
            this.velX = this.velY = 0;
        }
        if (!this.dragging) {
            return;
        }
        if (MainCanvas.pointerDown) {
            if (this.maxX > 0) {
                targetX = scrollX = this.startX + MainCanvas.dragX();
                this.velX = (this.lastX - MainCanvas.pointerX) * 15;
            }
            if (this.maxY > 0) {
                targetY = scrollY = this.startY + MainCanvas.dragY();
                this.velY = (this.lastY - MainCanvas.pointerY) * 15;
            }
            this.lastX = MainCanvas.pointerX;
            this.lastY = MainCanvas.pointerY;
        } else if (MainCanvas.pointerReleased) {
            this.dragging = false;
            if (MathUtil.abs(MainCanvas.dragX()) < 10 && MathUtil.abs(MainCanvas.dragY()) < 10) {
                this.velX = this.velY = 0;
                int col = (MainCanvas.pointerX - this.gridLeft + scrollX) / this.cellWidth;
                int row = (MainCanvas.pointerY - this.gridTop + scrollY) / this.cellHeight;
                int index = row * this.columns + col;
                if (col >= 0 && col < this.columns && row >= 0 && index < this.count) {
                    MainCanvas.currentScreen.setOffset(index, true);
                }
            }
        }
    }

    private static int clamp(int value, int max) {
        return value < 0 ? 0 : (value > max ? max : value);
    }
}
