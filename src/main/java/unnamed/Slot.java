package unnamed;

/**
 * A betting square of the team table (TeamScreen): its index, its place on the screen and the
 * number of marks dropped on it this round.
 */
public final class Slot {
    public int index;
    public int x;
    public int y;
    public int count;
}
