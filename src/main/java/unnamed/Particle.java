package unnamed;

/**
 * A small moving thing in the world: a snow or rain flake of a weather effect, a spark of a
 * wheel burst, a coin flying between seats on a team table, a pickup lying in a farm lane.
 * Its position is posX, posY.
 */
public final class Particle extends Entity2 {
    public int vx;
    public int vy;
    public int size;
    public int width;
    public int limit;
    public int frame;
    public byte phase;
    public int age;
    public int kind;
    /** A flying coin: its amount, heading (degrees), turn direction, speed and target. */
    public short value;
    public int baseAngle;
    public int heading;
    public byte dir;
    public byte speed;
    public short turnRate;
    public short targetX;
    public short targetY;

    public Particle(int x, int y) {
        this.posX = x;
        this.posY = y;
    }
}
