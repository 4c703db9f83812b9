package unnamed;

/** One row of a server list (world packet -43): a name, a count and a price. */
public final class ServerEntry {
    public String name;
    public int count;
    public int price;
}
