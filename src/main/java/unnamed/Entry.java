package unnamed;

/** Something the server places on the world map: its id, where (x, y) and a flag (its side). */
public final class Entry {
    public short id;
    public int x;
    public int y;
    public byte flag;
}
