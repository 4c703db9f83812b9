package unnamed;

/** An item a player owns or wears: the drawable it is, how worn it is (percent), a note. */
public final class ItemEntry {
    public short itemId;
    public int progress;
    public String note;

    public ItemEntry() {
    }

    public ItemEntry(short itemId) {
        this.itemId = itemId;
    }
}
