package unnamed;

/** A bettor's pile of chips on a sign of the dice table (TeamScreen), shown with its number; it slides from where it is to its target slot. */
public final class BetPile {
    public int curX;
    public int curY;
    public int targetX;
    public int targetY;
    public int value;
    /** The bettor's icon (0..3): the chip it is drawn on and the quarter of the slot it takes. */
    public int bettorIcon;
    public int slotIndex;
    /** Set once it has arrived after a move. */
    public boolean done;
    public boolean moving;

    /** It shows at (x, y), coming from (startX, startY). */
    public BetPile(int x, int y, int startX, int startY, int value, int bettorIcon, int slotIndex, boolean moving) {
        this.targetX = x;
        this.targetY = y;
        this.curX = startX;
        this.curY = startY;
        this.value = value;
        this.bettorIcon = bettorIcon;
        this.slotIndex = slotIndex;
        this.moving = moving;
    }
}
