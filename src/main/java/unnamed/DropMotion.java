package unnamed;

/**
 * The flight of a thrown item: each frame it moves by its speed and falls a pixel a frame
 * faster, until, falling, it reaches its groundY, where it stays.
 */
public final class DropMotion {
    private final DroppedItem item;

    public DropMotion(DroppedItem item) {
        this.item = item;
    }

    /** One frame of the flight; false once the item lies on the ground. */
    public final boolean step() {
        this.item.posX += this.item.vx;
        this.item.posY += this.item.vy;
        ++this.item.vy;
        if (this.item.vy > 0 && this.item.posY >= this.item.groundY) {
            this.item.posY = this.item.groundY;
            return false;
        }
        return true;
    }
}
