package unnamed;

/** A small screen point or slot: a position and a third value (anchor, index or kind). */
public final class Point {
    public int x;
    public int y;
    public int index;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(int x, int y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }
}
