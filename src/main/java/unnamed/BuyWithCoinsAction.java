package unnamed;

/**
 * Buys a quantity of a shop item with coins (MapBattleScene.showBuyDialog):
 * 120 I itemId, I quantity, B currency (1 coins, 2 gold). The server answers with 107
 * (bought) with the new stock and money. The unit price is the one the dialog showed;
 * the server charges its own.
 */
final class BuyWithCoinsAction implements Listener {
    private final int itemId;
    private final int quantity;

    BuyWithCoinsAction(int itemId, int quantity, int price) {
        this.itemId = itemId;
        this.quantity = quantity;
    }

    public final void onEvent() {
        buy(this.itemId, this.quantity, 1);
    }

    static void buy(int itemId, int quantity, int currency) {
        BasePacketSender writer = Requests.get();
        writer.writeCommand((byte) 120);
        writer.writeValue(itemId);
        writer.writeValue(quantity);
        writer.writeValue((byte) currency);
        writer.send();
    }
}
