package unnamed;

/** A route of the farm (an expedition): its name, the item it is about (eventId), its length, and the items it costs (costIds) with their amounts (costCounts). */
public final class RouteDef {
    public short id;
    public String name;
    public short eventId;
    public short length;
    public short[] costIds;
    public short[] costCounts;
}
