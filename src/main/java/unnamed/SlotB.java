package unnamed;

/** Buys a quantity of a shop item with gold, as SlotA (currency 2). */
final class SlotB implements Listener {
    private final int itemId;
    private final int quantity;

    SlotB(int itemId, int quantity, int goldPrice) {
        this.itemId = itemId;
        this.quantity = quantity;
    }

    public final void onEvent() {
        SlotA.buy(this.itemId, this.quantity, 2);
    }
}
