package unnamed;

/** Sells all of a product of the farm's storage (MapBattleScene.productStock at index). */
final class SellProductAction implements Listener {
    private final int index;

    SellProductAction(int index) {
        this.index = index;
    }

    public final void onEvent() {
        ItemRecord2 record = (ItemRecord2) MapBattleScene.productStock.elementAt(this.index);
        MapBattleScene.getInstance().sellItem(record.id, record.count);
    }
}
