package unnamed;

/** A number on a team-table slot; it slides from where it is to its target slot. */
public final class BetPile {
    public int curX;
    public int curY;
    public int targetX;
    public int targetY;
    public int value;
    /** The sprite (team direction) its background is drawn from. */
    public int kind;
    public int slotIndex;
    /** Set once it has arrived after a move. */
    public boolean done;
    public boolean moving;

    /** It shows at (x, y), coming from (startX, startY). */
    public BetPile(int x, int y, int startX, int startY, int value, int kind, int slotIndex, boolean moving) {
        this.targetX = x;
        this.targetY = y;
        this.curX = startX;
        this.curY = startY;
        this.value = value;
        this.kind = kind;
        this.slotIndex = slotIndex;
        this.moving = moving;
    }
}
