package unnamed;

/** A request of the world-map screen: the item it asks for, the slot it goes to, how many times it was sent. */
public final class Request {
    public short itemId;
    public int slot;
    public int count;

    public Request(int itemId, int slot) {
        this.itemId = (short) itemId;
        this.slot = slot;
    }
}
