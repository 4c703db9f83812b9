package unnamed;

/** A route of the farm (an expedition): its name, the item it is about (from), its length (to), and the items it costs (nodes) with their amounts (weights). */
public final class RouteDef {
    public short id;
    public String name;
    public short from;
    public short to;
    public short[] nodes;
    public short[] weights;
}
