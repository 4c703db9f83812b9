package unnamed;

/** An order to move: its kind, the pixel to go to, how many, and the unit that goes. */
public final class MoveCommand {
    public final int type;
    public final int x;
    public final int y;
    public final int count;
    public final int unitId;

    public MoveCommand(int type, int x, int y, int count, int unitId) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.count = count;
        this.unitId = unitId;
    }
}
