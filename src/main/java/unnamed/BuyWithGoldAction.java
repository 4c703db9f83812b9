package unnamed;

/** Buys a quantity of a shop item with gold, as BuyWithCoinsAction (currency 2). */
final class BuyWithGoldAction implements Listener {
    private final int itemId;
    private final int quantity;

    BuyWithGoldAction(int itemId, int quantity, int goldPrice) {
        this.itemId = itemId;
        this.quantity = quantity;
    }

    public final void onEvent() {
        BuyWithCoinsAction.buy(this.itemId, this.quantity, 2);
    }
}
